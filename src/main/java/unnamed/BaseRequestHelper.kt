/*
 * Sends Volley string requests through the application queue and helps their callbacks handle the
 * outcome. sendRequest must run before processError, because it stores the MensajeView that
 * processError later uses for the timeout message, and each call replaces the previously stored
 * view. responseToJson turns a raw body into a JSONObject, or null when the body is empty or not
 * valid JSON.
 */
package unnamed

import com.android.volley.toolbox.StringRequest
import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.generico.util.MensajeView
import org.json.JSONException
import org.json.JSONObject

open class BaseRequestHelper() {

    private val TAG = BaseRequestHelper::class.java.simpleName
    private val timeoutMs = 30000
    private var messageView: MensajeView? = null

    fun sendRequest(jsonObjReq: StringRequest, c: MensajeView?) {
        messageView = c
        jsonObjReq.setShouldCache(false)

        // Each request skips the cache and waits 30000 ms per attempt, with Volley's default retry
        // count and backoff multiplier.
        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            timeoutMs,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        Aplicacion.addToRequestQueue(jsonObjReq)
        Logger.info(TAG, jsonObjReq.url)
    }

    fun processError(volleyError: VolleyError, s: String) {
        Logger.info("volleyError","onResponse("+volleyError+ ")")
        if (volleyError.networkResponse == null) {
            // The class test is exact, so a subclass of TimeoutError shows no message, and other
            // errors without a response are only logged.
            if (volleyError.javaClass == TimeoutError::class.java) {
                messageView?.showErrorResource(R.string.timeOut, false)
            }
        }
        Logger.error(s, "processError", volleyError)
    }

    /**
     * Convierte una respuesta de la API, que llega en formato json en la respuesta en bruto de la api
     * @param response respuesta en bruto
     * @param s etiqueta para el log
     */
    fun responseToJson(response: String, s: String, tipo: String): JSONObject? {
        if (!TextUtils.isEmpty(response)) {
            try {
                val jsonObject = JSONObject(response)
                Logger.info(s, tipo+jsonObject.toString(5))
                return jsonObject
            } catch (e: JSONException) {
                Logger.error(s, "responseToJson", e)
            }

        }
        return null
    }

    companion object {
        val TYPE_FIRST = 1
        val TYPE_SECOND = 2
        val TYPE_THIRD = 3
    }
}
