/*
 * Line chart fragment that plots money movements over time. newInstance stores the crypto flag in
 * arguments. onCreateView reads that flag back and binds lineChart. Each onResume rebuilds the
 * labels and three entry series from TransactionRepository and UserConfigManager, then hands them
 * to ChartManager.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2

class MoneyChartFragment : Fragment() {
    private val tag = "EstadisticasGraficoDineroFragment"

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onResume uses it.
     */
    lateinit var lineChart: LineChart
    private var showCrypto = false

    /**
     * Four parallel lists; index i in each belongs to movement i and x = i.
     */
    private var labels = ArrayList<String>()
    private var primaryEntries = ArrayList<Entry?>()
    private var secondaryEntries = ArrayList<Entry?>()
    private var totalEntries = ArrayList<Entry?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_estadisticas_graficos_page_lineal, container, false) as ViewGroup

        lineChart = rootView.findViewById(R.id.lineChartView)
        // A missing bundle or key means false.
        showCrypto = arguments?.getBoolean("IS_CRYPTO", false) ?: false

        return rootView
    }

    private fun loadChartData() {
        // Returns early when the fragment isn't attached, leaving the previous series in place.
        if (!isAdded) {
            return
        }
        // Fresh lists each time, so repeated onResume calls don't append duplicates.
        labels = ArrayList()
        primaryEntries = ArrayList()
        secondaryEntries = ArrayList()
        totalEntries = ArrayList()

        lateinit var moneyMovements: List<AmountMovement2>


        moneyMovements = TransactionRepository.localRepository.getAmountMovements(showCrypto)

        // Every plotted amount is multiplied by this rate for the currency chosen in Prefs.moneda.
        var valor = Constantes.rates.get(Prefs.moneda)
        var n = moneyMovements.size
        for (i in 0 until moneyMovements.size) {
            Logger.log(tag, moneyMovements.get(i).formattedDate)
            labels.add(moneyMovements.get(i).formattedDate)

            // The last point uses the current balances, not the stored movement. With 3 movements,
            // x = 0 and 1 come from movements and x = 2 from UserConfigManager.
            if (i == n - 1) {
                var p = UserConfigManager.getPreviousBalance(showCrypto) * valor
                var b = UserConfigManager.getBalance(showCrypto) * valor
                primaryEntries.add(Entry(i.toFloat(), p.toFloat()))
                secondaryEntries.add(Entry(i.toFloat(), b.toFloat()))
                totalEntries.add(Entry(i.toFloat(), (b + p).toFloat()))
            } else {
                // E.g. rate 2, invested 100, unInvested 50 gives 200, 100 and total 300.
                primaryEntries.add(Entry(i.toFloat(), (moneyMovements.get(i).invested * valor).toFloat()))
                secondaryEntries.add(Entry(i.toFloat(), (moneyMovements.get(i).unInvested * valor).toFloat()))
                totalEntries.add(Entry(i.toFloat(), ((moneyMovements.get(i).unInvested + moneyMovements.get(i).invested) * valor).toFloat()))
            }

        }

    }

    /**
     * Draws only when x is 0, the default, so onResume always draws; an empty movement list yields
     * empty series.
     */
    fun drawChart(x: Int = 0) {
        if (x == 0) {
            var chartManager = ChartManager(lineChart)
            chartManager.showChart(labels, primaryEntries, secondaryEntries, totalEntries, "")
        }
    }

    /**
     * Reloads on every resume so changes made elsewhere appear when the user returns.
     */
    override fun onResume() {
        super.onResume()

        loadChartData()
        drawChart()
    }


    companion object {
        /**
         * The key must match the one onCreateView reads.
         */
        fun newInstance(isCrypto: Boolean): MoneyChartFragment {
            val fragment = MoneyChartFragment()
            val args = Bundle()
            args.putBoolean("IS_CRYPTO", isCrypto)
            fragment.arguments = args
            return fragment
        }
    }
}
