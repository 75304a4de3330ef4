/*
 * Scrapes one cryptocurrency's markets table with Jsoup and turns each table row into an
 * AnalysisData record. fetchCryptoMarkets builds the page address from the component name,
 * downloads the page and reads six cells per row by CSS class, skipping rows that fail the null
 * check. Network and runtime failures are logged, not thrown, so callers get a list, possibly
 * empty.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import org.jsoup.Jsoup
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.util.Locale

object CryptoMarketDownloader {
	val TAG = "CryptoMarketDownloader"

	fun fetchCryptoMarkets(
		bolsa: ComponenteBolsa?
	): List<AnalysisData> {
		val result = mutableListOf<AnalysisData>()

		// A null component or null name ends the call with an empty list before any network
		// access.
		val nombre = bolsa?.componentName ?: return result
		// Spaces become hyphens and the result is lowercased, so "Bitcoin Cash" gives
		// "bitcoin-cash" in the path.
		val nombreEncoded = nombre.replace(" ", "-")
		val url = "https://es.investing.com/crypto/${nombreEncoded.lowercase(Locale.getDefault())}/markets"

		/* Descarga mercados de una crypto */
		try {
			AppLogger.info(
				TAG,
				" DOWNLOAD (1/3) " +
						"- Connecting to $nombre[$url]"
			)
			// Obtener página .html con html
			val document =
				Jsoup.connect(url).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com").timeout(120000).get()

			if (document != null) {
				// Selects the body rows of tables whose class starts with genTbl; cells are then
				// matched by the ending of their class.
				val elements = document.select("table[class^= genTbl ] tbody tr")// Coge TODO
				elements?.forEach { metaElem ->
					if (!ChartNullChecker.isValid(metaElem, TAG, "coger() metaElem")) {
						return@forEach
					}// Cojer de la pagina el <td>

					val exchangeName = JsonParserUtil.extractText2(metaElem, "td[class=left]") ?: ""
					val lastPriceString = JsonParserUtil.extractText2(metaElem, "td[class\$=last]")
					val highPriceString = JsonParserUtil.extractText2(metaElem, "td[class\$=high]")
					val lowPriceString = JsonParserUtil.extractText2(metaElem, "td[class\$=low]")
					val changePercent = JsonParserUtil.extractText2(metaElem, "td[class\$=pcp]") ?: ""
					val dateText = JsonParserUtil.extractText2(metaElem, "td[class\$=time]") ?: ""

					// The prices are shown as the page gives them, in USD.
					val componenteBolsa = AnalysisData(exchangeName, lowPriceString ?: "", highPriceString ?: "",
						lastPriceString ?: "", changePercent, dateText)
					result.add(componenteBolsa)
				}
			}
		} catch (exception: SocketTimeoutException) {
			// The catches run from the most specific type to IOException; rows added before the
			// failure stay in the returned list.
			AppLogger.error(
				TAG,
				"timeoutException ",
				exception
			)
		} catch (exception: ProtocolException) {
			AppLogger.error(
				TAG,
				"coger to [$url] ProtocolException",
				exception
			)
		} catch (exception: IOException) {
			AppLogger.error(
				TAG,
				"coger to [$url] IOException",
				exception
			)
		} catch (exception: RuntimeException) {
			AppLogger.error(
				TAG,
				"coger to [$url] RuntimeException",
				exception
			)
		}
		AppLogger.info(
			TAG,
			" DOWNLOAD (3/3)" +
					" - Terminado"
		)
		return result
	}
}
