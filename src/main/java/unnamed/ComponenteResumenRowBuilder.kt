/*
 * Builds one summary row for a component and appends it to the given LinearLayout, all inside the
 * constructor. The init block inflates the row, tags it with the component, styles its text views
 * through applyTextStyles, and then hides it. The row is filled and shown only when the component
 * holds a positive total quantity. It then gets the purchase and market valuations, profit with
 * sign and percentage, and the commission totals. If a transaction carried a commission, a button
 * hands that transaction to the view model. Help areas and that button report through the shared
 * MainActivityViewModel's message and userTransaction values.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.view.DecimalTextView
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView

class ComponenteResumenRowBuilder(
    viewGroup: LinearLayout,
    componenteCompleto: ComponenteCompleto,
    mainActivityViewModel: MainActivityViewModel
) {

    /**
     * Applies a fixed text style to each summary text view by id. It runs on every row, whether or
     * not the row is filled later, so each id used here must exist in
     * row_componente_comprados_resumen.
     */
    fun applyTextStyles(view: View) {
        view.apply {
            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvPrecioVale),
                "e",
                9,
                R.color.text_secondary_relajada
            )
            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvPrecioValia),
                "e",
                9,
                R.color.text_secondary_relajada
            )
            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvGananciaSigno),
                "e",
                Typeface.NORMAL,
                R.color.text_secondary_relajada
            )

            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvGananciaPorcentage),
                "e",
                9,
                R.color.text_secondary_relajada
            )
            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvComisionesPagadas),
                "e",
                Typeface.BOLD,
                R.color.text_secondary_relajada
            )
            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvComisionesSiVendes),
                "e",
                Typeface.BOLD,
                R.color.text_secondary_relajada
            )
            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvSinTitulos),
                "d",
                Typeface.NORMAL,
                R.color.text_secondary
            )

            TextStyler.applyStyle(
                findViewById<TextView>(R.id.tvGananciaValor),
                "A",
                9,
                R.color.text_secondary
            )

        }
    }


    init {
        val context: Context = viewGroup.context
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the root's layout params are not applied here; the view
        // is attached later by addView at the end of init.
        val view = inflater.inflate(
            R.layout.row_componente_comprados_resumen,
            null
        )
        val componente = componenteCompleto.component
        view.tag = componente
        val resumen = view
        // Styling runs while the row is visible, and then the row is hidden. It stays GONE, though
        // still added to viewGroup, unless the quantity check below shows it.
        resumen.visibility = View.VISIBLE
        applyTextStyles(resumen)
        resumen.visibility = View.GONE
        // A zero or negative totalQuantity skips all of the value filling below.
        val tienesTitulos = componenteCompleto.totalQuantity > 0
        if (tienesTitulos) {
            resumen.visibility = View.VISIBLE
            val costesBolsa = componenteCompleto.marketValue
            val costesCompra = componenteCompleto.costInfo
            val beneficio = componenteCompleto.profit
            // The profit is formatted once here with two decimals; the value view below shows it
            // without its minus sign.
            val beneficioStr: String = NumberFormatter.format(beneficio, 2, null, false)
            // Percentage is profit over the market total: a profit of 50 on a market total of 1000
            // gives 5.0 before formatPercent. The result is later wrapped in parentheses.
            val pct = NumberFormatter.formatPercent(100.0 * beneficio / costesBolsa.total)
            run {
                // Tapping this help area posts the purchase-cost formula as an INFO message
                // through the view model; the next block does the same with the market formula.
                val help = view.findViewById<LinearLayout>(R.id.llAyudaPrecioValian)
                help.isFocusable = false
                help.setOnClickListener { mainActivityViewModel.message.setValue( MensajeView.Mensaje( MensajeView.TIPO.INFO, costesCompra.formula)) }
                val tvPrecioValia = view.findViewById<DecimalTextView>(R.id.tvPrecioValia)
                tvPrecioValia.setDinero(costesCompra.valuationText, "d")
                tvPrecioValia.visibility = View.VISIBLE
            }
            run {
                val help = view.findViewById<LinearLayout>(R.id.llAyudaPrecioVale)
                help.isFocusable = false
                help.setOnClickListener { mainActivityViewModel.message.setValue( MensajeView.Mensaje( MensajeView.TIPO.INFO, costesBolsa.formula)) }
                val tvPrecioVale = view.findViewById<DecimalTextView>(R.id.tvPrecioVale)
                tvPrecioVale.setDinero(costesBolsa.valuationText, "d")
                tvPrecioVale.visibility = View.VISIBLE
            }

            val tvGananciaValor = view.findViewById<DecimalTextView>(R.id.tvGananciaValor)
            // Only the magnitude is shown here, because every "-" is removed; the sign goes to
            // tvGananciaSigno. A negative profit therefore appears as a red "-" beside its
            // unsigned amount, and zero counts as positive with a green "+".
            if (beneficio < 0) tvGananciaValor.setDinero(
                beneficioStr.replace("-", ""),
                "d"
            ) else tvGananciaValor.setDinero(beneficioStr, "d")
            val tvGananciaSigno = view.findViewById<TextView>(R.id.tvGananciaSigno)
            if (beneficio < 0) {
                tvGananciaSigno.text = "-"
                tvGananciaSigno.setTextColor(ContextCompat.getColor(context, R.color.flecha_rojo))
            } else {
                tvGananciaSigno.text = "+"
                tvGananciaSigno.setTextColor(ContextCompat.getColor(context, R.color.flecha_verde))
            }
            val tvGananciaPorcentage = view.findViewById<DecimalTextView>(R.id.tvGananciaPorcentage)
            tvGananciaPorcentage.text = "($pct)"

            // BUSCA TRANSACCIONES QUE TE HAYAN COBRADO COMISION
            var transaccionConComision: UserTransaction? = null
            // Takes the first transaction, in the list's iteration order, whose comision is not
            // exactly 0.0. Negative values count too, and later matches are ignored.
            run {
                val it: Iterator<UserTransaction> = componenteCompleto.transactions.iterator()
                while (it.hasNext()) {
                    val tx = it.next()
                    if (tx.comision != 0.0) {
                        transaccionConComision = tx
                        break
                    }
                }
            }
            run {
                val btnRecuperarComision: Button =
                    view.findViewById(R.id.recuperarComision)
                // Without such a transaction the button is hidden and gets no listener.
                if (transaccionConComision != null) {
                    btnRecuperarComision.visibility = View.VISIBLE
                    btnRecuperarComision.text = context.getString(
                        R.string.recuperarComision,
                        NumberFormatter.format(transaccionConComision.comision, 2, null, false)
                    )
                    // The transaction rides on the button's tag, and the click listener reads it
                    // back from the clicked view to post it to the view model's userTransaction.
                    btnRecuperarComision.tag = transaccionConComision
                    btnRecuperarComision.setOnClickListener { v ->
                        mainActivityViewModel.userTransaction
                            .setValue(v.tag as UserTransaction)
                    }
                } else {
                    btnRecuperarComision.visibility = View.GONE
                }
            }
            val tvComisionesPagadas =
                view.findViewById<DecimalTextView>(R.id.tvComisionesPagadas)
            // Shows totalCost, formatted to two decimals, after the purchase commission label.
            tvComisionesPagadas.setDinero(
                context.getString(R.string.comisionComprar) + ": " + NumberFormatter.format(
                    componenteCompleto.totalCost,
                    2,
                    null,
                    false
                ), "e"
            )
            val tvComisionesSiVendes =
                view.findViewById<DecimalTextView>(R.id.tvComisionesSiVendes)
            // Shows, after the sell label, computeAmount of the total quantity and the component's
            // current price, formatted to two decimals.
            tvComisionesSiVendes.setDinero(
                context.getString(R.string.comisionVender) + ": " + NumberFormatter.format(
                    IndicatorUtil.computeAmount(
                        componenteCompleto.totalQuantity,
                        componente.price
                    ), 2, null, false
                ), "e"
            )
        }

        // Reached for every component, so a row without holdings is still added but stays GONE.
        viewGroup.addView(view)

    }
}
