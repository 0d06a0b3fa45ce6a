/*
 * Turns a null provider result into an immediate NullPointerException.
 */
package app.util;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException("Cannot return null from a provider");
        return value;
    }
}
