/*
 * Holds one stock-index quote and derives display values from it. Prices are formatted with two
 * decimals by CurrencyFormatter each time a formatted getter is read. flagResourceId turns the
 * Spanish country name into a drawable id. applyTrendIcon tints, rotates and shows or hides an
 * arrow image according to trend. Both resource lookups go through the global
 * Aplicacion.application context.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R

class IndexQuote(
    /** 0 = no change, 1 = up, any other value = down. */
    private val trend: Int,
    val name: String,
    private val price: Double,
    val difference: String,
    val differencePercent: String,
    private val minPrice: Double,
    private val maxPrice: Double,
    val date: String
) {
    val formattedMinPrice: String
        get() = CurrencyFormatter.formatLocalized(minPrice, 2)

    val formattedMaxPrice: String
        get() = CurrencyFormatter.formatLocalized(maxPrice, 2)

    val formattedPrice: String
        get() = CurrencyFormatter.formatLocalized(price, 2)

    val flagResourceId: Int
        get() {
            // Exact, case-sensitive match on name; any other name maps to an empty resource name.
            val nombre: String = when (name) {
                "Italia" -> "ban_italia"
                "Finlandia" -> "ban_finlandia"
                "Holanda" -> "ban_holanda"
                "Irlanda" -> "ban_irlanda"
                "Portugal" -> "ban_portugal"
                "Bélgica" -> "ban_belgica"
                "Austria" -> "ban_austria"
                "Francia" -> "ban_francia"
                "España" -> "ban_espana"
                "Grecia" -> "ban_grecia"
                else -> ""
            }
            var id = 0
            // An empty resource name skips the lookup, so an unknown name returns 0, the same
            // value Android's getIdentifier returns when a drawable is missing.
            if (!TextUtils.isEmpty(nombre)) {
                try {
                    val context = Aplicacion.application
                    id = context.resources.getIdentifier(nombre, "drawable", context.packageName)
                } catch (e: Exception) {
                    // The failure is reported to Crashlytics and the result stays 0.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

            }
            return id
        }

    /**
     * A null iv turns every step into a no-op. Trend 1 gives a green arrow rotated 45°, and trend
     * -1 or 2 gives a red arrow rotated 135°. Trend 0 hides the image and leaves its tint and
     * rotation as they were.
     */
    fun applyTrendIcon(iv: ImageView?) {
        val context = Aplicacion.application
        when (trend) {
            0 -> {
                iv?.visibility = View.GONE
            }
            1 -> {
                iv?.setColorFilter(ColorResolver.getColor(context, R.color.flecha_verde))
                iv?.rotation = 45f
                iv?.visibility = View.VISIBLE
            }
            else -> {
                iv?.setColorFilter(ColorResolver.getColor(context, R.color.flecha_rojo))
                iv?.rotation = 135f
                iv?.visibility = View.VISIBLE
            }
        }
    }
}
