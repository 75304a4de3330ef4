package unnamed

class Label2(
    @JvmField val label: String,
) {
    /**
     * Prints as its label text alone.
     */
    override fun toString(): String = label
}
