package unnamed

import java.io.OutputStream
import okio.Timeout

/**
 * Sink that copies bytes taken from a [Buffer] into an [OutputStream].
 */
class StreamSink(val out: OutputStream, timeout: Timeout) : DataSink {
    val timeout: Timeout

    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0L, byteCount)
        var remaining = byteCount
        while (remaining > 0L) {
            timeout.throwIfReached()
            // Head segment of the source buffer
            val head = source.head!!
            // Each pass writes at most what is left in the head segment, so a large byteCount
            // takes several passes.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy.toLong()
            // Shrink the buffer's size by the bytes written
            source.size -= toCopy

            // A fully consumed head is unlinked so that the next pass reads the following segment
            // from source.head.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout(): Timeout {
        return timeout
    }

    override fun toString(): String {
        return "sink($out)"
    }

    init {
        this.timeout = timeout
    }
}
