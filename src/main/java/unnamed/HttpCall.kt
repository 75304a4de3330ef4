/*
 * Declares a call exposing a DataSink body, which may throw IOException, and abort().
 */
package unnamed

import java.io.IOException

interface HttpCall {
    @Throws(IOException::class)
    fun body(): DataSink

    fun abort()
}
