/*
 * Downloads an HTML history page with Jsoup and turns each table row into a HistoricoDatosGrafica.
 * fetchHistory supplies the row selector and the cell positions, and HistoryTable.read does the
 * download, the row filter and the mapping. Jsoup's get() blocks until the page arrives, so the
 * work runs on the calling thread, and any failure is logged rather than thrown.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica
import org.jsoup.Jsoup

/** Price history from a Yahoo Finance history page: rows of date, open, high, low and close. */
object YahooHistoryScraper {
    private const val TAG = "YahooHistoryScraper"

    fun fetchHistory(url: String): ArrayList<HistoricoDatosGrafica> =
        HistoryTable.read(TAG, url, "table tbody tr", dateCell = 0, openCell = 1, highCell = 2, lowCell = 3, closeCell = 4)
}

/** Reads the rows of a history table; rows without all the price cells (dividends, splits) are skipped. */
internal object HistoryTable {
    fun read(tag: String, url: String, rows: String, dateCell: Int, openCell: Int, highCell: Int, lowCell: Int,
             closeCell: Int): ArrayList<HistoricoDatosGrafica> {
        val result = ArrayList<HistoricoDatosGrafica>()
        try {
            for (row in Jsoup.connect(url).get().select(rows)) {
                val cells = row.select("td").map { it.text() }
                // A row needs more cells than the highest price index. With indexes 1 to 4, at
                // least 5 cells are needed, so a 2-cell row is skipped.
                if (cells.size <= maxOf(openCell, highCell, lowCell, closeCell)) continue
                // Cell texts are passed exactly as the page shows them, with no parsing. The two
                // nulls and 1.0 are the same for every row.
                result.add(HistoricoDatosGrafica(cells[dateCell], cells[openCell], cells[highCell], cells[lowCell],
                    cells[closeCell], null, null, 1.0))
            }
        } catch (e: Exception) {
            // The exception is logged with the URL and not rethrown. The caller gets the rows read
            // before the failure, possibly none.
            Logger.error(tag, "Error al descargar $url", e, false)
        }
        return result
    }
}
