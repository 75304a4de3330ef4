/*
 * Maps the cells of one Investing components row to the fields BolsaParser asks for. cssQuery
 * picks the rows, and each getter reads one td by its position through cell.
 */
package unnamed

import org.jsoup.nodes.Element

/**
 * Reads the components table of an Investing index page (ids 31-57): per row the name, last,
 * high, low, change, change %, volume and time cells, in that order after the flag cell.
 */
class InvestingParser(bolsaId: Int) : BolsaParser(bolsaId) {
    override val logTag: String = InvestingParser::class.java.simpleName
    override val cssQuery: String get() = "table#cr1 tbody tr"

    /**
     * Returns null when the row has fewer cells than index needs, so short rows give null text
     * instead of throwing.
     */
    private fun cell(row: Element, index: Int): String? = row.select("td").getOrNull(index)?.text()

    /**
     * The name cell also serves as the code, and an empty name gives null.
     */
    override fun getCode(it: Element): String? = cell(it, 1)?.takeIf { name -> name.isNotEmpty() }
    override fun getDescription(it: Element): String? = cell(it, 1)
    override fun getPrice(it: Element): Double = cell(it, 2).toDoubleInvest()
    override fun getHighPrice(it: Element): Double = cell(it, 3).toDoubleInvest()
    override fun getLowPrice(it: Element): Double = cell(it, 4).toDoubleInvest()
    /**
     * The trailing percent sign is dropped before parsing, so "1,25%" is parsed as "1,25".
     */
    override fun getChangePercent(it: Element): Double = cell(it, 6)?.removeSuffix("%").toDoubleInvest()
    override fun getIsin(it: Element): String? = cell(it, 7)
    override fun getDateText(it: Element): String? = cell(it, 8)
    /**
     * Volume is not read from the row and is always 0.
     */
    override fun getVolume(it: Element): Double = 0.0

    /** The trend: 1 up, -1 down, 0 unchanged, from the sign of the change. */
    override fun getQuantity(it: Element): Int = Math.signum(cell(it, 5).toDoubleInvest()).toInt()
}
