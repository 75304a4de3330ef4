/*
 * Describes one listed instrument in a market: its prices and day figures, optional dates and
 * notes, and the user's average price and commission. Read-only aliases expose the same fields
 * under other names. Derived properties build a drawable id from the identifier, a market-specific
 * quote symbol and a formatted price, and market resolves marketId through BolsaRegistry on every
 * read.
 */
package com.jalvefen.bolsaVirtual.model.entities

import android.text.TextUtils
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.Bolsa
import unnamed.BolsaRegistry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.Excluded
import unnamed.NumberFormatter
import java.io.Serializable
import java.util.Date

class ComponenteBolsa(
        var id: String,
        val marketId: Int,
        val type: Int,
        val idComponente: String,
        var nombreComponente: String,
        val price: Double,
        val closePrice: Double,
        val divisa: String,
        val dayOpen: Double,
        val dayHigh: Double,
        val dayLow: Double,
        val dayVolume: Double,
        val dayChange: Double,
        val isin: String?,
        val description: String?,
        var startDate: Date?,
        var endDate: Date?,
        var note: String?,
        val averagePrice: Double,
        val commission: Double,
        val rank: Int,
        val auxiliaryOne: String?,
        val auxiliaryTwo: String?,
        val auxiliaryThree: String?

) : Serializable {

    @field:Excluded
    var selected: Boolean = false

    // The names the screens, parsers and loaders read these fields by.
    val componentId: String get() = idComponente
    var componentName: String
        get() = nombreComponente
        set(value) { nombreComponente = value }
    val name: String get() = nombreComponente
    val symbol: String get() = idComponente
    val ticker: String get() = idComponente
    val currency: String get() = divisa
    val changePercent: Double get() = dayHigh
    val isSelected: Boolean get() = selected
    fun sortKey() = type

    val market: Bolsa?
        get() = BolsaRegistry.findById(marketId)


    /**
     * Exact Double equality, so prices that differ only by rounding count as changed.
     */
    val isUnchanged: Boolean
        get() = closePrice == price

    val isNameSameAsId: Boolean
        get() = nombreComponente.equals(idComponente, ignoreCase = true)

    init {
        // Components whose marketId equals Constantes.noValue start selected; all others start
        // unselected.
        this.selected = marketId == Constantes.noValue
    }

    val iconResId: Int
        get() {
            var iconId = 0
            if (!TextUtils.isEmpty(idComponente)) {
                try {
                    val context = Aplicacion.context
                    // getIdentifier returns 0 when no drawable is named after the lowercased
                    // identifier, so 0 means no icon both here and when an exception is recorded
                    // below.
                    iconId = context.resources.getIdentifier(
                            idComponente.lowercase(),
                            "drawable",
                            context.packageName
                    )
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

            }
            return iconId
        }

    val symbolForMarket: String
        get() {
            // Appends a suffix chosen by marketId and turns spaces into hyphens; for example,
            // idComponente "BRK B" with marketId 6 gives "BRK-B.L". marketId 13 builds from
            // nombreComponente instead of idComponente.
            return when (marketId) {
                6 -> (idComponente + ".L").replace(" ", "-")
                9 -> (idComponente + ".AS").replace(" ", "-")
                12 -> (idComponente + ".SA").replace(" ", "-")
                13 -> (nombreComponente + ".SN").replace(" ", "-")
                15 -> (idComponente + ".BR").replace(" ", "-")
                16 -> (idComponente + ".MC").replace(" ", "-")
                else -> idComponente.replace(" ", "-")
            }

        }

    val formattedPrice: String
        get() = NumberFormatter.format(price, 4)
}
