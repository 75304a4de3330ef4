/*
 * Builds the currency spinner items. Each item's index is its code's position, so the third code
 * gets index 2.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes

/** The currencies to choose from, in the order of Constantes.currencyCodes, which Prefs.moneda indexes. */
object CurrencyItems {
    fun items(): ArrayList<SpinnerItem> =
        Constantes.currencyCodes.mapIndexedTo(ArrayList()) { index, code -> SpinnerItem(code, null, index) }
}
