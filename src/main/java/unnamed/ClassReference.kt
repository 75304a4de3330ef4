package unnamed

/**
 * A [ClassSupplier] wrapping a JVM [Class]; equal to another one wrapping the same class.
 */
class ClassReference(jClass: Class<*>, moduleName: String) : ClassSupplier {
    /**
     * moduleName is not stored; equality and hash use only the wrapped class, so two references
     * with different module names are equal.
     */
    override val javaClass: Class<*> = jClass

    override fun equals(other: Any?): Boolean =
        other is ClassReference && javaClass == other.javaClass

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String =
        "$javaClass (Kotlin reflection is not available)"
}
