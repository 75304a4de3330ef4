/*
 * Indexes CA certificates by subject name for OkHttp's trust-root lookup. The constructor groups
 * each certificate into a set keyed by its subject principal. findByIssuerAndSignature first
 * narrows to the set matching the certificate's issuer name, then returns the first candidate
 * whose public key verifies the signature. Any exception from verify counts as a mismatch.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

class CertificateIssuerIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    val issuersByPrincipal: Map<X500Principal, Set<X509Certificate>> = run {
        val result = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        for (cert in caCerts) {
            result.getOrPut(cert.subjectX500Principal, { mutableSetOf<X509Certificate>() }) += cert
        }
        result
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        // An issuer name with no entry returns null without trying any key.
        val candidateIssuers = issuersByPrincipal[cert.issuerX500Principal] ?: return null
        return candidateIssuers.firstOrNull { issuer ->
            try {
                cert.verify(issuer.publicKey)
                true
            } catch (e: Exception) {
                return@firstOrNull false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                other is CertificateIssuerIndex && issuersByPrincipal == other.issuersByPrincipal
    }

    override fun hashCode(): Int {
        return issuersByPrincipal.hashCode()
    }
}
