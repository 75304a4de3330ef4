/*
 * Reads HTTP header lines from a buffered source until a blank line, adding each one leniently.
 * All lines share a single budget of 262144 characters, which shrinks by each line's length.
 */
package unnamed

import java.io.IOException
import okhttp3.Headers
import okio.BufferedSource

internal class HeaderReader(private val source: BufferedSource) {
    // Remaining byte budget for header lines
    private var headerLimit = 262144L

    @Throws(IOException::class)
    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break // Empty line means end of headers!
            result.addLenient(line)
        }
        return result.build()
    }

    @Throws(IOException::class)
    fun readLine(): String {
        // The strict read throws EOFException when no line end arrives within the remaining limit,
        // which caps the total size of the header block.
        val line = source.readUtf8LineStrict(headerLimit)
        headerLimit -= line.length
        return line
    }
}
