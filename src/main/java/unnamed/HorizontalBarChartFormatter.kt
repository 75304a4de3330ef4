package unnamed

import android.view.View
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * Clase usada para modificar los graficos horizontales de totales de la aplicacion
 */
class HorizontalBarChartFormatter(chartView: HorizontalBarChart?) {
    /**
     * Stays null when the constructor gets null, and setChartData then returns without drawing.
     */
    var chart: HorizontalBarChart? = null

    init {
        if (chartView != null) {
            chart = chartView
            chartView.visibility = View.VISIBLE
        }
    }


    /** APLICA UN ESTILO PERZONALIZADO A UN CONJUNTO DE DATOS DE LA GRAFICA
     */
    fun styleDataSet(dataSet: BarDataSet, colorValue: Int) {
        val context = Aplicacion.appContext()
        dataSet.setColor(colorValue)                                                      // Color de las barras
        dataSet.setDrawValues(true)                                                   // Dibuja valores en la grafica
        dataSet.setValueTextColor(ColorResolver.getColor(context, R.color.text_secondary))          // Color de los valores en la grafica
        dataSet.setValueTextSize(8f)                                                          // Tamaño de los valores en la grafica
    }

    /** APLICA UN ESTILO PERSONALIZADO AL EJE X DE LAS GRAFICAS DE BARRAS
     */
    fun styleXAxis(chart: BarChart) {
        val context = Aplicacion.appContext()
        val xAxis = chart.xAxis
        // Axis styling runs only when the checker reports a non-null axis.
        if (ChartNullChecker.isNotNull(xAxis, TAG, "formatoEjeX() xAxis")) {
            xAxis.setPosition(XAxis.XAxisPosition.TOP)
            xAxis.setDrawAxisLine(false)
            xAxis.setTextColor(ColorResolver.getColor(context, R.color.text_secondary))
            xAxis.setGridColor(ColorResolver.getColor(context, R.color.transparent_10_blanca))
            xAxis.setEnabled(false)
        }
    }

    /** APLICA UN ESTILO PERZONALIZADO AL EJE Y DE LAS GRAFICAS DE BARRAS
     */
    fun styleYAxis(chart: BarChart) {
        val context = Aplicacion.appContext()
        val yAxis = chart.axisLeft
        if (ChartNullChecker.isNotNull(yAxis, TAG, "formatoEjeY() yAxis")) {
            yAxis.setInverted(false)
            yAxis.setTextColor(ColorResolver.getColor(context, R.color.text_secondary))
            yAxis.setTextSize(DensityUtils.dpToPx(9))
            yAxis.setDrawZeroLine(true)
            yAxis.setDrawGridLines(false)
            yAxis.setDrawAxisLine(true)
            yAxis.setGridColor(ColorResolver.getColor(context, R.color.transparent_10_blanca))
            yAxis.setDrawLimitLinesBehindData(false)
        }

        val yAxis2 = chart.axisRight
        if (ChartNullChecker.isNotNull(yAxis2, TAG, "formatoEjeY() yAxis2")) {
            yAxis2.setEnabled(false)
        }
    }

    /** APLICA UN ESTILO PERZONALIZADO A LA LEYENDA DE LA GRAFICA
     */
    fun styleLegend(legend: Legend) {
        val context = Aplicacion.appContext()
        // Leyenda
        if (ChartNullChecker.isNotNull(legend, TAG, "formatoEjeY() yAxis2")) {
            legend.setEnabled(true)
            legend.setTextSize(DensityUtils.dpToPx(9))
            legend.setTextColor(ColorResolver.getColor(context, R.color.text_secondary))
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT)
        }
    }

    /** ASIGNA LOS DATOS DE LA BASE DE DATOS A LA GRAFICA
     */
    fun setChartData(STATE: Boolean) {
        val context = Aplicacion.appContext()
        // Sino tenemos grafica dejamos de ejecutar
        if (chart == null) return
        // Grafica recibida en el constructor de esta clase
        val chart = chart!!
        // Configuracón de la leyenda
        val legend = chart.legend
        // The legend is passed without a check here; styleLegend applies the null check itself.
        styleLegend(legend)

        // Configuracón del eje X
        styleXAxis(chart)

        // Configuracón del eje Y
        styleYAxis(chart)

        // Numero maximo de valores visibles
        chart.setMaxVisibleValueCount(30)
        // The later call replaces the earlier one, so the limit ends at 60.
        chart.setMaxVisibleValueCount(60)

        // Descripción básica de la gráfica

        val description = Description()
        description.setEnabled(false)
        chart.setDescription(description)


        // Habilitar zoom con pellizco
        chart.setPinchZoom(true)

        // Sin sombra en las barras ni fondo de rejilla
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)

        // Configuración general del gráfico
        chart.setBackgroundColor(ColorResolver.getColor(context, R.color.colorPrimary))


        // Info a mostrar
        var valorTotal: Double
        var beneficios = 0.0
        var perdidas = 0.0

        Logger.log(TAG, "setDatos grafica()")
        // A single rate for the selected currency; every total is summed first and scaled
        // afterwards.
        val concambio = Constantes.rates[Prefs.moneda]
        // tomamos todas las compras de la base de datos para sacar todos los datos sobre las tablas
        val transacciones = TransactionRepository.localRepository.getCompleteComponentsByGroup(if (STATE) 2 else 1)
        for (t in transacciones) {
            val resultado = t.profit
            // negativo? lo añadimos a Perdidas, si no a Beneficios
            if (resultado.toString().contains("-")) {
                perdidas += resultado
            } else {
                beneficios += resultado
            }
        }


        // TOTAL
        valorTotal = beneficios + perdidas
        valorTotal *= concambio


        // PERDIDAS
        perdidas *= concambio


        // BENEFICIOS
        beneficios *= concambio

        // Each bar has its own data set at x 0, 1 and 2 so that each gets its own colour and
        // legend label.
        val yValues0 = ArrayList<BarEntry>()
        yValues0.add(BarEntry(0f, valorTotal.toFloat()))

        val yValues1 = ArrayList<BarEntry>()
        yValues1.add(BarEntry(1f, beneficios.toFloat()))

        val yValues2 = ArrayList<BarEntry>()
        yValues2.add(BarEntry(2f, perdidas.toFloat()))

        // The empty string fills the format argument of the label.
        val set1 = BarDataSet(yValues0, context.getString(R.string.totalS, ""))
        styleDataSet(set1, ColorResolver.getColor(context, R.color.accent))


        val set2 = BarDataSet(yValues1, context.getString(R.string.beneficio))
        styleDataSet(set2, ColorResolver.getColor(context, R.color.flecha_verde))

        val set3 = BarDataSet(yValues2, context.getString(R.string.perdidas))
        styleDataSet(set3, ColorResolver.getColor(context, R.color.flecha_rojo))

        val dataSets = ArrayList<IBarDataSet>()
        // List order decides the order of data sets, not the x positions, which stay total,
        // profit, loss.
        dataSets.add(set2)
        dataSets.add(set1)
        dataSets.add(set3)

        val data = BarData(dataSets)
        chart.setData(data)
        chart.invalidate()
    }

    companion object {

        const val TAG = "ItemHorizontalBarChart"
    }

}
