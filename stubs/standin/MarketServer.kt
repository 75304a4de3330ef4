// Stand-in for the market web sites the app reads (not reachable here): a small proxy server on
// this machine that renders its own small market data (market-data.json) in each host's page format. The app's URLs
// stay as written; the JVM's http and https proxy settings point them at this server, which ends
// the https tunnels itself with a certificate signed by a test authority that the JVM is told to
// trust.
package standin

import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.security.KeyStore
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket

object MarketServer {
    /** One listed share: ticker, name, last price and day change in percent. */
    class Quote(val ticker: String, val name: String, val price: Double, val change: Double)

    /** The stand-in's market data, read from market-data.json beside this file (the commands run from the project). */
    private val data = JSONObject(File("stubs/standin/market-data.json").readText())

    private fun rows(array: JSONArray) = (0 until array.length()).map { array.getJSONArray(it) }
    private fun quotes(array: JSONArray) = rows(array).map { Quote(it.getString(0), it.getString(1), it.getDouble(2), it.getDouble(3)) }
    private fun texts(array: JSONArray) = rows(array).map { it.getString(0) to it.getString(1) }
    private fun <T> byName(key: String, value: (JSONObject, String) -> T) =
        data.getJSONObject(key).let { o -> o.keys().asSequence().toList().associateWith { value(o, it) } }

    /** The shares of each index page of infobolsa.es, by the page's last path segment. */
    val indices = byName("indices") { o, k -> quotes(o.getJSONArray(k)) }

    /** The shares of each components page of investing.com, by the index's name in its path. */
    val investingIndices = byName("investingIndices") { o, k -> quotes(o.getJSONArray(k)) }

    /** Euro exchange rates (units per euro) listed on finanzas.com. */
    val rates = byName("rates") { o, k -> o.getDouble(k) }

    /** Market news of each paper's RSS feed: title and text (none for a video). */
    val news = byName("news") { o, k -> texts(o.getJSONArray(k)) }

    /** Crypto coins on coincap.io: symbol, name, price in dollars, day change in percent. */
    val coins = quotes(data.getJSONArray("coins"))

    /** Raw materials listed on eleconomista.es: name, price in dollars, day change in percent. */
    val materials = quotes(data.getJSONArray("materials"))

    /** Ten-year bonds on infobolsa.es: the German one, then the others, yield and spread. */
    val bonds = quotes(data.getJSONArray("bonds"))

    /** Analyses on each index's opinion page of investing.com: title and summary. */
    val analyses = texts(data.getJSONArray("analyses"))

    /** Exchanges listed on a coin's markets page of investing.com, with their price against the coin's. */
    val cryptoExchanges = rows(data.getJSONArray("cryptoExchanges")).map { it.getString(0) to it.getDouble(1) }

    /** The https hosts the app reads; the server's certificate names them all. */
    private val httpsHosts = listOf("api.coincap.io", "min-api.cryptocompare.com", "cincodias.elpais.com",
        "e00-expansion.uecdn.es", "es.investing.com", "www.google.com.ar", "api.exchangeratesapi.io", "es.finance.yahoo.com")

    private var server: ServerSocket? = null
    private lateinit var serverCertificates: HandshakeCertificates

