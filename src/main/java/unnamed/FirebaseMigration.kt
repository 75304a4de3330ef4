/*
 * Copies locally stored data to remote repositories as a chain of asynchronous steps:
 * configuration and balances, then transactions, then favorites read with false, then favorites
 * read with true. migrate starts the first step with a MigrationListener, and each next step
 * starts from the previous step's callback. The first step that reports an error ends the chain
 * with onMigrationDone(true). Only when every step reports no error does the chain end with
 * onMigrationDone(false). The object keeps no state between steps beyond the captured callback.
 */
package unnamed

import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import java.util.Date

object FirebaseMigration {
    /**
     * Log tag for the result of each step.
     */
    val TAG: String = "MigrateFromRoomBDtoFirebase"

    interface MigrationCallback {
        fun onMigrationDone(error: Boolean)
    }

    /**
     * Migra configuración, saldos, transacciones y favoritos, en ese orden.
     */
    fun migrate(
        uid: String,
        listener: MigrationCallback
    ) {
        migrateConfigurationAndAmounts(
            uid,
            MigrationListener(listener)
        )
    }

    /**
     * Builds a UserConfiguration from stored values and saves it; when called from migrate, the
     * callback's onResult is what moves the chain forward.
     */
    fun migrateConfigurationAndAmounts(
        uuid: String,
        callback: FirebaseUserConfigRepository.BooleanCallback
    ) {
        val configRepository = UserConfigManager

        val dateLastUpdateApp = configRepository.userTimestamp
        // The last-open date is the current time at migration, formatted by DateFormatter.
        val dateLastOpenApp: String =
            DateFormatter.format(Date())
        // false fills the currentMoney slot and true fills the currentCryptoMoney slot; the
        // previous balances below use the same split.
        val currentMoney: Double =
            configRepository.getBalance(false)
        val currentCryptoMoney: Double =
            configRepository.getBalance(true)
        val oldMoney: Double =
            configRepository.getPreviousBalance(false)
        val oldCryptoMoney: Double =
            configRepository.getPreviousBalance(true)
        // With no signed-in user, ?.email yields null and toString() turns it into the text "null",
        // which is what gets saved.
        val email = FirebaseAuth.getInstance()
            .currentUser
            ?.email.toString()

        // Stored as text through toString, whatever type loginState has.
        val mLoginState = Prefs.loginState.toString()

        val configuration = UserConfiguration(
            uuid,
            dateLastUpdateApp,
            dateLastOpenApp,
            currentMoney,
            currentCryptoMoney,
            oldMoney,
            oldCryptoMoney,
            email,
            mLoginState
        )

        configRepository.saveConfiguration(
            configuration,
            callback
        )
    }

    /**
     * Initialize with local Transactions
     */
    private fun migrateTransactions(callback: SyncCallbacks.OnSyncListener) {
        val allTransactions = TransactionRepository.localRepository.getAllUserTransactions()

        // With no transactions the step reports success at once; the loop below then runs zero
        // times, so the callback fires only once.
        if (allTransactions.isNullOrEmpty()) {
            callback.onSyncDone(false)
        }

        val size = allTransactions.size
        // Only the save at the last index gets the callback, so the chain moves on when that save
        // reports. Example: with 3 transactions, indexes 0 and 1 pass null and index 2 passes
        // callback, so errors from the first two saves never reach it.
        for (i in 0..<size) {
            // Solo la última transacción notifica el final
            TransactionRepository.saveTransaction(
                allTransactions[i],
                callback = if (i == allTransactions.size - 1) callback else null,
                skipLocal = true
            )
        }
    }

    /**
     * Initialize with local favourites
     */
    private fun migrateFavouritesNormales(callback: SyncCallbacks.OnSyncListener) {
        // getFavorites(false) here and getFavorites(true) in the next step split the favorites
        // between the two steps, and both lists are saved with the same third argument, true.
        val allStocks = TransactionRepository.localRepository.getFavorites(false)

        TransactionRepository.saveFavorites(
            allStocks,
            callback,
            true
        )
    }

    /**
     * Initialize with local favourites cryptos
     */
    private fun migrateFavouritesCripto(callback: SyncCallbacks.OnSyncListener) {
        val allCryptos = TransactionRepository.localRepository.getFavorites(true)

        TransactionRepository.saveFavorites(
            allCryptos,
            callback,
            true
        )
    }

    /**
     * Encadena los pasos de la migración; un error en cualquier paso la termina.
     */
    internal class MigrationListener(private val callback: MigrationCallback) : FirebaseUserConfigRepository.BooleanCallback {
        /**
         * Each step logs its error flag under TAG before deciding. Each branch then ends with
         * exactly one call, either to onMigrationDone or to the next step.
         */
        override fun onResult(error: Boolean) {
            Logger.log(
                TAG,
                "migrateConfigurationAndAmounts Error:" + error
            )

            if (error) {
                callback.onMigrationDone(true)
            } else {
                migrateTransactions(object : SyncCallbacks.OnSyncListener {
                    override fun onSyncDone(error: Boolean) {
                        Logger.log(
                            TAG,
                            "migrateTransaciones Error:" + error
                        )

                        if (error) {
                            callback.onMigrationDone(true)
                        } else {
                            migrateFavouritesNormales(object : SyncCallbacks.OnSyncListener {
                                override fun onSyncDone(error: Boolean) {
                                    Logger.log(
                                        TAG,
                                        "migrateFavouritesNormales Error:" + error
                                    )
                                    if (error) {
                                        callback.onMigrationDone(true)
                                    } else {
                                        migrateFavouritesCripto(object : SyncCallbacks.OnSyncListener {
                                            override fun onSyncDone(error: Boolean) {
                                                Logger.log(
                                                    TAG,
                                                    "migrateFavouritesCripto Error:" + error
                                                )
                                                // In the last step, its own error flag decides the
                                                // final result that callback.onMigrationDone
                                                // receives.
                                                if (error) {
                                                    callback.onMigrationDone(true)
                                                } else {
                                                    callback.onMigrationDone(false)
                                                }
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }
                })
            }
        }
    }
}
