/*
 * Yields a value of T each time get() is called.
 */
package app.inject;

public interface Provider<T> {
    T get();
}
