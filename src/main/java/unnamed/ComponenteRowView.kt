/*
 * Inflates one row for a market component, fills it from a ComponenteCompleto and appends it to
 * the given LinearLayout, all inside the constructor. Creating an instance is therefore what adds
 * the row. The position argument decides which optional parts appear: the market flag, the
 * favourite heart and the lower strip of three values, each chosen by a when over Constantes
 * codes. Most prices and the profit pass through NumberFormatter with the supplied rate. The
 * heart's click listener flips isSelected on the same ComponenteCompleto and records the change
 * through TransactionRepository.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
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
import com.jalvefen.generico.util.MensajeView

@SuppressLint("SetTextI18n")
class ComponenteRowView(viewGroup: LinearLayout, position: Int, componenteCompleto: ComponenteCompleto, flechaVisible: Boolean, messageView: MensajeView?, rate: Double) {
    private val TAG = "ItemRowHelperComponente"

    init {
        val contexto = viewGroup.context
        val inflater = LayoutInflater.from(contexto)
        val fila: View
        val componente: ComponenteBolsa
        // The row is inflated without a parent and is only attached by the addView call at the end
        // of this block, after every field is bound.
        fila = inflater.inflate(R.layout.row_componente_actualizado, null)
        componente = componenteCompleto.component
        // The row's tag carries its ComponenteBolsa, so code holding the row view can get the
        // component back from it.
        fila.tag = componente
        fila.visibility = View.VISIBLE

        // Styles are applied to every text view before any text is set, including the lower-strip
        // views that bindInferiorRow fills next.
        setEstiloTextViews(fila)

        bindInferiorRow(fila, componente, position, rate)

        val tvNombre = fila.findViewById<TextView>(R.id.tvNombre) as TextView
        tvNombre.text = componente.componentName
        val tvNombreUnico = fila.findViewById<TextView>(R.id.tvNombreUnico) as TextView
        // The id line appears only when it differs from the displayed name.
        if (componente.isNameSameAsId) {
            tvNombreUnico.visibility = View.GONE
        } else {
            tvNombreUnico.visibility = View.VISIBLE
            tvNombreUnico.text = componente.componentId
        }
        val tvFecha = fila.findViewById<TextView>(R.id.tvFecha) as TextView
        tvFecha.text = componente.note

        val tvCantidad = fila.findViewById<TextView>(R.id.tvCantidad) as TextView
        val numAcciones = componenteCompleto.totalQuantity
        // The quantity line appears only for a positive holding. It joins the titles string, the
        // profit label and the profit formatted to 2 decimals with the rate; a zero holding hides
        // the whole line.
        if (numAcciones > 0) {
            tvCantidad.visibility = View.VISIBLE
            Logger.info("FALLO", "numAcciones$numAcciones")
            val titulos = contexto.getString(R.string.Titulos, "$numAcciones")
            val beneficio = contexto.getString(R.string.beneficio)
            val numero: Number?
            if (componenteCompleto.profit > 0) {
                numero = componenteCompleto.profit
            } else {
                numero = componenteCompleto.profit
            }
            tvCantidad.text = "$titulos $beneficio: ${NumberFormatter.format(componenteCompleto.profit, 2,null,false,rate)}"
        } else {
            tvCantidad.visibility = View.GONE
        }

        val tvDiferencialPorc = fila.findViewById<DecimalTextView>(R.id.tvDiferencialPorc)
        if (tvDiferencialPorc != null) {
            tvDiferencialPorc.text = "${componente.changePercent} %"
            // The percentage is hidden only when its string form is exactly "0.0". A change of
            // 0.25 shows as "0.25 %".
            tvDiferencialPorc.visibility = if (componente.changePercent.toString() == "0.0") View.GONE else View.VISIBLE
        }

        if (true) {
            val dineroTV = fila.findViewById<DecimalTextView>(R.id.tvPrecio) as DecimalTextView

            // The current price uses 4 decimals and the rate, unlike the official price below,
            // which uses the component's currency.
            dineroTV.setDinero(NumberFormatter.format(componente.price, 4,null,false,rate), "b")
        }

        val precioOficial = fila.findViewById<DecimalTextView>(R.id.tvPrecioOficial) as DecimalTextView
        // The official close price is shown only when it is nonzero and the component is not
        // flagged as unchanged.
        if (componente.closePrice != 0.0 && !componente.isUnchanged) {
            precioOficial.text = NumberFormatter.formatPrice(componente.closePrice, 4,componente.currency)
            precioOficial.visibility = View.VISIBLE
        } else {
            precioOficial.visibility = View.GONE
        }

        val lottieFavourite = fila.findViewById<LottieAnimationView>(R.id.lottieFavourite)
        setImagenCorazon(lottieFavourite, position, componenteCompleto)
        // The cast to a nullable type lets a layout without this arrow view pass; when
        // flechaVisible is false the arrow is removed from layout, not just made invisible.
        val ivFlechaCont = fila.findViewById<ImageView>(R.id.ivFlechaCont) as ImageView?
        ivFlechaCont?.visibility = if (flechaVisible) View.VISIBLE else View.GONE

        val ivBarraLateral = fila.findViewById<ImageView>(R.id.barraLateral)
        // The side bar's indicator is chosen from the component's rank by IndicatorUtil.
        IndicatorUtil.setArrowIndicator(ivBarraLateral, componente.rank)

        setBanderaImage(fila, position, componente)
        viewGroup.addView(fila)
    }

    /**
     * The flag starts hidden and is shown only for positions codeOne, codeFive and codeFour, and
     * only when IndicatorUtil returns an icon for the component's marketId. Any other position, or
     * a null icon, keeps it gone.
     */
    private fun setBanderaImage(fila: View, position: Int, componente: ComponenteBolsa) {
        val imgBandera = fila.findViewById<ImageView>(R.id.imgBandera)
        imgBandera.visibility = View.GONE
        val mostrarBandera: Boolean
        var aux: Drawable? = null
        when (position) {
            Constantes.codeOne, Constantes.codeFive, Constantes.codeFour -> {
                aux = IndicatorUtil.getBolsaIcon(componente.marketId)
                mostrarBandera = aux != null
            }
            else -> mostrarBandera = false
        }

        if (mostrarBandera) {
            imgBandera.setImageDrawable(aux)
            imgBandera.visibility = View.VISIBLE
        }
    }

    /**
     * The heart is visible only for the nine listed position codes. Its progress is set directly
     * to 1 for a selected item or 0 otherwise, so the first draw shows the end state without
     * animating.
     */
    private fun setImagenCorazon(lottieFavourite: LottieAnimationView, position: Int, componenteCompleto: ComponenteCompleto) {
        lottieFavourite.visibility = View.GONE
        val ver = when (position) {
            Constantes.codeZero, Constantes.codeThree, Constantes.codeTwo,
            Constantes.codeFive, Constantes.codeSeventeen, Constantes.codeOne,
            Constantes.codeFour, Constantes.codeTen, Constantes.codeSeven ->  true
            else -> false
        }
        if (ver) {
            lottieFavourite.visibility = View.VISIBLE
            if (componenteCompleto.isSelected) {
                Logger.info(TAG, componenteCompleto.component.componentId + componenteCompleto.isSelected)
                lottieFavourite.progress = 1.0f
            } else{
                lottieFavourite.progress = 0.0f
            }

            // The listener reads the object back from the tag, so the isSelected it flips is the
            // same ComponenteCompleto passed into the constructor.
            lottieFavourite.tag = componenteCompleto
            // A tap on a selected item plays the animation backwards (speed -1) and stores false;
            // a tap on an unselected one plays it forwards and stores true. The in-memory flag
            // changes before the repository call.
            lottieFavourite.setOnClickListener {
                val c = it.tag as ComponenteCompleto
                if (c.isSelected) {
                    c.isSelected = false
                    lottieFavourite.speed = -1f
                    lottieFavourite.playAnimation()
                    TransactionRepository.toggleFavorite(Favorito(c.component.marketId, c.component.componentId), false)
                } else {
                    c.isSelected = true
                    lottieFavourite.speed = 1f
                    lottieFavourite.playAnimation()
                    TransactionRepository.toggleFavorite(Favorito(c.component.marketId, c.component.componentId), true)
                }
            }

        }
    }

    /**
     * Gives each of the thirteen text views a TextStyler style string, a number and a colour. The
     * three lower-strip labels use the disabled colour, while their values use the relajada colour
     * with 1 instead of 9.
     */
    private fun setEstiloTextViews(fila: View) {
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvNombre), "C", 0, R.color.text_secondary)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvNombreUnico), "e", 0, R.color.text_secondary_relajada)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvFecha), "f", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvCantidad), "d", 9, R.color.accent_letra)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvDiferencialPorc), "e", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvPrecio), "b", 9, R.color.text_secondary)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvPrecioOficial), "e", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvVol), "d", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvMin), "d", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvMax), "d", 9, R.color.text_secondary_disabled)

        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvVolValue), "d", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvMinValue), "d", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(fila.findViewById<TextView>(R.id.tvMaxValue), "d", 1, R.color.text_secondary_relajada)
    }

    /**
     * For positions codeOne, codeZero, codeFive, codeFour and codeTwo the lower strip is always
     * hidden. Otherwise it shows three values taken from isin, averagePrice and commission, each
     * as "--" when absent.
     */
    private fun bindInferiorRow(fila: View, componente: ComponenteBolsa, position: Int, rate: Double) {
        val llInferior = fila.findViewById<LinearLayout>(R.id.llInferior) as LinearLayout// Fila inferior

        var mostrar: Boolean

        when (position) {
            Constantes.codeOne, Constantes.codeZero, Constantes.codeFive, Constantes.codeFour, Constantes.codeTwo -> {
                mostrar = false;
            }
            else -> {
                mostrar = true;
                // La fila solo se oculta si ninguno de los tres valores existe
                var hayValor = false;

                val tvVolValue = fila.findViewById<TextView>(R.id.tvVolValue);
                val isin = componente.isin
                // A null, empty or "0" isin, a string that does not parse as a number, or one that
                // parses to 0.0 all show "--" and count as no value.
                if (isin == null || isin.isEmpty() || isin == "0") {
                    tvVolValue.text = "--";
                    hayValor = false;
                } else {
                    try {
                        val value = isin.toDouble();
                        if (value != 0.0) {
                            tvVolValue.text = NumberFormatter.format(value, 2,null,false,rate);
                            hayValor = true;
                        } else {
                            tvVolValue.text = "--";
                            hayValor = false;
                        }
                    } catch (e: Exception) {
                        tvVolValue.text = "--";
                        hayValor = false;
                    }
                }

                val tvMinValue = fila.findViewById<TextView>(R.id.tvMinValue);
                // A nonzero average price shows with 4 decimals and counts as a value. A zero
                // leaves hayValor as the isin step left it.
                if (componente.averagePrice != 0.0) {
                    tvMinValue.text = NumberFormatter.format(componente.averagePrice, 4,null,false,rate);
                    hayValor = true;
                } else {
                    tvMinValue.text = "--";
                }

                val tvMaxValue = fila.findViewById<TextView>(R.id.tvMaxValue);
                if (componente.commission != 0.0) {
                    tvMaxValue.text = NumberFormatter.format(componente.commission, 4,null,false,rate);
                } else {
                    tvMaxValue.text = "--";
                    // Only a zero commission can hide the strip. For example, isin "0",
                    // averagePrice 0.0 and commission 0.0 hide it, while the same values with
                    // averagePrice 12.5 keep it visible.
                    mostrar = hayValor;
                }
            };
        }
        llInferior.visibility = if (mostrar) View.VISIBLE else View.GONE;
    }

}
