/*
 * Lists favorite components on a multi-exchange list screen. Both componentes and indices are
 * getters that query the local repository on every access, so each read reflects the current
 * favorite flags. Leaving the view clears the cache map through refreshData. initViews and
 * refreshAdapter are left empty.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.BaseListadoVariasBolsasFragment

open class FavoritesFragment : BaseListadoVariasBolsasFragment(
	true,
	true,
	true,
	false,
	"FavoritosFragment",
	Constantes.codeOne),
	ComponentClickListener
{

    var title2 : String? = null
    var subtitle2 : String? = null
    var cache: HashMap<*, *>? = null
    var selectedId: String? = null


	val names = ArrayList<String>()
	public override val componentes: MutableList<ComponenteCompleto>
		get() = TransactionRepository.localRepository.getFavoriteComponents(true)

	override val indices: MutableList<Int> get() {
		return TransactionRepository.localRepository.getIdsByFlag(true).toMutableList()
	}

	public override fun initViews() {

	}

	override fun onDestroyView() {
		super.onDestroyView()
		refreshData()
	}

	public override fun refreshAdapter() {

	}

	public override fun refreshData() {
        // When cache is null this call does nothing.
        cache?.clear()
	}

	public override val primaryText: String
		get() {
			return getString(R.string.favoritosS)
		}

	companion object FavoritesFactory {
	    fun newInstance(): FavoritesFragment {
            return FavoritesFragment()
        }
    }
}
