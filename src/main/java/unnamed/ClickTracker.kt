/*
 * Hides or shows the soft keyboard through the system InputMethodManager.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Click feedback: a tap closes the soft keyboard; showKeyboard opens it for a field. */
object ClickTracker {
    fun track(view: View?) {
        // A null view is ignored; otherwise the keyboard is hidden using the view's window token.
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        // Focus is requested first because showSoftInput acts on the view that has input focus.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
