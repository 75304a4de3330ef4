/*
 * Formats amounts and computes trading costs. The formatters cut each value to a fixed maximum of
 * decimals, and formatLocalized can swap the separators according to a preference. calculateFee
 * applies a tiered percentage plus a fixed factor, calculateTotal adds that fee to the amount, and
 * calculateMaxUnits searches downward for the most units whose total cost fits a budget.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import java.text.DecimalFormat

object CurrencyFormatter {

    /**
     * Each pattern groups by thousands and shows up to N decimals, dropping trailing zeros; with 2
     * decimals, 1234.5 prints as 1,234.5 under comma-grouping symbols.
     */
    val format5Decimals = DecimalFormat("###,##0.#####")
    val format4Decimals = DecimalFormat("###,##0.####")
    val format3Decimals = DecimalFormat("###,##0.###")
    val format2Decimals = DecimalFormat("###,##0.##")
    val format1Decimals = DecimalFormat("###,##0.#")
    val format0Decimals = DecimalFormat("###,###")

    /**
     * Returns the reciprocal of the stored rate; for example, a valor of 0.5 gives 2.0. A null
     * code, EUR or an unknown key gives 1.0.
     */
    fun getExchangeRate(currencyCode: String?): Double {
        if (currencyCode != null && currencyCode != "EUR") {
            val ct = TransactionRepository.getTransactionByKey(currencyCode)
            if (ct != null) {
                return 1 / ct.valor
            }
        }
        return 1.0
    }

    fun formatLocalized(value: Double, precision: Int): String {
        var stringValue = formatDecimals(value, precision)
        //Intercambio de los separadores de miles y de decimales
        if (Prefs.moneda == 1)
        {
            // The swap goes through "*" so the two replacements don't clash: 1,234.5 becomes
            // 1.234,5.
            stringValue = stringValue.replace(",".toRegex(), "*").replace("\\.".toRegex(), ",").replace("\\*".toRegex(), ".")
        }
        return stringValue
    }

    fun formatDecimals(value: Double, precision: Int): String {
        // Precisions outside 0 to 5 fall back to two decimals.
        return when (precision) {
            5 -> format5Decimals.format(value)
            4 -> format4Decimals.format(value)
            3 -> format3Decimals.format(value)
            2 -> format2Decimals.format(value)
            1 -> format1Decimals.format(value)
            0 -> format0Decimals.format(value)
            else -> format2Decimals.format(value)
        }

    }


    /**
     * Tiers use the rounded amount: 0.25% below stepAmount, 0.15% from stepAmount up to maxLimit,
     * and 0.05% at or above maxLimit, plus defaultFactor; an amount of 1000 in the middle tier
     * gives 1.5 plus defaultFactor.
     */
    fun calculateFee(amount: Double): Double {
        var fee = 0.0
        val roundedAmount = NumberFormatter.roundValue(amount)
        //Cálculo de comisiones
        if (roundedAmount.compareTo(Constantes.stepAmount) < 0) {
            fee = 0.25 * roundedAmount / 100
        }
        if (roundedAmount.compareTo(Constantes.stepAmount) > 0 ||
            roundedAmount.compareTo(Constantes.stepAmount) == 0) {
            if (roundedAmount.compareTo(Constantes.maxLimit) < 0) {
                fee = 0.15 * roundedAmount / 100
            }

            if (roundedAmount.compareTo(Constantes.maxLimit) > 0 ||
                roundedAmount.compareTo(Constantes.maxLimit) == 0) {
                fee = 0.05 * roundedAmount / 100
            }
        }
        fee += Constantes.defaultFactor
        return fee
    }

    fun calculateTotal(amount: Double): Double {
        val fee = calculateFee(amount)
        return fee + amount
    }

    /**
     * Returns 0 when the unit price is not positive or when isWhole reports true for it.
     */
    fun calculateMaxUnits(linealiqui: Double, invertido: Double): Int {
        return if (linealiqui.compareTo(0) <= 0 || NumberFormatter.isWhole(linealiqui)) {
            0
        } else {
            // The first guess ignores the percentage fee, so it can be too high; the loop lowers
            // it one unit at a time until the invested amount covers calculateTotal, and a guess
            // of zero or less is returned unchanged.
            var bestValue = Math.floor((invertido - Constantes.defaultFactor) / linealiqui).toInt()
            var found = false
            if (bestValue > 0) {
                do {
                    if (invertido.compareTo(calculateTotal(bestValue * linealiqui)) >= 0) {
                        found = true
                    } else {
                        bestValue -= 1
                    }
                } while (!found)
            }
            bestValue
        }
    }
}
