package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.airbnb.lottie.LottieAnimationView

/** Click feedback: a tap closes the soft keyboard; the view actions close it for a Lottie icon set back, and open it. */
object ClickTracker {
    val viewActions get() = this

    fun track(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
    fun trackClick(view: View?) = track(view)
    fun reset(root: View?) = track(root)
    fun onClickAction(view: View?, extra: Any?) = track(view)

    /** A search icon set back to closed: the keyboard that its opening showed goes away; its animation plays on. */
    fun resetView(lottie: LottieAnimationView) = track(lottie)

    fun showKeyboard(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

typealias ViewActionsHelper = ClickTracker
