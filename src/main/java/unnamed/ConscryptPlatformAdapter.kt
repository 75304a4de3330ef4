/*
 * Lets OkHttp negotiate ALPN on Conscrypt sockets. FACTORY accepts a socket only when the
 * Conscrypt platform is supported and the socket itself is a Conscrypt socket, then hands back a
 * fresh adapter. Each adapter method rechecks the socket, so a non-Conscrypt socket gets no
 * configuration and a null selected protocol.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt

class ConscryptPlatformAdapter : AlpnSupport {

    override val isAvailable: Boolean
        get() = ConscryptPlatform.isSupported

    override fun supportsAlpn(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return if (supportsAlpn(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (supportsAlpn(sslSocket)) {
            // Session tickets are turned on for the socket before the ALPN list is set.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            // Converts the Protocol list to ALPN name strings, then to the array that Conscrypt
            // takes.
            val strings = Platform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(
                sslSocket,
                strings.toTypedArray<String>()
            )
        }
    }

    companion object {

        val FACTORY: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): AlpnSupport {
                // The adapter holds no state, so the socket argument is only used for matching and
                // is not stored.
                return ConscryptPlatformAdapter()
            }
        }
    }
}
