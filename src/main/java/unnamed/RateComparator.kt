/*
 * Sorts chart history points by their date text; a null date is compared as an empty string, so it
 * sorts before every dated point.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica

/** Rate points in date order; the dates are yyyy-MM-dd text, so they sort as text. */
class RateComparator : Comparator<HistoricoDatosGrafica> {
    override fun compare(a: HistoricoDatosGrafica, b: HistoricoDatosGrafica) = (a.fecha ?: "").compareTo(b.fecha ?: "")
}
