package unnamed

/**
 * Data that represents a frame rectangle.
 */
data class FrameRect(
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float
) {
    /**
     * Prints "Frame" instead of the class name, while equality stays field-based.
     */
    override fun toString(): String = "Frame(left=$left, top=$top, right=$right, bottom=$bottom)"
}
