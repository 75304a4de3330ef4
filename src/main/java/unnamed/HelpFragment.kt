/*
 * Fragment that shows the help screen as a vertical list of titled help entries built from string
 * resources. onCreateView inflates the data-binding layout into _binding, onViewCreated sets the
 * toolbar title and fills the RecyclerView, and onDestroyView drops the binding. The binding
 * getter throws if it is used outside the span between onCreateView and onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvefen.bolsaVirtual.R
import java.util.HashMap

class HelpFragment : BaseMainFragment() {
	private val TAG = "AyudaFragment"

	companion object {
		fun newInstance() = HelpFragment()
	}

	/**
	 * The binding is released here so the fragment does not hold on to the destroyed view;
	 * refreshData then empties the view cache.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
		refreshData()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		AnalyticsLogger.logScreen(TAG)
		val mainActivity = mainActivity

		mainActivity?.updateBaseToolbar(title = getString(R.string.Ayuda))
		binding.gv.layoutManager = LinearLayoutManager(binding.root.context)
		// Ten entries, each pairing a title resource with its help text resource; the adapter
		// receives them in this order.
		binding.gv.adapter = HelpAdapter(
			arrayListOf(
				HelpData(
					getString(R.string.introduccion),
					getString(R.string.ayuda_introduccion)
				),
				HelpData(
					getString(R.string.indice_bolsas),
					getString(R.string.ayuda_indice_bolsas)
				),

				HelpData(
					getString(R.string.bolsas),
					getString(R.string.ayuda_indice_componentes)
				),
				HelpData(getString(R.string.miCarteraS), getString(R.string.ayuda_mi_cartera)),
				HelpData(
					getString(R.string.miCarteraCryptoS),
					getString(R.string.ayuda_mi_cartera_crypto)
				),
				HelpData(
					getString(R.string.historicoS_crypto),
					getString(R.string.ayuda_historico_crypto)
				),
				HelpData(getString(R.string.divisas), getString(R.string.ayuda_divisas)),

				HelpData(
					getString(R.string.favoritosS_crypto),
					getString(R.string.ayuda_favoritos_crypto)
				),
				HelpData(
					getString(R.string.operar),
					getString(R.string.ayuda_pantalla_operar)
				),

				HelpData(
					getString(R.string.operar_cryptomonedas),
					getString(R.string.ayuda_pantalla_operar_crypto)
				)
			),
			parentFragmentManager,
			mainActivityViewModel
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		super.onCreateView(inflater, container, savedInstanceState)
		// attachToRoot is false because the fragment framework attaches the returned root view
		// itself.
		_binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ayuda, container, false)
		// LiveData expressions in the layout are observed with this fragment as the lifecycle
		// owner.
		binding.lifecycleOwner = this

		return binding.root
	}

	private var _binding: FragmentAyudaBinding? = null

	// This property is only valid between onCreateView and
	// onDestroyView.
	private val binding get() = _binding!!

	private var viewCache: HashMap<Int, View>? = null

	/**
	 * Eliminar todos los objetos que haya en la cache
	 */
	override fun refreshData() {
		// With a null cache this call does nothing.
		viewCache?.clear()
	}

}
