/*
 * Wires the bottom bar's sort, reload, money and notes buttons to a Listener and drives the Lottie
 * icons of the sort and reload buttons. Views are looked up once by id and may be absent, so every
 * use is null-safe and a missing view does nothing. The reload icon loops from
 * startReloadAnimation until resetReloadAnimation stops it on its final frame.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.jalvefen.bolsaVirtual.R

class BottomBarController(
    private var listener: Listener?, // no final para poder limpiar referencias al controller
    private val rootView: View
) {

    interface Listener {
        fun onSortClicked()
        fun onReloadClicked()
        fun onMoneyClicked()
        fun onNotesClicked()
    }

    private val sortButton: LinearLayout? = rootView.findViewById(R.id.btnOrdenar)
    private val reloadButton: LinearLayout? = rootView.findViewById(R.id.btnReload)
    private val sortIcon: LottieAnimationView? = rootView.findViewById(R.id.lottieIco)
    private val reloadIcon: LottieAnimationView? = rootView.findViewById(R.id.lottieIcoReload)

    init {
        sortButton?.setOnClickListener {

            // The icon plays before the callback, and it still plays after releaseListener has
            // cleared the listener.
            sortIcon?.playAnimation()

            listener?.onSortClicked()
        }

        reloadButton?.setOnClickListener {
            listener?.onReloadClicked()
        }

        rootView.findViewById<LinearLayout>(R.id.btnDinero)?.setOnClickListener {
            listener?.onMoneyClicked()
        }

        rootView.findViewById<LinearLayout>(R.id.btnNotas)?.setOnClickListener {
            listener?.onNotesClicked()
        }

    }

    // --- Métodos públicos ---

    fun setRootVisibility(visible: Boolean) {
        rootView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun setSortVisibility(visible: Boolean) {
        sortButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setReloadVisibility(visible: Boolean) {
        if (!visible) {
            reloadButton?.visibility = View.GONE
        } else {
            reloadButton?.visibility = View.VISIBLE
            // Showing the button rewinds its icon to the first frame instead of the final frame
            // that resetReloadAnimation leaves.
            reloadIcon?.progress = 0f
        }
    }

    // Animación en bucle del icono de recarga
    fun startReloadAnimation() {
        // Rewinding first makes each start begin at the first frame, even after a reset left
        // progress at 1.0.
        reloadIcon?.progress = 0f
        reloadIcon?.repeatCount = LottieDrawable.INFINITE
        reloadIcon?.repeatMode = LottieDrawable.RESTART

        reloadIcon?.playAnimation()
    }

    // Deja el icono de recarga parado en su último fotograma
    fun resetReloadAnimation() {
        // With no repeats left, the loop set up by startReloadAnimation ends, and progress 1.0
        // shows the final frame.
        reloadIcon?.repeatCount = 0
        reloadIcon?.repeatMode = LottieDrawable.RESTART
        reloadIcon?.progress = 1.0f

    }

    // Para limpieza explícita si se requiere
    fun releaseListener() {
        // The click handlers read the listener on each click, so once it is cleared, later clicks
        // reach nothing.
        listener = null
    }
}
