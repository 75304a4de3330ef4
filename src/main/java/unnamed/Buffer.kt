/*
 * Factory extensions: every Buffers read makes a new Buffer, and each buffer() call wraps its
 * receiver in a Real* adapter.
 */
package unnamed

@get:JvmName("-Buffers")
val Buffers: DataSink
    get() = Buffer()

@JvmName("-BufferedSource")
fun DataSink.buffer(): BufferedSource = RealBufferedSource(this)

@JvmName("-BufferedSink")
fun Source.buffer(): BufferedSink = RealBufferedSink(this)
