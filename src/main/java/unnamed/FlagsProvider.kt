/*
 * Builds a new list on every call with six SpinnerItem entries. Each entry pairs a language
 * constant from Constantes with its flag drawable, loaded through the given context, and an index
 * from 0 to 5.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R

object FlagsProvider {
    fun getFlags(context: Context): ArrayList<SpinnerItem> {
        val flags = ArrayList<SpinnerItem>()
        val constants = Constantes

        // The third argument matches each entry's position in the list, so reordering the entries
        // means renumbering them to keep the two in step.
        flags.add(SpinnerItem(constants.languageSpanish, ContextCompat.getDrawable(context, R.drawable.ban_espana),
            0))
        flags.add(SpinnerItem(constants.languageEnglish, ContextCompat.getDrawable(context, R.drawable.ban_eeuu), 1))
        flags.add(SpinnerItem(constants.languageGerman, ContextCompat.getDrawable(context, R.drawable.ban_alemania),
            2))
        flags.add(SpinnerItem(constants.languageFrench, ContextCompat.getDrawable(context, R.drawable.ban_francia),
            3))
        flags.add(SpinnerItem(constants.languageItalian, ContextCompat.getDrawable(context, R.drawable.ban_italia), 4))
        flags.add(SpinnerItem(constants.languagePortuguese, ContextCompat.getDrawable(context, R.drawable.ban_portugal),
            5))

        return flags
    }
}
