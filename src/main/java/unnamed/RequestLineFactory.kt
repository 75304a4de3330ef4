package unnamed

import java.net.Proxy
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Builds the HTTP request line for a given request and proxy type.
 */
object RequestLineFactory {

    fun buildRequestLine(request: Request, proxyType: Proxy.Type): String {
        val sb = StringBuilder()
        sb.append(request.method)
        sb.append(' ')

        if (shouldUseAbsoluteUrl(request, proxyType)) {
            sb.append(request.url)
        } else {
            sb.append(getRequestTarget(request.url))
        }

        sb.append(" HTTP/1.1")
        return sb.toString()
    }

    /**
     * The request is sent in absolute form only for plain HTTP through an HTTP proxy.
     */
    fun shouldUseAbsoluteUrl(request: Request, proxyType: Proxy.Type): Boolean =
        // Plain HTTP through an HTTP proxy uses the full URL; otherwise only the path is sent.
        !request.isHttps && proxyType == Proxy.Type.HTTP

    /**
     * Returns the request target of `url`, which is of the form "path?query".
     */
    fun getRequestTarget(url: HttpUrl): String {
        var result = url.encodedPath
        val query = url.encodedQuery
        if (query != null) {
            result += "?$query"
        }
        return result
    }
}
