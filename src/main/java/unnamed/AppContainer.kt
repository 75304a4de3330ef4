/*
 * Keeps the language as an index into Prefs and applies it to both the JVM default locale and the
 * given context's resources. onConfigChanged reapplies the stored index after the system changes
 * the configuration.
 */
package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.Constantes
import java.util.Locale

/** Keeps the app's chosen language: stored in Prefs.idioma as an index of Constantes.languageCodes. */
class AppContainer {

    /**
     * The index is stored first, and applyLocale reads it back from Prefs, so both steps use the
     * same value.
     */
    fun setLanguage(context: Context, index: Int) {
        Prefs.idioma = index
        applyLocale(context)
    }

    /** The system configuration changed: the chosen language is applied again. */
    fun onConfigChanged(context: Context) = applyLocale(context)

    private fun applyLocale(context: Context) {
        // Prefs.idioma must be a valid index of Constantes.languageCodes; an out-of-range value
        // throws IndexOutOfBoundsException here.
        val locale = Locale(Constantes.languageCodes[Prefs.idioma])
        // Changing the default locale also affects formatting that relies on Locale.getDefault(),
        // not only resource lookup.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        // The resources' own configuration object is changed in place and then pushed back with
        // updateConfiguration.
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
