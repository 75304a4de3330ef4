/*
 * Turns a list of HistoricoDatosGrafica into chart line points, candles, legend entries or date
 * labels. For the same maxSize and reverse, all four methods pick the same items in the same
 * order. Forward mode keeps the last maxSize items in list order. Reverse mode walks down from
 * index maxSize, or from the last index if the list is shorter, and stops at 1, so index 0 is
 * never included. X positions count up from 0 in output order, so points and labels built from one
 * list line up by position.
 */
package unnamed

import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica

/**
 * Convierte listas de `HistoricoDatosGrafica` a diferentes estructuras
 * útiles para la librería de gráficos (LineChart / CandleChart).
 */
object ChartDataMapper {

    /**
     * A null list gives an empty result, and only valorMaximo is plotted as the y value.
     */
    fun toLineEntries(
        data: ArrayList<HistoricoDatosGrafica>?,
        maxSize: Int,
        reverse: Boolean
    ): ArrayList<Entry> {
        val entries = ArrayList<Entry>()
        if (data == null) return entries

        var index = 0

        if (reverse) {
            // Example: size 10 with maxSize 4 gives start 5 and indices 4, 3, 2, 1; size 3 with
            // maxSize 4 gives indices 2, 1. An empty list, or maxSize 0, gives no entries.
            val start = if (data.size > maxSize) maxSize + 1 else data.size
            for (i in start - 1 downTo 1) {
                entries.add(Entry(index.toFloat(), data[i].valorMaximo.toFloat()))
                index++
            }
        } else {
            // This keeps the last maxSize items. With size 10 and maxSize 4, indices 6 to 9 are
            // used. A list of maxSize items or fewer gives all of them.
            val start = maxOf(data.size - maxSize, 0)
            for (i in start until data.size) {
                entries.add(Entry(index.toFloat(), data[i].valorMaximo.toFloat()))
                index++
            }
        }

        return entries
    }

    /**
     * The data list is untyped, so each item is cast, and an element that is not a
     * HistoricoDatosGrafica throws ClassCastException.
     */
    fun toCandleEntries(
        data: ArrayList<*>?,
        maxSize: Int,
        reverse: Boolean
    ): ArrayList<CandleEntry> {
        val entries = ArrayList<CandleEntry>()
        data ?: return entries

        var measurement = 0

        if (reverse) {
            val start = if (data.size > maxSize) maxSize + 1 else data.size
            for (i in start - 1 downTo 1) {
                val h = data[i] as HistoricoDatosGrafica
                // CandleEntry takes x first, then the high, low, open and close values, in that
                // order.
                entries.add(
                    CandleEntry(
                        measurement.toFloat(),
                        h.valorMaximo.toFloat(),
                        h.valorMinimo.toFloat(),
                        h.valorApertura.toFloat(),
                        h.valorCierre.toFloat()
                    )
                )
                measurement++
            }
        } else {
            // This is the same window as in toLineEntries, the last maxSize items.
            val start = maxOf(data.size - maxSize, 0)
            for (i in start until data.size) {
                val h = data[i] as HistoricoDatosGrafica
                entries.add(
                    CandleEntry(
                        measurement.toFloat(),
                        h.valorMaximo.toFloat(),
                        h.valorMinimo.toFloat(),
                        h.valorApertura.toFloat(),
                        h.valorCierre.toFloat()
                    )
                )
                measurement++
            }
        }

        return entries
    }

    /**
     * Only the label comes from the item. Form, sizes, dash effect and color are left null or
     * zero.
     */
    fun toLabelEntries(
        data: ArrayList<*>?,
        maxSize: Int,
        reverse: Boolean
    ): ArrayList<LegendEntry> {
        val entries = ArrayList<LegendEntry>()
        data ?: return entries

        if (reverse) {
            val start = if (data.size > maxSize) maxSize + 1 else data.size
            for (i in start - 1 downTo 1) {
                val h = data[i] as HistoricoDatosGrafica
                entries.add(
                    LegendEntry(
                        h.fecha.toString(),
                        null,
                        0.0f,
                        0.0f,
                        null,
                        0
                    )
                )
            }
        } else {
            val start = maxOf(data.size - maxSize, 0)
            for (i in start until data.size) {
                val h = data[i] as HistoricoDatosGrafica
                entries.add(
                    LegendEntry(
                        h.fecha.toString(),
                        null,
                        0.0f,
                        0.0f,
                        null,
                        0
                    )
                )
            }
        }

        return entries
    }


    /**
     * Unlike the other methods, this one takes a non-null list. It yields the same dates as
     * toLabelEntries, but as plain strings.
     */
    fun toLabels(
        data: ArrayList<*>,
        maxSize: Int,
        reverse: Boolean
    ): ArrayList<String> {
        val labels = ArrayList<String>()

        if (reverse) {
            val start = if (data.size > maxSize) maxSize + 1 else data.size
            for (i in start - 1 downTo 1) {
                val h = data[i] as HistoricoDatosGrafica
                labels.add(h.fecha.toString())
            }
        } else {
            val start = maxOf(data.size - maxSize, 0)
            for (i in start until data.size) {
                val h = data[i] as HistoricoDatosGrafica
                labels.add(h.fecha.toString())
            }
        }

        return labels
    }
}
