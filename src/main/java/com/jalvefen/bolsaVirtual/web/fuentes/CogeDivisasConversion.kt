/*
 * Fetches exchange rates by scraping a web search results page and wraps each rate in a Divisa.
 * actualizarDivisa refreshes one currency against EUR and stores it through TransactionRepository.
 * convert multiplies a fetched rate by an amount. Both go through downloadRate, which returns 1.0
 * for identical symbols without a network request and returns null when the request or the parsing
 * fails.
 */
package com.jalvefen.bolsaVirtual.web.fuentes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import java.io.IOException
import java.net.SocketTimeoutException
import unnamed.CurrencyUtils
import unnamed.DateUtils
import unnamed.Divisa
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.TransactionRepository
import kotlinx.coroutines.Dispatchers

object CogeDivisasConversion {

    private val TAG = this::class.java.simpleName

    suspend fun actualizarDivisa(symbol: String)
    {
        val currencySymbol="EUR"
        // The refresh runs only when CurrencyUtils.isRateUpToDate returns true for the symbol.
        // Otherwise the function returns without doing anything.
        if (CurrencyUtils.isRateUpToDate(symbol))
            // The work runs on the IO dispatcher, and join() suspends the caller until it
            // finishes, so the save has completed or failed by the time this returns.
            CoroutineScope(Dispatchers.IO).launch {
                // EUR against itself is stored directly with a rate of 1.0 and never reaches the
                // network.
                if(symbol== currencySymbol)
                   TransactionRepository.saveCurrency(Divisa(currencySymbol, CurrencyUtils.getSymbol(currencySymbol),
                       DateUtils.getNowString(),1.0))
                else
                    downloadRate(symbol, currencySymbol)
            }.join()



    }

    /**
     * downloadRate(dst, src) queries "1 src to dst", so the rate is units of dst per one src. The
     * result is 0.0 when either symbol is null or the lookup fails. When src is EUR, the fetched
     * rate is also persisted as a side effect.
     */
    fun convert(srcCurrencySymbol: String?, dstCurrencySymbol: String?, unit: String?): Double {
        val eT: Divisa? =if((dstCurrencySymbol!=null)&&(srcCurrencySymbol!=null)) downloadRate(dstCurrencySymbol,srcCurrencySymbol)
        else null

        // For example, rate 0.92 and unit "100" give 92.0. A null or empty unit counts as "0.0". A
        // non-numeric unit throws NumberFormatException.
        return if (eT != null) eT.valor*(unit?.ifEmpty { null } ?:"0.0").toDouble() else 0.0
    } 

    /**
     * The query reads "1 symbolEuro to currencySymbol", and the returned Divisa is keyed by
     * currencySymbol.
     */
    private fun downloadRate(currencySymbol: String, symbolEuro: String): Divisa?
    {
        // A request whose target is its own source returns 1.0 without a lookup.
        if((currencySymbol==symbolEuro))
        {

            return Divisa(currencySymbol, CurrencyUtils.getSymbol(currencySymbol),
                DateUtils.getNowString(),1.0)
        }

        val url= "https://www.google.com.ar/search?q=1+$symbolEuro+to+$currencySymbol"
        try {

            val document = Jsoup.connect(url).get()
            // The rate comes from the third matching span. With fewer matches, get(2) throws
            // IndexOutOfBoundsException, which the RuntimeException handler catches, so the result
            // is null.
            val elements  = document.select("div[class=b1hJbf] div span") // find your div
            val valorCambio= elements.get(2).text()
            if (valorCambio != null) {
                val valor = NumberFormatter.parseDouble(valorCambio)
                Logger.info(TAG, "Descargada" + symbolEuro + "/" + currencySymbol + " -->" + valor)
                val eT= Divisa(currencySymbol, CurrencyUtils.getSymbol(currencySymbol), DateUtils.getNowString(), valor)
                // Only rates quoted from EUR are saved. Rates from any other source currency are
                // returned without being stored.
                if(symbolEuro=="EUR")
                    TransactionRepository.saveCurrency(eT)
                Logger.info(TAG, "Descargar divisa: $url 1€ = $valorCambio $currencySymbol")
                return eT
            }

        } catch (e: SocketTimeoutException) {
            Logger.error(TAG,"timeoutException ", e)
        } catch (e: IOException) {
            Logger.error(TAG,"actualizarTodasLasDivisas to [$url] IOException", e)
        } catch (e: RuntimeException) {
            Logger.error(TAG,"actualizarTodasLasDivisas to [$url] RuntimeException", e)
        }

        // Every failure path ends here with null, which convert turns into 0.0 and
        // actualizarDivisa ignores.
        return null


    }

}
