/*
 * Stores up to ten ints in slots 0–9, with one bit of flags per slot marking it as set, so an
 * unset slot can be told apart from one holding 0. The slot getters return the stored value only
 * when its bit is set, and a fixed default otherwise.
 */
package unnamed

class IndexedIntSet {
    private var flags = 0
    private val values = IntArray(10)

    /**
     * Reads the array without checking the flag, so an unset slot returns 0; an index outside 0–9
     * throws.
     */
    operator fun get(index: Int): Int = values[index]

    fun getSlotOrDefault(): Int {
        return if ((flags and 2) != 0) {
            get(1)
        } else {
            -1
        }
    }

    fun getSlot7OrDefault(): Int {
        return if ((flags and 128) != 0) {
            get(7)
        } else {
            65535
        }
    }

    fun getSlot4OrDefault() : Int{
        return if ((flags and 16) != 0) {
            get(4)
        } else {
            Int.MAX_VALUE
        }
    }

    fun getSlot5OrDefault(defaultValue: Int) : Int{
        return if ((flags and 32) != 0) {
            get(5)
        } else defaultValue
    }

    /**
     * For example, contains(4) tests bit 1 shl 4 = 16.
     */
    operator fun contains(index: Int): Boolean = (flags and (1 shl index)) != 0

    /**
     * Copies only the slots set in other, overwriting the same slots here.
     */
    fun merge(other: IndexedIntSet) {
        for (i in 0 until 10) {
            if (other.contains(i)) {
                set(i, other[i])
            }
        }
    }

    operator fun set(index: Int, value: Int): IndexedIntSet {
        // Out-of-range indices are ignored, but the method still returns this for chaining.
        if (index >= 0 && index < values.size) {
            flags = flags or (1 shl index)
            values[index] = value
        }
        return this
    }

    /**
     * Counts distinct set slots; setting one slot twice counts once.
     */
    fun size(): Int = Integer.bitCount(flags)
}
