/*
 * Scrapes a currency table from a web page with Jsoup and turns each row that has both a symbol
 * and a second-column value into a ComponenteBolsa tagged with SOURCE_ID. The collected list is
 * saved through the local repository in a single call after all rows are read. Network and runtime
 * failures are logged and not rethrown, and a final log line reports how many items were parsed.
 */
package unnamed

import org.jsoup.Jsoup
import android.text.TextUtils
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.generico.util.divisas.UtilConversorDivisa
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.util.Date

/**
 * Object for fetching currency rates from finanzas.com divisas page
 */
object CurrencyRateDownloader {

    /**
     * Numeric source tag stored on every parsed item and prefixed to its symbol to build
     * componentSymbol.
     */
    const val SOURCE_ID = 98

    /**
     * Fetches divisas from www.finanzas.com/divisas/ and stores them.
     */
    fun fetchCurrencyRates() {
        val resultados = mutableListOf<ComponenteBolsa>()

        val urlDivisas = "http://www.finanzas.com/divisas/"

        try {
            AppLogger.info("CogeDivisas", "Connecting to [$urlDivisas]")

            // Blocking HTTP GET with a 120000 ms (120 second) timeout, so the calling thread waits
            // for the whole download.
            val document = Jsoup.connect(urlDivisas).run {
                userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                referrer("http://www.google.com")
                timeout(120000)
                get()
            }

            document?.let {
                // fetching TR (rows) in Table
                val rows = it.select("table[name=option1] tbody tr")

                if (rows != null) {
                    rows.forEach { row ->
                        // fetching TD (columns) in Table
                        val columns = row?.select("td") ?: return@forEach
                        val symbol = JsonParserUtil.extractIndexText(columns, 0)
                        val name = JsonParserUtil.extractIndexText(columns, 1)
                        val parts = symbol?.split("/")
                        // For a symbol "EUR/USD" the split gives two parts and currencyCode is
                        // "USD"; a symbol without exactly one slash yields an empty code.
                        val currencyCode = if (parts != null && parts.size == 2) parts[1] else ""

                        // Rows missing a symbol or a second-column value are skipped and add
                        // nothing to the results.
                        val noExtraerDatos = (symbol.isNullOrEmpty() || TextUtils.isEmpty(name))
                        if (!noExtraerDatos) {
                            // With SOURCE_ID 98 and symbol "EUR/USD" this gives "98EUR/USD".
                            val componentSymbol = "$SOURCE_ID$symbol".trim()

                            val currencyName = UtilConversorDivisa().resolveCurrencyName(currencyCode)

                            // Column 1 is parsed as the bid; columns 2, 3, 4 and 5 give ask, high,
                            // variation and reference last.
                            val bid = NumberFormatter.parseDouble(name)
                            val ask = NumberFormatter.parseDouble(JsonParserUtil.extractIndexText(columns, 2))
                            val high = NumberFormatter.parseDouble(JsonParserUtil.extractIndexText(columns, 3))
                            // Column 6 is kept as raw text, defaulting to an empty string, unlike
                            // the numeric columns.
                            val low = JsonParserUtil.extractIndexText(columns, 6) ?: ""

                            val refLast = NumberFormatter.parseDouble(JsonParserUtil.extractIndexText(columns, 5))

                            val time = Date()
                            val variacion = NumberFormatter.parseDouble(JsonParserUtil.extractIndexText(columns, 4))

                            val itemParseado = ComponenteBolsa(
                                componentSymbol, SOURCE_ID, 0, symbol, currencyName, bid, 0.0, "", ask, high,
                                0.0, 0.0, 0.0, "0.0", null, time, null, low, refLast, variacion,
                                0, null, null, null
                            )
                            resultados.add(itemParseado)
                        }
                    }
                    // Once we complete processing, we store the results.
                    resultados.run {
                        // Saving happens once after the loop on a fresh ArrayList copy, even when
                        // the list is empty, so an exception while parsing rows leaves nothing
                        // saved.
                        TransactionRepository.localRepository.saveComponents(ArrayList(this))
                    }
                }
            }

        } catch (ex: SocketTimeoutException) {
            // Each failure is only logged, and the method then returns normally.
            AppLogger.error("CogeDivisas", "timeoutException ", ex)
        } catch (ex: ProtocolException) {
            AppLogger.error("CogeDivisas", "coger to [$urlDivisas] ProtocolException", ex)
        } catch (ex: IOException) {
            // This handler comes after its subclasses SocketTimeoutException and ProtocolException
            // so those keep their own messages.
            AppLogger.error("CogeDivisas", "coger to [$urlDivisas] IOException", ex)
        } catch (ex: RuntimeException) {
            AppLogger.error("CogeDivisas", "coger to [$urlDivisas] RuntimeException", ex)
        }

        // Runs after success or failure; the count is items parsed, which can be non-zero even
        // when an exception stopped the save.
        AppLogger.info("CogeDivisas", " ------------------------------ DOWNLOAD (3/3) - Terminado ${resultados.size}------------------------------------------")
    }

}
