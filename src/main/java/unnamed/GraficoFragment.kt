/*
 * Shows a donut PieChart of the user's component totals, converted to the selected currency, and
 * reports the name of a tapped slice to a FilterListener. onCreateView finds the chart, reads the
 * IS_CRYPTO argument and styles the chart. onResume then calls setChartData, which rebuilds
 * entries from TransactionRepository.localRepository each time. onValueSelected relies on entries
 * matching the data set last drawn, because it maps the highlight back to an entry by index.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.utils.ColorTemplate

/**
 * The listener is passed through the constructor and kept in a field, while only isCrypto travels
 * in the arguments Bundle; newInstance sets both.
 */
@SuppressLint("ValidFragment")
class GraficoFragment(private var listener: ListingItemHolder.FilterListener? = null) : Fragment(), OnChartValueSelectedListener {
    private val showDescription: Boolean = false
    private var chart: PieChart? = null
    private var isCrypto = false
    private var entries = ArrayList<PieEntry>()

    fun configureChart(chart: PieChart, context: Context) {
        chart.description.isEnabled = false
        chart.setUsePercentValues(true)
        chart.description?.isEnabled = showDescription
        chart.dragDecelerationFrictionCoef = 0.95f

        chart.setCenterTextTypeface(FontUtils.getTypeface(1))

        chart.isDrawHoleEnabled = true
        chart.setHoleColor( ContextCompat.getColor(context,R.color.transparent))

        // This later call overrides the true set above, so slices show amounts rather than
        // percentages.
        chart.setUsePercentValues(false)
        // A transparent hole of 58 percent of the radius turns the pie into a ring.
        chart.holeRadius = 58f
        chart.setDrawCenterText(false)

        chart.rotationAngle = 0f
        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        // The legend is drawn vertically at the top left, outside the chart area, with text in the
        // secondary colour.
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)

        l.setXOffset(10f)

        l.textColor = ContextCompat.getColor(context, R.color.text_secondary_relajada)
        l.setXEntrySpace(7f)
        l.setYEntrySpace(0f)
        l.setYOffset(0f)
        chart.setDrawEntryLabels(true)

    }

    fun setChartData() {
        // Nothing happens until onCreateView has set chart and the fragment is attached, so calls
        // made before the view exists are skipped.
        if (chart != null && isAdded) {
            val d = Constantes.rates[Prefs.moneda]
            entries = ArrayList()
            val context = Aplicacion.instance
            Logger.info(TAG, "setDatos grafica()")
            // Group 2 is requested for crypto and group 1 otherwise.
            val components = TransactionRepository.localRepository.getCompleteComponentsByGroup( if(isCrypto) 2 else 1)
            for (b in components) {
                val e = b.totalValue
                // Example: a totalValue of 200 with a rate of 1.1 gives a slice of 220.
                val total = e* d // conversión a moneda para mostrar

                entries.add(
                    PieEntry(
                        (total).toFloat(),
                        b.component.componentName,
                        null
                    )
                )
            }
            val dataSet = PieDataSet(entries, "")
            dataSet.setDrawIcons(false)
            val colors = ArrayList<Int>()
            for (i in 0 until entries.size) {
                // The loop reduces i to i modulo 5, so colours cycle through the first five
                // VORDIPLOM_COLORS entries: i = 12 gives 7, then 2.
                val index = if (i >= 5) {
                    var i2 = i
                    do {
                        i2 -= 5
                    } while (i2 >= 5)
                    i2
                } else {
                    i
                }
                colors.add(ColorTemplate.VORDIPLOM_COLORS[index])
            }
            dataSet.setColors(colors)

            val data = PieData(dataSet)

            data.setValueTextSize(10f)
            data.setValueTextColor(ContextCompat.getColor(context, R.color.text_secondary))

            data.setValueTypeface(FontUtils.getTypeface(1))
            chart?.setBackgroundColor(ContextCompat.getColor(Aplicacion.instance, R.color.colorPrimary))
            chart?.setData(data)

            // Animates the vertical axis over 1400 ms before invalidate triggers the redraw.
            chart?.animateY(1400, Easing.EaseInOutQuad)
            chart?.invalidate()


        }

    }


    override fun onResume() {
        super.onResume()
        setChartData()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
       if (h != null) {
           listener?.onFilter(
               entries[(h.x).toInt()].label
           )
       }
    }

    override fun onNothingSelected() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_estadisticas_graficos_page, container, false)
        val rootViewGroup = rootView as ViewGroup

      this.chart = rootViewGroup.findViewById(R.id.chartDinero)
        chart?.setOnChartValueSelectedListener(this)

        // A missing bundle or key falls back to the non-crypto group.
        isCrypto = arguments?.getBoolean(IS_CRYPTO, false) ?: false

        // chart!! throws if the layout has no chartDinero view.
        configureChart( chart!!, rootViewGroup.getContext())

        return rootViewGroup
    }

    companion object {
        private val TAG = GraficoFragment::class.java.simpleName
        private const val IS_CRYPTO = "IS_CRYPTO"


        /**
         * Método para crear un nuevo fragmento con su contenido
         * @return fragmento generado en la llamada
         */
        fun newInstance(isCrypto: Boolean, listener: ListingItemHolder.FilterListener): GraficoFragment {
            val fragment = GraficoFragment(listener)
            val args = Bundle()
            args.putBoolean(IS_CRYPTO, isCrypto)
            fragment.arguments = args
            return fragment
        }
    }
}
