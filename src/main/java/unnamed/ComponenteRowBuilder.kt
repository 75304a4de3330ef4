/*
 * Builds one list row for a ComponenteCompleto. The constructor inflates the layout, styles its
 * text views and fills name, id, position, quantity and prices. Helpers then bind the favourite
 * heart, the flag icon and the market-statistics strip, and the row is appended to the given
 * LinearLayout. The type code decides which extras appear: six codes enable the heart and flag,
 * and only two of those enable the statistics strip. Visibility is set with raw ints, where 0 is
 * VISIBLE, 4 INVISIBLE and 8 GONE.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.view.DecimalTextView

class ComponenteRowBuilder(viewGroup: LinearLayout, type: Int, componenteCompleto: ComponenteCompleto, revisarPosibleModoCarga: Boolean, rate: Double) {

    /**
     * Reads its ComponenteCompleto from the clicked view's tag, which bindFavouriteAnimation sets
     * before attaching this listener.
     */
    class FavoriteToggleListener(private val lottieView: LottieAnimationView) : View.OnClickListener {
        override fun onClick(view: View) {
            val componenteCompleto = view.tag as ComponenteCompleto
            if (componenteCompleto.isSelected) {
                componenteCompleto.isSelected = false
                // Speed -1 plays the heart animation in reverse, from filled back to empty,
                // matching the progress chosen at bind time.
                lottieView.speed = -1f
                lottieView.playAnimation()
                // Stores the new state as a Favorito keyed by market id and component id, passing
                // false here and true in the other branch to match the flag just set.
                TransactionRepository.toggleFavorite(Favorito(componenteCompleto.component.marketId, componenteCompleto.component.componentId), false)
            } else {
                componenteCompleto.isSelected = true
                lottieView.speed = 1f
                lottieView.playAnimation()
                TransactionRepository.toggleFavorite(Favorito(componenteCompleto.component.marketId, componenteCompleto.component.componentId), true)
            }
        }
    }

    init {
        val context = viewGroup.context
        val rowView = LayoutInflater.from(context).inflate(R.layout.row_componente_actualizado_crypto, null)
        val sb = componenteCompleto.component

        // The row's tag carries the ComponenteBolsa, while the heart's tag carries the whole
        // ComponenteCompleto.
        rowView.tag = sb
        rowView.visibility = 0

        applyTextStyles(rowView)

        rowView.findViewById<TextView>(R.id.tvNombre).text = sb.componentName
        rowView.findViewById<TextView>(R.id.tvNombreUnico).text = sb.componentId
        // For example, type 3 shows "3 # ".
        rowView.findViewById<TextView>(R.id.tvPos).text = sb.type.toString() + " # "

        val imgFlechaCont = rowView.findViewById<ImageView>(R.id.ivFlechaCont)
        // The ?. skips this when the layout has no such view.
        imgFlechaCont?.visibility = if (revisarPosibleModoCarga) View.VISIBLE else View.GONE

        val tvCantidad = rowView.findViewById<TextView>(R.id.tvCantidad)
        val cantidad = componenteCompleto.totalQuantity
        // Shown only for a positive total quantity. For 12 units, it shows the Titulos string with
        // "12", then the beneficio label and the profit formatted to 2 decimals using rate.
        if (cantidad > 0) {
            tvCantidad.visibility = 0
            var label = context.getString(R.string.Titulos, cantidad.toString())
            label += " " + context.getString(R.string.beneficio) + ": " + NumberFormatter.format(componenteCompleto.profit, 2, null, false, rate)
            tvCantidad.text = label
        } else {
            tvCantidad.visibility = 8
        }

        val tvPrecioOficial = rowView.findViewById<DecimalTextView>(R.id.tvPrecioOficial)
        // A close price of exactly 0.0 hides the field.
        if (sb.closePrice != 0.0) {
            tvPrecioOficial.text = NumberFormatter.formatPrice(sb.closePrice, 4, sb.currency)
            tvPrecioOficial.visibility = 0
        } else {
            tvPrecioOficial.visibility = 8
        }

        // The current price is formatted to 4 decimals using rate and passed to setDinero with the
        // same "b" code used for this view in applyTextStyles.
        rowView.findViewById<DecimalTextView>(R.id.tvPrecio).setDinero(NumberFormatter.format(sb.price, 4, null, false, rate), "b")

        IndicatorUtil.setArrowIndicator(rowView.findViewById(R.id.barraLateral), sb.rank)

        // Each helper checks type itself and touches its own views, so their order here does not
        // change the result.
        bindFavouriteAnimation(rowView.findViewById(R.id.lottieFavourite), type, componenteCompleto)
        bindBandera(rowView, type, sb)
        bindMarketStats(rowView, sb, type)

        // The row is added only after all binding, so it enters the layout already filled.
        viewGroup.addView(rowView)
    }

    /**
     * Hides the heart first, so for any type outside the six listed codes it stays GONE with no
     * listener.
     */
    fun bindFavouriteAnimation(lottieView: LottieAnimationView, type: Int, componenteCompleto: ComponenteCompleto) {
        lottieView.visibility = 8
        if (type != Constantes.codeFourteen && type != Constantes.codeEleven && type != Constantes.codeThirteen && type != Constantes.codeTwelve && type != Constantes.codeSeventeen && type != Constantes.codeFifteen) {
            return
        }
        lottieView.visibility = 0
        // Sets the starting frame directly without playing: the last frame when selected, the
        // first otherwise.
        lottieView.progress = if (componenteCompleto.isSelected) 1.0f else 0.0f
        lottieView.tag = componenteCompleto
        lottieView.setOnClickListener(FavoriteToggleListener(lottieView))
    }

    /**
     * Styles every text view of the row, including the statistics views that bindMarketStats may
     * later hide.
     */
    fun applyTextStyles(rowView: View) {
        TextStyler.applyStyle(rowView.findViewById(R.id.tvNombre), "C", 0, R.color.text_secondary)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvNombreUnico), "c", 0, R.color.text_secondary_relajada)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvPrecio), "b", 9, R.color.text_secondary)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvPrecioOficial), "e", 9, R.color.text_secondary)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvCantidad), "d", 9, R.color.accent_letra)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvPos), "d", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvCapMercado), "d", 1, R.color.text_secondary_disabled)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvCapMercadoValue), "d", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvVar7h), "d", 1, R.color.text_secondary_disabled)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvVar7hValue), "Cd", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvVar24h), "d", 1, R.color.text_secondary_disabled)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvVar24hValue), "d", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvVol24h), "d", 1, R.color.text_secondary_disabled)
        TextStyler.applyStyle(rowView.findViewById(R.id.tvVol24hValue), "d", 1, R.color.text_secondary_relajada)
    }

    /**
     * For codeFifteen and codeSeventeen, each label/value pair of the bottom strip is shown on its
     * own, and llInferior is shown only if at least one pair was. For every other type the strip
     * is hidden. Market cap and volume appear for any non-zero value, negatives included. The
     * dayChange and dayLow pairs appear only when strictly positive, so -1.5 hides them.
     */
    fun bindMarketStats(rowView: View, sb: ComponenteBolsa, type: Int) {
        var switchHay = false
        if (type == Constantes.codeFifteen || type == Constantes.codeSeventeen) {
            val tvCapMercadoVal = rowView.findViewById<TextView>(R.id.tvCapMercadoValue)
            // A null, empty or non-numeric value counts as 0.0 and hides the pair.
            val cap = sb.auxiliaryThree?.toDoubleOrNull() ?: 0.0
            if (cap != 0.0) {
                switchHay = true
                rowView.findViewById<TextView>(R.id.tvCapMercado).visibility = 0
                tvCapMercadoVal.visibility = 0
                tvCapMercadoVal.text = NumberFormatter.formatPrice(cap, 4, "USD")
            } else {
                rowView.findViewById<TextView>(R.id.tvCapMercado).visibility = 8
                tvCapMercadoVal.visibility = 8
            }

            val tvVar7hVal = rowView.findViewById<TextView>(R.id.tvVar7hValue)
            val varH = sb.dayChange
            if (varH > 0.0) {
                switchHay = true
                rowView.findViewById<TextView>(R.id.tvVar7h).visibility = 0
                tvVar7hVal.visibility = 0
                tvVar7hVal.text = NumberFormatter.formatDecimal(varH, 4, null)
            } else {
                rowView.findViewById<TextView>(R.id.tvVar7h).visibility = 8
                tvVar7hVal.visibility = 8
            }

            val tvVar24hVal = rowView.findViewById<TextView>(R.id.tvVar24hValue)
            val var24 = sb.dayLow
            if (var24 > 0.0) {
                switchHay = true
                rowView.findViewById<TextView>(R.id.tvVar24h).visibility = 0
                tvVar24hVal.visibility = 0
                tvVar24hVal.text = NumberFormatter.formatDecimal(var24, 4, null)
            } else {
                rowView.findViewById<TextView>(R.id.tvVar24h).visibility = 8
                tvVar24hVal.visibility = 8
            }

            val tvVol24hVal = rowView.findViewById<TextView>(R.id.tvVol24hValue)
            // A null, empty or non-numeric description counts as 0.0 and hides the volume pair.
            val vol = sb.description?.toDoubleOrNull() ?: 0.0
            if (vol != 0.0) {
                switchHay = true
                rowView.findViewById<TextView>(R.id.tvVol24h).visibility = 0
                tvVol24hVal.visibility = 0
                tvVol24hVal.text = NumberFormatter.formatDecimal(vol, 4, null)
            } else {
                rowView.findViewById<TextView>(R.id.tvVol24h).visibility = 8
                tvVol24hVal.visibility = 8
            }
        }

        // switchHay is still false for any type other than the two codes, so the strip is GONE
        // there.
        rowView.findViewById<LinearLayout>(R.id.llInferior).visibility = if (switchHay) 0 else 8
    }

    /**
     * Starts INVISIBLE, so the flag keeps its space in the row, unlike the heart, which is GONE.
     */
    fun bindBandera(rowView: View, type: Int, sb: ComponenteBolsa) {
        val imgBandera = rowView.findViewById<ImageView>(R.id.imgBandera)
        imgBandera.visibility = 4
        if (type != Constantes.codeEleven && type != Constantes.codeTwelve && type != Constantes.codeFourteen && type != Constantes.codeThirteen && type != Constantes.codeSeventeen && type != Constantes.codeFifteen) {
            return
        }
        val bandera = sb.iconResId
        // Resource ids of 0 or below leave the flag invisible.
        if (bandera > 0) {
            try {
                imgBandera.setImageResource(bandera)
                imgBandera.visibility = 0
            } catch (e: Exception) {
                // If setImageResource fails, the error goes to Crashlytics and the flag stays
                // invisible, because visibility is set only after the call succeeds.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
