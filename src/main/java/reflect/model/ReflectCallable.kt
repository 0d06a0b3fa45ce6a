package reflect.model

/**
 * Represents callable objects in Kotlin.
 */
interface ReflectCallable<out R> : ReflectAnnotated {
    /**
     * Calls this callable with the specified [args].
     */
    public fun call(vararg args: Any): R

    /**
     * Calls this callable with the specified [args] passing arguments by their names.
     */
    public fun callBy(args: Map<Any, Any?>): R

    /** Metadata about the type of this callable. */
    public val returnType: ReflectKType

    /** Metadata about the type parameters of this callable. */
    public val typeParameters: List<Any>

    /** Metadata about the parameters of this callable. */
    public val parameters: List<Any>

    /** The visibility of this callable. */
    public val visibility: Visibility?

    /**
     * Whether this callable is a `suspend fun`.
     */
    public val isSuspend: Boolean

    /**
     * Whether this callable is an `open fun`.
     */
    public val isOpen: Boolean

    /**
     * Whether this callable is an `abstract fun`.
     */
    public val isAbstract: Boolean

    /**
     * Whether this callable is a `final fun`.
     */
    public val isFinal: Boolean
}
