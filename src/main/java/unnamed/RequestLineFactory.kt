package unnamed

import java.net.Proxy

/**
 * Builds the HTTP request line for a given request and proxy type.
 */
object RequestLineFactory {

    fun buildRequestLine(request: Request2, proxyType: Proxy.Type): String {
        val sb = StringBuilder()
        sb.append(request.method())
        sb.append(' ')

        if (shouldUseAbsoluteUrl(request, proxyType)) {
            sb.append(request.url())
        } else {
            sb.append(getRequestTarget(request.url()))
        }

        sb.append(" HTTP/1.1")
        return sb.toString()
    }

    /**
     * The request is sent in absolute form only for plain HTTP through an HTTP proxy.
     */
    fun shouldUseAbsoluteUrl(request: Request2, proxyType: Proxy.Type): Boolean =
        // Plain HTTP through an HTTP proxy uses the full URL; otherwise only the path is sent.
        !request.isHttps() && proxyType == Proxy.Type.HTTP

    /**
     * Returns the request target of `url`, which is of the form "path?query".
     */
    fun getRequestTarget(url: RequestUrl): String {
        var result = url.path()
        val query = url.query()
        if (query != null) {
            result += "?$query"
        }
        return result
    }
}
