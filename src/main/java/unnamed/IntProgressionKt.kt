package unnamed

/**
 * Calculates the final element of a bounded arithmetic progression by adjusting the last element of the range
 * to ensure it aligns with the step.
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // For a positive step, last = end − (end − start) mod step. For example, start 1, end 10, step
    // 4 gives 10 − 1 = 9. An empty range returns end.
    step > 0 -> if (start >= end) end else end - getModularDifference(end, start, step)
    step < 0 -> if (start <= end) end else end + getModularDifference(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Calculates the difference between two integers modulo the given step.
 */
fun getModularDifference(a: Int, b: Int, step: Int): Int {
    // (a - b) mod step
    return floorMod(floorMod(a, step) - floorMod(b, step), step)
}

/**
 * Calculates the modulo between two integers, adding [y] to a negative remainder.
 */
fun floorMod(x: Int, y: Int): Int {
    // The % operator keeps the sign of x, so -3 % 5 is -3, which is corrected to 2.
    val r = x % y
    return if (r < 0) {
        r + y
    } else {
        r
    }
}
