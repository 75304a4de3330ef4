/*
 * Downloads an analysis listing page with Jsoup and turns each matching article element into a
 * BolsaAnalisis. fetchAnalysisList looks up the bolsa by id in BolsaRegistry and takes its
 * urlAnalisis. It then fetches and parses that page and reads the links, image, title, description
 * and date of each article through JsonParserUtil. An unknown id, a null or empty URL, or a caught
 * exception gives an empty or partial list rather than an error, because failures are only logged.
 */
package unnamed

import org.jsoup.Jsoup
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException

/**
 * Esta clase coge los análisis de la pagina web de investing
 */
object InvestingAnalysisScraper {

    const val TAG = "CogeAnalisisBolsaInvesJSON"

    /**
     * Results keep page order and hold only the articles parsed before any failure.
     */
    fun fetchAnalysisList(bag: Int): List<BolsaAnalisis> {
        val resultado = ArrayList<BolsaAnalisis>()
        BolsaRegistry.findById(bag)?.let { bolsaData->
            bolsaData.urlAnalisis?.let { url->
                if (url.isNotEmpty()) {
                    try {
                        AppLogger.log(TAG, " DOWNLOAD (1/3) - Connecting to [$url]")
                        val conn = Jsoup.connect(url)
                        conn.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        conn.referrer("http://www.google.com")
                        // With HTTP errors not ignored, a non-success status makes get() throw,
                        // which ends in the IOException catch below.
                        conn.ignoreHttpErrors(false)
                        // Timeout in milliseconds: 120000 ms is two minutes.
                        conn.timeout(120000)
                        conn.let {
                            it.get()?.let { doc ->
                                AppLogger.log(TAG, " DOWNLOAD (2/3) - Connected")
                                doc.select("div[class=mediumTitle1 analysisImg] article")?.forEach {metaElem ->
                                    if (ChartNullChecker.isValid(metaElem, TAG, "coger() metaElem")) {
                                        var hrefUrl = JsonParserUtil.extractAttr(metaElem, "a[class=img]", "href")
                                        var url = JsonParserUtil.extractAttr(metaElem, "div span a", "href")
                                        val imagenUrl = JsonParserUtil.extractAttr(metaElem, "a img", "src")
                                        val imagenAlt = JsonParserUtil.extractAttr(metaElem, "img", "alt")
                                        val tituloStr = JsonParserUtil.extractText2(metaElem, "a[class=title]")
                                        val descripcion = JsonParserUtil.extractText2(metaElem, "p")
                                        // A missing date becomes an empty string, and every hyphen
                                        // is stripped, so "1-2" becomes "12".
                                        var fecha = (JsonParserUtil.extractText2(metaElem, "span[class=date]") ?: "").replace("-".toRegex(), "")
                                        // Relative links get the site host prepended; null or
                                        // empty values stay as they are.
                                        if (!hrefUrl.isNullOrEmpty()) {
                                            hrefUrl = "http://es.investing.com$hrefUrl"
                                        }
                                        if (!url.isNullOrEmpty()) {
                                            url = "http://es.investing.com/$url"
                                        }
                                        // Only the title and the main link are required; the
                                        // image, alt text, secondary link and description may be
                                        // null.
                                        if (tituloStr != null && hrefUrl != null) {
                                            resultado.add(BolsaAnalisis(hrefUrl, tituloStr, fecha, imagenAlt,
                                                imagenUrl, url, descripcion))
                                        }
                                    }
                                }
                            }
                    }
                    } catch (e: SocketTimeoutException) {
                        // The more specific catches come first because both exception types are
                        // IOException subclasses and the broader clause would otherwise take them.
                        AppLogger.logError(TAG, "timeoutException ", e)
                    } catch (e: ProtocolException) {
                        AppLogger.logError(TAG, "coger to [$url] ProtocolException", e)
                    } catch (e: IOException) {
                        AppLogger.logError(TAG, "coger to [$url] IOException", e)
                    } catch (e: RuntimeException) {
                        // Unchecked failures from Jsoup or the extraction helpers are also only
                        // logged, and the list keeps what was collected so far.
                        AppLogger.logError(TAG, "coger to [$url] RuntimeException", e)
                    }
                AppLogger.log(TAG, " DOWNLOAD (3/3) - Terminado")
            } }}

        return resultado

    }

}
