package reflect.model

/**
 * Represents a function: a constructor or a member function, an extension or an ordinary function.
 */
interface ReflectFunction<out R> : ReflectCallable<R>, Function<R> {

    /**
     * Returns `true` if this function is `inline`.
     */
    public val isInline: Boolean

    /**
     * Returns `true` if this function is `external`.
     */
    public val isExternal: Boolean

    /**
     * Returns `true` if this function is an `operator fun`.
     */
    public val isOperator: Boolean

    /**
     * Returns `true` if this function is an `infix fun`.
     */
    public val isInfix: Boolean

    /**
     * Whether this callable is a `suspend fun`.
     */
    override val isSuspend: Boolean
}
