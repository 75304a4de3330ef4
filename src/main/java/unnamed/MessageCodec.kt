/*
 * Describes one HTTP exchange in OkHttp types: writing and flushing the request, creating a
 * request body sink, completing the request, then reading the response headers, body source and
 * reported length. All methods except connection and cancel declare IOException.
 */
package unnamed

import java.io.IOException

import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source

internal interface MessageCodec {
    @Throws(IOException::class)
    fun completeRequest()

    @Throws(IOException::class)
    fun writeRequest(request: Request)

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    @Throws(IOException::class)
    fun openResponseBody(response: Response): Source?

    @Throws(IOException::class)
    fun reportedContentLength(response: Response): Long

    fun connection(): RealConnection?

    fun cancel()

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun createRequestSink(request: Request, contentLength: Long): Sink

    /**
     * The empty companion object gives extension members a place to attach as
     * MessageCodec.Companion.
     */
    companion object
}
