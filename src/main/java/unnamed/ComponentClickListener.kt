/*
 * The callback for row taps. componente is untyped, so receivers must check its type.
 */
package unnamed

import android.view.View

/** A tap on an item of a list: a component, an exchange or a news item. */
interface ComponentClickListener {
    fun onComponentClick(viewPadre: View, componente: Any)
}
