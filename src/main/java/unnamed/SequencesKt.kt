package unnamed

/**
 * Creates a [Sequence] instance that wraps the original sequence
 * returning its elements when being iterated.
 */
public fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // A sequence that is already constrained is returned as is, so repeated calls add no extra
    // wrapper.
    return if (this is ConstrainedOnceSequence<T>) this else ConstrainedOnceSequence(this)
}

/**
 * Creates a [Sequence] wrapping this iterator. The sequence can only be iterated once.
 */
public fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce() // wrap only once
