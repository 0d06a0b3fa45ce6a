package reflect.model

/**
 * Represents any Kotlin property: an instance property, a static property, an extension property
 * or a local delegated property.
 */
interface ReflectProperty<out V> : ReflectCallable<V> {
    /**
     * Returns `true` if this property is a `const val`.
     */
    public val isConst: Boolean

    /**
     * Returns `true` if this property is a `lateinit var`.
     */
    public val isLateinit: Boolean

    /**
     * Represents an accessor function of a property.
     */
    public interface ReflectPropertyAccessor<out R> : ReflectFunction<R>
}
