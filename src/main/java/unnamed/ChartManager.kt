/*
 * Sets up an MPAndroidChart LineChart and fills it with three line series. The constructor applies
 * the interaction settings once: touch, drag, scale, pinch zoom, a marker view and zero viewport
 * offsets. showChart then styles the legend and axes, builds the three data sets and sets the x
 * axis range and label count. It also stores the labels in a field that LabelAxisFormatter reads
 * to turn x positions into text.
 */
package unnamed

import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.item.graficas.vistas.MyMarkerView
import java.text.DecimalFormat

class ChartManager(mChart: LineChart) : OnChartValueSelectedListener {

    /**
     * Null until showChart receives a non-empty list, and stays null if it never does; while null,
     * LabelAxisFormatter returns an empty string for every position.
     */
    private var labels: ArrayList<String>? = null
    private val chart: LineChart

    /**
     * Replaces the chart's description with a new, disabled Description, so no description text is
     * drawn.
     */
    fun applyDescription(description: String?) {
        val sd = Description()

        sd.setEnabled(false)
        this.chart.setDescription(sd)
    }

    init {
        this.chart = mChart

        // MPAndroidChart draws value labels only while fewer visible entries than this limit (60)
        // are on screen.
        mChart.setMaxVisibleValueCount(60)
        mChart.description.isEnabled = false
        mChart.setPinchZoom(true)
        mChart.setDrawGridBackground(false)
        mChart.setTouchEnabled(true)
        // Fling deceleration factor: values nearer 1 make a fling glide longer, and 0 stops it at
        // once.
        mChart.dragDecelerationFrictionCoef = 0.9f

        // The marker view is drawn at a highlighted entry; giving it the chart lets it place
        // itself within the chart's bounds.
        val view = MyMarkerView(Aplicacion.context, R.layout.marker_view_graph)
        view.setChartView(mChart)
        mChart.setMarker(view)

        // enable dragging and scaling
        mChart.setDragEnabled(true)
        mChart.setScaleEnabled(true)
        mChart.setDrawGridBackground(false)
        mChart.setHighlightPerDragEnabled(true)
        // With zero offsets the plot fills the whole view, which is why both axes draw their
        // labels inside the plot area (BOTTOM_INSIDE and INSIDE_CHART).
        mChart.setViewPortOffsets(0f, 0f,0f, 0f)

    }

    /**
     * Styles the chart it is passed, not necessarily this.chart; every call is null-safe, so a
     * null chart does nothing.
     */
    fun styleXAxis(chart: LineChart?) {
        chart?.xAxis?.setTextColor(
            ContextCompat.getColor(
                Aplicacion.context,
                R.color.text_secondary_relajada
            )
        )
        chart?.xAxis?.setTextSize(DensityUtils.dpToPx(1))
        chart?.xAxis?.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        chart?.xAxis?.setDrawGridLines(true)
        chart?.xAxis?.setXOffset(10f)
        chart?.xAxis?.setDrawAxisLine(false)
        chart?.xAxis?.setGridColor(
            ContextCompat.getColor(
                Aplicacion.context,
                R.color.transparent_10_blanca
            )
        )
        // Turns each x value into an entry of the labels field, so labels must be set before the
        // chart draws.
        chart?.xAxis?.valueFormatter = LabelAxisFormatter()
        chart?.xAxis?.setGranularityEnabled(false)
    }

    /**
     * Hides the left axis labels, grid and line, and disables the right axis; all three data sets
     * depend on the left axis for their y scale.
     */
    fun styleLeftAxis(chart: LineChart?) {
        chart?.axisLeft?.removeAllLimitLines()
        chart?.axisLeft?.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        chart?.axisLeft?.textColor = ContextCompat.getColor(
            Aplicacion.context,
            R.color.text_secondary_relajada
        )
        chart?.axisLeft?.setTextSize(DensityUtils.dpToPx(1))
        chart?.axisLeft?.setDrawLabels(false)
        chart?.axisLeft?.setDrawZeroLine(false)
        chart?.axisLeft?.setDrawGridLines(false)
        chart?.axisLeft?.setDrawAxisLine(false)
        chart?.axisLeft?.setDrawLimitLinesBehindData(true)
        chart?.axisLeft?.valueFormatter = DecimalValueFormatter()
        chart?.axisLeft?.setGranularityEnabled(false)

        chart?.axisRight?.isEnabled = false
    }

    /**
     * Places a vertical legend at the top left, outside the plot area.
     */
    fun styleLegend(legend: Legend?) {
        legend?.isEnabled = true

        legend?.setTextSize(DensityUtils.dpToPx(9))
        legend?.textColor = ContextCompat.getColor(
            Aplicacion.context,
            R.color.text_secondary
        )
        legend?.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend?.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend?.orientation = Legend.LegendOrientation.VERTICAL
        legend?.setDrawInside(false)
    }

