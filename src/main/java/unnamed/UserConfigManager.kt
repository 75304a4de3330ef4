/*
 * Single entry point for the user's configuration and balances, kept in a local
 * ConfigurationManager and mirrored to a Firebase repository. init must run first, because both
 * repositories are lateinit. Balance changes go through adjustBalance (initial amount and
 * available balance) and setBalance (current amount and invested balance). Each one writes locally
 * unless skipLocal is set, always pushes to Firebase, and stores an AmountMovement2 snapshot. sync
 * either pulls the remote configuration into local storage through listeners, or pushes the first
 * local configuration or a fresh default.
 */
package unnamed

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.util.Date

object UserConfigManager {
    // Local configuration repository for device storage
    lateinit var repositoryLocalConfiguration: ConfigurationManager
    
    // Remote configuration repository (Firebase)
    private lateinit var repositoryFirebaseConfiguration: FirebaseUserConfigRepository



    /**
     * Gets the locally stored nickname, if any
     */
    val userTimestamp: String?
        get() = repositoryLocalConfiguration.nickname

    /**
     * Gets the current balance (either main or dummy)
     */
    fun getBalance(isMainBolsa: Boolean): Double {
        // Reads the local initial amount; adjustBalance uses this as the base it adds to.
        return repositoryLocalConfiguration.getInitialAmount(isMainBolsa)
    }

    /**
     * Gets the previous balance
     */
    fun getPreviousBalance(isMainBolsa: Boolean): Double {
        // Reads the local current amount.
        return repositoryLocalConfiguration.getCurrentAmount(isMainBolsa)
    }

    /**
     * Initialize the configuration manager
     */
    fun init(context: Context) {
        repositoryLocalConfiguration = ConfigurationManager(context)
        repositoryFirebaseConfiguration = FirebaseUserConfigRepository(context)
    }

    /**
     * After a sign-in the first launch is over: the configuration comes down from the cloud, or,
     * for a new account, the local one goes up.
     */
    @JvmOverloads
    fun sync(download: Boolean = true) {
        // The first-launch flag is cleared whichever branch runs.
        Prefs.isPrimeravez = false
        // The upload branch saves the first stored local configuration locally and remotely, or
        // builds a default one when none exists.
        if (download) fetchFirebaseConfiguration(com.jalvefen.bolsaVirtual.actividades.SessionListener())
        else repositoryLocalConfiguration.configurations.firstOrNull()?.let { saveConfiguration(it) } ?: saveUserConfiguration()
    }

    /**
     * Resets user configuration to default values
     */
    fun resetUserConfiguration() {
        // With resetData false, the name always gets a fresh millisecond timestamp and never the
        // stored nickname.
        saveUserConfiguration(false)
    }

    /**
     * Saves the user configuration to storage
     */
    @JvmOverloads
    fun saveUserConfiguration(resetData: Boolean = false) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        // Falls back to "ANONIMO" when no Firebase user is signed in.
        val userId = firebaseUser?.uid ?: "ANONIMO"
        
        val timestamp = if (resetData) {
            // Keeps the stored nickname when there is one, otherwise uses the current time in
            // milliseconds as text.
            userTimestamp ?: Date().time.toString()
        } else {
            Date().time.toString()
        }
        
        val createDate = DateFormatter.format(Date())
        val initialBalance = Constantes.startingCash
        // With no signed-in user, toString on the null email gives the text "null".
        val email = FirebaseAuth.getInstance().currentUser?.email.toString()
        val provider = Prefs.loginState.toString()
        
        // Both available balances start at Constantes.startingCash and both invested balances at
        // zero. The email goes into photoUrl and the login state into language.
        val config = UserConfiguration(
            id = userId,
            name = timestamp,
            lastAccess = createDate,
            availableBalance = initialBalance,
            availableCryptoBalance = initialBalance,
            investedBalance = 0.0,
            investedCryptoBalance = 0.0,
            photoUrl = email,
            language = provider
        )
        
