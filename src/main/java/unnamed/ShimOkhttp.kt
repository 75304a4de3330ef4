package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Headers
import okhttp3.Protocol
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.tls.CertificateChainCleaner
import okio.BufferedSource as OkioBufferedSource

// What the kept okhttp pieces call, pointed at the real okhttp 4 classes where they are public.

/** Platform entry: certificate cleaner and ALPN names from okhttp's own Platform. */
class ProtocolConverter private constructor() {
    fun buildCertificateCleaner(trustManager: X509TrustManager): CertificateCleaner {
        val real = CertificateChainCleaner.get(trustManager)
        return object : CertificateCleaner() {
            override fun cleanCertificates(chain: List<java.security.cert.Certificate>, hostname: String) =
                real.clean(chain, hostname)
        }
    }

    fun alpnProtocolNames(protocols: List<Protocol>): List<String> =
        okhttp3.internal.platform.Platform.alpnProtocolNames(protocols)

    companion object {
        val instance = ProtocolConverter()
        fun get() = instance
    }
}

class Platform private constructor() {
    val isConscryptAvailable: Boolean get() = okhttp3.internal.platform.ConscryptPlatform.isSupported

    companion object {
        val instance = Platform()
    }
}

interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun create(sslSocket: SSLSocket): AlpnSupport
}

interface IssuerCertificateLookup {
    fun findIssuer(cert: java.security.cert.X509Certificate): java.security.cert.X509Certificate?
}

typealias lb8 = RealConnectionPool

/** TaskRunner (R8 name eb8): h = the shared instance. */
object eb8 {
    val h: TaskRunner get() = TaskRunner.INSTANCE
}

typealias vd8 = OkioBufferedSource

fun OkioBufferedSource.k0(limit: Long): String = readUtf8LineStrict(limit)

/** Headers (R8 name ia8), built line by line: a() = builder, b = add a raw line, d = build. */
class ia8(val headers: Headers) {
    class a {
        private val builder = Headers.Builder()
        fun b(line: String): a {
            val index = line.indexOf(':', 1)
            when {
                index != -1 -> builder.addUnsafeNonAscii(line.substring(0, index), line.substring(index + 1).trim())
                line[0] == ':' -> builder.addUnsafeNonAscii("", line.substring(1))
                else -> builder.addUnsafeNonAscii("", line)
            }
            return this
        }
        fun d(): ia8 = ia8(builder.build())
    }
}

typealias ra8 = okhttp3.Route
typealias pa8 = okhttp3.Response
typealias na8 = okhttp3.Request

/** Authenticator (R8 name q98): a = authenticate. */
interface q98 {
    fun a(chain: ra8?, response: pa8): na8?
}

interface RequestUrl {
    fun path(): String
    fun query(): String?
}

interface Request2 {
    fun method(): String
    fun url(): RequestUrl
    fun isHttps(): Boolean
}
