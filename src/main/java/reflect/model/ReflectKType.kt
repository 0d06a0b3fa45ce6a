package reflect.model

/**
 * Represents a Kotlin type.
 */
interface ReflectKType : ReflectAnnotated {
    /** The classifier used in this type. */
    public val classifier: ReflectClassifier?

    /** The arguments of this type, e.g. `Int` and `String?` in the type `Map<Int, String?>`. */
    public val arguments: List<ReflectKTypeProjection>

    /** Returns `true` if this type is marked nullable. */
    public val isMarkedNullable: Boolean
}
