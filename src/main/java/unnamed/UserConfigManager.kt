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
    private lateinit var repositoryFirebaseConfiguration: NicknameSaveCallbacks



    /**
     * Gets the locally stored nickname, if any
     */
    val userTimestamp: String?
        get() = repositoryLocalConfiguration.nickname

    /**
     * Gets the current balance (either main or dummy)
     */
    fun getBalance(isMainBolsa: Boolean): Double {
        return repositoryLocalConfiguration.getInitialAmount(isMainBolsa)
    }

    /**
     * Gets the previous balance
     */
    fun getPreviousBalance(isMainBolsa: Boolean): Double {
        return repositoryLocalConfiguration.getCurrentAmount(isMainBolsa)
    }

    /**
     * Initialize the configuration manager
     */
    fun init(context: Context) {
        repositoryLocalConfiguration = ConfigurationManager(context)
        repositoryFirebaseConfiguration = NicknameSaveCallbacks(context)
    }

    /**
     * Resets user configuration to default values
     */
    fun resetUserConfiguration() {
        saveUserConfiguration(false)
    }

    /**
     * Saves the user configuration to storage
     */
    @JvmOverloads
    fun saveUserConfiguration(resetData: Boolean = false) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        val userId = firebaseUser?.uid ?: "ANONIMO"
        
        val timestamp = if (resetData) {
            userTimestamp ?: Date().time.toString()
        } else {
            Date().time.toString()
        }
        
        val createDate = DateFormatter.format(Date())
        val initialBalance = Constantes.startingCash
        val email = FirebaseAuth.getInstance().currentUser?.email.toString()
        val provider = Prefs.getLoginState().toString()
        
        val config = UserConfiguration(
            id = userId,
            userTimestamp = timestamp,
            createDate = createDate,
            previousBalance = initialBalance,
            balance = initialBalance,
            previousBalanceDummy = 0.0,
            balanceDummy = 0.0,
            userEmail = email,
            provider = provider
        )
        
        saveConfiguration(config)
    }

    /**
     * Fetches configuration from Firebase
     */
    fun fetchFirebaseConfiguration(listener: ConfigCallback) {
        repositoryFirebaseConfiguration.retrieveConfiguration(
            object : NicknameSaveCallbacks.ConfigFetchListener {
                override fun onConfigRetrieved(config: UserConfiguration?) {
                    Logger.debug(LogTagProvider.getTag(), "onFirebaseConfigRetrieved ->" + config)
                    if (config != null) {
                        repositoryLocalConfiguration.saveConfiguration(config)
                        listener.onAllRetrievedAndSaveComplete(false)
                    } else {
                        listener.onNoConfiguration()
                    }
                }
            },
            object : NicknameSaveCallbacks.ConfigSyncListener {
                override fun onConfigSaved(config: UserConfiguration?) {
                    if (config != null) repositoryLocalConfiguration.saveConfiguration(config)
                }

                override fun onConfigUpdated(config: UserConfiguration?) {
                    if (config != null) repositoryLocalConfiguration.saveConfiguration(config)
                }

                override fun onConfigLoaded(config: UserConfiguration?) {
                    if (config != null) repositoryLocalConfiguration.saveConfiguration(config)
                }
            }
        )
    }

    /**
     * Applies a transaction and updates balances
     */
    fun applyTransaction(transaccion: UserTransaction, skipLocal: Boolean) {
        val cantidad = transaccion.cantidad
        val precio = transaccion.precioUnidad
        val totalValue = cantidad * precio
        
        val balanceChange = -(transaccion.comision + totalValue)
        adjustBalance(transaccion.isBolsaPrincipal, balanceChange, skipLocal)
        
        if (transaccion.isValidBolsa) {
            val currentValue = repositoryLocalConfiguration.getCurrentAmount(transaccion.isBolsaPrincipal)
            setBalance(transaccion.isBolsaPrincipal, currentValue + totalValue, skipLocal)
        }
    }

    /**
     * Sets the user's UID
     */
    fun setUserUid(userId: String?) {
        repositoryFirebaseConfiguration.setUid(userId)
    }

    /**
     * Updates user's nickname
     */
    fun updateNickname(newNick: String, listener: NicknameSaveCallbacks.RemoteConfigCallback?) {
        repositoryLocalConfiguration.nickname = newNick
        repositoryFirebaseConfiguration.saveNickname(newNick, listener)
    }

    /**
     * Adjusts the balance by a given amount
     */
    fun adjustBalance(isMainBolsa: Boolean, amount: Double, skipLocal: Boolean) {
        val newBalance = getBalance(isMainBolsa) + amount
        
        if (!skipLocal) {
            repositoryLocalConfiguration.increaseAmount(isMainBolsa, newBalance)
        }
        
        repositoryFirebaseConfiguration.increaseAmount(isMainBolsa, newBalance)
        
        val movement = AmountMovement2(
            date = TransactionFactory.formatDate(Date()),
            invested = repositoryLocalConfiguration.getCurrentAmount(isMainBolsa),
            unInvested = repositoryLocalConfiguration.getInitialAmount(isMainBolsa),
            type = if (isMainBolsa) 2 else 1
        )
        
        TransactionRepository2.getMovementRepository().saveMovement(movement)
    }

    /**
     * Sets the balance to a specific amount
     */
    @JvmOverloads
    fun setBalance(isMainBolsa: Boolean, amount: Double, skipLocal: Boolean = false) {
        repositoryFirebaseConfiguration.decreaseAmount(isMainBolsa, amount)
        
        if (!skipLocal) {
            repositoryLocalConfiguration.decreaseAmount(isMainBolsa, amount)
        }
        
        val movement = AmountMovement2(
            date = TransactionFactory.formatDate(Date()),
            invested = repositoryLocalConfiguration.getCurrentAmount(isMainBolsa),
            unInvested = repositoryLocalConfiguration.getInitialAmount(isMainBolsa),
            type = if (isMainBolsa) 2 else 1
        )
        
        TransactionRepository2.getMovementRepository().saveMovement(movement)
    }

    /**
     * Saves configuration
     */
    @JvmOverloads
    fun saveConfiguration(userConfig: UserConfiguration, listener: NicknameSaveCallbacks.RemoteConfigCallback? = null) {
        repositoryLocalConfiguration.saveConfiguration(userConfig)
        repositoryFirebaseConfiguration.saveConfiguration(userConfig, listener)
    }

    /**
     * Saves product list
     */
    @JvmOverloads
    fun saveProductList(list: ArrayList<KeyValue>, listener: NicknameSaveCallbacks.RemoteConfigCallback? = null) {
        repositoryFirebaseConfiguration.saveKeyValues(list, listener)
    }

    // Callback interface
    interface ConfigCallback {
        fun onAllRetrievedAndSaveComplete(status: Boolean = false)
        fun onNoConfiguration()
    }
}
