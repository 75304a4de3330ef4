/*
 * Fills a CandleStickChart with a single data set named by the currency key and redraws it. The
 * description and legend are turned off, and the x axis turns each candle's x value into a label.
 */
package unnamed

import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** The candle counterpart of ChartConfigurator: the x axis shows each candle's date label. */
internal class CandleChartConfigurator(private val chart: CandleStickChart) {

    fun setData(candles: ArrayList<CandleEntry>, labels: ArrayList<LegendEntry>, currencyKey: String) {
        chart.description?.setEnabled(false)
        chart.legend?.setEnabled(false)
        // The x value is truncated to an index into labels. A value with no label, such as 7 when
        // there are five labels, shows an empty string.
        chart.xAxis.setValueFormatter(IAxisValueFormatter { value, _ ->
            labels.getOrNull(value.toInt())?.label ?: ""
        })
        chart.setData(CandleData(CandleDataSet(candles, currencyKey)))
        // Without invalidate the chart would keep drawing its old data until something else
        // redraws it.
        chart.invalidate()
    }
}
