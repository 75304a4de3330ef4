/*
 * Turns a JSON rates response into HistoricoDatosGrafica entries: each key under "rates" becomes
 * the entry's label, and its value is the number found under divisaBase. The list is then sorted
 * with RateComparator. A body with no "rates" object gives an empty list.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica
import org.json.JSONObject
import java.util.Collections

class ExchangeRateParser {
    private val TAG = "ParseDivisasHistorico"
     fun parseHistoricalRates(divisaBase: String, body: String): ArrayList<HistoricoDatosGrafica> {
        Logger.log(TAG, "Recived body: $body")
        val fullResponse = JSONObject(body)
        return if (fullResponse.has("rates")) {
            val fullRates = fullResponse.getJSONObject("rates")
            val datosGrafica = ArrayList<HistoricoDatosGrafica> ()
            val ratesIterator: Iterator<*> = fullRates.keys()
            while (ratesIterator.hasNext()) {
                val key = ratesIterator.next() as String
                if (fullRates.has(key)) {
                    val dateDatosObject = fullRates.getJSONObject(key)
                    val cantidadDivisas: String? = dateDatosObject.getString(divisaBase)

                    val finalDate = key
                    // For example, the key "k1" mapping to {"EUR":"1.1"} with divisaBase "EUR"
                    // gives the entry ("k1", 1.1). A missing currency key or a non-numeric string
                    // throws instead of producing an entry.
                    val finalValue = if (cantidadDivisas == null) 0.0 else java.lang.Double.valueOf(
                        cantidadDivisas as String?
                    )
                    datosGrafica.add(HistoricoDatosGrafica(finalDate, finalValue))
                }
            }
            Collections.sort(datosGrafica, RateComparator())
            datosGrafica
        } else {
            ArrayList ()
        }
    }
}
