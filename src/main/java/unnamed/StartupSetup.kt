/*
 * Runs the start-up step that opens the legacy database through Aplicacion.initDatabase.
 */
package unnamed

import android.app.Application
import com.jalvefen.bolsaVirtual.Aplicacion

/** First start-up step: opens the legacy database that ConsultasBDBase and the migration read. */
object StartupSetup {
    fun init(app: Application) {
        Aplicacion.initDatabase()
    }
}