    /** Starts the server once and sends the JVM's http and https requests through it. */
    fun start() {
        if (server == null) {
            val authority = HeldCertificate.Builder().certificateAuthority(0).build()
            val certificate = HeldCertificate.Builder().signedBy(authority)
                .apply { httpsHosts.forEach { addSubjectAlternativeName(it) } }.build()
            serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
            val clientCertificates = HandshakeCertificates.Builder().addTrustedCertificate(authority.certificate).build()
            HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
            // OkHttp takes its trust from the JVM's trust store, so that names the test authority too.
            val trustStore = KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("standin", authority.certificate) }
            val trustFile = File.createTempFile("standin", ".p12").apply { deleteOnExit() }
            trustFile.outputStream().use { trustStore.store(it, "standin".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", trustFile.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "standin")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
            Thread({ while (true) server!!.accept().let { socket -> Thread { serve(socket) }.start() } }, "MarketServer").apply {
                isDaemon = true
                start()
            }
        }
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server!!.localPort.toString())
        }
    }

    private fun readHead(socket: Socket): List<String> {
        val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.ISO_8859_1))
        return generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.toList()
    }

    private fun serve(plain: Socket) = plain.use {
        val head = readHead(plain)
        val target = head.firstOrNull()?.split(" ")?.getOrNull(1) ?: return
        if (head[0].startsWith("CONNECT")) {
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            val host = target.substringBefore(':')
            // TLS is ended by this server for whatever port the CONNECT line names, where a real
            // proxy relays the tunnel to that host and port.
            val tls = serverCertificates.sslSocketFactory().createSocket(plain, host, 443, true) as SSLSocket
            tls.useClientMode = false
            tls.use {
                val path = readHead(tls).firstOrNull()?.split(" ")?.getOrNull(1) ?: return
                respond(tls, URI("https://$host$path"))
            }
        } else {
            respond(plain, URI(target))
        }
    }

    private fun respond(socket: Socket, uri: URI) {
        val page = page(uri.host, uri.path ?: "", uri.query ?: "")
        val body = (page ?: "Not found").toByteArray()
        val type = if (page?.startsWith("{") == true) "application/json" else if (page?.startsWith("<?xml") == true) "text/xml" else "text/html"
        val status = if (page == null) "404 Not Found" else "200 OK"
        socket.getOutputStream().apply {
            // Each connection serves one request and then closes, where the real sites keep
            // HTTP/1.1 connections open for more requests.
            write(("HTTP/1.1 $status\r\nContent-Type: $type; charset=utf-8\r\nContent-Length: ${body.size}\r\n" +
                "Connection: close\r\n\r\n").toByteArray())
            write(body)
            flush()
        }
    }

    private fun page(host: String?, path: String, query: String): String? = when {
        host == "www.infobolsa.es" && path.startsWith("/acciones/") -> indices[path.substringAfterLast('/')]?.let { infobolsaTable(it) }
        host == "www.infobolsa.es" && path == "/primas-riesgo" -> bondTables()
        host == "www.finanzas.com" && path.startsWith("/divisas") -> currencyTable()
        host == "www.eleconomista.es" && path.endsWith("/materias-primas") -> materialsTable()
        host == "api.coincap.io" && path == "/v2/assets" -> coinCapAssets()
        host == "www.google.com.ar" && path == "/search" -> conversion(query)
        host == "min-api.cryptocompare.com" && path.startsWith("/data/histo") -> cryptoHistory(query)
        host == "es.investing.com" && path.endsWith("-components") ->
            investingIndices[path.removePrefix("/indices/").removeSuffix("-components")]?.let { investingComponents(it) }
        host == "es.finance.yahoo.com" && path.startsWith("/quote/") && path.endsWith("/history") ->
            (indices.values + investingIndices.values).flatten().firstOrNull { it.ticker == path.split("/")[2].substringBefore('.') }
                ?.let { stockHistory(it, query) }
        host == "es.investing.com" && path.startsWith("/equities/") && path.endsWith("-historical-data") ->
            investingIndices.values.flatten().firstOrNull { path == "/equities/${it.name}-historical-data" }?.let { stockHistory(it, "", true) }
        host == "api.exchangeratesapi.io" && path == "/history" -> rateHistory(query)
        host == "es.investing.com" && path.startsWith("/indices/") && (path.endsWith("-opinion") || path.endsWith("-news")) -> analysisPage()
        host == "es.investing.com" && path.startsWith("/crypto/") && path.endsWith("/markets") ->
            coins.firstOrNull { path == "/crypto/${it.name.lowercase()}/markets" }?.let { cryptoMarkets(it) }
        host in news.keys && (path.contains("/rss/")) -> rssFeed(host!!)
        host in news.keys && path.startsWith("/noticia/") -> article(host!!, path.substringAfterLast('/').substringBefore('.').toIntOrNull())
        else -> null
    }

    private fun number(value: Double) = String.format(Locale("es", "ES"), "%.2f", value)

    /**
     * An infobolsa.es index page: the index summary (its level, here a hundred times the mean price),
     * the top rises, falls and volumes, then the quotes table with one row per share.
     */
    private fun infobolsaTable(quotes: List<Quote>) = buildString {
        val level = quotes.sumOf { it.price } * 100 / quotes.size
        // The index change is fixed text, and the low and high are the level less and plus one
        // percent, where the real page shows the session's figures.
        append("<html><body><table><tr><td>Último</td><td>${number(level)}</td></tr><tr><td>Variación</td><td>0,45%</td></tr>")
        append("<tr><td>Mínimo</td><td>${number(level * 0.99)}</td></tr><tr><td>Máximo</td><td>${number(level * 1.01)}</td></tr>")
        append("<tr><td>Fecha</td><td>15/12/2026</td></tr></table>")
        for ((title, rows) in listOf("Subidas" to quotes.filter { it.change > 0 }.sortedByDescending { it.change },
                "Bajadas" to quotes.filter { it.change < 0 }.sortedBy { it.change })) {
            append("<table><tr><th>$title</th></tr>")
            rows.forEach { append("<tr><td>${it.ticker}</td><td>${number(it.price)}</td><td>${number(it.change)}%</td></tr>") }
            append("</table>")
        }
        append("<table><tr><th>Volumen</th></tr>")
        // Every share gets the same fixed volume here, unlike the page's real traded volumes.
        quotes.forEach { append("<tr><td>${it.ticker}</td><td>1.000</td></tr>") }
        append("</table><table class=\"fullTable\"><tbody>")
        for (q in quotes) {
            append("<tr><td class=\"ticker\">${q.ticker}</td><td class=\"name\">${q.name}</td>")
            // The page's cells carry these classes: "change" the day's high, "max" the change in
            // percent, "min" the volume and "volume" the ISIN.
            append("<td class=\"price\">${number(q.price)}</td><td class=\"change\">${number(q.price * 1.01)}</td>")
            append("<td class=\"max\">${number(q.change)}</td><td class=\"min\">1.000</td>")
            append("<td class=\"volume\">ES0000${q.ticker}</td><td class=\"date\">15/12/2026</td><td class=\"hour\">17:35</td>")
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
    /** The assets list of the coincap.io API, ranked in the order above. */
    private fun coinCapAssets() = coins.mapIndexed { i, c ->
        """{"id":"${c.name.lowercase()}","rank":"${i + 1}","symbol":"${c.ticker}","name":"${c.name}","supply":"19000000",""" +
            """"maxSupply":"21000000","marketCapUsd":"${c.price * 19000000}","volumeUsd24Hr":"1000000",""" +
            """"priceUsd":"${c.price}","changePercent24Hr":"${c.change}","vwap24Hr":"${c.price}"}"""
    }.joinToString(",", "{\"data\":[", "]}")

    /** An RSS feed: one item per news, with its link, date, author and (for Cinco Días) whole text. */
    private fun rssFeed(host: String) = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
        append(" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>")
        news[host]!!.forEachIndexed { i, (title, text) ->
            append("<item><title>$title</title><link>https://$host/noticia/$i.html</link>")
            append("<pubDate>Tue, 15 Dec 2026 1$i:00:00 +0100</pubDate><dc:creator>Redacción</dc:creator>")
            append("<category>Mercados</category><description>$text</description>")
            append("<content:encoded><![CDATA[<p>$text</p>]]></content:encoded></item>")
        }
        append("</channel></rss>")
    }

    /** A search for "1 XXX to YYY": the answer box with the rate, from the euro rates above. */
    private fun conversion(query: String): String? {
        val (from, to) = Regex("q=1[+ ]([A-Z]{3})[+ ]to[+ ]([A-Z]{3})").find(query)?.destructured ?: return null
        val perEuro = rates + ("EUR" to 1.0)
        val rate = (perEuro[to] ?: return null) / (perEuro[from] ?: return null)
        return "<html><body><div class=\"b1hJbf\"><div><span>1 $from</span><span>=</span>" +
            "<span>${String.format(Locale("es", "ES"), "%.4f", rate)}</span><span>$to</span></div></div></body></html>"
    }

    /** A news article page: headline, photo, author, date and body, as the papers mark them up. */
    private fun article(host: String, index: Int?): String? {
        val (title, text) = news[host]?.getOrNull(index ?: return null) ?: return null
        return "<html><body><h1 itemprop=\"headline\">$title, la crónica</h1><img id=\"fotoPrincipal\" src=\"https://$host/foto.jpg\">" +
            "<span itemprop=\"name\">Redacción</span><span itemprop=\"dateModified\">15/12/2026</span>" +
            "<div itemprop=\"articleBody\"><p>$text</p></div></body></html>"
    }

    /** A coin's price history on cryptocompare: `limit` points ending now, drifting to today's price. */
    private fun cryptoHistory(query: String): String? {
        val params = query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val coin = coins.firstOrNull { it.ticker == params["fsym"] } ?: return null
        // Gives exactly limit points, while cryptocompare's histo endpoints return limit + 1, the
        // last one being the current period.
        val points = (params["limit"]?.toIntOrNull() ?: 30).coerceIn(1, 500)
        val now = System.currentTimeMillis() / 1000
        return (0 until points).joinToString(",", "{\"Response\":\"Success\",\"Data\":[", "]}") { i ->
            val close = coin.price * (1 - 0.001 * (points - 1 - i))
            """{"time":${now - 86400L * (points - 1 - i)},"open":${close * 0.99},"high":${close * 1.01},""" +
                """"low":${close * 0.98},"close":$close,"volumeto":1000000}"""
        }
    }

    /** An index's opinion page: one article per analysis, with its link, picture, author and date. */
    private fun analysisPage() = buildString {
        append("<html><body><div class=\"mediumTitle1 analysisImg\">")
        analyses.forEachIndexed { i, (title, text) ->
            append("<article><a class=\"img\" href=\"/analysis/$i\"><img src=\"https://es.investing.com/$i.jpg\" alt=\"Analista $i\"></a>")
            append("<a class=\"title\" href=\"/analysis/$i\">$title</a><div><span><a href=\"members/$i\">Analista $i</a></span>")
            append("<span class=\"date\">- 15.12.2026</span></div><p>$text</p></article>")
        }
        append("</div></body></html>")
    }

    /** A coin's markets page: one row per exchange with its last, high, low, change and time. */
    private fun cryptoMarkets(coin: Quote) = buildString {
        append("<html><body><table class=\"genTbl closedTbl\"><tbody>")
        for ((exchange, factor) in cryptoExchanges) {
            val last = coin.price * factor
            append("<tr><td class=\"left\">$exchange</td><td class=\"pid-1-last\">${number(last)}</td>")
            append("<td class=\"pid-1-high\">${number(last * 1.01)}</td><td class=\"pid-1-low\">${number(last * 0.99)}</td>")
            append("<td class=\"bold pid-1-pcp\">${number(coin.change)}%</td><td class=\"pid-1-time\">17:35:00</td></tr>")
        }
        append("</tbody></table></body></html>")
    }

    /** The components table of an investing.com index: flag, name, last, high, low, change, change %, volume, time. */
    private fun investingComponents(quotes: List<Quote>) = buildString {
        append("<html><body><table id=\"cr1\"><tbody>")
        for (q in quotes) {
            append("<tr><td></td><td>${q.name}</td><td>${number(q.price)}</td><td>${number(q.price * 1.01)}</td>")
            append("<td>${number(q.price * 0.99)}</td><td>${number(q.price * q.change / 100)}</td><td>${number(q.change)}%</td>")
            append("<td>1,00M</td><td>07:00:00</td></tr>")
        }
        append("</tbody></table></body></html>")
    }

    /**
     * A share's history page: a month of days, half a year of weeks or a year of months (newest first), as
     * `interval` asks (weeks without it), with
     * date, open, high, low and close (Yahoo) or date, close, open, high and low (investing.com).
     */
    private fun stockHistory(quote: Quote, query: String, closeFirst: Boolean = false): String {
        val (days, rows) = when (Regex("interval=(\\w+)").find(query)?.groupValues?.get(1)) { "1d" -> 1L to 30; "1mo" -> 30L to 12; else -> 7L to 26 }
        val format = java.text.SimpleDateFormat("d MMM yyyy", Locale("es", "ES"))
        return (0 until rows).joinToString("", "<html><body><table><tbody>", "</tbody></table></body></html>") { i ->
            val close = quote.price * (1 - 0.002 * i)
            val prices = listOf(close * 0.99, close * 1.01, close * 0.98, close).let { if (closeFirst) listOf(close) + it.dropLast(1) else it }
            "<tr><td>${format.format(java.util.Date(System.currentTimeMillis() - 86400000L * days * i))}</td>" +
                prices.joinToString("") { "<td>${number(it)}</td>" } + "<td>${number(close)}</td><td>1.000</td></tr>"
        }
    }

    /** The exchangeratesapi.io history: the euro rate of `symbols` on each day from start_at to end_at. */
    private fun rateHistory(query: String): String? {
        val params = query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val rate = rates[params["symbols"]] ?: return null
        val start = java.time.LocalDate.parse(params["start_at"] ?: return null)
        val end = java.time.LocalDate.parse(params["end_at"] ?: return null)
        // Every calendar day gets a rate here, weekends included, and only a single symbol is
        // answered; the API lists only working days and takes several comma-separated symbols.
        return generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.withIndex()
            .joinToString(",", "{\"base\":\"EUR\",\"rates\":{", "}}") { (i, day) -> "\"$day\":{\"${params["symbols"]}\":${rate * (1 + 0.001 * i)}}" }
    }
}
