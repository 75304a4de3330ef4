/*
 * Builds a Notificacion from a UserTransaction, and also renders its date as text to the
 * millisecond in the locale of the first entry of Constantes.languageCodes.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.text.SimpleDateFormat
import java.util.Locale

object NotificationMapper {

    fun toNotificacion(transaction: UserTransaction, leido: Boolean):Notificacion{
        val idiomaDispositivo = Constantes.languageCodes[0]
        val locale = Locale(idiomaDispositivo)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", locale)
        val fechaTexto = sdf.format(transaction.fechaTransaction)
        val fecha = transaction.fechaTransaction
        val importe = transaction.costeTotal
        // Valid-bolsa transactions map to TYPE_SELL when isBolsaPrincipal is true and to TYPE_BUY
        // otherwise; other transactions use idComponente converted to Int as the type.
        val tipo = if(transaction.isValidBolsa){
            if(transaction.isBolsaPrincipal){
                Notificacion.TYPE_SELL
            }else{
                Notificacion.TYPE_BUY
            }

        }else{
            transaction.idComponente.toInt()
        }
        // The balance shown is the current balance for that group plus costeTotal: 1000 and 250
        // give 1250.
        val saldo: Double = UserConfigManager.getBalance(transaction.isBolsaPrincipal) + transaction.costeTotal
        return Notificacion(
            "",
            fechaTexto,
            fecha,
            importe,
            tipo,
            if (leido) 1 else 0,
            saldo,
            transaction.idBolsa,
            transaction.idComponente,
        )
    }
}
