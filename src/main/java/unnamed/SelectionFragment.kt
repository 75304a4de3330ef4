/*
 * Shows the full history chart for the component held in the main view model. The layout is
 * inflated through data binding. Once the view exists, the chart item is built directly into its
 * root with the component, its market and the fragment manager.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.item.ItemCollapsibleGraficasHistoricoComponente

/** The history chart of the selected component, on a screen of its own. */
class SelectionFragment : BaseMainFragment() {

    /**
     * Always reports no data loaded, and refreshData does nothing.
     */
    override val isDataLoaded = false

    override fun refreshData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentGraficaHistoricoFullBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_grafica_historico_full, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the view model holds no component, the screen stays as inflated, with no chart.
        val component = mainActivityViewModel.componentHolder.value?.component ?: return
        // The casts need the root of fragment_grafica_historico_full to be a LinearLayout and the
        // host activity to be MainActivity; otherwise a ClassCastException is thrown.
        ItemCollapsibleGraficasHistoricoComponente(view as LinearLayout, component, false, true, component.market,
            parentFragmentManager, mainActivityViewModel, mainActivity as MainActivity)
    }

    companion object {
        fun newInstance() = SelectionFragment()
    }
}
