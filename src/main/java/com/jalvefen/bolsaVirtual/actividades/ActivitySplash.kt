/*
 * Splash screen that prepares local state and session data, then hands off to MainActivity. On
 * creation, checkSession first applies the first-launch or migration setup. It then shows the
 * stored user timestamp, requests the FCM token without waiting for it, and tags Crashlytics with
 * the auth uid. A signed-in user gets a remote configuration fetch plus a transaction sync, and
 * the currency download starts only when the sync completes. A user who is not signed in goes
 * straight to syncIfEmpty and the currency download. Once every currency has been refreshed in
 * parallel, MainActivity starts and the splash finishes.
 */
package com.jalvefen.bolsaVirtual.actividades

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.web.fuentes.CogeDivisasConversion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import unnamed.ActivityLauncher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.CurrencyUtils
import unnamed.DataMigrator
import unnamed.Logger
import unnamed.Prefs
import unnamed.TransactionRepository
import unnamed.UserConfigManager

class ActivitySplash : AppCompatActivity() {
    private val TAG = "ActivitySplash"
    /**
     * Main-dispatcher scope, so the code after awaitAll (logging and startMainActivity) runs on
     * the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private fun downloadCurrencies() {
        scope.launch {
            Logger.helper.debug(TAG, "Descargando divisas")
            // Crear una copia de la lista de monedas
            val currencies = ArrayList(CurrencyUtils.availableCurrencies)

            // Lanzar corrutinas para cada moneda
            val deferred = currencies.map { currency ->
                GlobalScope.async {
                    // Each currency is refreshed in its own coroutine over a copy of the list, so
                    // changes to availableCurrencies during the download do not affect it. If any
                    // refresh fails, awaitAll throws and the rest of the block, including
                    // startMainActivity, does not run.
                    CogeDivisasConversion.actualizarDivisa(currency)
                }
            }

            // Esperar a que todas las corrutinas terminen
            deferred.awaitAll()

            Logger.helper.debug(TAG, "Divisas descargadas")
            startMainActivity()
        }
    }

    private fun checkSession() {
        // Null when nobody is signed in, which selects the else branch below.
        val uid = FirebaseAuth.getInstance().uid

        // 1. compruebo si es la primera vez y veo si continuo con descarga de datos en local o otra cosa
        checkFirstLaunch(uid)

        // The text is set only when the timestamp is non-null and non-empty; otherwise tvInfo
        // keeps the text from the layout.
        UserConfigManager.userTimestamp?.let {
            if (it.isNotEmpty()) findViewById<TextView>(R.id.tvInfo).text =
                getString(R.string.DescargandoDatosDe, it)
        }

        // The listener runs later and nothing below waits for it; a failed request only logs a
        // warning and leaves the stored token unchanged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.helper.warn(
                    TAG,
                    "Fetching FCM registration token failed, " + task.exception,
                    false
                )
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token = task.result ?: ""
            UserConfigManager.setUserUid(token)
            Prefs.firebaseToken = token

            Logger.helper.debug(TAG, "Token firebase uid $uid   token: $token")
        }

        // Crashlytics gets the literal "Vacio" when there is no uid.
        FirebaseCrashlytics.getInstance().setUserId(uid ?: "Vacio")

        if (!uid.isNullOrEmpty()) { // USUARIO REGISTRADO!!!
            // 1. configuracion en firebase
            UserConfigManager.fetchFirebaseConfiguration(SessionListener())

            // The splash stays on screen until this sync reports completion, because only then
            // does the currency download start.
            TransactionRepository.syncAll(
                object : TransactionRepository.SyncCallback {
                    override fun onComplete() {
                        downloadCurrencies()
                    }
                }
            )
        } else {
            // 2. sin esperar que firebase devuelva config inicial, ya descargo divisas de momento
            Logger.helper.debug("REFACTOR", "SPLASH - Usuario NO logado")
            Aplicacion.syncIfEmpty()
            downloadCurrencies()
        }
    }

    // PRIMERA VEZ
    private fun checkFirstLaunch(uid: String?) {
        // On first launch both m2020 flags are set and no migration runs. On later launches
        // DataMigrator runs with the uid only while m2020Local is still false. initTypeface runs
        // in both of those paths, but not when m2020Local is already true.
        if (Prefs.isPrimeravez) {
            Logger.helper.debug(TAG, "Primera vez")
            Prefs.run {
                m2020Local = true
                m2020Firebase = true
            }

            Aplicacion.initTypeface()
        } else {
            Logger.helper.debug(TAG, "No es la primera vez")

            if (!Prefs.m2020Local) {
                Aplicacion.initTypeface()

                // uid can be null here when no user is signed in.
                DataMigrator.migrate(uid)
            }
        }
    }

    private fun startMainActivity() {
        // finish() removes the splash, so going back from MainActivity does not return here.
        ActivityLauncher.start(this@ActivitySplash, Intent(this@ActivitySplash, MainActivity::class.java), 0)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Runs once, on creation: a pause and resume must not start the downloads again.
        checkSession()
    }
}
