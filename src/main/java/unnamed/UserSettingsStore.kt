/*
 * Declares what a user settings store exposes, such as nickname, password and token, with
 * operations to save configurations and clear it.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration

interface UserSettingsStore {
    var nickname: String
    val password: String
    val monto: Double
    fun setSaldo(d: Double)
    var total: Double
    fun saveConfiguration(config: UserConfiguration)
    fun clear()
    val configurations: List<UserConfiguration>
    var limite: Double
    var comision: Double
    val token: String?
}
