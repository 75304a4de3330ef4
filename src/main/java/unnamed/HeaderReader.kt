package unnamed

import java.io.IOException

internal class HeaderReader(private val source: vd8) {
    // Remaining byte budget for header lines
    private var headerLimit = 262144L

    @Throws(IOException::class)
    fun readHeaders(): ia8 {
        val result = ia8.a()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break // Empty line means end of headers!
            result.b(line)
        }
        return result.d()
    }

    @Throws(IOException::class)
    fun readLine(): String {
        val line = source.k0(headerLimit)
        // The budget is never reset, so it spans every line read by this reader.
        headerLimit -= line.length
        return line
    }
}
