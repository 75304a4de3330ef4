/*
 * Drives the main screen's state through LiveData fields and runs the data sync that follows a
 * sign-in. loginComplete chooses one of two paths from a stored flag. The first migrates local
 * data. The second downloads the cloud configuration and, depending on the result, either stops
 * there, syncs transactions and refreshes currencies, or falls back to syncLocalToFirebase. The
 * listener's onConfigurationLoaded is called only after the chosen path succeeds, and status text
 * is posted through message along the way. Currency refreshes run concurrently and are awaited on
 * the main-thread scope before the listener is called.
 */
package com.jalvefen.bolsaVirtual.viewmodel

import android.app.Application
import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.item.FireBaseAuth
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.bolsaVirtual.model.Noticia
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.web.fuentes.CogeDivisasConversion
import com.jalvefen.generico.util.MensajeView.Mensaje
import com.jalvefen.generico.util.MensajeView.TIPO.ERROR
import com.jalvefen.generico.util.MensajeView.TIPO.INFO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import unnamed.BolsaComponentHolder
import unnamed.CurrencyUtils
import unnamed.FirebaseMigration
import unnamed.MarketData
import unnamed.NamedUrl
import unnamed.NavigationEvent
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import unnamed.Prefs
import unnamed.TransactionRepository
import unnamed.UserConfigManager
import androidx.lifecycle.AndroidViewModel

class MainActivityViewModel (application: Application) : AndroidViewModel(application) {
    /**
     * Work launched here resumes on the main thread, so the setValue calls after awaitAll satisfy
     * LiveData's rule that setValue runs on the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    val navigationEvent = MutableLiveData<NavigationEvent?>()
    val componenteCompleto = MutableLiveData<ComponenteCompleto?>()
    val marketData = MutableLiveData<MarketData?>()
    val bolsa = MutableLiveData<Bolsa?>()
    val loading = MutableLiveData<Boolean?>()
    val syncing = MutableLiveData<Boolean?>()
    val ready = MutableLiveData<Boolean?>()
    val message = MutableLiveData<Mensaje?>()
    val noticia = MutableLiveData<Noticia?>()
    val namedUrl = MutableLiveData<NamedUrl?>()
    val finished =  MutableLiveData<Boolean?>()
    val userTransaction =  MutableLiveData<UserTransaction?>()
    val dataLoaded = MutableLiveData<Boolean?>()
    val componentHolder = MutableLiveData<BolsaComponentHolder?>()
    val busy = MutableLiveData<Boolean?>()
    val adsRemoved = MutableLiveData<Boolean?>()
    val showAds = MutableLiveData<Boolean?>()
    val backStackState = MutableLiveData<Int?>()

    /**
     * LiveData.setValue must run on the main thread, so this ViewModel has to be created there.
     * syncing and ready start as false and the others start as null. busy, adsRemoved, showAds and
     * backStackState are left with no value, so observers of those are not notified until
     * something sets them.
     */
    init {
        navigationEvent.setValue(null)
        componenteCompleto.setValue(null)
        marketData.setValue(null)
        bolsa.setValue(null)
        loading.setValue(null)
        syncing.setValue(false)
        ready.setValue(false)
        message.setValue(null)
        noticia.setValue(null)
        namedUrl.setValue(null)
        finished.setValue(null)
        userTransaction.setValue(null)
        dataLoaded.setValue(null)
        componentHolder.setValue(null)
    }

