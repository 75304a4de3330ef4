package unnamed

import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.item.graficas.vistas.DateAmountMarkerView
import java.text.DecimalFormat

internal class ChartConfigurator(
    private val chart: LineChart,
    markerType: Int,
    val xLabels: ArrayList<String>,
    private val yValues: ArrayList<Entry>,
    private val description: String = "",
    tipo: String
) : xf0 {

    /**
     * The marker, offsets and touch settings are applied before render() runs at the end, and
     * render() does nothing when yValues is empty.
     */
    init {
        val context: Context = Aplicacion.application
        chart.setMaxVisibleValueCount(60)

        //descripcion
        if (chart.description != null) {
            val descriptionChart = chart.description
            descriptionChart?.g(false)
        }

        //leyenda
        if (chart.legend != null) {
            val legend = chart.legend
            legend?.g(false)
        }
        chart.setPinchZoom(true)
        chart.setDrawGridBackground(false)
        chart.setTouchEnabled(true)
        chart.setDragDecelerationFrictionCoef(0.9f)

        // The marker gets tipo only when markerType is 1; any other value passes an empty string.
        val tipoTexto = if (markerType == 1) { tipo } else { "" }
        val mv = DateAmountMarkerView(context, R.layout.marker_view_key_value, xLabels, tipoTexto)
        mv.setChartView(chart)
        chart.setMarker(mv)

        chart.setDragEnabled(true)
        // Zero offsets let the plot fill the view, and both axes draw their labels inside the
        // chart area.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f)


        render()
    }

    fun applyDescription(text: String) {
        val sd = sd0()
        sd.g(false)
        chart.setDescription(sd)
    }

    fun styleXAxis(chart: LineChart) {
        val context: Context = Aplicacion.application
        chart.xAxis.h(ColorResolver.getColor(context, R.color.text_secondary_relajada))
        chart.xAxis.j(DensityUtils.dpToPx(1))
        chart.xAxis.W(XAxis.XAxisPosition.BOTTOM_INSIDE)
        chart.xAxis.K(true)
        chart.xAxis.i(10f)
        chart.xAxis.L(false)
        chart.xAxis.O(ColorResolver.getColor(context, R.color.transparent_10_blanca))
        chart.xAxis.S(XAxisLabelFormatter())
        chart.xAxis.J(false)
    }

    fun styleLeftAxis(chart: LineChart?) {
        var leftAxis: YAxis?

        leftAxis = chart?.axisLeft
        if (leftAxis != null) {
            val context: Context = Aplicacion.application
            leftAxis.G()
            leftAxis.j0(YAxis.YAxisLabelPosition.INSIDE_CHART)
            leftAxis.h(context.resources.getColor(R.color.text_secondary_relajada))
            leftAxis.j(DensityUtils.dpToPx(1))
            leftAxis.M(true)
            leftAxis.i0(false)
            leftAxis.K(false)
            leftAxis.O(context.resources.getColor(R.color.transparent_10_blanca))
            leftAxis.L(true)
            leftAxis.N(true)
            leftAxis.S(YAxisValueFormatter())
            leftAxis.J(false)
        }

        // The same variable is reused for the right axis, which only has g(false) applied.
        leftAxis = chart?.axisRight

        if (leftAxis != null) {
            leftAxis.g(false)
        }
    }

    fun disableLegend(legend: Legend?) {
        legend?.g(false)
    }

    fun styleDataSet(set: LineDataSet) {
        val context: Context = Aplicacion.application
        set.X0(YAxis.AxisDependency.LEFT)
        set.Y0(ColorResolver.getColor(context, R.color.text_primary))
        set.I(ColorResolver.getColor(context, R.color.text_secondary))
        set.i1(ColorResolver.getColor(context, R.color.color_highlight))
        set.l1(1.0f)
        set.n1(false)
        set.b1(true)
        set.m1(false)
    }

    fun render() {
        if (yValues.size > 0) {
            val context: Context = Aplicacion.application
            val set = LineDataSet(yValues, "DataSet 1")
            disableLegend(chart.legend)
            styleXAxis(chart)
            styleLeftAxis(chart)
            styleDataSet(set)
            applyDescription(description)
            // At most five x labels are requested; fewer labels use their own count, so 3 labels
            // give 3.
            if (xLabels.size > 5) {
                chart.xAxis?.P(5)
            } else {
                chart.xAxis?.P(xLabels.size)
            }
            val legend = chart.legend
            if (legend != null) {
                legend.g(false)
            }
            set.k1(ColorResolver.getDrawable(context, R.drawable.background_graph))
            set.j1(true)
            val data = ge0(set)
            data.u(context.resources.getColor(R.color.text_secondary_relajada))
            if (chart.xAxis != null) {
                // The axis range is padded by half a unit beyond set.k() and set.z0(), so values 0
                // and 9 give an axis from -0.5 to 9.5.
                chart.xAxis?.I(set.k() - 0.5f)
            }
            if (chart.xAxis != null) {
                chart.xAxis?.H(set.z0() + 0.5f)
            }
            chart.offsetLeftAndRight(100)
            chart.invalidate()
            chart.f(500)
            chart.setData(data)
        }
    }

    override fun d(e: Entry, h: ve0) {
    }

    override fun i() {
    }

    inner class XAxisLabelFormatter : pe0 {
        override fun a(value: Float, axis: qd0): String {
            // The float is truncated toward zero, so 2.7 selects label 2; an index outside xLabels
            // yields an empty label.
            val index = value.toInt()
            return if (xLabels.size > index && index > -1) {
                xLabels[index]
            } else ""
        }
    }

    inner class YAxisValueFormatter : pe0 {
        /**
         * The pattern prints at most two decimals, with no grouping and no trailing zeros, so
         * 1234.567 gives 1234.57 and 3.0 gives 3, using the default locale's separator.
         */
        private val decimalFormat: DecimalFormat = DecimalFormat("########0.##")

        override fun a(value: Float, axis: qd0): String {
            return decimalFormat.format(value.toDouble())
        }
    }
}
