/*
 * Formats and parses the numbers shown on screen. Every formatting path ends in
 * CurrencyFormatter.formatLocalized, and format also adds the symbol of the currency stored in
 * Prefs.moneda.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts to text and text to numbers. Amounts are kept in euros: with convert they are shown in
 * the user's currency, and the currency symbol (or the given suffix) follows the number.
 */
object NumberFormatter {

    fun format(value: Double, decimals: Int, suffix: String? = null, convert: Boolean = false,
               rate: Double = 1.0, showCurrency: Boolean = true): String {
        // With convert on, value is multiplied by the table rate for Prefs.moneda, and then by
        // rate. With convert off and rate 3, a value of 10 becomes 30.
        val amount = (if (convert) value * Constantes.rates[Prefs.moneda] else value) * rate
        val symbol = if (showCurrency) CurrencyUtils.getSymbolByIndex(Prefs.moneda) ?: "" else ""
        // A space always separates the number from the symbol, and the suffix follows the symbol
        // directly. With showCurrency off, the text still ends in that space before the suffix.
        return CurrencyFormatter.formatLocalized(amount, decimals) + " " + symbol + (suffix ?: "")
    }

    fun formatDecimal(value: Double, decimals: Int, suffix: String?): String =
        CurrencyFormatter.formatLocalized(value, decimals) + (suffix ?: "")

    fun formatPrice(value: Double, decimals: Int, currency: String?): String =
        CurrencyFormatter.formatLocalized(value, decimals) + " " + CurrencyUtils.getSymbol(currency)

    fun formatPercent(value: Double): String = formatDecimal(value, 2, "%")

    /** "1.234,5" and "1,234.5" both read as 1234.5; text that is no number reads as 0. */
    fun parseDouble(text: String?): Double {
        // Every character except digits, comma, dot and minus is dropped first, so "€ 12,50"
        // becomes "12,50".
        val clean = text?.replace(Regex("[^0-9,.\\-]"), "") ?: return 0.0
        val lastComma = clean.lastIndexOf(','); val lastDot = clean.lastIndexOf('.')
        // Whichever separator comes last is taken as the decimal one. In "1.234,5" the comma comes
        // after the last dot, so the dots are removed and the comma becomes a dot. Otherwise the
        // commas are removed as grouping.
        val normal = if (lastComma > lastDot) clean.replace(".", "").replace(',', '.') else clean.replace(",", "")
        return normal.toDoubleOrNull() ?: 0.0
    }

    /**
     * BigDecimal(value) keeps the exact binary value of the double, so 2.675, which is stored just
     * below that, rounds to 2.67.
     */
    fun roundValue(value: Double): Double = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    /** True for a value that has no finite fraction part to trade with (infinite or not a number). */
    fun isWhole(value: Double): Boolean = value.isInfinite() || value.isNaN()
}

fun Double.format(decimals: Int, suffix: String? = null): String = NumberFormatter.formatDecimal(this, decimals, suffix)
fun Double.formatDecimals(precision: Int): String = CurrencyFormatter.formatDecimals(this, precision)
