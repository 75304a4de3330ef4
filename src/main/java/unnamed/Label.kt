package unnamed

/**
 * Holds a text label together with its mutable on-screen X and Y position.
 */
data class Label(
    val label: String,
    var screenPositionX: Float,
    var screenPositionY: Float
)
