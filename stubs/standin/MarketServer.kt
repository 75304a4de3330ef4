// Stand-in for the market web sites the app reads (not reachable here): a small HTTP server on this
// machine that renders its own small market data in each host's page format. The app's URLs stay
// as written; the JVM's http proxy settings point them at this server.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Locale

object MarketServer {
    /** One listed share: ticker, name, last price and day change in percent. */
    class Quote(val ticker: String, val name: String, val price: Double, val change: Double)

    /** The shares of each index page of infobolsa.es, by the page's last path segment. */
    val indices = mapOf(
        "ibex35" to listOf(Quote("SAN", "Banco Santander", 4.25, 1.2), Quote("BBVA", "BBVA", 9.1, -0.8),
            Quote("ITX", "Inditex", 41.3, 0.4)),
        "eurostoxx50" to listOf(Quote("ASML", "ASML Holding", 690.0, 2.1), Quote("SAP", "SAP", 180.5, -1.1))
    )

    /** Euro exchange rates (units per euro) listed on finanzas.com. */
    val rates = mapOf("USD" to 1.08, "GBP" to 0.86, "JPY" to 161.2)

    /** Raw materials listed on eleconomista.es: name, price in dollars, day change in percent. */
    val materials = listOf(Quote("Oro", "Oro", 2350.0, 0.6), Quote("Brent", "Brent", 82.4, -1.3))

    /** Ten-year bonds on infobolsa.es: the German one, then the others, yield and spread. */
    val bonds = listOf(Quote("Alemania", "Alemania", 2.31, 0.0), Quote("España", "España", 3.12, 81.0),
        Quote("Italia", "Italia", 3.65, 134.0))

    private var server: HttpServer? = null

    /** Starts the server once and sends the JVM's plain-http requests through it. */
    fun start() {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange -> answer(exchange) }
                start()
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server!!.address.port.toString())
    }

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val host = uri.host ?: exchange.requestHeaders.getFirst("Host")?.substringBefore(':')
        val page = when {
            host == "www.infobolsa.es" && uri.path.startsWith("/acciones/") ->
                indices[uri.path.substringAfterLast('/')]?.let { infobolsaTable(it) }
            host == "www.infobolsa.es" && uri.path == "/primas-riesgo" -> bondTables()
            host == "www.finanzas.com" && uri.path.startsWith("/divisas") -> currencyTable()
            host == "www.eleconomista.es" && uri.path.endsWith("/materias-primas") -> materialsTable()
            else -> null
        }
        val body = (page ?: "<html><body>Not found</body></html>").toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (page == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun number(value: Double) = String.format(Locale("es", "ES"), "%.2f", value)

    /** The quotes table of an infobolsa.es index page: one row per share. */
    private fun infobolsaTable(quotes: List<Quote>) = buildString {
        append("<html><body><table class=\"fullTable\"><tbody>")
        for (q in quotes) {
            append("<tr><td class=\"ticker\">${q.ticker}</td><td class=\"name\">${q.name}</td>")
            append("<td class=\"price\">${number(q.price)}</td><td class=\"change\">${number(q.change)}%</td>")
            append("<td class=\"max\">${number(q.price * 1.01)}</td><td class=\"min\">${number(q.price * 0.99)}</td>")
            append("<td class=\"volume\">1.000</td><td class=\"date\">15/12/2026</td><td class=\"hour\">17:35</td>")
            append("<td class=\"trend\">${if (q.change < 0) "flop" else "top"}</td></tr>")
        }
        append("</tbody></table></body></html>")
    }

    /** The rates table of finanzas.com: pair, bid, ask, high, change, previous close, time. */
    private fun currencyTable() = buildString {
        append("<html><body><table name=\"option1\"><tbody>")
        for ((code, rate) in rates) {
            append("<tr><td>EUR/$code</td><td>${number(rate)}</td><td>${number(rate * 1.001)}</td>")
            append("<td>${number(rate * 1.01)}</td><td>0,10</td><td>${number(rate * 0.999)}</td><td>17:35</td></tr>")
        }
        append("</tbody></table></body></html>")
    }

    /** The raw-materials table of eleconomista.es: a header row, then name, price, change and date. */
    private fun materialsTable() = buildString {
        append("<html><body><table><tbody><tr><td>Nombre</td><td>Precio</td><td></td><td>Var.</td></tr>")
        for (m in materials) {
            append("<tr><td>${m.name}</td><td>${number(m.price)}$</td><td></td><td>${number(m.change)}%</td>")
            append("<td></td><td></td><td>15/12/2026</td></tr>")
        }
        append("</tbody></table></body></html>")
    }

    private fun bondRow(b: Quote) = "<tr><td class=\"nameIndex\">${b.name}</td><td class=\"price top\">${number(b.price)}</td>" +
        "<td class=\"change\">${number(b.change)}</td><td class=\"changeP top\">${number(b.change / 10)}%</td>" +
        "<td class=\"max\">${number(b.price * 1.01)}</td><td class=\"min\">${number(b.price * 0.99)}</td><td class=\"date\">17:35</td></tr>"

    /** The risk-premium page of infobolsa.es: the German bond's table, then the other bonds'. */
    private fun bondTables() = "<html><body><div id=\"germanBondTable\"><table><tbody>" + bondRow(bonds[0]) +
        "</tbody></table></div><div id=\"instrumentListTable\"><table><tbody>" +
        bonds.drop(1).joinToString("") { bondRow(it) } + "</tbody></table></div></body></html>"
}
