/*
 * Maps the letter codes A to G, in either case, to dimension resources and applies them to buttons
 * and text views as pixel text sizes.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.widget.Button
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R

object TextSizeHelper {

    fun resolveTextSize(context: Context, tipo: String): Float {
        // Any other code, including an empty string, gives 0f, which makes the text size zero when
        // applied.
        return when (tipo) {
            "A", "a" -> context.resources.getDimension(R.dimen.size_A)
            "B", "b" -> context.resources.getDimension(R.dimen.size_B)
            "C", "c" -> context.resources.getDimension(R.dimen.size_C)
            "D", "d" -> context.resources.getDimension(R.dimen.size_D)
            "E", "e" -> context.resources.getDimension(R.dimen.size_E)
            "F", "f" -> context.resources.getDimension(R.dimen.size_F)
            "G", "g" -> context.resources.getDimension(R.dimen.size_G)
            else -> 0f
        }
    }

    fun getTextSize(context: Context, tipo: String): Float = resolveTextSize(context, tipo)

    fun applyToButton(text: Button, tipo: String) {
        // getDimension already returns pixels scaled for the screen density, so COMPLEX_UNIT_PX
        // keeps setTextSize from scaling them a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(text.context, tipo))
    }

    fun applyToTextView(text: TextView, tipo: String) {
        // Same conversion as for buttons, applied to a TextView.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(text.context, tipo))
    }
}
