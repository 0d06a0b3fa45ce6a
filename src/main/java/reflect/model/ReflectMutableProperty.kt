package reflect.model

/**
 * A var property with no receiver, readable through ReflectProperty0 and writable through set or
 * setter.
 */
interface ReflectMutableProperty<V> :
    ReflectProperty0<V>,
    ReflectProperty<V> {
    /**
     * The setter of this mutable property.
     */
    public val setter: ReflectPropertySetter<V>

    /**
     * Sets the value of this property to equal to the given [value].
     */
    public fun set(value: V)

    /** Represents a setter of a `var` property. */
    interface ReflectPropertySetter<V> : ReflectFunctionAlias<V>, (V) -> Unit
}
