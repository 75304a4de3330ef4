@file:JvmName("RangeUtils")

package unnamed

/**
 * @throws IndexOutOfBoundsException if [toIndex] is greater than [size].
 */
@PublishedApi
internal fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size passes, as an exclusive end; only larger values throw.
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
