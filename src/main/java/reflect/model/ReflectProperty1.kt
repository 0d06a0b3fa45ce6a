package reflect.model

/**
 * Represents a property which takes one receiver argument [T].
 */
interface ReflectProperty1<T, out V> : ReflectProperty<V>, (T) -> V {
    /**
     * Computes the value of this property on the given receiver.
     */
    public fun get(receiver: T): V

    /**
     * Returns the delegate object of this property for the given [receiver].
     */
    public fun getDelegate(receiver: T): Any?

    /**
     * The getter of this property.
     */
    public val getter: ReflectGetter1<T, V>

    /** Represents a getter of a property which takes a receiver. */
    public interface ReflectGetter1<T, out V> : ReflectProperty.ReflectPropertyAccessor<V>, (T) -> V
}
