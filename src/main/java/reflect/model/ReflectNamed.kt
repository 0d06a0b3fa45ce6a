package reflect.model

/**
 * Represents a named classifier that is also a declaration container.
 */
interface ReflectNamed<T> : ReflectDeclaration, ReflectAnnotated, ReflectClassifier {
    /**
     * The name of the entity.
     */
    public val name: String
}
