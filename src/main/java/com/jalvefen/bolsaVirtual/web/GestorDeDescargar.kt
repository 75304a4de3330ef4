/*
 * Downloads market data for a numbered exchange, picking a source either by its number or by its
 * registered URL, and throttles repeat downloads. descargaUnaBolsa is the entry point: it checks
 * connectivity, refreshes the exchange's currency conversion on the primary dispatcher, asks
 * necesitaDescargar whether to proceed, routes to descargaPorUrl or descargaPorNumBolsa, then
 * records the time. Both download paths launch on the secondary dispatcher and join, so callers
 * suspend until the work ends. fechasDescarga is the state shared between the throttle check and
 * the entry point.
 */
package com.jalvefen.bolsaVirtual.web

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.bolsaVirtual.web.fuentes.CogeDivisasConversion
import com.jalvefen.generico.util.MensajeView
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import unnamed.BolsaParser
import unnamed.BolsaRegistry
import unnamed.CompanyTableParser
import unnamed.CoroutineDispatchers
import unnamed.CurrencyRateDownloader
import unnamed.CurrencyUtils
import unnamed.FlowTableParser
import unnamed.InvestingParser
import unnamed.NetworkChecker
import unnamed.PortfolioComponentScraper
import unnamed.Prefs
import unnamed.TableComponentParser

object GestorDeDescargar {
    val TAG = "GestorDeDescargas"

    /**
     * Last completed download time per exchange number; written by descargaUnaBolsa and read by
     * necesitaDescargar.
     */
    val fechasDescarga = HashMap<Int, Date>()
    val minutosEntreDescargas = 4

    suspend fun descargaPorNumBolsa(numBolsa: Int) {
        CoroutineScope(CoroutineDispatchers.secondaryDispatcher).launch {
            // Numbers not matched here launch a coroutine that downloads nothing.
            when (numBolsa) {
                26, 27, 44 -> {
                    PortfolioComponentScraper.fetchComponents(numBolsa)
                }
                30 -> {
                    descargaPorUrl(numBolsa)
                }
                98 -> {
                    // Divisas
                    // 1-Chequear el cambio en Coge Cambios
                    val divisaThere = CurrencyUtils.getKeyFromConstants(Prefs.moneda)
                    // A null key or EUR skips the conversion update, but step 2 below still runs.
                    if (divisaThere != null && divisaThere != "EUR") {
                            withContext(CoroutineDispatchers.primaryDispatcher){
                                CogeDivisasConversion.actualizarDivisa(divisaThere)

                            }

                    }
                    // 2-Actualizo las divisas nuestras
                    CurrencyRateDownloader.fetchCurrencyRates()
                }
                99 -> {
                    TableComponentParser().retrieveComponents("http://www.eleconomista.es/mercados-cotizaciones/materias-primas")
                }
            }
        }.join()
    }

    suspend fun descargaPorUrl(numBolsa: Int) {
        val bolsaAbstracta = BolsaRegistry.findById(numBolsa)

        var url = bolsaAbstracta?.urlBolsa
        // Both letter cases of the encoded caret become '^' before the host is matched below.
        url = url?.replace("%5e", "^")
        url = url?.replace("%5E", "^")

        // An unknown id, or an exchange with a null or empty URL, returns without downloading.
        if (url == null || url == "") {
            return
        }
        CoroutineScope(CoroutineDispatchers.secondaryDispatcher).launch {
            // Hosts are matched by substring in this order; a URL matching none of them downloads
            // nothing.
            if (url.contains("yahoo.com")) {
                CompanyTableParser(numBolsa).retrieveComponents(url)
            } else if (url.contains("infobolsa.es")) {
                FlowTableParser(numBolsa).retrieveComponents(url)
            } else if (url.contains("investing.com")) {
                InvestingParser(numBolsa).retrieveComponents(url)
            }
        }.join()
    }

    /**
     * Returns null only when offline, after posting an error message; otherwise it returns the
     * cached or fresh download time.
     */
    suspend fun descargaUnaBolsa(numBolsa: Int, model: MainActivityViewModel, forzar: Boolean): Date? {
        if (!hayConexion()) {
            val mensaje = MensajeView.Mensaje(MensajeView.TIPO.ERROR, Aplicacion.applicationContext.getString(R.string.mensaje_sin_internet))
            model.message.postValue(mensaje)
            return null
        }

        // Actualiza el cambio de la divisa de la bolsa
        val bolsa = BolsaRegistry.findById(numBolsa)
        if (bolsa != null) {
            withContext(CoroutineDispatchers.primaryDispatcher) {
                CogeDivisasConversion.actualizarDivisa(bolsa.divisa)

            }
        }

        // The currency update above runs even when the download itself is throttled; forzar
        // bypasses only the throttle.
        if (!forzar && !necesitaDescargar(numBolsa)) {
            return fechasDescarga[numBolsa]
        }
        AppLogger.log(TAG, "Fuerzo:" + forzar)
        // For example 0–25, 28, 29, 31–43 and 45–57 go by URL, while 26, 27, 30, 44, 98 and 99 go
        // by number (30 then ends up in descargaPorUrl anyway).
        if (numBolsa >= 0 && 25 >= numBolsa || numBolsa == 28 || numBolsa == 29
                || 31 <= numBolsa && 43 >= numBolsa ||
                45 <= numBolsa && 57 >= numBolsa
        ) {
            descargaPorUrl(numBolsa)
        } else {
            descargaPorNumBolsa(numBolsa)
        }
        // Stamped after the join, whether or not any parser ran.
        fechasDescarga[numBolsa] = Date()
        return fechasDescarga[numBolsa]
    }

    fun hayConexion(): Boolean {
        return NetworkChecker.isConnected()
    }

    /**
     * Example: last download at 10:00:00, now 10:04:59 gives −299000 ms, which integer division
     * truncates to −4 minutes, then abs gives 4. That is not greater than 4, so the result is
     * false. At 10:05:00 the result is 5, which returns true.
     */
    fun necesitaDescargar(numBolsa: Int): Boolean {
        if (!fechasDescarga.containsKey(numBolsa)) {
            AppLogger.log(TAG, "No he descargado esta bolsa antes, actualizo")
            return true
        }
        val cinicio = Calendar.getInstance()
        val cfinal = Calendar.getInstance()
        cinicio.time = Date()
        cfinal.time = fechasDescarga[numBolsa]!!

        val diferenciaEnMilis = cfinal.timeInMillis - cinicio.timeInMillis
        val diferenciaEnMinutos = Math.abs(diferenciaEnMilis / (1000 * 60))

        if (diferenciaEnMinutos > minutosEntreDescargas) {
            AppLogger.log(TAG, "Ha pasado mas de " + minutosEntreDescargas + " min, actualizo")
            return true
        } else {
            AppLogger.log(TAG, "NO ha pasado mas de " + minutosEntreDescargas + " min, NO actualizo")

            return false
        }
    }
}