        saveConfiguration(config)
    }

    /**
     * Fetches configuration from Firebase
     */
    fun fetchFirebaseConfiguration(listener: ConfigCallback) {
        // The first listener handles the one-time load. The second copies later additions, changes
        // and removals into local storage, and a removal still writes the non-null config locally.
        repositoryFirebaseConfiguration.startListening(
            object : FirebaseUserConfigRepository.OneTimeListener {
                override fun onConfigLoaded(config: UserConfiguration?) {
                    Logger.debug("UserConfigManager", "onFirebaseConfigRetrieved ->" + config)
                    if (config != null) {
                        repositoryLocalConfiguration.saveConfiguration(config)
                        // Reports the load with firstLogin false.
                        listener.onConfigurationLoaded(false)
                    } else {
                        listener.onNoConfiguration()
                    }
                }
            },
            object : FirebaseUserConfigRepository.UserConfigListener {
                override fun onConfigAdded(config: UserConfiguration?) {
                    if (config != null) repositoryLocalConfiguration.saveConfiguration(config)
                }

                override fun onConfigChanged(config: UserConfiguration?) {
                    if (config != null) repositoryLocalConfiguration.saveConfiguration(config)
                }

                override fun onConfigRemoved(config: UserConfiguration?) {
                    if (config != null) repositoryLocalConfiguration.saveConfiguration(config)
                }
            }
        )
    }

    /**
     * Applies a transaction and updates balances
     */
    fun applyTransaction(transaccion: UserTransaction, skipLocal: Boolean) {
        // Debits the quantity times the price plus the commission from the initial amount.
        val cantidad = transaccion.cantidad
        val precio = transaccion.precioUnidad
        val totalValue = cantidad * precio
        
        // Example: cantidad 10, precioUnidad 5.5 and comision 1 give totalValue 55 and a change of
        // -56.
        val balanceChange = -(transaccion.comision + totalValue)
        adjustBalance(transaccion.isBolsaPrincipal, balanceChange, skipLocal)
        
        // When isValidBolsa, the bought value is added to the current amount, for example 100 + 55
        // = 155.
        if (transaccion.isValidBolsa) {
            val currentValue = repositoryLocalConfiguration.getCurrentAmount(transaccion.isBolsaPrincipal)
            setBalance(transaccion.isBolsaPrincipal, currentValue + totalValue, skipLocal)
        }
    }

    /**
     * Sets the user's UID
     */
    fun setUserUid(userId: String?) {
        // Forwards the id to the Firebase repository's updateFbmToken.
        repositoryFirebaseConfiguration.updateFbmToken(userId)
    }

    /**
     * Updates user's nickname
     */
    fun updateNickname(newNick: String, listener: FirebaseUserConfigRepository.BooleanCallback?) {
        // Local storage is updated before Firebase, so the local nickname changes even if the
        // remote update fails.
        repositoryLocalConfiguration.setNickname(newNick)
        repositoryFirebaseConfiguration.updateNick(newNick, listener)
    }

    /**
     * Adjusts the balance by a given amount
     */
    fun adjustBalance(isMainBolsa: Boolean, amount: Double, skipLocal: Boolean) {
        // Example: an initial amount of 1000 with amount -56 gives 944, and that total is stored
        // rather than the delta.
        val newBalance = getBalance(isMainBolsa) + amount
        
        if (!skipLocal) {
            repositoryLocalConfiguration.increaseAmount(isMainBolsa, newBalance)
        }
        
        // Firebase is updated even when skipLocal skips the local write.
        repositoryFirebaseConfiguration.updateAvailableBalance(isMainBolsa, newBalance)
        
        // The snapshot is read from local storage after the write, so with skipLocal it shows the
        // unchanged local values; type 2 marks the main bolsa and 1 the other.
        val movement = AmountMovement2(
            date = TransactionFactory.formatDate(Date()),
            invested = repositoryLocalConfiguration.getCurrentAmount(isMainBolsa),
            unInvested = repositoryLocalConfiguration.getInitialAmount(isMainBolsa),
            type = if (isMainBolsa) 2 else 1
        )
        
        TransactionRepository.getMovementRepository().saveMovement(movement)
    }

    /**
     * Sets the balance to a specific amount
     */
    @JvmOverloads
    fun setBalance(isMainBolsa: Boolean, amount: Double, skipLocal: Boolean = false) {
        // Sets, not adds, the invested balance remotely; the local write uses decreaseAmount with
        // the same total.
        repositoryFirebaseConfiguration.updateInvestedBalance(isMainBolsa, amount)
        
        if (!skipLocal) {
            repositoryLocalConfiguration.decreaseAmount(isMainBolsa, amount)
        }
        
        val movement = AmountMovement2(
            date = TransactionFactory.formatDate(Date()),
            invested = repositoryLocalConfiguration.getCurrentAmount(isMainBolsa),
            unInvested = repositoryLocalConfiguration.getInitialAmount(isMainBolsa),
            type = if (isMainBolsa) 2 else 1
        )
        
        TransactionRepository.getMovementRepository().saveMovement(movement)
    }

    /**
     * Saves configuration
     */
    @JvmOverloads
    fun saveConfiguration(userConfig: UserConfiguration, listener: FirebaseUserConfigRepository.BooleanCallback? = null) {
        // Writes locally first, then remotely; the listener reports only the Firebase update.
        repositoryLocalConfiguration.saveConfiguration(userConfig)
        repositoryFirebaseConfiguration.updateConfig(userConfig, listener)
    }

    /**
     * Saves product list
     */
    @JvmOverloads
    fun saveProductList(list: ArrayList<KeyValue>, listener: FirebaseUserConfigRepository.BooleanCallback? = null) {
        // Only Firebase receives the product list; nothing is stored locally.
        repositoryFirebaseConfiguration.updateOptionalConfigs(list, listener)
    }

    // Callback interface
    interface ConfigCallback {
        /**
         * Callers that omit the argument get firstLogin false.
         */
        fun onConfigurationLoaded(firstLogin: Boolean = false)
        fun onNoConfiguration()
    }
}
