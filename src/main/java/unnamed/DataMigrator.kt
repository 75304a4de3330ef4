/*
 * Copies data from the older database, read through ConsultasBDBase, into TransactionRepository
 * and the user-configuration store, then flags the migration as done in Prefs. migrate runs fixed
 * steps in order: clear repository data, save the current user configuration, reset the
 * application, then move configuration, stock transactions, crypto transactions and favourites.
 * Each old history entry becomes one UserTransaction, saved one at a time. The uid, when given, is
 * stamped on every transaction and also decides whether the Firebase flag gets set.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.Componente
import com.jalvefen.bolsaVirtual.model.ComponenteCrypto
import com.jalvefen.bolsaVirtual.model.Historico
import com.jalvefen.bolsaVirtual.model.HistoricoCrypto
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.model.repositories.bdd.ConsultasBDBase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DataMigrator {

    const val tag: String = "MigrateFromBD2019"
    fun migrate(uid: String?) {
        // primero borro lo que pueda haber de la otra migración.
        TransactionRepository.clearData()
        // segundo lo guardo en local
        UserConfigManager.saveUserConfiguration()

        //Tercero, leer valores antiguos
        Logger.info(tag, "Inicio BD antigua")
        Aplicacion.resetApplication()

        // migro las configuraciones guardadas, el límite guardado y el monto guardado
        migrateOldConfiguration(uid)
        // migro las transacciones
        migrateOldTransactions(uid)
        migrateOldTransactionsCrypto(uid)
        migrateOldFavourites()

        // 4 Datos actualizados.
        Logger.info(tag, "Migrando UID: $uid")
        // These flags are set only after every step has returned, so an exception in any step
        // leaves both unset. The local flag is set on every completed run, but the Firebase flag
        // only when a uid was passed, so an anonymous run marks only the local flag.
        Prefs.m2020Local = true
        if (uid != null) {
            Prefs.m2020Firebase = true
        }
    }

    /**
     * Migro las configuraciones guardadas, el límite guardado y el monto guardado
     */
    private fun migrateOldConfiguration(uid: String?) {
        Logger.info(tag, "Migrando migrateOLDConfigurationAndAmounts")
        // A null uid is stored as "ANONIMO". The two old uninvested-money totals, for stocks and
        // for crypto, fill the amount slots, the other two amounts start at 0.0, and the language
        // preference is stored as text.
        val userConfigurationEntity =  UserConfiguration(
        if (uid != null) uid else "ANONIMO",
        Prefs.idC,
        DateFormatter.format(Date()),
        ConsultasBDBase().getDineroSinInvertir(),
        ConsultasBDBase().getDineroSinInvertirCrypto(),
        0.0,
        0.0,
        "",
        Prefs.idioma.toString()
        )
        UserConfigManager.saveConfiguration(userConfigurationEntity)
    }

    private fun migrateOldFavourites() {
        // Stock and crypto favourites come from separate old queries and are saved by two separate
        // calls.
        val componentesFavoritos = ConsultasBDBase().readAllFavourites()
        Logger.info(tag, "Migrando migrateOLDFavourites: ${componentesFavoritos.size}")
        TransactionRepository.saveFavorites(componentesFavoritos)
        val criptosFavoritas = ConsultasBDBase().readFavoritosCrypto()
        Logger.info(tag, "Migrando migrateOLDFavouritesCripto: ${criptosFavoritas.size}")
        TransactionRepository.saveFavorites(criptosFavoritas)
    }


    private fun migrateOldTransactionsCrypto(uid: String?) {
        // filterNotNull drops null rows, and a component whose historicos list is null or empty
        // produces no transactions.
        val componentesCritptoFavoritos: List<ComponenteCrypto> = ConsultasBDBase().readHistoricListCrypto().filterNotNull()
        Logger.info(tag, "Migrando migrateOLDTransaccionesCripto: ${componentesCritptoFavoritos.size}")
        componentesCritptoFavoritos.forEach {  componenteCrypto ->
            componenteCrypto.historicos?.let { listHistoricCrypto ->
                if (listHistoricCrypto.isNotEmpty()) {
                    // Missing dates fall back to the current time and missing ids to "". The final
                    // price is comision + cantidad * precio: cantidad 2, precio 50 and comision
                    // 1.5 give 101.5. Crypto rows take the user-currency price, Constantes.noValue
                    // as market and estado 2.
                    listHistoricCrypto.forEach { historico: HistoricoCrypto ->
                        val userTransactionEntity =  UserTransaction (
                                componenteCrypto.idComponente,
                                componenteCrypto.nombreMostrar ?: componenteCrypto.idComponente,
                                historico.fecha ?: Date(),
                                historico.precioDivisaUsuario,
                                historico.idHistorico ?: "", // transactionId
                                historico.cantidad,
                                historico.comision,
                                historico.comision + historico.cantidad * historico.precio, // precio final
                                Constantes.noValue,
                                componenteCrypto.nombreMostrar ?: "",
                                uid,
                                "", // icon
                                2 // estado
                        )
                        TransactionRepository.saveTransaction(userTransactionEntity, true)
                    }
                }
            }
        }
    }

    private fun migrateOldTransactions(uid: String?, usarDatosDeFirebase: Boolean = false) {
        // Componentes de los que tengo datos historicos
        val componentesRedsTransaccionados: List<Componente> = ConsultasBDBase().readHistoricListsComponents().filterIsInstance<Componente>()
        Logger.info(tag, "Migrando migrateOLDTransaciones: ${componentesRedsTransaccionados.size}")
        componentesRedsTransaccionados.forEach { componente ->
            componente.historicos?.let { list: List<Historico> ->
                if (list.isNotEmpty()) {
                    list.forEach { historico ->
                        // La fecha puede venir con o sin milisegundos
                        val convertedDate = try {
                            SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale(Constantes.languageCodes[0])).parse(historico.fecha)
                        } catch (e: Exception) {
                            SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale(Constantes.languageCodes[0])).parse(historico.fecha)
                        }
                        // Stock rows are saved with the currency "EUR", the market id and name
                        // from the component, and estado 1, using the same final-price formula as
                        // crypto rows.
                        val userTransactionEntity =  UserTransaction (
                                componente.idComponente,
                                componente.nombre ?: componente.idComponente,
                                convertedDate,
                                historico.precio,
                                "EUR", // Declaro que se ha guardado en EUROS. el factor de conversion asociado para verlo en otra moneda.
                                historico.cantidad,
                                historico.comision,
                                historico.comision + historico.cantidad * historico.precio,
                                componente.idBolsa,
                                componente.getNombreBolsa(),
                                uid,
                                "", // icon
                                1 // estado
                        )
                        TransactionRepository.saveTransaction(userTransactionEntity, true)
                    }
                }
            }
        }
    }


}
