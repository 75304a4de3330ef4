package unnamed

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    // The maximum number of bytes to pool.
    const val MAX_SIZE = 64 * 1024 // 64 KiB.

    val EMPTY = Segment(ByteArray(0), 0, 0, false, false)

    /**
     * A power of two so that masking a thread id selects a bucket; e.g. 4 processors give
     * highestOneBit(7) = 4 buckets.
     */
    val HASH_BUCKET_COUNT = Integer.highestOneBit(
        Runtime.getRuntime().availableProcessors() * 2 - 1
    )
    val hashBuckets = Array(HASH_BUCKET_COUNT) { AtomicReference<Segment>() }

    val hashBucket: AtomicReference<Segment>
        get() {
            // Keeps only the low bits of the thread id; with 4 buckets, id 13 masked by 3 gives
            // bucket 1.
            val hashBucketIndex = (Thread.currentThread().id and (HASH_BUCKET_COUNT - 1).toLong()).toInt()
            return hashBuckets[hashBucketIndex]
        }

    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.

        val hashBucket = hashBucket
        val oldHeadOrEmpty = hashBucket.get()
        // EMPTY in the bucket acts as a lock held by take(); recycling backs off instead of
        // waiting.
        if (oldHeadOrEmpty === EMPTY) return // A take() is currently in progress.
        val oldHeadSize = if (oldHeadOrEmpty != null) oldHeadOrEmpty.limit else 0
        if (oldHeadSize >= MAX_SIZE) return // Pool is full.

        segment.next = oldHeadOrEmpty
        segment.pos = 0
        // The head segment's limit stores the pool's byte total: each push adds 8192, so eight
        // segments reach MAX_SIZE.
        segment.limit = oldHeadSize + 8192

        // On a lost race the segment is dropped, not retried.
        if (!hashBucket.compareAndSet(oldHeadOrEmpty, segment)) {
            segment.next = null // Failed to recycle! Don't enqueue this segment.
        }
    }

    @JvmStatic
    fun take(): Segment {
        val hashBucket = hashBucket
        // Swapping in EMPTY locks the bucket until the set() below restores a real head or null.
        val first = hashBucket.getAndSet(EMPTY)
        when {
            first === EMPTY -> return Segment() // There's a take() currently in progress. Allocate.
            first == null -> {
                // There were no segments to take. Remove the lock and return a new segment.
                hashBucket.set(null)
                return Segment()
            }
            else -> {
                hashBucket.set(first.next)
                first.next = null
                // Limit held the pooled byte total while queued, so it is cleared before reuse.
                first.limit = 0
                return first
            }
        }
    }
}
