/*
 * Applies text size, typeface style and an optional colour to a TextView in one call, and does
 * nothing at all for a null view.
 */
package unnamed

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalvefen.bolsaVirtual.Aplicacion

/**
 * Styles a text: size letter A–G (TextSizeHelper), the app's typeface in the given style
 * (Typeface.NORMAL, BOLD, ...; any other number keeps the regular face) and, when given, a colour.
 */
object TextStyler {
    fun applyStyle(view: TextView?, sizeLetter: String, typefaceStyle: Int, colorRes: Int? = null) {
        if (view == null) return
        // Size is applied first through TextSizeHelper with the given letter; typeface and colour
        // come after.
        TextSizeHelper.applyToTextView(view, sizeLetter)
        val regular = Aplicacion.regularTypeface
        // Typeface.create derives the styled face from the app's regular typeface, so bold or
        // italic text stays in the same font family.
        view.typeface = if (typefaceStyle in Typeface.NORMAL..Typeface.BOLD_ITALIC) Typeface.create(regular, typefaceStyle) else regular
        // A colour resource id, or an opaque colour value itself (negative as an Int), such as Color.WHITE.
        if (colorRes != null) view.setTextColor(if (colorRes < 0) colorRes else ContextCompat.getColor(view.context, colorRes))
    }
}
