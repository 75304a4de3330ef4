/*
 * Wraps another Source and passes close, timeout and read straight to it, so a subclass overrides
 * only what it changes; toString prints the subclass name around the delegate.
 */
package unnamed

import java.io.IOException
import okio.Timeout

abstract class ForwardingSource(val delegate: Source) : Source {
    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        return delegate.read(sink, byteCount)
    }

    override fun toString(): String {
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
