/*
 * Wraps a label string so that the object prints as exactly that label.
 */
package unnamed

class Symbol(
    @JvmField val label: String,
) {
    /**
     * Prints as its label text alone.
     */
    override fun toString(): String = label
}
