/*
 * Downloads an HTML page with Jsoup and turns its bond tables into a PrimaGroup. The
 * germanBondTable block gives the first quote, which seeds the group, and each row of the
 * instrumentListTable block is then parsed by the same parseBondRow and added to it. Network and
 * runtime failures are logged and not rethrown. The caller gets null for an empty url, a failed
 * download or a rejected first quote. If a failure happens while list rows are being added, the
 * caller gets a partly filled group.
 */
package unnamed

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException

/**
 * Utility for scraping bond (prima) data from HTML pages.
 */
object BondScraper {

    /**
     * Tag passed to every Logger call and to ChartNullChecker.
     */
    val TAG = "BondScraper"

    fun fetchBondData(url: String): PrimaGroup? {
        var group: PrimaGroup? = null
        // An empty url skips all work, including the closing debug log, and returns null.
        if (url.length > 0) {
            try {
                Logger.debug(TAG, " DOWNLOAD (1/3) - Connecting to [$url]")
                // connect only sets up the request; nothing touches the network until get() below.
                val doc = Jsoup.connect(url)
                doc.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                doc.referrer("http://www.google.com")
                // The timeout is 120000 ms (two minutes); if it runs out, get() throws
                // SocketTimeoutException, which the first catch handles.
                doc.timeout(120000)

                // get() performs the request and parses the response; HTTP or network errors
                // surface here as IOException subclasses.
                val document: Document? = doc?.get()
                Logger.debug(TAG, " DOWNLOAD (2/3) - Connected")

                if (document != null) {
                    // The td cells of every row in this block come back as one flat Elements list,
                    // which parseBondRow treats as a single row.
                    val bonoElements = document.select("div[id=germanBondTable] table tbody tr td")
                    if (bonoElements != null) {
                        val prima = parseBondRow(bonoElements)
                        // When the first quote is rejected, group stays null and the list table is
                        // never read.
                        if (prima != null) {
                            group = PrimaGroup(prima)

                            val bonos = document.select("div[id=instrumentListTable] table tbody tr")
                            if (bonos != null) {
                                for (i in 0 until bonos.size) {
                                    val bono = bonos[i] as Element?
                                    if (bono != null) {
                                        // Each tr is parsed on its own, so one row's cells never
                                        // mix with another's.
                                        val values = bono.select("td")
                                        if (values != null) {
                                            val prima2 = parseBondRow(values)
                                            if (prima2 != null) {
                                                // A rejected row is skipped and the loop goes on.
                                                group.addPrima(prima2)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: SocketTimeoutException) {
                // SocketTimeoutException and ProtocolException are IOException subclasses, so they
                // must come before the IOException catch to get their own messages.
                Logger.error(TAG, "timeoutException ", e)
            } catch (e: ProtocolException) {
                Logger.error(TAG, "coger to [$url] ProtocolException", e)
            } catch (e: IOException) {
                Logger.error(TAG, "coger to [$url] IOException", e)
            } catch (e: RuntimeException) {
                // This also catches IllegalArgumentException from Jsoup on a malformed url; any
                // group built before the failure is still returned.
                Logger.error(TAG, "coger to [$url] RuntimeException", e)
            }

            // Runs after success and after any caught failure.
            Logger.debug(TAG, " DOWNLOAD (3/3) - Terminado")
        }

        return group
    }

    /**
     * Builds one IndexQuote from a row's cells, reading each field from a cell picked by its class
     * attribute; returns null when ChartNullChecker rejects the cells.
     */
    fun parseBondRow(elements: Elements): IndexQuote? {
        if (ChartNullChecker.isNotNull(elements, TAG, "coger() metaElems")) {
            val stockName = JsonParserUtil.extractTextFromSelection(elements, "td[class=nameIndex]") ?: ""
            var buyPrice: String? = JsonParserUtil.extractTextFromSelection(elements, "td[class=price top]")
            var directionInt: Int
            // A "price top" cell with text means the price rose (1); otherwise a "price flop" cell
            // with text means it fell (-1); with neither, direction is 0 and buyPrice stays null
            // or empty.
            if (buyPrice.isNullOrEmpty()) {
                buyPrice = JsonParserUtil.extractTextFromSelection(elements, "td[class=price flop]")
                directionInt = if (buyPrice.isNullOrEmpty()) 0 else -1
            } else {
                directionInt = 1
            }

            val change = JsonParserUtil.extractTextFromSelection(elements, "td[class=change]") ?: ""
            val changePTop = JsonParserUtil.extractTextFromSelection(elements, "td[class=changeP top]")
            // The percent change uses the same top-then-flop lookup, falling back to "" when
            // neither has text.
            val changeP = if (changePTop.isNullOrEmpty()) {
                JsonParserUtil.extractTextFromSelection(elements, "td[class=changeP flop]") ?: ""
            } else {
                changePTop
            }

            val max = JsonParserUtil.extractTextFromSelection(elements, "td[class=max]")
            val min = JsonParserUtil.extractTextFromSelection(elements, "td[class=min]")
            val time = JsonParserUtil.extractTextFromSelection(elements, "td[class=date]") ?: ""

            return IndexQuote(
                directionInt,
                stockName,
                NumberFormatter.parseDouble(buyPrice),
                change,
                changeP,
                NumberFormatter.parseDouble(max),
                NumberFormatter.parseDouble(min),
                time
            )
        }
        return null
    }
}
