package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import okio.Timeout

/** An interface for writing data. */
interface DataSink : Closeable, Flushable {
    /** Writes [byteCount] bytes of data from [source] to this sink. */
    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    /** Flushes written data. */
    @Throws(IOException::class)
    override fun flush()

    /**
     * Closes this sink and releases any resources held.
     */
    @Throws(IOException::class)
    override fun close()

    fun timeout(): Timeout
}
