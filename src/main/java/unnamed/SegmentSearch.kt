/*
 * Binary-searches an int range, returning the match index or minus one minus the insertion point,
 * and uses this to find which okio segment holds a byte position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package unnamed

import okio.SegmentedByteString

fun IntArray.binarySearchInts(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = this[mid]

        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid // key found
        }
    }
    return -(low + 1)  // key not found.
}

fun SegmentedByteString.segmentIndexOf(pos: Int): Int {
    var i = directory.binarySearchInts(pos + 1, 0, segments.size)
    // Example: segment end offsets [3, 7] and pos 3: the search for 4 returns -2, which inverts to
    // segment 1.
    if (i < 0) i = i.inv()
    return i
}
