/*
 * Fetches the CoinCap asset list over Volley and turns each entry into a ComponenteBolsa stored in
 * the local repository. loadAssets first hands the listener a single Constantes.noValue id, then
 * sends a GET through sendRequest. A response is parsed by onResponse3 and processAssets, while a
 * failure goes to onError. Both paths end with listener.onFinished. Prices are moved into the user
 * currency with a ratio taken from the stored USD transaction.
 */
package unnamed

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.generico.util.MensajeView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Descarga la informacion de https://api.coincap.io/v2/assets
 */
class CoinCapLoader(private val listener: Listener) : BaseRequestHelper() {
    private val tag: String = CoinCapLoader::class.java.simpleName

    interface Listener {
        fun onSuccess(cryptosIds: List<Int>)
        fun onFinished()
    }

    /**
     * Maps null, empty and the literal text "null" to 0.0. Any other non-numeric text throws
     * NumberFormatException, which neither JSONException handler in this class catches.
     */
    private fun parseDoubleOrZero(value: String?): Double {
        if (value.isNullOrEmpty() || value == "null") {
            return 0.0
        }
        return value.toDouble()
    }

    fun loadAssets(v: MensajeView?) {
        // The listener receives this placeholder list before the request is sent, so onSuccess
        // always comes before any downloaded data exists.
        listener.onSuccess(mutableListOf(Constantes.noValue))
        val stringRequest = object : StringRequest(
                Request.Method.GET,
                "https://api.coincap.io/v2/assets",
                Response.Listener { response -> onResponse3(response) },
                Response.ErrorListener { volleyError -> onError(volleyError) }) {
        }
        sendRequest(stringRequest, v)
    }

    /**
     * Calls onFinished after logging, so the listener gets a finish signal on the error path as
     * well as the response path.
     */
    private fun onError(ne: VolleyError) {
        processError(ne, tag)
        listener.onFinished()
    }

    private fun onResponse3(cadenaJSON: String) {
        Logger.info(tag, "onResponse($cadenaJSON)")
        try {
            // getJSONArray throws JSONException when "data" is missing, so a body without it is
            // logged by the catch below rather than skipped silently.
            JSONObject(cadenaJSON).getJSONArray("data")?.let {
                processAssets(it)
            }
        } catch (e: JSONException) {
            Logger.error(tag, "onResponseMio", e)
        }
        // Runs after both a successful parse and a caught JSONException, so callers can rely on
        // onFinished either way.
        listener.onFinished()

    }

    private fun processAssets(assets: JSONArray) {
        try {
            val cryptosIds: MutableList<ComponenteBolsa> = ArrayList()
            // Datos para mostrar el valor en su divisa.
            var ratioUsuario = 1.0
            // The stored value is read as 1 euro = valor USD, so its inverse converts USD to the
            // user's amount. For example, valor 1.25 gives a ratio of 0.8, and a priceUsd of 100
            // becomes 80. With no USD row the ratio stays 1 and the USD price is used as is.
            val divisa = TransactionRepository.getTransactionByKey("USD")
            if (divisa != null) {
                ratioUsuario = 1/ divisa.valor // es una division porque en BBDD esta así.
            }
            for (i in 0 until assets.length()) {
                val componenteCrypto = assets.get(i) as JSONObject?
                if (componenteCrypto != null) {

                    val id = componenteCrypto.getString("symbol")
                    if (id != null) {

                        val percentChange24h = parseDoubleOrZero(componenteCrypto.getString("changePercent24Hr"))
                        var priceVariation = 0.0
                        val cryptoReference = Constantes.noValue
                        val rank = componenteCrypto.getInt("rank")
                        val cryptoName = componenteCrypto.getString("name")
                        val valueUserCurrency = parseDoubleOrZero(componenteCrypto.getString("priceUsd")) * ratioUsuario
                        val valueEur = parseDoubleOrZero(componenteCrypto.getString("priceUsd"))
                        val vol24USD = parseDoubleOrZero(
                                componenteCrypto.getString("volumeUsd24Hr")
                        )
                        val lastUpdate = Date()
                        // Only the sign of the 24h change matters. For example, 3.2 gives 1, -0.4
                        // gives -1, and 0 (including a missing or "null" value) gives 0.
                        val direction = when {
                            percentChange24h > 0 -> 1
                            percentChange24h < 0 -> -1
                            else -> 0
                        }

                        val supplyDiponible = componenteCrypto.getString("supply")
                        val supplyMaximo = componenteCrypto.getString("maxSupply")
                        val componenteBolsaEntity = ComponenteBolsa(
                                id,
                                cryptoReference,
                                rank,
                                id,
                                cryptoName,
                                valueUserCurrency,
                                valueEur,
                                "USD", // Name de la divisa fabricante
                                0.0, // avgPrice
                                0.0, // minPrice
                                vol24USD,
                                percentChange24h,
                                priceVariation,
                                null,
                                null,
                                lastUpdate,
                                null,
                                null,
                                0.0, // day range min
                                0.0, // day range max,
                                direction,
                                supplyDiponible,
                                supplyMaximo,
                                componenteCrypto.getString("marketCapUsd")
                        )
                        cryptosIds.add(componenteBolsaEntity)
                    }
                }
            }
            // Everything is saved in one call after the loop. A JSONException on any entry skips
            // the save entirely and logs the whole raw array instead.
            TransactionRepository.localRepository.saveComponents(ArrayList(cryptosIds))
        } catch (e: JSONException) {
            Logger.error(tag, "procesoRespuestaSuccess", e)
            val cadena = assets.toString()
            Logger.info(tag, cadena)
        }
    }
}
