/*
 * Builds an HTTP Basic credential by joining username and password with a colon, encoding that in
 * the given charset, then Base64.
 */
package unnamed

import java.nio.charset.Charset
import okio.ByteString.Companion.encode

object BasicAuth {

    fun basicAuthorization(username: String, password: String, authCharset: Charset): String {
        val combined = "$username:$password"
        val encodedCombined = combined.encode(authCharset).base64()
        return "Basic $encodedCombined"
    }
}
