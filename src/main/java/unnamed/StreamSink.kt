package unnamed

import java.io.OutputStream

/**
 * Sink that copies bytes taken from a [td8] buffer into an [OutputStream].
 */
class StreamSink(val out: OutputStream, timeout: oe8) : le8 {
    val timeout: oe8

    override fun D0(source: td8, byteCount: Long) {
        qd8.b(source.size(), 0L, byteCount)
        var remaining = byteCount
        while (remaining > 0L) {
            timeout.f()
            // Head segment of the source buffer
            val head = source.g!!
            // Each pass writes at most what is left in the head segment, so a large byteCount
            // takes several passes.
            val toCopy = minOf(remaining, (head.c - head.b).toLong()).toInt()
            out.write(head.a, head.b, toCopy)

            head.b += toCopy
            remaining -= toCopy.toLong()
            // Shrink the buffer's size by the bytes written
            source.K(source.size() - toCopy)

            // A fully consumed head is unlinked so that the next pass reads the following segment
            // from source.g.
            if (head.b == head.c) {
                source.g = head.b()
                ke8.b(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun d(): oe8 {
        return timeout
    }

    override fun toString(): String {
        return "sink($out)"
    }

    init {
        this.timeout = timeout
    }
}
