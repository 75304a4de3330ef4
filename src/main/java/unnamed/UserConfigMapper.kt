/*
 * Maps Firebase DataSnapshot data to UserConfiguration objects. updateFromSnapshot copies known
 * keys onto the first locally stored configuration, while fromSnapshot and fromSnapshotAll build
 * new objects through buildFromMap. buildFromMap needs an "id" and fills defaults for missing
 * fields. It may raise the stored login state, then keeps or drops the result depending on the two
 * flags.
 */
package unnamed

import com.google.firebase.database.DataSnapshot
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import java.util.Date

abstract class UserConfigMapper : SnapshotConverter() {

    companion object {


        /**
         * Actualiza la configuración (balance) del usuario empleando los datos del snapshot
         *
         * @return el objeto UserConfiguration actualizado o null
         */
        fun updateFromSnapshot(dataSnapshot: DataSnapshot): UserConfiguration? {
            val userConfig = toMap(dataSnapshot)
            // This object is changed in place; keys absent from the snapshot keep their current
            // values, and unknown keys are ignored.
            val userConfiguration = UserConfigManager.repositoryLocalConfiguration.configurations[0]

            if (userConfiguration != null) {
                userConfig.forEach() {
                    (key, value) ->
                        when (key) {
                            "id" -> { userConfiguration.id = toStringOrEmpty(value) }
                            "name" -> { userConfiguration.name = toStringOrEmpty(value) }
                            "lastAccess" -> { userConfiguration.lastAccess = toStringOrEmpty(value) }
                            "saldoDispobible" -> { userConfiguration.availableBalance = toDouble(value) }
                            "saldoInvertido" -> { userConfiguration.investedBalance = toDouble(value) }
                            "saldoDispobibleCripto" -> { userConfiguration.availableCryptoBalance = toDouble(value) }
                            "saldoInvertidoCripto" -> { userConfiguration.investedCryptoBalance = toDouble(value) }
                        }
                }
            } else return null

            return userConfiguration
        }


        fun fromSnapshot(dataSnapshot: DataSnapshot): UserConfiguration? {
            return buildFromMap(toMap(dataSnapshot))
        }


        fun fromSnapshotAll(dataSnapshot: DataSnapshot, hasAcciones: Boolean, hasCripto: Boolean): List<UserConfiguration?>? {
            val configurations: MutableList<UserConfiguration?> = arrayListOf()
            var userConfiguration: UserConfiguration?
            val userConfig = toMap(dataSnapshot)
            userConfig.forEach() {
                (key, value) ->
                    userConfiguration = buildFromMap(value as HashMap<String, Any>, hasAcciones, hasCripto)
                    if (userConfiguration != null) configurations.add(userConfiguration)
            }
            return configurations
        }


        fun buildFromMap(userHash: HashMap<String, Any>,
                         hasAcciones: Boolean? = null, hasCripto: Boolean? = null
        ): UserConfiguration? {
            var id: String? = null
            var name: String? = null
            var lastAccess: String? = null
            var saldoDispobible: Double? = null
            var saldoInvertido: Double? = null
            var saldoDispobibleCripto: Double? = null
            var saldoInvertidoCripto: Double? = null
            var photoUrl: String? = null
            // Stays "0" when the map has no "l" key.
            var level: String = "0"
            val userConfiguration: UserConfiguration?
            val userConfig = userHash
            userConfig.forEach() {
                (key, value) ->
                    when (key) {
                        "id" -> { id = toStringOrEmpty(value) }
                        "name" -> { name = toStringOrEmpty(value) }
                        "lastAccess" -> { lastAccess = toStringOrEmpty(value) }
                        "saldoDispobible" -> { saldoDispobible = toDouble(value) }
                        "saldoInvertido" -> { saldoInvertido = toDouble(value) }
                        "saldoDispobibleCripto" -> { saldoDispobibleCripto = toDouble(value) }
                        "saldoInvertidoCripto" -> { saldoInvertidoCripto = toDouble(value) }
                        "photoUrl" -> { photoUrl = toStringOrEmpty(value) }
                        "l" -> { level = toStringOrEmpty(value) }
                    }
            }

            // Without an "id" key the map is rejected with null. Otherwise a missing lastAccess
            // becomes the current date formatted, and missing balances become 0.0.
            if (id != null) {
                userConfiguration = UserConfiguration(
                    id!!, name, lastAccess ?: DateFormatter.format(Date()), saldoDispobible ?: 0.0,
                    saldoDispobibleCripto ?: 0.0, saldoInvertido ?: 0.0, saldoInvertidoCripto ?: 0.0, photoUrl, level
                )
                try {
                    // Moves the login state from 0 to 2 only when level parses to 2; a non-numeric
                    // level throws, and the empty catch ignores it.
                    if (level.length > 0) if (Prefs.loginState == 0 && level.toInt() == 2) Prefs.setLoginState(2)
                } catch (e: Exception) {}
            } else return null

            // Flag filter: true/true keeps a non-zero availableCryptoBalance, true/false a
            // non-zero investedCryptoBalance, false/true a non-zero availableBalance, and
            // false/false a non-zero investedBalance. If either flag is null, as with
            // fromSnapshot, the object is always returned. For example, false/false with
            // investedBalance 0.0 returns null.
            if (hasAcciones == true && hasCripto == true) {
                if (userConfiguration.availableCryptoBalance != 0.0) return userConfiguration
            } else {
                if (hasAcciones == true && hasCripto == false) {
                    if (userConfiguration.investedCryptoBalance != 0.0) return userConfiguration
                } else {
                    if (hasAcciones == false && hasCripto == true) {
                        if (userConfiguration.availableBalance != 0.0) return userConfiguration
                    } else {
                        if (hasAcciones != false || hasCripto != false || userConfiguration.investedBalance != 0.0) return userConfiguration
                    }
                }
            }

            return null
        }
    }
}
