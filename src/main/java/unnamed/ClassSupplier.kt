/*
 * Declaration container that also exposes a Java Class object through javaClass.
 */
package unnamed

public interface ClassSupplier : DeclarationContainer {
    public val javaClass: Class<*>
}
