/*
 * Selects the elements matching a CSS query under a jsoup element and returns their joined text. A
 * null element, a failed validity check or a thrown RuntimeException gives null.
 */
package unnamed

import org.jsoup.nodes.Element

private val TAG = "ExtensionJson"

internal fun extractText3(doc: Element?, key: String): String? {
    var result: String? = null
    if (doc != null) {
        try {
            val elementos = doc.select(key)
            if (ChartNullChecker.isValid(elementos, TAG, "extractText() elements")) {


                result = elementos.text()
            }
        } catch (e: RuntimeException) {
            Logger.error(TAG, "extractText $key", e)
        }

    }
    return result
}
