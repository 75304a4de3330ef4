/*
 * A byte buffer made of a ring of segments, together with the source and sink interfaces it
 * implements. Writes fill the tail segment and take new segments from SegmentPool. Reads copy from
 * the head and return emptied segments to the pool. This keeps size equal to the sum of limit -
 * pos over the ring.
 */
package unnamed

import java.io.IOException
import okio.Timeout

// Small okio-like core that the kept okio pieces (Buffer.kt, Utf8Util, StreamSink, SegmentPool...)
// are written against, with okio's member names; okio keeps its own Buffer and Segment internal.

/** Something to read bytes from. */
interface Source : java.io.Closeable {
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long
    fun timeout(): Timeout
}

interface BufferedSource
interface BufferedSink
class RealBufferedSource(val source: DataSink) : BufferedSource
class RealBufferedSink(val sink: Source) : BufferedSink

/** A piece of a buffer: bytes data[pos until limit], linked in a ring through next and prev. */
class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
    @JvmField var shared: Boolean,
    @JvmField var owner: Boolean
) {
    /**
     * A new segment owns an 8192-byte array and starts empty, with pos and limit at 0.
     */
    constructor() : this(ByteArray(8192), 0, 0, false, true)
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null

    /** Unlinks this segment from its ring and returns the one after it, or null when it was alone. */
    fun pop(): Segment? {
        // A segment linked to itself is alone in its ring, so pop returns null and the ring
        // becomes empty.
        val result = if (next !== this) next else null
        prev?.next = next
        next?.prev = prev
        // Clearing both links leaves the segment detached, ready to be pooled and linked into
        // another ring.
        next = null
        prev = null
        return result
    }
}

/** The prefixes that selectPrefix looks for, as a trie. */
class Options(val trie: IntArray)

/** A ring of segments. */
class Buffer : DataSink, Source {
    @JvmField var head: Segment? = null
    /**
     * The number of bytes held; write and readByteArray keep it in step.
     */
    var size = 0L

    operator fun get(pos: Long): Byte {
        checkOffsetAndCount(size, pos, 1L)
        var s = head!!
        var offset = pos
        // Walks the ring from head, subtracting each segment's length. With segments of 3 and 5
        // bytes, pos 4 skips the first (offset becomes 1) and reads the second segment's data[pos
        // + 1].
        while (offset >= s.limit - s.pos) {
            offset -= s.limit - s.pos
            s = s.next!!
        }
        return s.data[s.pos + offset.toInt()]
    }

    fun write(source: ByteArray, offset: Int, byteCount: Int): Buffer {
        var i = offset
        val end = offset + byteCount
        while (i < end) {
            val tail = writableSegment()
            // Copies no more than fits in the tail. With 8192-byte segments, writing 10000 bytes
            // into an empty buffer fills one segment and puts 1808 bytes in a second.
            val n = minOf(end - i, tail.data.size - tail.limit)
            System.arraycopy(source, i, tail.data, tail.limit, n)
            tail.limit += n
            i += n
        }
        // size grows by the full count once the loop has copied everything.
        size += byteCount
        return this
    }

    private fun writableSegment(): Segment {
        // An empty buffer takes one segment from the pool and links it to itself as a one-segment
        // ring.
        val head = this.head ?: SegmentPool.take().also { it.next = it; it.prev = it; this.head = it; return it }
        val tail = head.prev!!
        // The tail is reused only while it has room and owns its array. Otherwise a fresh segment
        // is linked in between tail and head and becomes the new tail.
        if (tail.limit < tail.data.size && tail.owner) return tail
        val fresh = SegmentPool.take()
        fresh.prev = tail; fresh.next = head; tail.next = fresh; head.prev = fresh
        return fresh
    }

    fun readByteArray(byteCount: Long): ByteArray {
        checkOffsetAndCount(size, 0, byteCount)
        val out = ByteArray(byteCount.toInt())
        var done = 0
        while (done < out.size) {
            val segment = head!!
            val n = minOf(out.size - done, segment.limit - segment.pos)
            System.arraycopy(segment.data, segment.pos, out, done, n)
            done += n
            segment.pos += n
            size -= n
            // An emptied segment leaves the ring and goes back to the pool. pop returns null for
            // the last segment, so an empty buffer has a null head.
            if (segment.pos == segment.limit) { head = segment.pop(); SegmentPool.recycle(segment) }
        }
        return out
    }

    fun readUtf8(byteCount: Long): String = readByteArray(byteCount).toUtf8String()
    /**
     * Skipping reads the bytes into an array that is then discarded.
     */
    fun skip(byteCount: Long) { readByteArray(byteCount) }

    /**
     * Moves bytes by reading them out of source into an array and then writing that array here.
     */
    override fun write(source: Buffer, byteCount: Long) { write(source.readByteArray(byteCount), 0, byteCount.toInt()) }
    override fun read(sink: Buffer, byteCount: Long): Long {
        // An empty buffer reports -1 for end of data; otherwise up to byteCount bytes are moved
        // into sink and the count is returned.
        if (size == 0L) return -1L
        val n = minOf(byteCount, size)
        sink.write(this, n)
        return n
    }
    override fun flush() {}
    override fun close() {}
    override fun timeout(): Timeout = Timeout()
}
