/*
 * Asks ConnectivityManager, through the application instance, whether the active network is
 * connected. When offline and showMessage is set, it stores a no-connection message in
 * Aplicacion.pendingMessage rather than showing it directly.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.generico.util.MensajeView

/** Whether the device is online; optionally tells the user when it is not. */
object NetworkChecker {

    @Suppress("DEPRECATION")
    fun isConnected(showMessage: Boolean = false, isError: Boolean = false): Boolean {
        val manager = Aplicacion.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network at all counts as offline.
        val connected = manager.activeNetworkInfo?.isConnected == true
        if (!connected && showMessage) {
            // isError only chooses between an error and an info message; without showMessage
            // nothing is stored.
            Aplicacion.pendingMessage = MensajeView.Mensaje(if (isError) MensajeView.TIPO.ERROR else MensajeView.TIPO.INFO,
                Aplicacion.instance.getString(R.string.sinConexion))
        }
        return connected
    }
    /**
     * Runs the same check, but both flags must be given.
     */
    fun isAvailable(showMessage: Boolean, isError: Boolean) = isConnected(showMessage, isError)
}
