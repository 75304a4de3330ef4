/*
 * Callback for the remote user configuration fetch that ActivitySplash starts. When no
 * configuration exists on the first launch, it saves a new configuration and clears the
 * transaction data. When a configuration loads, it saves a list of access metadata: last access
 * date, app version fields, SDK level, build type and photo URL, plus an "l" entry for one login
 * state.
 */
package com.jalvefen.bolsaVirtual.actividades

import android.os.Build
import com.google.firebase.auth.FirebaseAuth
import unnamed.DateFormatter
import unnamed.KeyValue
import unnamed.Prefs
import unnamed.TransactionRepository
import unnamed.UserConfigManager
import java.util.Date

class SessionListener : UserConfigManager.ConfigCallback {
    override fun onNoConfiguration() {
        // When no configuration exists and it is not the first launch, nothing happens.
        if (Prefs.isPrimeravez) {

            // cargo primera vez cosas iniciales
            UserConfigManager.saveUserConfiguration()
            TransactionRepository.clearData()
        }
    }

    /**
     * loadNeeded is not read. With no signed-in user or no photo, currentUser?.photoUrl.toString()
     * yields the text "null", and that text is what gets saved.
     */
    override fun onConfigurationLoaded(loadNeeded: Boolean) {
        // update last access
        val list = arrayListOf(
            KeyValue("lastAccess", DateFormatter.format(Date())),
            KeyValue("version", "1.12 Beta"),
            KeyValue("versionCode", 399.toString()),
            KeyValue("sdkVersion", Build.VERSION.SDK_INT.toString()),
            KeyValue("buildType", "release"),
            KeyValue(
                "photoUrl",
                FirebaseAuth.getInstance().currentUser?.photoUrl.toString()
            )
        )
        if (Prefs.loginState == 3) list.add(
            KeyValue(
                "l",
                Prefs.loginState.toString()
            )
        )
        UserConfigManager.saveProductList(list)
    }
}
