/*
 * Shows the crypto component list on a base list screen, letting the user sort it eight ways.
 * loadWebData asks CoinCapLoader for assets, and when it finishes it calls loadLocalData.
 * loadLocalData reads the components on the IO scope, refills sectionLabels, hands the list to
 * listController, and then notifies the adapter back on the main scope. The data binding is
 * inflated once and kept across view recreations. The title, subtitle and secondaryTitle fields
 * supply the messages that the base class reads.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.ComponentComparator
import unnamed.NombreAscendenteComparator
import unnamed.CantidadAscendenteComparator
import unnamed.CantidadDescendenteComparator
import unnamed.ComponenteCompletoComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.CoinCapLoader
import unnamed.Filtro
import unnamed.FragmentBolsaBinding
import unnamed.Logger
import unnamed.OrderOption
import unnamed.TransactionRepository

class ListadoCriptomonedasFragment : BaseListFragment(
    true,
    true,
    true,
    true,
    "ListadoCriptosFragment",
    Constantes.codeFourteen
) {

    /**
     * setTitle writes this field, and emptyMessage reads the same field, so a title set through
     * setTitle is what the base class shows as the empty message.
     */
    @set:JvmName("updateTitle") var title: String? = null
    override fun setTitle(text: String?) { title = text }
    /**
     * subtitle feeds loadingMessage and secondaryTitle feeds errorMessage; both stay null until
     * some caller assigns them.
     */
    var subtitle: String? = null
    var secondaryTitle: String? = null
    /**
     * Inflated once in onCreateView and never cleared, so a recreated view gets back the same
     * inflated layout.
     */
    private var binding: FragmentBolsaBinding? = null
    override var icon: Drawable? = null
    override val rootView: View?
        get() = null

    override val primaryText: String get() = getString(R.string.criptodivisas)

    override val listView: View? get() = binding?.listView


    override val emptyMessage: String? get() = title

    override val errorMessage: String? get() = secondaryTitle

    override val loadingMessage: String? get() = subtitle

    fun getIcon2Placeholder() {}

    /**
     * Refilled by loadLocalData with two entries per component, name then symbol; two components
     * give four labels.
     */
    private val dataItems = ArrayList<String>()
    override val sectionLabels get() = dataItems

    /**
     * The main coroutine shows loading and stamps the date, then suspends on join until the IO job
     * has replaced the labels and the list, so notifyAdapterChanged never runs before the new data
     * is in place; with a null listController the IO job does nothing, yet the adapter is still
     * notified.
     */
    override fun loadLocalData(isWebLoad: Boolean) {
        mainScope.launch {
           showLoading()
            setDate(Date())
            ioScope.launch {
                listController?.let { list ->
                    val trs =
                        TransactionRepository.localRepository.getCompleteComponentsByCategory(Constantes.noValue)
                    // Cleared first so that repeated loads do not append a second copy of every
                    // label.
                    sectionLabels.clear()
                    trs.forEach {
                        sectionLabels.add(it.component.name)
                        sectionLabels.add(it.component.symbol)
                    }
                    list.updateList(trs, pageIndex)
                }
            }.join()
            notifyAdapterChanged()
        }
    }

    /**
     * The isWebLoad argument is not used here; once the loader finishes, the local reload always
     * runs with true.
     */
    override fun loadWebData(isWebLoad: Boolean) {
        CoinCapLoader(object : CoinCapLoader.Listener {
            override fun onSuccess(indices: List<Int>) {
               showLoading()
            }

            override fun onFinished() {
                loadLocalData(true)
            }
        }).loadAssets(mensajeView)
    }

    /**
     * Each read builds a new Filtro with eight options, ids 0 to 7, all with order 0; each label
     * joins a criterion string and a direction string taken from resources.
     */
    override val dataSource: Filtro
        get() = Filtro(
            listOf(
                OrderOption(
                    "${context?.getString(R.string.popularidad)} ${context?.getString(R.string.descendenteNum)}",
                    order = 0,
                    id = 0,
                    criteria = ComponentComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.popularidad)} ${context?.getString(R.string.ascendenteNum)}",
                    order = 0,
                    id = 1,
                    criteria = ComponenteCompletoComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.nombre)} ${context?.getString(R.string.ascendenteLetra)}",
                    order = 0,
                    id = 2,
                    criteria = NombreAscendenteComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.nombre)} ${context?.getString(R.string.descendenteLetra)}",
                    order = 0,
                    id = 3,
                    criteria = NombreDescendenteComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.precio)} ${context?.getString(R.string.ascendenteNum)}",
                    order = 0,
                    id = 4,
                    criteria = PrecioAscendenteComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.precio)} ${context?.getString(R.string.descendenteNum)}",
                    order = 0,
                    id = 5,
                    criteria = PrecioDescendenteComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.cantidad)} ${context?.getString(R.string.ascendenteNum)}",
                    order = 0,
                    id = 6,
                    criteria = CantidadAscendenteComparator()
                ),
                OrderOption(
                    "${context?.getString(R.string.cantidad)} ${context?.getString(R.string.descendenteNum)}",
                    order = 0,
                    id = 7,
                    criteria = CantidadDescendenteComparator()
                )
            )
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The first call inflates the layout; later calls reuse the kept binding and set
        // isDataLoaded to true, which marks a recreated view rather than a first one.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bolsa, container, false)
            binding?.lifecycleOwner = this
        } else {
            isDataLoaded = true
        }
        Logger.log(TAG, "LIFECYCLE onCreateView$savedInstanceState")
        // The non-null assertion holds because both branches leave binding set.
        return binding!!.root
    }

    /**
     * Only delegates to the base class; binding is kept, which is what lets onCreateView reuse it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * requireView throws unless onCreateView has already returned a view, so this must run after
     * view creation.
     */
    override fun initViews() {
        val llBotomMenu = requireView().findViewById<LinearLayout>(R.id.llBotomMenu)
        llBotomMenu.visibility = View.GONE
    }


    override val headerTitle: String? get() = null

    override val headerSubtitle: String? get() = null

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment ListadoCriptomonedasFragment.
         */
        fun newInstance(): ListadoCriptomonedasFragment {
            return ListadoCriptomonedasFragment()
        }
    }
}
