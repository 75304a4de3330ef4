/*
 * A fragment showing a horizontal bar chart of either crypto or non-crypto statistics. newInstance
 * stores the flag in the arguments, and onCreateView reads it back and finds the chart view.
 * refreshChart then builds a HorizontalBarChartFormatter around the chart and loads its data.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.jalvefen.bolsaVirtual.R

class StatisticsChartFragment : Fragment() {

    private var isCrypto: Boolean = false
    private var chart: HorizontalBarChart? = null

    companion object Factory {
        private val KEY_IS_CRYPTO = "IS_CRYPTO"

        /**
         * The same key is used to write the flag in newInstance and to read it in onCreateView.
         */
        val key get() = KEY_IS_CRYPTO

        fun newInstance(isCrypto:Boolean): StatisticsChartFragment {
            val f = StatisticsChartFragment()
            val args = Bundle()
            args.putBoolean(key, isCrypto)
            f.arguments = args
            return f
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // chart is null until onCreateView runs, so a visibility hint before then does not
        // refresh.
        if (isVisibleToUser && chart != null) {
            refreshChart()
        }
    }

    fun refreshChart() {
        val formatter = HorizontalBarChartFormatter(chart)
        formatter.setChartData(isCrypto)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the data every time the fragment resumes, in addition to when it becomes
        // visible.
        refreshChart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_estadisticas_graficos_page_horizontal, container, false) as ViewGroup
        // Without arguments, or without the key, the fragment shows the non-crypto data.
        isCrypto = if (arguments != null) {
            arguments!!.getBoolean(KEY_IS_CRYPTO, false)
        } else {
            false
        }
        chart = root.findViewById<HorizontalBarChart>(R.id.chart1)

        return root
    }
}
