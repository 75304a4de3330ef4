package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit
import okio.ByteString

// Small okio-like core that the kept okio pieces (Buffer.kt, Utf8Util, StreamSink, SegmentPool...)
// are written against; members keep the short names those files call.

/** Timeout (R8 name oe8): a()=clearTimeout, b()=clearDeadline, c()=deadlineNanoTime, d()=set deadline,
 *  e()=hasDeadline, f()=throwIfReached, g()=timeout. */
open class oe8 {
    private var hasDeadline = false
    private var deadlineNanoTime = 0L
    private var timeoutNanos = 0L
    open fun a(): oe8 = apply { timeoutNanos = 0L }
    open fun b(): oe8 = apply { hasDeadline = false }
    open fun c(): Long = check(hasDeadline) { "No deadline" }.let { deadlineNanoTime }
    open fun d(l: Long): oe8 = apply { hasDeadline = true; deadlineNanoTime = l }
    open fun e(): Boolean = hasDeadline
    @Throws(IOException::class)
    open fun f() {
        if (Thread.interrupted()) throw java.io.InterruptedIOException("interrupted")
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) throw java.io.InterruptedIOException("deadline reached")
    }
    open fun g(l: Long, unit: TimeUnit): oe8 = apply { timeoutNanos = unit.toNanos(l) }
}
typealias Timeout = oe8

/** Sink (R8 name le8): D0 = write, d = timeout. */
interface le8 : java.io.Closeable, java.io.Flushable {
    fun D0(source: td8, byteCount: Long)
    fun d(): oe8
}

/** Source. */
interface ResponseBody : java.io.Closeable {
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long
    fun timeout(): Timeout
}

interface BufferedSource
interface BufferedSink
class RealBufferedSource(val source: DataSink) : BufferedSource
class RealBufferedSink(val sink: ResponseBody) : BufferedSink

/** Segment (R8 name je8): a=data, b=pos, c=limit, f=next, b()=pop. */
class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
    @JvmField var shared: Boolean,
    @JvmField var owner: Boolean
) {
    constructor() : this(ByteArray(8192), 0, 0, false, true)
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null
    val a: ByteArray get() = data
    var b: Int
        get() = pos
        set(value) { pos = value }
    val c: Int get() = limit
    val f: Segment? get() = next

    /** Unlinks this segment from its ring and returns the one after it, or null when it was alone. */
    fun b(): Segment? {
        val result = if (next !== this) next else null
        prev?.next = next
        next?.prev = prev
        next = null
        prev = null
        return result
    }
}
typealias je8 = Segment

/** SegmentPool (R8 name ke8). */
object ke8 {
    fun b(segment: Segment) = SegmentPool.recycle(segment)
}

/** Util (R8 name qd8): b = checkOffsetAndCount. */
object qd8 {
    fun b(size: Long, offset: Long, byteCount: Long) {
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}

/** Charsets (R8 name f48). */
object f48 {
    @JvmField val a: java.nio.charset.Charset = Charsets.UTF_8
}

/** Options (R8 name fe8): i() = the trie. */
class fe8(private val trie: IntArray) {
    fun i(): IntArray = trie
}

fun ByteString.s(): ByteArray = toByteArray()

/** Buffer (R8 name td8): a ring of segments; g=head, l=getByte, J=readUtf8, K=set size, a0=write. */
class Buffer : DataSink, ResponseBody {
    @JvmField var g: Segment? = null
    private var size = 0L

    fun size(): Long = size
    fun K(newSize: Long) { size = newSize }

    fun l(pos: Long): Byte {
        qd8.b(size, pos, 1L)
        var s = g!!
        var offset = pos
        while (offset >= s.limit - s.pos) {
            offset -= s.limit - s.pos
            s = s.next!!
        }
        return s.data[s.pos + offset.toInt()]
    }

    fun a0(source: ByteArray, offset: Int, byteCount: Int): Buffer {
        var i = offset
        val end = offset + byteCount
        while (i < end) {
            val tail = writableSegment()
            val n = minOf(end - i, tail.data.size - tail.limit)
            System.arraycopy(source, i, tail.data, tail.limit, n)
            tail.limit += n
            i += n
        }
        size += byteCount
        return this
    }

    private fun writableSegment(): Segment {
        val head = g ?: SegmentPool.take().also { it.next = it; it.prev = it; g = it; return it }
        val tail = head.prev!!
        if (tail.limit < tail.data.size && tail.owner) return tail
        val fresh = SegmentPool.take()
        fresh.prev = tail; fresh.next = head; tail.next = fresh; head.prev = fresh
        return fresh
    }

    fun readByteArray(byteCount: Long): ByteArray {
        qd8.b(size, 0, byteCount)
        val out = ByteArray(byteCount.toInt())
        var done = 0
        while (done < out.size) {
            val head = g!!
            val n = minOf(out.size - done, head.limit - head.pos)
            System.arraycopy(head.data, head.pos, out, done, n)
            done += n
            head.pos += n
            size -= n
            if (head.pos == head.limit) { g = head.b(); SegmentPool.recycle(head) }
        }
        return out
    }

    fun J(byteCount: Long): String = readByteArray(byteCount).toUtf8String()
    fun skip(byteCount: Long) { readByteArray(byteCount) }

    override fun write(source: td8, byteCount: Long) { a0(source.readByteArray(byteCount), 0, byteCount.toInt()) }
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (size == 0L) return -1L
        val n = minOf(byteCount, size)
        sink.write(this, n)
        return n
    }
    override fun flush() {}
    override fun close() {}
    override fun timeout(): oe8 = oe8()
}
typealias td8 = Buffer
