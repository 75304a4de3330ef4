/*
 * Prepares process-wide services in onCreate before any screen runs, and keeps shared state in its
 * companion object. Prefs is initialized first because later steps read it, followed by the
 * startup, container, user config and transaction singletons. After that it reports the start to
 * Firebase, starts ads only when loginState is 0, populates BolsaRegistry and loads the font. The
 * constructor stores the object as instance, which the companion's context accessors read through.
 * The companion also holds a lazily built Volley queue, the database handle, a message waiting for
 * a view, and a restart that relaunches the app and ends the process.
 */
package com.jalvefen.bolsaVirtual

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Typeface
import android.os.Bundle
import com.android.volley.Request
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalvefen.generico.util.MensajeView
import com.jalvefen.generico.util.MensajeView.Mensaje
import unnamed.AppContainer
import unnamed.AppDatabaseHelper
import unnamed.Bootstrap
import unnamed.BolsaRegistry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.FontLoader
import unnamed.Logger
import unnamed.Prefs
import com.android.volley.toolbox.Volley
import unnamed.StartupSetup
import unnamed.TransactionRepository
import unnamed.UserConfigManager
import com.android.volley.RequestQueue
import unnamed.TypefaceContext
import kotlin.system.exitProcess

class Aplicacion : Application() {

    /**
     * Starts false; isReady in the companion reads it.
     */
    var ready: Boolean = false

    /**
     * Assigned during construction, so the companion can reach this object as soon as the
     * framework has built it, before onCreate.
     */
    init {
        instance = this
    }

    /**
     * Only the second load's result is kept. If either load throws, the error is logged and
     * regularTypeface keeps its previous value, so getTypeface returns null until a later call
     * succeeds.
     */
    fun initTypeface() {
        try {
            FontLoader.load(this, R.font.montserrat_alternates_regular)
            regularTypeface = FontLoader.load(this, R.font.montserrat_regular)
        } catch (exception: Exception) {
            Logger.error("Aplicacion", "Error al crear el typeFace", exception)
        }

    }

    override fun onCreate() {
        super.onCreate()

        Prefs.init(this)

        StartupSetup.init(this)

        container = AppContainer()

        UserConfigManager.init(this)
        TransactionRepository.init(this)

        Bootstrap.setup(this)

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val bundle = Bundle()
        bundle.putString("firebaseEmail", Prefs.emailD)
        bundle.putString("googleEmail", Prefs.gplusEmail)
        // Same key as the line above, so the bundle keeps only this value for googleEmail.
        bundle.putString("googleEmail", UserConfigManager.repositoryLocalConfiguration.email)
        mFirebaseAnalytics.logEvent("InicioApp", bundle)

        FirebaseCrashlytics.getInstance().apply {
            // Null values are sent as "Vacio"; the second googleEmail key below replaces the
            // first.
            setCustomKey("firebaseEmail", Prefs.emailD ?: "Vacio")
            setCustomKey("googleEmail", Prefs.gplusEmail ?: "Vacio")
            setCustomKey("googleEmail", UserConfigManager.repositoryLocalConfiguration.email ?: "Vacio")
        }

        if (Prefs.loginState == 0) {
            MobileAds.initialize(this, MobileAdsInitListener)

            val devicesIds = listOf("7BD27AE9F990B77678302431F6A65C90",
              "E2B4C0A457D3FD2EFEC874C43ECB70C5", "511FF2440549578081E0128B3A72D80B",
              "D4917685366C133086A3FB5EFD4FEFAE")
            val configurationBuilder = RequestConfiguration.Builder().setTestDeviceIds(devicesIds).build()

            MobileAds.setRequestConfiguration(configurationBuilder)

        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        BolsaRegistry.populate(this)

        //____Creacion del typeface_____
        initTypeface()
    }

    object MobileAdsInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
            Logger.info("Aplicacion", "MobileAds - addMob inicializado")
        }
    }

    /**
     * Dispatches the stored message once and then clears it; if the view is null, the message
     * stays stored for a later call.
     */
    fun showPendingMessage(mensajeViewActualLocal: MensajeView?) {
        if (mensajeViewActualLocal != null && pendingMessage != null) {
            mensajeViewActualLocal.dispatch(pendingMessage!!)
            pendingMessage = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        container?.onConfigChanged(this)

        val locale = newConfig.locale
        Logger.info("Aplicacion", "onConfigurationChanged: ${locale.language}")
    }

    companion object {
        lateinit var instance: Application
            private set
        val context: Context get() = instance.applicationContext
        val application: Application get() = instance
        val applicationContext: Context get() = context
        fun appContext() = context
        /**
         * The cast holds because instance has a private setter and is only assigned this
         * Aplicacion in init.
         */
        val isReady: Boolean get() = (instance as Aplicacion).ready
        fun initTypeface() = (instance as Aplicacion).initTypeface()

        /** The app's typeface, to wrap an activity's base context with; null until it is loaded. */
        fun getTypeface(): TypefaceContext? = regularTypeface?.let { TypefaceContext(it) }

        /** Opens the legacy database again, so the migration reads the old tables afresh. */
        fun resetApplication() {
            database?.close()
            initDatabase()
        }

        /** The local database cannot be used (locked): the app starts again. */
        fun fatalError() = restartApp()
        var requestQueue: RequestQueue? = null
        var container: AppContainer? = null
        var database: SQLiteDatabase? = null
        var pendingMessage: Mensaje? = null

        var regularTypeface: Typeface? = null

        // Creates the request queue on first use
        val queue: RequestQueue
            get() {
                if (requestQueue == null) {
                    // Built on the application context, so the queue does not keep an activity
                    // alive.
                    requestQueue = Volley.newRequestQueue(context)
                }
                return requestQueue!!
            }

        fun <T> addToRequestQueue(req: Request<T>) {
            // The shared tag lets every request sent through here be cancelled together with
            // cancelAll on that tag.
            req.setTag("Aplicacion")
            queue.add(req)
        }

        fun initDatabase() {
            val admin: SQLiteOpenHelper = AppDatabaseHelper(context)
            // readableDatabase opens the file through the helper, creating or upgrading it when
            // needed, and replaces any handle stored before.
            database = admin.readableDatabase
        }

        fun syncIfEmpty() {
            // Runs only when no configuration is stored: it saves the user configuration and
            // clears transaction data.
            if (UserConfigManager.repositoryLocalConfiguration.configurations.isEmpty()) {
                UserConfigManager.saveUserConfiguration()
                TransactionRepository.clearData()
            }
        }

        fun restartApp() {
            val pm = instance.packageManager
            val intent = pm.getLaunchIntentForPackage(instance.packageName)
            // CLEAR_TASK together with NEW_TASK starts the launch activity in a fresh task with
            // the old activities removed; NEW_TASK is also needed to start an activity from a
            // non-activity context.
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            instance.startActivity(intent)
            // Ending the process makes the relaunch start with fresh static state in this
            // companion and in the singletons.
            exitProcess(0)
        }
    }
}
