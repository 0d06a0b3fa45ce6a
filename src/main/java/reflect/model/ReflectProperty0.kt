package reflect.model

/**
 * Represents a property without a receiver.
 */
interface ReflectProperty0<out V> : ReflectProperty<V>, () -> V {
    /**
     * Computes the value of this property.
     */
    public fun get(): V

    /**
     * The getter of this property.
     */
    public val getter: ReflectGetter0<V>

    /**
     * The delegate object of this property.
     */
    public val delegate: Any?

    /** Represents a getter of a property without a receiver. */
    public interface ReflectGetter0<out V> : ReflectProperty.ReflectPropertyAccessor<V>, () -> V
}
