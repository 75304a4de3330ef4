/*
 * Shows or hides a loading overlay. Each call toggles both the overlay view and its Lottie child
 * with id rotateloading, starting or cancelling that animation.
 */
package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.R

object LoadingIndicator {

    /**
     * A null view does nothing; a missing rotateloading child is skipped and only the outer view
     * changes.
     */
    fun show(view: View?) {
        if (view != null) {
            view.findViewById<LottieAnimationView>(R.id.rotateloading)?.visibility = View.VISIBLE
        }
        if (view != null) {
            view.findViewById<LottieAnimationView>(R.id.rotateloading)?.playAnimation()
        }
        if (view != null) {
            view.visibility = View.VISIBLE
        }
    }

    fun hide(view: View?) {
        if (view != null) {
            view.findViewById<LottieAnimationView>(R.id.rotateloading)?.visibility = View.GONE
        }
        if (view != null) {
            view.findViewById<LottieAnimationView>(R.id.rotateloading)?.cancelAnimation()
        }
        if (view != null) {
            view.visibility = View.GONE
        }
    }
}
