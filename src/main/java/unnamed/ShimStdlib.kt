/*
 * Small iterator, sequence and factory types with no shared state. ArrayIterator walks an array by
 * index, IntProgressionIterator steps from first toward last, and ConstrainedOnceSequence hands
 * out its wrapped sequence's iterator a single time. VersionFactory builds a Version from the
 * running Kotlin version. The interfaces declare at most one member each.
 */
package unnamed

// The small stdlib-like declarations that the kept stdlib pieces refer to.

class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.size
    /**
     * On an index past the end, index is stepped back so that hasNext stays false and later calls
     * fail the same way. The out-of-bounds error becomes the NoSuchElementException that Iterator
     * callers expect.
     */
    override fun next(): T = try { array[index++] } catch (e: ArrayIndexOutOfBoundsException) { index--; throw NoSuchElementException(e.message) }
}

interface DeclarationContainer

interface SuspendFunction<out R>

interface PropertyGetter

interface ValueSource {
    fun spec(): PropertyGetter
}

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last
    /**
     * An empty range, such as first 5 and last 3 with step 1, starts with hasNext false. Then next
     * is set to finalElement, so the first nextInt throws.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Reaching finalElement ends the walk. For example, first 1, last 7 and step 3 yield 1, 4
        // and 7, and the call that returns 7 clears hasNext. A further call finds next still at 7
        // with hasNext false, and it throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}

class ConstrainedOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = java.util.concurrent.atomic.AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet(null) lets only the first iterator() call, from any thread, take the sequence.
        // Every later call finds null and throws.
        val sequence = sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}

object VersionFactory {
    fun createDefault() = Version(KotlinVersion.CURRENT.major, KotlinVersion.CURRENT.minor, KotlinVersion.CURRENT.patch)
}
