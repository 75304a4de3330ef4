/*
 * Sets up an MPAndroidChart LineChart to draw one filled line from yValues, using xLabels as the
 * bottom-axis text and a marker view for the touched point. The constructor turns off the
 * description and legend, enables drag and pinch zoom, attaches the marker and removes the
 * viewport offsets. It then calls render, so the chart is styled and filled as soon as the object
 * is built. render builds a LineDataSet, runs the axis, data-set and description helpers on it,
 * and hands the data to the chart. With an empty yValues list, render leaves the chart's data
 * untouched. The inner formatters read xLabels by position and print y values with up to two
 * decimals.
 */
package unnamed

import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.item.graficas.vistas.DateAmountMarkerView
import java.text.DecimalFormat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

internal class ChartConfigurator(
    private val chart: LineChart,
    markerType: Int,
    val xLabels: ArrayList<String>,
    private val yValues: ArrayList<Entry>,
    private val description: String = "",
    tipo: String
) : OnChartValueSelectedListener {

    init {
        val context: Context = Aplicacion.application
        // Caps the number of visible entries for which per-point value labels are drawn at 60.
        chart.setMaxVisibleValueCount(60)

        //descripcion
        if (chart.description != null) {
            val descriptionChart = chart.description
            descriptionChart?.setEnabled(false)
        }

        //leyenda
        if (chart.legend != null) {
            val legend = chart.legend
            legend?.setEnabled(false)
        }
        chart.setPinchZoom(true)
        chart.setDrawGridBackground(false)
        chart.setTouchEnabled(true)
        chart.setDragDecelerationFrictionCoef(0.9f)

        // Only markerType 1 passes tipo to the marker; any other value gives it an empty string.
        val tipoTexto = if (markerType == 1) { tipo } else { "" }
        val mv = DateAmountMarkerView(context, R.layout.marker_view_key_value, xLabels, tipoTexto)
        mv.setChartView(chart)
        chart.setMarker(mv)

        chart.setDragEnabled(true)
        // Zero offsets let the plot fill the whole view; both axes draw their labels inside the
        // plot area, so the labels stay visible.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f)


        // Runs last, after all the general chart settings above are in place.
        render()
    }

    fun applyDescription(text: String) {
        val sd = Description()
        sd.setEnabled(false)
        chart.setDescription(sd)
    }

    /**
     * Puts the labels at the bottom inside the plot with translucent vertical grid lines. Label
     * text comes from XAxisLabelFormatter, which maps each x value to an entry of xLabels.
     */
    fun styleXAxis(chart: LineChart) {
        val context: Context = Aplicacion.application
        chart.xAxis.setTextColor(ColorResolver.getColor(context, R.color.text_secondary_relajada))
        chart.xAxis.setTextSize(DensityUtils.dpToPx(1))
        chart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE)
        chart.xAxis.setDrawGridLines(true)
        chart.xAxis.setXOffset(10f)
        chart.xAxis.setDrawAxisLine(false)
        chart.xAxis.setGridColor(ColorResolver.getColor(context, R.color.transparent_10_blanca))
        chart.xAxis.setValueFormatter(XAxisLabelFormatter())
        chart.xAxis.setGranularityEnabled(false)
    }

    /**
     * Styles the left axis with labels inside the chart and YAxisValueFormatter, then disables the
     * right axis, so only the left axis shows values; a null chart changes nothing.
     */
    fun styleLeftAxis(chart: LineChart?) {
        var leftAxis: YAxis?

        leftAxis = chart?.axisLeft
        if (leftAxis != null) {
            val context: Context = Aplicacion.application
            leftAxis.removeAllLimitLines()
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            leftAxis.setTextColor(context.resources.getColor(R.color.text_secondary_relajada))
            leftAxis.setTextSize(DensityUtils.dpToPx(1))
            leftAxis.setDrawLabels(true)
            leftAxis.setDrawZeroLine(false)
            leftAxis.setDrawGridLines(false)
            leftAxis.setGridColor(context.resources.getColor(R.color.transparent_10_blanca))
            leftAxis.setDrawAxisLine(true)
            leftAxis.setDrawLimitLinesBehindData(true)
            leftAxis.setValueFormatter(YAxisValueFormatter())
            leftAxis.setGranularityEnabled(false)
        }

        leftAxis = chart?.axisRight

        if (leftAxis != null) {
            leftAxis.setEnabled(false)
        }
    }

    fun disableLegend(legend: Legend?) {
        legend?.setEnabled(false)
    }

    /**
     * Ties the set to the left axis, so its values are scaled against the axis styled in
     * styleLeftAxis. Circles are off and value labels are on, subject to the 60-entry cap set in
     * init.
     */
    fun styleDataSet(set: LineDataSet) {
        val context: Context = Aplicacion.application
        set.setAxisDependency(YAxis.AxisDependency.LEFT)
        set.setColor(ColorResolver.getColor(context, R.color.text_primary))
        set.setValueTextColor(ColorResolver.getColor(context, R.color.text_secondary))
        set.setHighLightColor(ColorResolver.getColor(context, R.color.color_highlight))
        set.setLineWidth(1.0f)
        set.setDrawCircles(false)
        set.setDrawValues(true)
        set.setDrawCircleHole(false)
    }

    fun render() {
        // An empty yValues list skips all styling and data.
        if (yValues.size > 0) {
            val context: Context = Aplicacion.application
            val set = LineDataSet(yValues, "DataSet 1")
            disableLegend(chart.legend)
            styleXAxis(chart)
            styleLeftAxis(chart)
            styleDataSet(set)
            applyDescription(description)
            // Shows at most 5 x labels; for example, 12 labels give 5 and 3 labels give 3.
            if (xLabels.size > 5) {
                chart.xAxis?.setLabelCount(5)
            } else {
                chart.xAxis?.setLabelCount(xLabels.size)
            }
            val legend = chart.legend
            if (legend != null) {
                legend.setEnabled(false)
            }
            set.setFillDrawable(ColorResolver.getDrawable(context, R.drawable.background_graph))
            set.setDrawFilled(true)
            val data = LineData(set)
            data.setValueTextColor(context.resources.getColor(R.color.text_secondary_relajada))
            if (chart.xAxis != null) {
                // The axis range is padded by half a unit beyond set.getXMin() and set.getXMax(), so values 0
                // and 9 give an axis from -0.5 to 9.5.
                chart.xAxis?.setAxisMinimum(set.getXMin() - 0.5f)
            }
            if (chart.xAxis != null) {
                chart.xAxis?.setAxisMaximum(set.getXMax() + 0.5f)
            }
            // View.offsetLeftAndRight moves the whole chart view 100 pixels horizontally.
            chart.offsetLeftAndRight(100)
            chart.invalidate()
            // Animates the x direction over 500 ms.
            chart.animateX(500)
            chart.setData(data)
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
    }

    override fun onNothingSelected() {
    }

    /**
     * Truncates the axis value toward zero to get an index. For example, 2.7 gives xLabels[2]. The
     * padded ends -0.5 and 9.5 give indices 0 and 9, while -1.2 gives -1 and an empty label.
     */
    inner class XAxisLabelFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            val index = value.toInt()
            return if (xLabels.size > index && index > -1) {
                xLabels[index]
            } else ""
        }
    }

    inner class YAxisValueFormatter : IAxisValueFormatter {
        /**
         * Prints at least one integer digit, up to two decimals and no grouping, using the default
         * locale's decimal separator; for example, 3.14159 gives "3.14" and 2.0 gives "2".
         */
        private val decimalFormat: DecimalFormat = DecimalFormat("########0.##")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return decimalFormat.format(value.toDouble())
        }
    }
}
