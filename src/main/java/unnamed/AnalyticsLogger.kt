/*
 * Sends screen views to Firebase Analytics, using the application instance as the context.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalvefen.bolsaVirtual.Aplicacion

/** Screen views sent to analytics. */
object AnalyticsLogger {
    /**
     * Logs a "screen_view" event whose "screen_name" parameter is the given text. A null screen is
     * put in as a null value.
     */
    fun logScreen(screen: String?) {
        FirebaseAnalytics.getInstance(Aplicacion.instance).logEvent("screen_view",
            Bundle().apply { putString("screen_name", screen) })
    }
}
