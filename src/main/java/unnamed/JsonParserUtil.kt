/*
 * Reads attributes and text out of jsoup elements. Each helper checks its input with
 * ChartNullChecker.isValid and catches RuntimeException, logging it through Logger.e. It returns
 * null when the input is rejected or the lookup throws, so callers must handle null instead of
 * exceptions.
 */
package unnamed

import org.jsoup.nodes.Element
import org.jsoup.select.Elements

object JsonParserUtil {


    /**
     * Used as the log tag and passed to each isValid check.
     */
    private var TAG = "UtilJsonParser"

    fun extractAttr(root: Element, key: String, attrKey: String): String? {
        if (ChartNullChecker.isValid(root, TAG, "extractText() root")) {
            try {
                val ele = root.select(key)
                if (ChartNullChecker.isValid(ele, TAG, "extractText() elements")) {
                    // In jsoup this is the attribute of the first matched element that has it, or
                    // an empty string if none has it.
                    return ele.attr(attrKey)
                }
            } catch (thr: RuntimeException) {
                Logger.e(TAG, "extractAttr $key", thr)
            }

        }
        return null
    }

    fun extractChildText(root: Element, key: Int): String? {
        if (ChartNullChecker.isValid(root, TAG, "extractChild() root")) {
            try {
                // An index out of range throws inside child; it is caught and gives null, so index
                // 5 on an element with 3 children returns null.
                val ele = root.child(key)
                if (ChartNullChecker.isValid(ele, TAG, "extractChild() element")) {
                    return ele.text()
                }
            } catch (thr: RuntimeException) {
                Logger.e(TAG, "extractChild $key", thr)
            }

        }
        return null
    }

    /**
     * Returns the text of the element at the given index of the selection
     */
    fun extractIndexText(root: Elements, key: Int): String? {
        if (ChartNullChecker.isValid(root, TAG, "extractIndex() root")) {
            try {
                // The same rule holds here: an index beyond the selection size is caught and gives
                // null.
                val ele = root[key]
                if (ChartNullChecker.isValid(ele, TAG, "extractIndex() element")) {
                    return ele.text()
                }
            } catch (thr: RuntimeException) {
                Logger.e(TAG, "extractIndex $key", thr)
            }

        }
        return null
    }

    fun selectElements(root: Element, key: String): Elements? {
        if (ChartNullChecker.isValid(root, TAG, "extractSelect() root")) {
            try {
                // A malformed CSS query throws a jsoup parse exception, which is caught, so the
                // result is null and not an empty selection.
                return root.select(key)
            } catch (thr: RuntimeException) {
                Logger.e(TAG, "extractSelect $key", thr)
            }

        }
        return null
    }

    /**
     * Returns the combined text of the elements matching [key] under [root]
     */
    fun extractText2(root: Element, key: String): String? {
        if (ChartNullChecker.isValid(root, TAG, "extractText() root")) {
            try {
                val ele = root.select(key)
                if (ChartNullChecker.isValid(ele, TAG, "extractText() elements")) {
                    // Elements.text joins the texts of all matched elements, separated by spaces.
                    return ele.text()
                }
            } catch (thr: RuntimeException) {
                Logger.e(TAG, "extractText $key", thr)
            }

        }
        return null
    }

    fun extractTextFromSelection(root: Elements, key: String): String? {
        if (ChartNullChecker.isValid(root, TAG, "extractText() root")) {
            try {
                // The query runs within each element of the given selection.
                val ele = root.select(key)
                if (ChartNullChecker.isValid(ele, TAG, "extractText() elements")) {
                    return ele.text()
                }
            } catch (thr: RuntimeException) {
                Logger.e(TAG, "extractText $key", thr)
            }

        }
        return null
    }
}
