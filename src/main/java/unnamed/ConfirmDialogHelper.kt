/*
 * Drives an inline confirm/cancel panel inside a given view, either to confirm a buy or sell
 * transaction or to confirm restarting the game. Each setup call binds the panel's views into
 * shared singleton fields and then sets texts, visibility and click listeners. The private helpers
 * swap between the initial button and the three confirmation elements with 300 ms animations.
 * Because the fields are shared, animation callbacks act on whichever view was bound last.
 */
package unnamed

import android.animation.Animator
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.generico.util.MensajeView

object ConfirmDialogHelper {

    /**
     * Set by the latest bindViews call and null before any setup call; all uses go through safe
     * calls, so a missing id just skips that element.
     */
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var confirmText: TextView? = null
    private var initialButton: Button? = null


    private fun bindViews(view: View) {
        confirmButton = view.findViewById(R.id.btnConfirmo)
        cancelButton = view.findViewById(R.id.btnCancelo)
        confirmText = view.findViewById(R.id.tvConfirmar)
        confirmText?.let { TextStyler.applyStyle(it, "C", 9, R.color.text_secondary) }
        initialButton = view.findViewById(R.id.btnInicial)
    }

    fun setupConfirmation(
        view: View,
        listenerTransaccion: OperarItemRow.TransactionListener?,
        maxTransacciones: Int,
        componente: ComponenteBolsa,
        isOrden: Boolean,
        llBotones: LinearLayout,
        esCompra: Boolean
    ) {
        bindViews(view)

        // Inicialización de Estado Visual
        if (maxTransacciones < 0) {
            // A negative count means a sale: -5 shows the sell text with 5, while 0 or more uses
            // the buy text with the count unchanged.
            confirmText?.text = view.context.getString(R.string.vasAVender, (maxTransacciones * -1).toString())
        } else {
            confirmText?.text = view.context.getString(R.string.vasAComprar, maxTransacciones.toString())
        }

        // The transaction flow skips the initial button: it is hidden and the confirmation
        // elements are shown at once, without the fade-out animation.
        initialButton?.visibility = View.GONE
        fadeOutInitialButton(false, view)
        // INVISIBLE keeps the row's layout space while the panel is open; both listeners below
        // make it visible again.
        llBotones.visibility = View.INVISIBLE

        // Listeners
        cancelButton?.setOnClickListener {
            ClickTracker.track(view)
            llBotones.visibility = View.VISIBLE
            hideConfirmButtons(false, view)
        }

        confirmButton?.setOnClickListener {
            ClickTracker.track(view)
            hideConfirmButtons(false, view)
            llBotones.visibility = View.VISIBLE
            // The signed count is passed unchanged, with 2 for a purchase and 1 otherwise; nothing
            // is sent if no listener was given.
            listenerTransaccion?.onTransaction(TransactionFactory.createTransaction(componente, maxTransacciones, if (esCompra) 2 else 1, isOrden))
        }
    }

    fun setupRestart(
        view: View,
        messageView: MensajeView?
    ) {
        bindViews(view)

        // Inicialización de Estado Raiz
        initialButton?.text = view.context.getString(R.string.reiniciarPartidaS)
        initialButton?.visibility = View.VISIBLE

        // Listeners Secuenciales
        initialButton?.setOnClickListener {
            ClickTracker.track(view)
            fadeOutInitialButton(true, view)
        }

        cancelButton?.setOnClickListener {
            ClickTracker.track(view)
            hideConfirmButtons(true, view)
        }

        confirmButton?.setOnClickListener {
            ClickTracker.track(view)
            hideConfirmButtons(true, view)
            // Stored transactions are cleared and the configuration saved before the optional
            // message is shown; the panel then returns to the initial button.
            TransactionRepository.clearData()
            UserConfigManager.saveUserConfiguration(true)
            messageView?.showInfoResource(R.string.partidaReiniciada)
        }
    }


    private fun fadeOutInitialButton(animate: Boolean, container: View) {
        // The container is shown first so the panel can be seen; with animate, the confirmation
        // elements appear only when the 300 ms fade-out of the initial button ends.
        container.visibility = View.VISIBLE
        if (animate) {
            YoYo.with(Techniques.FadeOutLeft)
                .duration(300)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        showConfirmButtons()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                .playOn(initialButton)
        } else {
            showConfirmButtons()
        }
    }

    private fun showConfirmButtons() {
        confirmButton?.visibility = View.VISIBLE
        cancelButton?.visibility = View.VISIBLE
        confirmText?.visibility = View.VISIBLE
        // The initial button leaves the layout at once, so the confirmation elements take its
        // place while they fade in.
        initialButton?.visibility = View.GONE

        // Solo animamos los 3 elementos de confirmación
        val technique = Techniques.FadeInRight
        YoYo.with(technique).duration(300).playOn(confirmButton)
        YoYo.with(technique).duration(300).playOn(cancelButton)
        YoYo.with(technique).duration(300).playOn(confirmText)
    }

    private fun hideConfirmButtons(showInitial : Boolean,  container: View) {
        val technique = Techniques.FadeOutRight
        YoYo.with(technique).duration(300).playOn(confirmText)
        YoYo.with(technique).duration(300).playOn(cancelButton)

        // Al terminar se vuelve al botón inicial o se oculta el contenedor
        YoYo.with(technique).duration(300)
            .withListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (showInitial) {
                        // Regresamos al estado inicial sin cerrar el diálogo
                        YoYo.with(Techniques.FadeInLeft).duration(300).playOn(initialButton)
                        initialButton?.visibility = View.VISIBLE
                    } else {
                        // Cerramos todo el panel
                        container.visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            }).playOn(confirmButton)
    }
}
