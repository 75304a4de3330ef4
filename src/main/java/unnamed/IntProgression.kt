package unnamed

/**
 * Iterates from first to last, moving by step.
 */
open class IntProgression(start: Int, endInclusive: Int, step: Int)
    : Iterable<Int> {

    /**
     * Empty when first lies beyond last in the direction of step.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
    /**
     * All empty progressions are equal, which matches hashCode returning -1 for every empty one.
     */
    override fun equals(other: Any?): Boolean = other is IntProgression && (isEmpty() && other.isEmpty() || first == other.first && last == other.last && step == other.step)
    override fun hashCode(): Int = if (isEmpty()) -1 else (31*(31*first + last) + step)
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    companion object {
        /**
         * Creates IntProgression within the specified bounds of a closed range.
         *
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than `Int.MIN_VALUE` to avoid overflow on negation.
         */
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression = IntProgression(rangeStart, rangeEnd, step)
    }

    val first: Int

    val last: Int

    val step: Int

    init {
        // A zero step would never advance. Int.MIN_VALUE cannot be negated, and toString negates
        // step for descending progressions.
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
        this.first = start
        this.last = getProgressionLastElement(start, endInclusive, step)
        this.step = step
    }
}
