/*
 * Builds the whole view in the constructor. It inflates the collapsible layout, hides its loading
 * animation and list, writes one text line per transaction into the body and adds the result to
 * viewGroup. ViewAnimator keeps the toggle animation and the body in step, both for the initial
 * state and on each header tap.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Historico
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

/**
 * Collapsible list of the user's buys and sells of one component (quantity, price, date and fee),
 * appended to viewGroup; the header shows or hides it.
 */
class ItemCollapsibleTransactions(viewGroup: ViewGroup, componenteCompleto: ComponenteCompleto?) {
    init {
        val context = viewGroup.context
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_collapsible_excahnges, viewGroup, false)
        rootView.findViewById<TextView>(R.id.titleTV).text = context.getString(R.string.historicoS)
        rootView.findViewById<View>(R.id.lottieDownloading).visibility = View.GONE
        rootView.findViewById<View>(R.id.recyclerViewListado).visibility = View.GONE
        val body = rootView.findViewById<LinearLayout>(R.id.bodyLL)
        // A null component, or one without transactions, leaves the body empty, but the header is
        // still added.
        for (t in componenteCompleto?.transactions.orEmpty()) {
            // Each transaction is wrapped in a Historico, which supplies the buy flag and the
            // formatted price and fee used on the line.
            val row = Historico(t.cantidad, t.precioUnidad, DateUtils.formatRelativeDate(t.fechaTransaction), t.comision)
            body.addView(TextView(context).apply {
                // The quantity is shown as its absolute value with the buy or sell label in front,
                // so a line reads as label, amount x price, date and then the fee.
                text = context.getString(if (row.comprar) R.string.comprarS else R.string.venderS) + " " +
                    Math.abs(row.cantidad) + " x " + row.precioFormateado + "  " + row.fecha + "  " +
                    context.getString(R.string.comisionS) + ": " + row.comisionFormateada
            })
        }
        val toggleButton = rootView.findViewById<LottieAnimationView>(R.id.btnOcultarMostrar)
        // The toggle and the body get their initial state (false) before the header listener
        // exists, so every later tap starts from that state.
        ViewAnimator.setState(false, toggleButton, body)
        rootView.findViewById<View>(R.id.header).setOnClickListener { ViewAnimator.toggleView(toggleButton, body) }
        // The view is added last, after all rows exist, so the parent receives it complete.
        viewGroup.addView(rootView)
    }
}
