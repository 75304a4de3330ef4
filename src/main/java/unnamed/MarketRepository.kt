/*
 * Downloads the page with Jsoup and parses it table by table. Tables whose header names a top list
 * fill that list. Every other table adds the first two cells of each row to a label-to-value map,
 * which is keyed by the lowercased label and read back by its Spanish name. A failed download is
 * logged without a crash report and gives null.
 */
package unnamed

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * An exchange's summary from its detail page (Bolsa.urlDetalleInfobolsa): a table of label/value
 * rows gives last, low, high and date; tables headed "Subidas", "Bajadas" and "Volumen" give the tops.
 */
object MarketRepository {
    private const val TAG = "MarketRepository"

    fun getMarketDetail(idBolsa: Int): BolsaDetalle? {
        // Returns null without any network call when the id is unknown or has no detail url.
        val url = BolsaRegistry.findById(idBolsa)?.urlDetalleInfobolsa ?: return null
        return try {
            parse(Jsoup.connect(url).get(), idBolsa)
        } catch (e: Exception) {
            Logger.error(TAG, "Error al descargar $url", e, false)
            null
        }
    }

    fun parse(document: Document, idBolsa: Int): BolsaDetalle {
        val values = HashMap<String, String>()
        val tops = HashMap<String, List<List<String>>>()
        for (table in document.select("table")) {
            // The header is lowercased, so "Subidas" and "SUBIDAS" match alike.
            val header = table.select("th, caption").text().lowercase()
            // Rows with fewer than two cells, such as rows made only of th cells, are dropped;
            // this keeps it[0] and it[1] valid below.
            val rows = table.select("tr").map { row -> row.select("td").map { it.text() } }.filter { it.size >= 2 }
            when {
                // The first matching word wins, and a later table with the same header replaces
                // the earlier rows.
                header.contains("subidas") -> tops["top"] = rows
                header.contains("bajadas") -> tops["down"] = rows
                header.contains("volumen") -> tops["vol"] = rows
                else -> rows.forEach { values[it[0].lowercase()] = it[1] }
            }
        }
        // Each top row gives the name from cell 0, the number parsed from cell 1 and cell 2 if
        // present; for ["ACS", "2,1"] the third value is null.
        fun top(key: String) = tops[key].orEmpty().map {
            BolsaDetalleTop(idBolsa, it[0], it.getOrNull(2), NumberFormatter.parseDouble(it[1]))
        }
        return BolsaDetalle(
            NumberFormatter.parseDouble(values["último"]), values["variación"], values["fecha"],
            NumberFormatter.parseDouble(values["mínimo"]), NumberFormatter.parseDouble(values["máximo"]),
            top("top"), top("down"),
            tops["vol"].orEmpty().map { BolsaDetalleVol(idBolsa, it[0], NumberFormatter.parseDouble(it[1])) })
    }
}
