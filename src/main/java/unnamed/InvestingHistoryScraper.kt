/*
 * Reads a price history by passing the page to HistoryTable.read with the column positions of an
 * Investing history table: date in cell 0, close in 1, open in 2, high in 3 and low in 4.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica

/** Price history from an Investing historical-data page: rows of date, close, open, high and low. */
object InvestingHistoryScraper {
    private const val TAG = "InvestingHistoryScraper"

    fun fetchHistory(url: String, idBolsa: Int): ArrayList<HistoricoDatosGrafica> {
        Logger.debug(TAG, "Historico de la bolsa $idBolsa")
        return HistoryTable.read(TAG, url, "table tbody tr", dateCell = 0, openCell = 2, highCell = 3, lowCell = 4, closeCell = 1)
    }
}
