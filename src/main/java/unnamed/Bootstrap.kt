/*
 * Runs onConfigChanged on the app container; nothing happens while Aplicacion.container is null.
 */
package unnamed

import android.app.Application
import com.jalvefen.bolsaVirtual.Aplicacion

/** Last start-up step before analytics: the language chosen in settings is applied. */
object Bootstrap {
    fun setup(app: Application) {
        Aplicacion.container?.onConfigChanged(app)
    }
}
