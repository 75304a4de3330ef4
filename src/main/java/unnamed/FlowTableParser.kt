/*
 * Reads one stock row of an HTML table into quote fields, with each getter picking a cell by its
 * class through extractText3. cssQuery hands out the row selector, which matches the rows inside
 * the body of a fullTable. Two of the numeric getters scale their value by fee. getLowPrice reads
 * no cell.
 */
package unnamed

import org.jsoup.nodes.Element

class FlowTableParser(retries:Int) : BolsaParser(retries) {
    override val logTag: String = FlowTableParser::class.java.simpleName

    /**
     * A missing or empty ticker cell falls back to the row name, which may itself be empty.
     * TickerMapper then maps the result together with bolsaId and the name.
     */
    override fun getCode(tableLine: Element): String {
        var idComponente = extractText3(tableLine, "td[class=ticker]")
        val nombre = getDescription(tableLine)


        if (idComponente == null || idComponente.length == 0) {
            Logger.logMessage(logTag, "idCompomente es nul!!!, es correcto? lo igualo con el nombre", false)
            idComponente = nombre
        }

        return TickerMapper.translate(idComponente, bolsaId, nombre)
    }

    override fun getDescription(tableLine: Element): String {
        var data = extractText3(tableLine, "td[class=name]")
        // A missing name cell yields an empty string, not null.
        if (data == null)
            data = ""
        return data!!
    }

    override fun getDateText(tableLine: Element): String? {
        // The date and hour cells are joined with a single space between them.
        return (extractText3(tableLine, "td[class=date]") + " "
                + extractText3(tableLine, "td[class=hour]"))

    }

    override val cssQuery: String? get() {

        return rowSelector

    }

    // Tendencia de la fila: -1 si baja ("flop"), 1 si sube ("top"), 0 en otro caso
    override fun getQuantity(tableLine: Element): Int {

        var cant = 0
        var cad: String
        try {

            val td = tableLine
                .select("td[class=trend]")
            if (td != null) {
                cad = td.toString()
                // The flop check comes first, so a cell that contains both words gives -1.
                if (cad.lowercase().contains("flop")) {
                    cant = -1
                } else if (cad.lowercase().contains("top")) {
                    cant = 1
                }
            }
        } catch (exp: RuntimeException) {
            // A RuntimeException while reading the cell is only logged, and the row then counts as
            // 0.
            Logger.logException(logTag, "getFlecha RuntimeException", exp)

        }

        return cant

    }

    override fun getChangePercent(tableLine: Element): Double {

        return (extractText3(tableLine, "td[class=max]")).toDoubleInfobolsa() * fee

    }

    override fun getVolume(tableLine: Element): Double {

        return (extractText3(tableLine, "td[class=min]")).toDoubleInfobolsa() * fee

    }

    override fun getPrice(tableLine: Element): Double {

        return (extractText3(tableLine, "td[class^=price]")).toDoubleInfobolsa()

    }

    override fun getHighPrice(tableLine: Element): Double {

        return (extractText3(tableLine, "td[class^=change]")).toDoubleInfobolsa()
    }

    override fun getIsin(tableLine: Element): String? {

        return extractText3(tableLine, "td[class=volume]")

    }

    override fun getLowPrice(tableLine: Element): Double {
        // No cell is read here: the low price is always 0.0.
        return 0.0
    }


    private val rowSelector = "table[class=fullTable] tbody tr"

}
