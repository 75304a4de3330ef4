/*
 * Shows transient notification banners inside a root view that holds llNotificacion and
 * tvNotificacion. Banners slide in, hide themselves after four seconds, and can be dismissed early
 * with a tap. Every message goes through displayMessage, which posts the styling and show() on the
 * main looper after 10 ms. show() then plays the entrance animations and arms the auto-hide via
 * scheduleHide. hide() slides the banner out and, when it finishes, shows the next entry in
 * mensajesPendientes. dispatch routes a Mensaje by type.
 */
package com.jalvefen.generico.util

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import unnamed.ClickTracker
import unnamed.TextStyler

class MensajeView(var rootView: View){


    // CONSTANTES INTERNAS
    enum class TIPO {INFO, INFO_RETRASADO, ERROR}

    // VARIABLES PRIVADAS DE LA VENTANA
    private val layout: LinearLayout = rootView.findViewById<LinearLayout>(R.id.llNotificacion)
    private val tvNotificacion: TextView = rootView.findViewById<TextView>(R.id.tvNotificacion)

    private val context=rootView.context
    /**
     * Queue read by the hide animation's end callback: the first entry is shown and then removed.
     */
    private val mensajesPendientes = ArrayList<String>()

    // Vars used to handle animations, timers and handlers for the automatic hidden of the view
    private var main_handler: Handler? = null
    private var hideAnimation: YoYo.YoYoString? = null
    /**
     * Keeps the last auto-hide runnable so that a new message or a tap can cancel it before it
     * fires.
     */
    private var hideRunnable: Runnable? = null
    /**
     * Entrance animations kept so a tap can stop them mid-play. They are reset to null once the
     * banner is dismissed.
     */
    var tvNotificacionAnimation: YoYo.YoYoString? = null
    var llNotificacionAnimation: YoYo.YoYoString? = null

    init{// Inicializamos el handler...
        main_handler = Handler(Looper.getMainLooper())

    }
    fun showErrorResource(msgString: Int, timer: Boolean)
    {
        showError(context.getString(msgString), timer)
    }

    fun showError(msgError:String?, timer:Boolean){
        displayMessage(msgError, R.color.mensaje_error, R.color.mensaje_error_letra)
    }
    private fun displayMessage(mensaje: String?, backgroundColor: Int, fontColor: Int) {

        // Cancels the previous message's pending auto-hide so it cannot cut the new message short.
        // show() later arms a fresh one.
        if (hideRunnable != null) {
            main_handler!!.removeCallbacks(hideRunnable)
        }
        // Posting through the handler rather than running inline keeps all view changes on the
        // main looper, even when called from another thread.
        main_handler!!.postDelayed({
            ClickTracker.track(layout)
            layout.setBackgroundResource(backgroundColor)
            // A tap cancels the auto-hide, slides the banner out and drops the entrance
            // animations. The same handler is set on the text view so that taps there also
            // dismiss.
            layout.setOnClickListener {

                if (hideRunnable != null) {
                    main_handler!!.removeCallbacks(hideRunnable)
                }
                hide()
                tvNotificacionAnimation?.stop()
                llNotificacionAnimation?.stop()
                tvNotificacionAnimation = null
                llNotificacionAnimation = null
            }
            tvNotificacion.setOnClickListener {

                if (hideRunnable != null) {
                    main_handler!!.removeCallbacks(hideRunnable)
                }
                hide()
                tvNotificacionAnimation?.stop()
                llNotificacionAnimation?.stop()
                tvNotificacionAnimation = null
                llNotificacionAnimation = null


            }
            TextStyler.applyStyle(tvNotificacion, "C", 1)
            tvNotificacion.setTextColor(ContextCompat.getColor(context, fontColor))
            tvNotificacion.text = mensaje
            show()


        }, 10)
    }

    /**
     * Hide the View
     */
    private fun hide() {
        // A running slide-out is stopped first so that a new one does not overlap it on the same
        // layout.
        if (hideAnimation != null && hideAnimation!!.isRunning) {
            hideAnimation!!.stop(true)
        }

        // Slides out over 600 ms after a 300 ms delay. The layout stays VISIBLE during the
        // animation and becomes GONE only in onAnimationEnd.
        hideAnimation = YoYo.with(Techniques.SlideOutUp).duration(600).delay(300).withListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                layout.visibility = View.GONE
                //mostramos el pendiente si lo hay
                if (mensajesPendientes.size > 0) {
                    showInfo(mensajesPendientes[0])
                    mensajesPendientes.removeAt(0)
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                layout.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
        }).playOn(layout)
    }
    /**
     * Hides the View after [delay] milliseconds
     */
    private fun scheduleHide(delay: Int) {
        // Clears both tap listeners before hiding, so a tap during the slide-out cannot start
        // hide() a second time.
        hideRunnable = Runnable {
            layout.setOnClickListener(null)
            tvNotificacion.setOnClickListener(null)
            hide()
            tvNotificacionAnimation = null
            llNotificacionAnimation = null
        }
        main_handler!!.removeCallbacks(hideRunnable)
        main_handler!!.postDelayed(hideRunnable, delay.toLong())
    }
    /**
     * Muestra un mensaje con estilo INFO
     * @param info
     */
    fun showInfoResource(info: Int) {
        this.showInfo(context.getString(info))
    }
    fun showInfo(info: String) {
        displayMessage(info, R.color.mensaje_informacion, R.color.mensaje_informacion_letra)
    }
    /**
     * Creates and starts the animation to show the View
     */
    private fun show() {
        // A running slide-out is stopped so it does not end while the new message slides in. The
        // layout is then made visible explicitly.
        if(hideAnimation!=null&&hideAnimation!!.isRunning) {
            hideAnimation!!.stop(true)
        }

        //Show the info box
        tvNotificacionAnimation = YoYo.with(Techniques.FadeInDown).duration(1800)
                .playOn(tvNotificacion)
        llNotificacionAnimation = YoYo.with(Techniques.SlideInDown).duration(500)
                .playOn(layout)
        layout.visibility = View.VISIBLE
        // For example, a message passed to displayMessage at t=0 is shown at about 10 ms, its hide
        // is triggered at about 4010 ms, and it starts sliding out 300 ms later for 600 ms.
        scheduleHide(4000)
    }
    /**
     * tipo is a var because dispatch rewrites it from INFO_RETRASADO to INFO on the caller's own
     * object.
     */
    data class Mensaje(var tipo: TIPO, val mensaje:String) {


    }
    /**
     * INFO_RETRASADO is not displayed here: the message is turned into INFO and stored in
     * Aplicacion.pendingMessage, replacing whatever was stored there before.
     */
    fun dispatch(mensaje: Mensaje) {
        when (mensaje.tipo) {
            TIPO.INFO -> showInfo(mensaje.mensaje)
            TIPO.INFO_RETRASADO -> {
                mensaje.tipo = TIPO.INFO
                Aplicacion.pendingMessage = mensaje
            }
            TIPO.ERROR -> showError(mensaje.mensaje, true)
        }
    }

}
