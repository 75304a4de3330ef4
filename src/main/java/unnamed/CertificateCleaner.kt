package unnamed

import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * Cleans certificate chains.
 * Use the factory method [forTrustManager] to construct a cleaner for a given [X509TrustManager].
 */
abstract class CertificateCleaner {
    /**
     * Throws [SSLPeerUnverifiedException] if the chain cannot be cleaned.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanCertificates(chain: List<Certificate>, hostname: String): List<Certificate>

    /**
     * Construction is delegated to okhttp's platform cleaner; this class provides no implementation
     * of its own.
     */
    companion object {
        /**
         * Returns a certificate cleaner for [trustManager].
         */
        fun forTrustManager(
            trustManager: X509TrustManager
        ): CertificateCleaner = PlatformCertificateCleaner.buildCertificateCleaner(trustManager)
    }
}