    /**
     * The three factory methods differ only in label, colour and drawing flags: the first two draw
     * circles but no values, while Total draws values and a fill but no circles.
     */
    fun createInvertedDataSet(list: ArrayList<Entry?>?): LineDataSet {
        val set1 = LineDataSet(list, "Invertido")
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.setColor(ContextCompat.getColor(Aplicacion.context, R.color.flecha_verde))
        set1.setValueTextColor(
            ContextCompat.getColor(
                Aplicacion.context,
                R.color.text_secondary
            )
        )
        set1.setHighLightColor(ContextCompat.getColor(Aplicacion.context, R.color.accent))
        set1.setLineWidth(1f)
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.setDrawCircleHole(false)
        return set1
    }

    fun createNonInvertedDataSet(list: ArrayList<Entry?>?): LineDataSet {
        val set1 = LineDataSet(list, "Sin invertir")
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.setColor(ContextCompat.getColor(Aplicacion.context, R.color.invertido))
        set1.setValueTextColor(
            ContextCompat.getColor(
                Aplicacion.context,
                R.color.text_secondary
            )
        )
        set1.setHighLightColor(ContextCompat.getColor(Aplicacion.context, R.color.accent))
        set1.setLineWidth(1f)
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.setDrawCircleHole(false)
        return set1
    }

    /**
     * The Total series draws a filled area under its line using the background_graph drawable.
     */
    fun createTotalDataSet(list: ArrayList<Entry?>?): LineDataSet {
        val set1 = LineDataSet(list, "Total")
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.setColor(ContextCompat.getColor(Aplicacion.context, R.color.text_secondary))
        set1.setValueTextColor(
            ContextCompat.getColor(
                Aplicacion.context,
                R.color.text_secondary
            )
        )
        set1.setHighLightColor(ContextCompat.getColor(Aplicacion.context, R.color.accent))
        set1.setLineWidth(1f)
        set1.setDrawCircles(false)
        set1.setDrawValues(true)
        set1.setDrawCircleHole(false)
        set1.setFillDrawable(ContextCompat.getDrawable(Aplicacion.context, R.drawable.background_graph))
        set1.setDrawFilled(true)
        return set1
    }

    /**
     * Does nothing when labels is empty, so the chart keeps whatever it showed before and
     * this.labels keeps its earlier value.
     */
    fun showChart(
        labels: ArrayList<String>,
        valoresLinea1: ArrayList<Entry?>,
        valoresLinea2: ArrayList<Entry?>,
        valoresLinea3: ArrayList<Entry?>,
        descripcion: String
    ) {
        if (labels.size > 0) {
            this.labels = labels

            styleLegend(this.chart.legend)
            styleXAxis(this.chart)
            styleLeftAxis(this.chart)

            val set1 = createInvertedDataSet(valoresLinea1)
            val set2 = createNonInvertedDataSet(valoresLinea2)
            val set3 = createTotalDataSet(valoresLinea3)

            applyDescription(descripcion)

            // Caps the x labels at five; for example, 12 labels give 5 axis labels, while 3 labels
            // give 3.
            if (labels.size > 5) {
                this.chart.xAxis?.setLabelCount(5)
            } else {
                this.chart.xAxis?.setLabelCount(labels.size)
            }

            // create a data object with the data sets
            val data = LineData(set1, set2, set3)
            data.setValueTextColor(Aplicacion.context.resources.getColor(R.color.text_secondary_relajada))

            // The smaller of the first two sets' smallest x values.
            val axisMinimum = if (set1.getXMin() > set2.getXMin()) set2.getXMin() else set1.getXMin()
            val axisMaximum = if (set1.getXMin() > set2.getXMin()) set2.getXMin() else set1.getXMin()

            this.chart.xAxis?.setAxisMinimum(if (axisMinimum > set3.getXMin()) set3.getXMin() else axisMinimum - 0.5f)
            this.chart.xAxis?.setAxisMaximum(if (axisMaximum > set3.getXMax()) axisMaximum else set3.getXMax() + 0.5f)

            this.chart.offsetLeftAndRight(100)
            this.chart.invalidate()
            this.chart.animateX(500)

            // set data
            this.chart.data = data
        }
    }

    /**
     * Both selection callbacks are empty, so selecting or clearing a value triggers nothing here.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
    }

    override fun onNothingSelected() {
    }

    // Maps an axis position to its label, or an empty string when out of range
    inner class LabelAxisFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // toInt truncates toward zero, so 2.7 maps to index 2 and -0.5 maps to index 0; only
            // indices from 0 to size-1 return a label.
            val valueInt = value.toInt()

            if ((labels?.size ?: 0) > valueInt && valueInt > -1) return labels!![valueInt]

            return ""
        }
    }

    /**
     * Formats values with at most two decimals and no grouping; for example, 3.14159 gives "3.14",
     * 1234.5 gives "1234.5" and 7.0 gives "7".
     */
    inner class DecimalValueFormatter : IAxisValueFormatter {
        private val mFormat = DecimalFormat("########0.##")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return mFormat.format(value.toDouble())
        }
    }
}
