/*
 * Bridges to okhttp. It wraps okhttp's certificate chain cleaner in the CertificateCleaner type,
 * declares a factory for socket adapters, and parses raw header lines.
 */
package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

// What the kept okhttp pieces call, pointed at the real okhttp 4 classes where they are public.

/** The certificate cleaner of okhttp's own Platform, as the kept CertificateCleaner type. */
object PlatformCertificateCleaner {
    fun buildCertificateCleaner(trustManager: X509TrustManager): CertificateCleaner {
        // okhttp picks the cleaner for the given trust manager, and every cleanCertificates call
        // delegates to it.
        val real = CertificateChainCleaner.get(trustManager)
        return object : CertificateCleaner() {
            override fun cleanCertificates(chain: List<java.security.cert.Certificate>, hostname: String) =
                real.clean(chain, hostname)
        }
    }
}

interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun create(sslSocket: SSLSocket): AlpnSupport
}

/** Adds a header line as it came from the server, "name: value" (okhttp keeps its own addLenient internal). */
fun okhttp3.Headers.Builder.addLenient(line: String): okhttp3.Headers.Builder {
    // The search starts at index 1, so a leading colon is kept in the name: ":authority: x" gives
    // name ":authority" and value "x". The line must not be empty, because line[0] is read.
    val index = line.indexOf(':', 1)
    return when {
        // Only the value is trimmed; the name keeps any spaces.
        index != -1 -> addUnsafeNonAscii(line.substring(0, index), line.substring(index + 1).trim())
        line[0] == ':' -> addUnsafeNonAscii("", line.substring(1))
        else -> addUnsafeNonAscii("", line)
    }
}
