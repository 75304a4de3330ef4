/*
 * Downloads every page of a registered market's component listing with Jsoup, scrapes each table
 * row into a ComponenteBolsa and returns all rows collected. fetchComponents looks the market up
 * in BolsaRegistry, reads its currency symbol and exchange rate once, then requests one page per
 * block by appending the page index to the base URL. Prices are scaled by that rate, the trend
 * text sets a sign of +1, -1 or 0, and after each parsed page the list so far is handed to
 * saveComponents. A failing page is logged and skipped, so the result holds rows only from pages
 * that loaded.
 */
package unnamed

import org.jsoup.Jsoup
import android.text.TextUtils

import com.jalvefen.bolsaVirtual.model.Componente
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa

import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.Date
import java.util.Locale

object PortfolioComponentScraper {

    const val TAG = "PortfolioComponentScraper"

    fun fetchComponents(bolsaId: Int): List<ComponenteBolsa> {

        val components = ArrayList<ComponenteBolsa>()

        // An id not found in the registry ends the call with an empty list and no network
        // requests.
        val listaComponentes = BolsaRegistry.findById(bolsaId) ?: return components

        val currency = listaComponentes.divisa

        val symbol = CurrencyUtils.getSymbol(currency)

        // Fetched once per call and applied to every price below; whether it equals exactly 1.0
        // also decides if the raw price is kept.
        val valor = CurrencyFormatter.getExchangeRate(currency)

        // The listing is paged in blocks of 50 components
        val finalPage = (listaComponentes.numComponentes / 50).toInt()

        // The range is inclusive: with numComponentes 120, 120 / 50 gives 2, so pages 0, 1 and 2
        // are requested.
        for (i in 0..finalPage) {

            // The index is appended as text, so page 2 adds the character 2 to the end of the base
            // URL string.
            val url = listaComponentes.urlBolsa + i
            try {
                AppLogger.debug(TAG, " DOWNLOAD (1/3) - Connecting to [$url]")
                val conn = Jsoup.connect(url)
                conn.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                conn.referrer("http://www.google.com")
                // Timeout is in milliseconds, so each page request may wait up to 120 seconds.
                conn.timeout(120000)

                // Performs the GET and parses the HTML; network failures surface as the exceptions
                // caught below.
                val doc = conn.get()
                AppLogger.debug(TAG, " DOWNLOAD (2/3) - Connected")
                if (doc != null) {

                    // Matches rows of nested tables inside a table whose class attribute equals
                    // yfnc_tableout1 exactly.
                    val items = doc.select("table[class=yfnc_tableout1] tr td table tr")

                    if (items != null) {

                        // Row 0 is the table header
                        for (row in 1 until items.size) {

                            val elements = items[row]

                            if (elements != null) {

                                val simboloFinal = JsonParserUtil.extractText2(elements, "td:eq(0)")
                                val nombre = JsonParserUtil.extractText2(elements, "td:eq(1)")
                                val precio = JsonParserUtil.extractText2(elements, "td:eq(2) b")
                                val incremento = JsonParserUtil.extractText2(elements, "td:eq(2) nobr") ?: ""
                                val tendencia = JsonParserUtil.extractText2(elements, "td:eq(3)") ?: ""

                                var increment = 0
                                // "sube" is tested first, so text containing both words counts as
                                // +1; text with neither leaves 0.
                                if (tendencia.lowercase(Locale.getDefault()).contains("sube")) increment = 1
                                else if (tendencia.lowercase(Locale.getDefault()).contains("baja")) increment = -1

                                // Bold cells of the trend column: change amount, then percentage
                                val boldCells = JsonParserUtil.selectElements(elements, "td:eq(3) b")
                                var incrementoTexto: String? = null
                                var incrementoPorc: String? = null
                                if (boldCells != null && !boldCells.isEmpty()) {
                                    incrementoTexto = JsonParserUtil.extractIndexText(boldCells, 0)
                                    // With a single bold cell the percentage stays null, and
                                    // precioFinal later becomes 0.0.
                                    incrementoPorc = if (boldCells.size > 1) JsonParserUtil.extractIndexText(boldCells, 1) else null
                                }

                                val volumenNum = JsonParserUtil.extractText2(elements, "td:eq(4)") ?: ""

                                // Rows with a null symbol, or a null or empty name or price, are
                                // skipped without error.
                                if (simboloFinal != null && !TextUtils.isEmpty(nombre) &&
                                        !TextUtils.isEmpty(precio)) {

                                    val precioNum = NumberFormatter.parseDouble(precio)

                                    val incrementoNum = NumberFormatter.parseDouble(incrementoTexto)

                                    // Parentheses and the percent sign are stripped before
                                    // parsing, e.g. "(1.25%)" becomes "1.25"; a falling trend then
                                    // makes it -1.25.
                                    var precioFinal =
                                            if (incrementoPorc != null)
                                                NumberFormatter.parseDouble(
                                                        incrementoPorc
                                                                .replace("(", "")
                                                                .replace(")", "")
                                                                .replace("%", "")
                                                )
                                            else 0.0
                                    if (increment == -1) precioFinal *= -1.0

                                    // The unconverted price is kept only when the rate differs
                                    // from 1.0; at a rate of exactly 1.0 it is 0.0.
                                    val tmpPrecio = if (valor != 1.0) precioNum else 0.0

                                    var otra = Componente(simboloFinal)

                                    // nombre is non-null here because TextUtils.isEmpty returned
                                    // false for it above.
                                    val nombreFinal = TitleCaseFormatter.formatTitle(nombre!!)

                                    otra.actualizarDatos(nombreFinal, volumenNum, incremento, increment, bolsaId, precioNum * valor, tmpPrecio, symbol,
                                            incrementoNum, precioFinal,0.0, 0.0)

                                    val getFechaActual = Date()

                                    // Derived from the same cell text as incremento, the td:eq(2)
                                    // nobr element.
                                    val f = DateUtils.normalizeSpanishDate(incremento)

                                    // The id joins market id and symbol, e.g. 3 and ABC give
                                    // "3ABC"; both the rate-scaled price and the raw price are
                                    // stored.
                                    components.add(ComponenteBolsa(bolsaId.toString() + simboloFinal, bolsaId, 0, simboloFinal,
                                            TitleCaseFormatter.formatTitle(nombre), precioNum * valor,
                                    precioNum, currency, incrementoNum, precioFinal,
                                            0.0, 0.0, 0.0, volumenNum, null
                                            ,getFechaActual, null, f, 0.0, 0.0, increment,
                                            null, null, null))
                                }
                            }

                        }
                    // Runs after every parsed page, each time with a copy of all components
                    // collected so far, earlier pages included.
                    TransactionRepository.localRepository.saveComponents(ArrayList(components))
                    }
                }
            } catch (e: SocketTimeoutException) {

                // Each of these failures only logs and moves on to the next page; rows already
                // collected stay in the result.
                AppLogger.error(TAG, "timeoutException ", e)
            } catch (e: ProtocolException) {

                AppLogger.error(TAG, "coger to [$url] ProtocolException", e)
            } catch (e: IOException) {

                AppLogger.error(TAG, "coger to [$url] IOException", e)
            } catch (e: RuntimeException) {

                AppLogger.error(TAG, "coger to [$url] RuntimeException", e)
            }
        }

        AppLogger.debug(TAG, " DOWNLOAD (3/3) - Terminado")

        // Holds rows from every page that loaded, or is empty if none did.
        return components
    }

}