    /**
     * Migrates local data for the current user and then refreshes every available currency rate.
     * It does nothing if there is no user or its uid is null. On a failed migration only the error
     * message is posted and the listener is not called.
     */
    fun syncLocalToFirebase(listener: UserConfigManager.ConfigCallback) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            user.uid?.let {
                FirebaseMigration.migrate(it, object : FirebaseMigration.MigrationCallback {
                    override fun onMigrationDone(error: Boolean) {
                        if (error)
                            message.setValue(Mensaje(ERROR, "Error al sincroinizar los datos"))
                        else {

                            // Reached only after a successful migration, so currencies are never
                            // refreshed on a failed one.
                            scope.launch {
                                //Actualizo las divisas
                                val deferredList =
                                    ArrayList(CurrencyUtils.availableCurrencies)
                                    .map { currency ->
                                        GlobalScope.async {
                                            CogeDivisasConversion.actualizarDivisa(currency);
                                        }
                                    }
                                // Suspends until every update finishes. If any update throws,
                                // awaitAll throws, and the message and listener below are not
                                // reached.
                                deferredList.awaitAll()
                                message.setValue(Mensaje(INFO, "Datos sincronizados correctamete"))
                                listener.onConfigurationLoaded()
                            }
                        }
                    }
                })

            }
        }
    }

    /**
     * Runs after sign-in. When Prefs.m2020Firebase is false it only migrates local data and never
     * refreshes currencies. When it is true it downloads the cloud configuration and branches on
     * the result.
     */
    fun loginComplete(context: Context, firebaseHelper: FireBaseAuth, listener: UserConfigManager.ConfigCallback) {
        val user = FirebaseAuth.getInstance().currentUser
        // Both the user and its uid must be present. Otherwise nothing is posted and the listener is
        // never called.
        if (user != null && user.uid != null) {
            // Set before either branch starts, so observers see syncing as true during migration
            // and during the download.
            syncing.setValue(true)
            if (!Prefs.m2020Firebase) {
                message.setValue(Mensaje(INFO, "Sincronizando datos"))
                // Reads the current user again and shadows the outer user, so the migration uses
                // whichever user is signed in at this point.
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null) {
                    user.uid?.let {
                        FirebaseMigration.migrate(it, object : FirebaseMigration.MigrationCallback {
                            override fun onMigrationDone(error: Boolean) {
                                if (error)
                                    message.setValue(Mensaje(ERROR, "Error al sincroinizar los datos"))
                                else {
                                    // On this path the listener is called straight after
                                    // migration, with no currency refresh.
                                    message.setValue(Mensaje(INFO, "Datos sincronizados correctamete"))
                                    listener.onConfigurationLoaded()
                                }
                            }
                        })
                    }
                }
            } else {
                // --- SINCRONIZACIÓN (Bajada desde la nube) ---
                message.setValue(Mensaje(INFO, "Descargando configuración"))
                // The callback has two outcomes. With no cloud configuration, control falls back
                // to syncLocalToFirebase. With a loaded configuration, control branches on
                // firstLogin.
                UserConfigManager.fetchFirebaseConfiguration(object : UserConfigManager.ConfigCallback {
                    override fun onNoConfiguration() {
                        // Uploads local data instead, and that method calls the listener only
                        // after the migration and the currency refresh both succeed.
                        syncLocalToFirebase(listener)
                    }
                    override fun onConfigurationLoaded(firstLogin: Boolean) {
                        // A first login hands control straight to the listener, skipping the
                        // transaction sync and the currency refresh.
                        if (firstLogin) {
                            listener.onConfigurationLoaded()
                        } else {
                            message.setValue(Mensaje(INFO, "Descargando movimientos"))
                            // Only onComplete is handled here, so the currency refresh and the
                            // listener run only once the transaction sync reports completion.
                            TransactionRepository.syncAll(object : TransactionRepository.SyncCallback {
                                override fun onComplete() {
                                    // Launched on the main scope so the message post and the later
                                    // listener call run on the main thread, whatever thread
                                    // delivers onComplete.
                                    scope.launch {
                                        message.setValue(Mensaje(INFO, "Actualizando divisas"))
                                        //Actualizo las divisas
                                        val deferredList =
                                            ArrayList(CurrencyUtils.availableCurrencies)
                                                .map { currency ->
                                                    GlobalScope.async {
                                                        CogeDivisasConversion.actualizarDivisa(currency);
                                                    }
                                                }
                                        deferredList.awaitAll()
                                        // Called only after every currency update has finished, so
                                        // the listener sees refreshed rates.
                                        listener.onConfigurationLoaded()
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
