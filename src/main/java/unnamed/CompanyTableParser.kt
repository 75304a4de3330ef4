/*
 * Reads company quote rows out of an HTML page with jsoup. cssQuery selects the table rows, and
 * each override reads one field from one row's cells by column index. It does this through
 * extractText3 and the JsonParserUtil helpers. Fields this table does not provide return 0.0.
 */
package unnamed

import org.jsoup.nodes.Element
import java.util.Locale

class CompanyTableParser(bolsaId:Int) : BolsaParser(bolsaId) {

    override val logTag = CompanyTableParser::class.java.getSimpleName()

    /**
     * Holds a CSS selector, not an address; cssQuery returns it to pick the rows to parse.
     */
    private val url = "table[class=yfnc_tableout1] tr td table tr"


    override fun getCode(element: Element): String? {
        return extractText3(element, "td:eq(0)")
    }

    override fun getDescription(element: Element): String? {
        return normalizeCompanyName(extractText3(element, "td:eq(1)"), element)
    }

    override fun getDateText(element: Element): String? {
        return DateUtils.normalizeSpanishDate(extractText3(element, "td:eq(2) nobr"))
    }

    /**
     * Gives -1 when the fourth cell contains "baja", 1 when it contains "sube" and 0 otherwise;
     * the high price uses it as a sign.
     */
    override fun getQuantity(element: Element): Int {
        var quantity = 0

        val colElements = element.select("td:eq(3)")
        if (colElements != null) {
            // toString gives the cell's HTML, so the words are also matched inside markup, not
            // only in the visible text.
            var text = colElements.toString()
            if (text.lowercase(Locale.getDefault()).contains("baja")) {
                quantity = -1
            } else if (text.lowercase(Locale.getDefault()).contains("sube")) {
                quantity = 1
            }
        }

        return quantity
    }

    override fun getLowPrice(element: Element): Double {
        // The low price is the first bold element of the fourth cell; with no bold element it is
        // 0.0.
        val colElements = JsonParserUtil.selectElements(element, "td:eq(3) b")
        if (colElements != null && colElements.size>0) {
            return (JsonParserUtil.extractIndexText(colElements, 0)).toDoubleYahoo()
        }
        return 0.0
    }


    override fun getHighPrice(element: Element): Double {
        val colElements = JsonParserUtil.selectElements(element, "td:eq(3) b")
        if (colElements != null && colElements.size>1) {
            // The second bold element holds a bracketed percentage; for example "(1,5%)" becomes
            // "1,5" before it is converted.
            var valueAux = JsonParserUtil.extractIndexText(colElements, 1)
            if (valueAux != null) {
                valueAux = valueAux!!.replace("(", "").replace(")", "").replace("%", "")
                val price = (valueAux).toDoubleYahooPorcentaje()
                // The sign comes from getQuantity, so a "baja" row turns a stored 1,5 into a
                // negative value.
                return if (this.getQuantity(element) === -1) price * -1 else price
            }
        }
        return 0.0
    }


    override fun getPrice(element: Element): Double {
        // The price shares the third cell with the date, but is read from its bold element instead
        // of its nobr element.
        return (extractText3(element, "td:eq(2) b")).toDoubleYahoo()
    }

    override fun getChangePercent(element: Element): Double {
        return 0.0
    }

    override fun getVolume(element: Element): Double {
        return 0.0
    }

    override fun getIsin(element: Element): String? {
        return extractText3(element, "td:eq(4)")
    }

    override val cssQuery: String get() {
        return url
    }

    /**
     * Replaces the name of companies that need a fixed display name; empty or missing names become "".
     */
    private fun normalizeCompanyName(newText: String?, element: Element): String? {
        // Only bolsaId 0 or 1 with code "TEF.MC", in any case, gets the fixed name; every other
        // non-empty name passes through unchanged.
        var newText = newText
        if (newText != null && newText.length > 0) {
            val code = this.getCode(element)
            if (bolsaId === 0 || bolsaId === 1) {
                if ("TEF.MC" == code?.uppercase(Locale.getDefault())) {
                    newText = "Telefónica S.A."
                }
            }
        } else {
            newText = ""
        }
        return newText
    }
}
