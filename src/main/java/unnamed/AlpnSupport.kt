package unnamed

import javax.net.ssl.SSLSocket

import okhttp3.Protocol

/**
 * Configures and reads protocol negotiation on TLS sockets.
 */
interface AlpnSupport {
    fun supportsAlpn(sslSocket: SSLSocket): Boolean

    val isAvailable: Boolean

    /**
     * hostname is nullable, so implementations must accept calls without one.
     */
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<@JvmWildcard Protocol>)

    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
