/*
 * Supplies the app's fixed list of exchange currencies, maps a currency code to its display name
 * by scanning that list, and fetches a currency's rate history over a date range from an exchange
 * rate HTTP service. The history request runs on the IO dispatcher and turns OkHttp's asynchronous
 * callback into a suspended result, which the parser converts into chart data points. Network
 * failures and unsuccessful HTTP statuses produce an empty list instead of reaching the caller as
 * errors.
 */
package com.jalvefen.generico.util.divisas

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.AppLogger
import unnamed.ExchangeCurrency
import unnamed.ExchangeRateParser
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Helper class with utilities for the currency exchange.
 */
class UtilConversorDivisa {

    /**
     * Retrieves an Arraylist with all the currencies availables in the App.
     */
    val currencies: ArrayList<ExchangeCurrency>
        get() {
            // The list is rebuilt on every read, so each caller gets a fresh 31-entry list and
            // edits to it never reach later reads; callers see the entries in this order.
            val currencies = ArrayList<ExchangeCurrency>()
            currencies.add(ExchangeCurrency("USD", "Dólar estadounidense"))
            currencies.add(ExchangeCurrency("JPY", "Yen"))
            currencies.add(ExchangeCurrency("BGN", "Lev búlgaro"))
            currencies.add(ExchangeCurrency("CZK", "Corona checa"))
            currencies.add(ExchangeCurrency("DKK", "Corona danesa"))
            currencies.add(ExchangeCurrency("GBP", "Libra esterlina"))
            currencies.add(ExchangeCurrency("HUF", "Forinto húngaro"))
            currencies.add(ExchangeCurrency("PLN", "Esloti"))
            currencies.add(ExchangeCurrency("RON", "Leu rumano"))
            currencies.add(ExchangeCurrency("SEK", "Corona sueca"))
            currencies.add(ExchangeCurrency("CHF", "Franco suizo"))
            currencies.add(ExchangeCurrency("ISK", "Corona islandesa"))
            currencies.add(ExchangeCurrency("NOK", "Corona noruega"))
            currencies.add(ExchangeCurrency("HRK", "Kuna"))
            currencies.add(ExchangeCurrency("RUB", "Rublo ruso"))
            currencies.add(ExchangeCurrency("TRY", "Lira turca"))
            currencies.add(ExchangeCurrency("AUD", "Dólar australiano"))
            currencies.add(ExchangeCurrency("BRL", "Real brasileño"))
            currencies.add(ExchangeCurrency("CAD", "Dolar canadiense"))
            currencies.add(ExchangeCurrency("CNY", "Yuan"))
            currencies.add(ExchangeCurrency("HKD", "Dólar hongkonés"))
            currencies.add(ExchangeCurrency("IDR", "Rupia indonesia"))
            currencies.add(ExchangeCurrency("ILS", "Nuevo séquel israelí"))
            currencies.add(ExchangeCurrency("INR", "Rupia india"))
            currencies.add(ExchangeCurrency("KRW", "Won surcoreano"))
            currencies.add(ExchangeCurrency("MXN", "Peso mexicano"))
            currencies.add(ExchangeCurrency("NZD", "Dólar neozelandés"))
            currencies.add(ExchangeCurrency("PHP", "Peso filipino"))
            currencies.add(ExchangeCurrency("SGD", "Dólar singapurense"))
            currencies.add(ExchangeCurrency("THB", "Bat"))
            currencies.add(ExchangeCurrency("ZAR", "Rand"))
            return currencies
        }

    /**
     * Resolves the display name for a given currency code
     * @param key The currency code to be searched; returned unchanged if it is not found
     */
    fun resolveCurrencyName(key: String): String {
        // Defaults to the input so unknown codes come back unchanged; for example "usd" yields
        // "Dólar estadounidense", while "EUR", which is not in the list, yields "EUR".
        var extendedName = key
        // The getter runs once for the loop, and the first case-insensitive code match wins.
        for (currency in currencies) {
            if (currency.code.equals(key, ignoreCase = true)) {
                extendedName = currency.name
                break
            }
        }
        return extendedName
    }

    /**
     * Retrieves the evolution of a given currency from a beginning date to an ending date
     * @param objetivo  symbol of the purchasing currency
     * @param inicio    the start date
     * @param fin       the end date
     */
    suspend fun retrieveHistoryAsync(objetivo: String, inicio: String, fin: String): Deferred<ArrayList<HistoricoDatosGrafica>> {
        return withContext(Dispatchers.IO) {
            async {
                // Builds the history query, where start_at and end_at bound the range and symbols
                // names the target currency.
                val url = "https://api.exchangeratesapi.io/history?start_at=$inicio&end_at=$fin&symbols=$objetivo"
                val client = OkHttpClient()
                AppLogger.log("UtilConversorDivisa", "Connecting to [$url]")
                val request = Request.Builder()
                    .url(url)
                    .build()
                // Suspends until one of the callbacks below resumes the continuation with the
                // parsed list or an empty one.
                suspendCoroutine<ArrayList<HistoricoDatosGrafica>> { continuation ->
                    FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            // use closes the response when the block ends, which releases the
                            // connection whether or not the body was read.
                            response.use {
                                if (!response.isSuccessful) {
                                    // An unsuccessful status resumes with an empty list, so the
                                    // caller receives no data rather than an error.
                                    continuation.resume(ArrayList())
                                    throw IOException("Unexpected code $response")
                                }
                                val jsonData = response.body!!.string()
                                // Passes the raw JSON body and the target symbol to the parser,
                                // and its list becomes the awaited result.
                                continuation.resume(ExchangeRateParser().parseHistoricalRates(objetivo, jsonData))
                            }
                        }

                        override fun onFailure(call: Call, e: IOException) {
                            e.printStackTrace()
                            // Transport failures are only printed, and the caller gets an empty
                            // list, the same as for a bad status.
                            continuation.resume(ArrayList())
                        }
                    })
                }
            }
        }
    }
}
