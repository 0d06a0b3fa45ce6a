package reflect.model

/**
 * A var property with receiver T; the setter takes the receiver first, then the value.
 */
interface ReflectMutableExtensionProperty<T, V> :
    ReflectProperty1<T, V>,
    ReflectProperty<V> {
    /**
     * The setter of this mutable property.
     */
    public val setter: ReflectExtensionSetter<T, V>

    /**
     * Represents the setter of a `var` property which takes a receiver.
     */
    public interface ReflectExtensionSetter<T, V> : ReflectFunctionAlias<V>, (T, V) -> Unit
}
