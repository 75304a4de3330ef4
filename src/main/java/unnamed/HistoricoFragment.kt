/*
 * Supplies a BaseListadoVariasBolsasFragment list screen with data from
 * TransactionRepository.localRepository: the complete components of group 1 and the ids from
 * getTransactionIds(true). Header and empty-message text come from the fragment's own fields
 * rather than the repository.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.BaseListadoVariasBolsasFragment

open class HistoricoFragment : BaseListadoVariasBolsasFragment(
    true,
    true,
    true,
    false,
    "HistoricoFragment",
    Constantes.codeFive
), ComponentClickListener {

    companion object {
        fun newInstance() = HistoricoFragment()
    }

    private var titleText: String? = null
    private var subtitleText: String? = null
    private var selectedKey: String? = null
    private val keyList = ArrayList<String>()

    /**
     * The key passed here becomes the value that emptyMessage returns.
     */
    override fun setTitle(key: String?) {
        this.selectedKey = key
    }

    /**
     * Queries the repository on every read; nothing is cached.
     */
    override val componentes: List<ComponenteCompleto> get() {
        return TransactionRepository.localRepository.getCompleteComponentsByGroup(1)
    }

    override val indices: List<Int> get() {
        return TransactionRepository.localRepository.getTransactionIds(true)
    }

    override fun initViews() {
    }

    override val headerTitle: String? get() {
        return subtitleText
    }

    override val headerSubtitle: String? get() {
        return titleText
    }

    override val emptyMessage: String? get() {
        return selectedKey
    }

    /**
     * Returns the same keyList instance each time, so any changes to it are seen by callers.
     */
    override val sectionLabels: ArrayList<String> get() {
        return keyList
    }

    override val primaryText: String get() {
        return getString(R.string.historicoS)
    }

    override fun refreshAdapter() {

    }


}
