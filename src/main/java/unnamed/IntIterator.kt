package unnamed

/**
 * An iterator over a sequence of values of type `Int`.
 */
abstract class IntIterator : Iterator<Int> {
    /**
     * Subclasses implement only nextInt; next is final and boxes its result.
     */
    override final fun next() = nextInt()

    /** Returns the next value in the sequence without boxing. */
    public abstract fun nextInt(): Int
}
