package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import com.jalvefen.bolsaVirtual.model.repositories.configuration.DBLocalConfiguration

/**
 * Reads and writes the user's settings through the configuration store from DBLocalConfiguration.
 */
class ConfigurationManager(context: Context) {

    companion object {
        /**
         * Inside the companion, this is the companion object, so the tag is that object's class
         * simple name.
         */
        val tag: String = this::class.java.simpleName
    }

    private var configDao: UserSettingsStore = DBLocalConfiguration.getDatabase(context, true).getConfigurationDao()
    var context: Context = context

    fun setNickname(nickNuevo: String) {
        configDao.nickname = nickNuevo
    }

    val nickname: String
        get() = configDao.nickname

    fun getInitialAmount(esLimite: Boolean): Double {
        return if (esLimite) {
            configDao.comision
        } else {
            configDao.total
        }
    }

    fun getCurrentAmount(esLimite: Boolean): Double {
        return if (esLimite) {
            configDao.limite
        } else {
            configDao.monto
        }
    }

    val currencyCode: String
        get() = Constantes.currencyCodes[Prefs.moneda]

    val mainCurrency: String?
        get() = CurrencyUtils.getKeyFromConstants(Prefs.moneda)

    val configurations: List<UserConfiguration>
        get() {
            return configDao.configurations
        }

    /** The stored record's photoUrl, where saveUserConfiguration puts the account's e-mail. */
    val email: String?
        get() = configurations.firstOrNull()?.photoUrl

    val uid: String?
        get() = configurations.firstOrNull()?.id

    fun saveConfiguration(userConfiguration: UserConfiguration) {
        Logger.info(tag, "Nueva configuracion" + userConfiguration.name)
        // clear() must run before the save, so the clear cannot remove the configuration just
        // written.
        configDao.clear()
        configDao.saveConfiguration(userConfiguration)
    }

    /**
     * Aumenta la cantidad de dinero del nivel pedido por el valor
     *
     * @param esLimite cantidad limite si no uno normal
     * @param cantidad valor a aumentar el nivel
     */
    fun increaseAmount(esLimite: Boolean, cantidad: Double) {
        // esLimite selects which stored amount is set; cantidad is passed through unchanged.
        if (esLimite) {
            configDao.comision = cantidad
        } else {
            configDao.total = cantidad
        }
    }

    /**
     * Disminuye la cantidad de dinero del nivel pedido por el valor
     *
     * @param esLimite cantidad limite si no uno normal
     * @param cantidad valor a disminuir el nivel
     */
    fun decreaseAmount(esLimite: Boolean, cantidad: Double) {
        if (esLimite) {
            configDao.limite = cantidad
        } else {
            configDao.setSaldo(cantidad)
        }
    }

}
