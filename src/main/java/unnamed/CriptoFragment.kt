/*
 * A listing fragment whose base class builds the list from componentes and indices, and the header
 * from the text properties. Its own code adds a label selector above the list, and choosing a
 * label scrolls the list to the matching name.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.BaseListadoVariasBolsasFragment

/** My stock portfolio: the components I hold, from every exchange I hold them in. */
class CriptoFragment : BaseListadoVariasBolsasFragment(true, true, true, false, "MiCarteraFragment", Constantes.codeFour) {

    /**
     * Takes group 1 components and keeps only those with a total quantity above zero, so positions
     * sold down to nothing are left out.
     */
    override val componentes: List<ComponenteCompleto>
        get() = TransactionRepository.localRepository.getCompleteComponentsByGroup(1).filter { it.totalQuantity > 0 }

    override val indices: List<Int> get() = TransactionRepository.localRepository.getTransactionIds(true)

    override val primaryText: String get() = getString(R.string.miCarteraS)
    override val headerTitle: String get() = getString(R.string.miCarteraS)
    override val headerSubtitle: String get() = getString(R.string.ayuda_mi_cartera)

    private var labelSelector: LabelSelector? = null

    /** The summary pages (money, shares, statistics, pie chart) above the list, as my crypto portfolio has them. */
    override fun initViews() {
        // With no binding, for instance before the view exists, nothing is set up.
        val labels = binding?.labelsView ?: return
        // The selector is built only once, and only when a main activity is available; later calls
        // reuse it.
        if (labelSelector == null) labelSelector = mainActivity?.let { LabelSelector(labels, it.supportFragmentManager) }
        labelSelector?.attach(false, object : ListingItemHolder.FilterListener {
            override fun onFilter(label: String) {
                listController?.scrollToName(label)
            }
        })
    }
    override fun refreshAdapter() {}
    override fun setTitle(text: String?) {}

    companion object {
        fun newInstance() = CriptoFragment()
    }
}
