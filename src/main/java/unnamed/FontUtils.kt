/*
 * Builds the app's typefaces: FontUtils applies a style to the shared regular typeface held by
 * Aplicacion, and FontLoader reads a font resource through ResourcesCompat.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.jalvefen.bolsaVirtual.Aplicacion

/** The app's typeface in a style (Typeface.NORMAL, BOLD, ...). */
object FontUtils {
    fun getTypeface(style: Int): Typeface = Typeface.create(Aplicacion.regularTypeface, style)
}

object FontLoader {
    fun load(context: Context, fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)
}
