/*
 * Fetches OHLC price history for a crypto symbol from CryptoCompare and turns it into chart rows
 * for a listener. loadHistory picks the minute, hour or day endpoint, stores the listener and
 * granularity, signals onStart and sends a Volley request through the base helper. Volley's
 * callbacks reach the instance through the companion bridges: failures go to onVolleyError, and
 * text responses go to onResponse2 and then parseHistory. The listener and granularity are fields
 * shared by these paths, so a new loadHistory call replaces both for any request still in flight.
 */
package unnamed

import com.android.volley.toolbox.StringRequest
import com.android.volley.VolleyError
import com.jalvefen.bolsaVirtual.model.ConfGraficaCrypto
import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica
import com.jalvefen.generico.util.MensajeView
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class CryptoHistoryFetcher : BaseRequestHelper() {

    val tag = CryptoHistoryFetcher::class.java.simpleName

    /**
     * Set by loadHistory and read by both the error and the parse paths; when it is null, results
     * are dropped silently.
     */
    var listener : HistoryListener? = null
    // 0 = minutos, 1 = horas, 2 = días
    var granularity = 1

    interface HistoryListener {
        fun onError()
        fun onSuccess(data : ArrayList<HistoricoDatosGrafica>)
        fun onStart()
    }

    /**
     * Static bridges that route the Volley success and error lambdas back to the instance methods.
     */
    companion object {
        fun handleResponse(xw: CryptoHistoryFetcher, s: String) {
            xw.onResponse2(s)
        }

        fun handleError(xw: CryptoHistoryFetcher, e: VolleyError) {
            xw.onVolleyError(e)
        }
    }

    fun loadHistory(
            historyListener: HistoryListener,
            componenteID: String,
            confGraficaCrypto: ConfGraficaCrypto,
            messageView: MensajeView?) {
        var fetchURL: String? = null
        val moneda = CurrencyUtils.getKeyFromConstants(confGraficaCrypto.divisa)
        // Granularity is taken from precisionGrafica. Values other than 0, 1 or 2 match no branch and
        // leave fetchURL null.
        granularity = confGraficaCrypto.precisionGrafica
        val maxPuntos = confGraficaCrypto.maxPuntos
        // The limit query parameter caps how many points the endpoint returns, and tsym is the
        // currency key resolved from divisa.
        when (granularity) {
            0 -> {
                fetchURL = "https://min-api.cryptocompare.com/data/histominute?fsym=$componenteID" +
                        "&tsym=$moneda&limit=$maxPuntos"
            }
            1 -> {
                fetchURL = "https://min-api.cryptocompare.com/data/histohour?fsym=$componenteID" +
                        "&tsym=$moneda&limit=$maxPuntos"
            }
            2 -> {
                fetchURL = "https://min-api.cryptocompare.com/data/histoday?fsym=$componenteID" +
                        "&tsym=$moneda&limit=$maxPuntos"
            }
        }
        // Assigned before the request is sent so that a callback arriving early still finds the
        // listener.
        listener = historyListener
        historyListener.onStart()
        // Method 0 is Volley's GET.
        val request = object : StringRequest(0, fetchURL, { s ->
            handleResponse(this@CryptoHistoryFetcher, s)
        },
                { e ->
                    handleError(this@CryptoHistoryFetcher, e)
                }) {

        }
        sendRequest(request, messageView)
    }

    fun onVolleyError(error: VolleyError) {
        // The base helper handles the error first, then the listener is told.
        processError(error, tag)
        listener?.onError()
    }

    fun onResponse2(response: String) {
        Logger.info(tag, "onResponse($response)")
        // If responseToJson yields null, parseHistory is skipped and the listener gets neither
        // onSuccess nor onError.
        responseToJson(response, tag, "Data")?.let { parseHistory(it) }
    }

    /**
     * Builds one HistoricoDatosGrafica per object in the Data array and hands the whole list to
     * onSuccess once all rows are built.
     */
    fun parseHistory(response: JSONObject) {
        try {
            val data = response.getJSONArray("Data")
            val resultList = ArrayList<HistoricoDatosGrafica>()
            for (i in 0 until data.length()) {
                // Entries that come back null are skipped instead of producing a row.
                val item = data[i] as JSONObject?
                item?.let {
                    // The API gives seconds, while Date needs milliseconds; for example, 60
                    // becomes 60000.
                    val time = (it.getLong("time") * 1000)
                    val vol = it.getDouble("volumeto")
                    val close = it.getDouble("close")
                    val high = it.getDouble("high")
                    val low = it.getDouble("low")
                    val open = it.getDouble("open")
                    // Minute and hour data keep the time of day, and day data uses a short date;
                    // the value comes from the granularity stored by the last loadHistory call.
                    val formattedDate = when (granularity) {
                        0, 1 -> {
                            DateUtils.formatDateTime(Date(time))
                        }
                        else -> {
                            DateUtils.formatShortDate(Date(time))
                        }
                    }
                    // Prices and volume are passed as strings in the order open, close, low, high,
                    // volume.
                    val item = HistoricoDatosGrafica(
                            formattedDate,
                            open.toString(),
                            close.toString(),
                            low.toString(),
                            high.toString(),
                            vol.toString(),
                            "",
                            1.0)
                    resultList.add(item)
                }
            }
            // An empty Data array still calls onSuccess, with an empty list.
            listener?.onSuccess(resultList)
            Logger.info(tag, "Historico cripto${resultList.size}")
        } catch (e: JSONException) {
            Logger.error(tag, "procesoRespuestaSuccess", e)
            Logger.info(tag, response.toString())
        }
    }
}
