package unnamed

/**
 * Representa un punto de datos individual con su posición en pantalla
 */
class DataPoint internal constructor(
    label: String,
    value: Float,
    screenPositionX: Float,
    screenPositionY: Float
) {
    /**
     * La etiqueta de este punto de datos
     */
    val label: String?

    /**
     * El valor numérico de este punto de datos
     */
    val value: Float

    /**
     * Posición X de este punto en la pantalla
     */
    var screenPositionX: Float = 0f

    /**
     * Posición Y de este punto en la pantalla
     */
    var screenPositionY: kotlin.Float = 0f
        set

    init {
        this.label = label
        this.value = value
        this.screenPositionX = screenPositionX
        this.screenPositionY = screenPositionY
    }

    /**
     * compareTo makes NaN equal NaN and 0f differ from -0f. This matches the toBits hashing.
     */
    override fun equals(o: Any?): kotlin.Boolean {
        if (this === o) return true
        if (o !is DataPoint) return false
        return label == o.label && this.value.compareTo(o.value) == 0 && screenPositionX
            .compareTo(
                o.screenPositionX
            ) == 0 && screenPositionY.compareTo(o.screenPositionY) == 0
    }

    /**
     * A null label hashes as 0. The positions are mutable, so changing them after hashing breaks
     * set and map lookups.
     */
    override fun hashCode(): Int {
        var result: Int = label.hashCode()
        result = 31 * result + value.toBits()
        result = 31 * result + screenPositionX.toBits()
        result = 31 * result + screenPositionY.toBits()
        return result
    }

    override fun toString(): String {
        return "DataPoint(label=$label, value=$value, screenPositionX=$screenPositionX, screenPositionY=$screenPositionY)"
    }
}
