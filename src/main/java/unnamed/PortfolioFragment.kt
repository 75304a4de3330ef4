/*
 * Builds the exchanges screen on top of BaseListFragment. The view is inflated from
 * fragment_bolsas through data binding, and the section labels are the main names of the exchanges
 * in BolsaRegistry. The sort menu offers ascending and descending orders by name and by variation.
 * Most hooks are empty, and both data loads only call notifyAdapterChanged so the base class
 * redraws.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R

/** The list of stock exchanges; a tap opens the exchange's components. */
class PortfolioFragment : BaseListFragment(true, false, true, false, "BolsasFragment", Constantes.codeSixteen) {

    /**
     * Set in onCreateView and cleared in onDestroyView. rootView and listView read it with ?., so
     * both are null outside that span.
     */
    private var binding: FragmentBolsasBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bolsas, container, false)
        // The !! holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy be collected while the fragment
        // instance lives on.
        binding = null
    }

    override val rootView: View? get() = binding?.root
    override val listView: View? get() = binding?.listView
    override val icon: Drawable? = null
    /**
     * Built on every read as a fresh ArrayList from the registry's current exchanges.
     */
    override val sectionLabels get() = ArrayList(BolsaRegistry.bolsas.map { it.nombrePrincipal })
    override val headerTitle: String get() = getString(R.string.bolsas)
    override val headerSubtitle: String get() = getString(R.string.ayuda_indice_bolsas)
    override val primaryText: String get() = getString(R.string.bolsas)
    override val loadingMessage: String? = null
    override val errorMessage: String? = null
    override val emptyMessage: String? = null

    /** The sort options of ListSorter, by their index. */
    override val dataSource: Filtro
        get() = Filtro(listOf(
            OrderOption("${getString(R.string.nombre)} ${getString(R.string.ascendenteLetra)}", 0, 0, BolsaNameAscendingComparator()),
            OrderOption("${getString(R.string.nombre)} ${getString(R.string.descendenteLetra)}", 0, 1, BolsaNameDescendingComparator()),
            OrderOption("${getString(R.string.variacion)}% ${getString(R.string.ascendenteNum)}", 0, 2, BolsaValueComparator()),
            OrderOption("${getString(R.string.variacion)}% ${getString(R.string.descendenteNum)}", 0, 3, BolsaReturnComparator())))

    override fun initViews() {}
    override fun refreshAdapter() {}
    override fun refreshData() {}
    override fun setTitle(text: String?) {}
    override fun loadWebData(inThred: Boolean) = notifyAdapterChanged()
    override fun loadLocalData(inThred: Boolean) = notifyAdapterChanged()

    companion object {
        fun newInstance() = PortfolioFragment()
    }
}
