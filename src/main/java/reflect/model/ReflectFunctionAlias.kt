package reflect.model

/**
 * Represents a function that returns Unit.
 */
interface ReflectFunctionAlias<V> : ReflectFunction<Unit>
