/*
 * Parses components from the HTML tables at a URL. Each table's body rows except the first become
 * components through parseComponent. Those calls read the overridden getters, each of which pulls
 * one cell by zero-based column index. Results are saved to the local repository and the run time
 * is logged.
 */
package unnamed

import android.os.SystemClock
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import org.jsoup.nodes.Element

class TableComponentParser() : BolsaParser(99) {

    private val tag = this::class.java.simpleName
    private val tableSelector = "table"

    /**
     * Reads the sign of the fourth cell. "-" is checked first, so "-1.2%" gives -1, "+0.5%" gives
     * 1, and "3%" or a missing cell gives 0.
     */
    override fun getQuantity(element: Element): Int {

        var quantity: Int = 0
        val comment = extractText3(element, "td:eq(3)")?: ""

        if (comment?.contains("-") == true)
            quantity = -1
        else if (comment?.contains("+") == true)
            quantity = 1
        else
            quantity = 0

        return quantity

    }

    /**
     * Reads the second cell. A missing cell becomes "0.0", which has no currency symbol, so
     * parseCurrency returns 0.0.
     */
    override fun getPrice(element: Element): Double {
        return parseCurrency(extractText3(element,"td:eq(1)")?: "0.0")
    }

    override val cssQuery: String get() {
        return tableSelector
    }

    override val logTag: String get() {
        return tag
    }

    /**
     * A null url skips everything and returns an empty list. So does retries of 2 or more, and
     * then nothing is logged.
     */
    override fun retrieveComponents(url: String?): List<ComponenteBolsa> {

        val sb = ArrayList<ComponenteBolsa>()
        url?.apply {

            if (retries < 2) {

                val startTime = SystemClock.uptimeMillis()

                if (retries < 2) {

                    var doc = downloadDocument(this)
                    if (doc != null) {
                        val table = doc.select(cssQuery)
                        table?.apply {
                            for (section in this) {
                                val tableRows = JsonParserUtil.selectElements(section,"tbody tr")
                                tableRows?.apply {
                                    // Starts at index 1, skipping the first row of each table
                                    // body.
                                    for (row in 1 until size) {
                                        // The row index is always below size, so the element here
                                        // is non-null.
                                        val item = parseComponent(tableRows[row]!!)
                                        item?.let {
                                            sb.add(item)
                                        }
                                    }
                                    // Runs once per table with the list so far, so later saves
                                    // include the components of earlier tables as well.
                                    TransactionRepository.localRepository.saveComponents(sb)
                                }
                            }
                        }
                    }
                }

                // Timing covers only the download and parse. SystemClock.uptimeMillis excludes
                // deep sleep.
                val endTime = SystemClock.uptimeMillis()
                Logger.log(logTag," Excution time: " + (endTime - startTime) + " ms")

                Logger.log(logTag," DOWNLOAD (3/3) - Terminado  ------------------------DESCARGADOS " + sb.size + " --------------------------")
            }
        }

        return sb
    }

    override fun getLowPrice(element: Element): Double {
        return 0.0
    }

    /**
     * Reads the same fourth cell as getQuantity with "%" removed, so "+1.5%" is passed on as
     * "+1.5". An empty or missing cell yields 0.0.
     */
    override fun getHighPrice(element: Element): Double {
        var price: Double = 0.0
        val high = extractText3(element, "td:eq(3)") ?: ""
        if (high?.isNotEmpty()!!)
            price = high.replace("%","").toDoubleMateriasPrimas()
        return price
    }

    override fun getChangePercent(element: Element): Double {
        return 0.0
    }

    override fun getVolume(element: Element): Double {
        return 0.0
    }

    override fun getDescription(element: Element): String? {
        return extractText3(element,"td:eq(0)")?: ""
    }

    override fun getDateText(element: Element): String? {
        return extractText3(element,"td:eq(6)")
    }

    /**
     * The code is the same text as the description, the first cell.
     */
    override fun getCode(element: Element): String? {
        return getDescription(element)
    }

    override fun getIsin(element: Element): String? {
        return ""
    }

    /**
     * Converts dollar or pound amounts to euros. "$12.50" is parsed as "12.50", then converted
     * from USD. Text with neither symbol returns 0.0. A RuntimeException from parsing or
     * converting is swallowed and also yields 0.0.
     */
    fun parseCurrency(value: String): Double {

        try {
            if (value.contains("$")) {
                return CurrencyUtils.convert("USD", "EUR", NumberFormatter.parseDouble(value.replace("$","")))
            } else if (value.contains("£")) {
                return CurrencyUtils.convert("GBP","EUR", NumberFormatter.parseDouble(value.replace("£","")))
            }
        } catch (e: RuntimeException) {
        }

        return 0.0
    }


}
