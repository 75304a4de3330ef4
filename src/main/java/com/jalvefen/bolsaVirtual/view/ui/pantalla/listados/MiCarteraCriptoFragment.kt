/*
 * Shows the user's crypto portfolio as a sortable list and keeps the stored balance in step with
 * it. loadWebData refreshes assets through CoinCapLoader, stamps the date, and then calls
 * loadLocalData. loadLocalData loads the group 2 components on the IO scope, rebuilds the name and
 * symbol labels, totals quantity times price into the balance, updates listController, and
 * notifies the adapter on the main scope. initViews builds a LabelSelector whose taps scroll the
 * list to a name. The binding survives view recreation, and a recreated view sets isDataLoaded.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.ComponentComparator
import unnamed.CantidadAscendenteComparator
import unnamed.NombreAscendenteComparator
import unnamed.CantidadDescendenteComparator
import unnamed.ComponenteCompletoComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.CoinCapLoader
import unnamed.Filtro
import unnamed.FragmentMiCarteraBinding
import unnamed.LabelSelector
import unnamed.ListingItemHolder
import unnamed.OrderOption
import unnamed.TransactionRepository
import unnamed.UserConfigManager

/**
 * A simple [Fragment] subclass.
 * Use the [MiCarteraCriptoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MiCarteraCriptoFragment : BaseListFragment(
    true,
    true,
    true,
    true,
    "MiCarteraCriptoFragment",
    Constantes.codeEleven
) {
    /**
     * Inflated once in onCreateView and kept afterwards, so later onCreateView calls return the
     * same root.
     */
    private var binding: FragmentMiCarteraBinding? = null
    /**
     * Built at most once, in initViews, and only when both the labels view and the hosting
     * activity exist.
     */
    private var labelSelector: LabelSelector? = null

    override val primaryText: String get() = getString(R.string.miCarteraCryptoS)

    override val headerTitle: String? get() = getString(R.string.ayuda_mi_cartera_crypto)

    override val headerSubtitle: String? get() = getString(R.string.miCarteraCryptoS)

    override val listView: View? get() = binding?.listView

    override val rootView: View?
        get() = null

    /**
     * setTitle writes this field, which emptyMessage also reads; subtitle backs loadingMessage and
     * secondaryTitle backs errorMessage.
     */
    @set:JvmName("updateTitle") var title: String? = null
    override fun setTitle(text: String?) { title = text }
    var subtitle: String? = null
    var secondaryTitle: String? = null

    override val emptyMessage: String? get() = title

    override val errorMessage: String? get() = secondaryTitle

    override val loadingMessage: String? get() = subtitle

    fun getIcon2Placeholder() {}

    override var icon: Drawable?=null
    /**
     * Two entries per portfolio component, name then symbol, rebuilt by every loadLocalData call.
     */
    private  val dataItems = ArrayList<String>()
    override val sectionLabels get() =dataItems

    /**
     * join keeps notifyAdapterChanged on the main scope from running until the IO job has stored
     * the balance and updated the list; with a null listController nothing is loaded or stored,
     * but the adapter is still notified.
     */
    override fun loadLocalData(isWebLoad: Boolean) {
        mainScope.launch {
            showLoading()
            ioScope.launch {
               listController?.let {
                   var totalDinero = 0.0
                   // Only components in group 2 are read for this screen.
                   val cmps = TransactionRepository.localRepository.getCompleteComponentsByGroup(2)
                   // Cleared before refilling so that repeated loads do not duplicate the labels.
                   sectionLabels.clear()
                   cmps.forEach {
                       // Example: 0.5 units at 40000 plus 10 units at 2 add up to 20000 + 20 =
                       // 20020; an empty group leaves the total at 0.0.
                       totalDinero += (it.totalQuantity * it.component.price)
                       sectionLabels.add(it.component.name)
                       sectionLabels.add(it.component.symbol)
                   }
                   // The invested balance is set before the list update, using isDataLoaded as read on
                   // the IO thread.
                   UserConfigManager.setBalance(isDataLoaded,totalDinero)
                  it.updateList(cmps, pageIndex)
               }
            }.join()
            notifyAdapterChanged()
        }
    }


    /**
     * Unlike the currency list, the date is stamped only after the loader finishes, and the
     * isWebLoad flag it was given is passed on to the local reload.
     */
    override fun loadWebData(isWebLoad:Boolean) {
        CoinCapLoader(object : CoinCapLoader.Listener {
            override fun onSuccess(indices: List<Int>) {
               showLoading()
            }

            override fun onFinished() {
                setDate(Date())
                loadLocalData(isWebLoad)
            }
        }).loadAssets(mensajeView)
    }

    /**
     * Each read builds a new Filtro of eight sort options with ids 0 to 7, all order 0, identical
     * to the criteria used by the currency list.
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
        // A null binding means a first creation and triggers inflation; otherwise the kept binding
        // is reused and isDataLoaded becomes true.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mi_cartera, container, false)
            binding?.lifecycleOwner = this
        } else {
            isDataLoaded = true
        }
        return binding!!.root
    }

    /**
     * The selector is only created when the layout has a labels view, so on layouts without one
     * labelSelector stays null and no label filtering is attached.
     */
    override fun initViews() {
        binding?.let {
            if (it.labelsView != null && labelSelector == null) {
                val labels = it.labelsView
                // Only created while attached to an activity
                labelSelector = mainActivity?.let { host ->
                    LabelSelector(labels, host.supportFragmentManager)
                }
            }
        }
        // attach runs on every initViews call, not only when the selector is first built, and it
        // receives the current isDataLoaded; picking a label scrolls the list to the matching
        // name.
        labelSelector?.attach(isDataLoaded,object : ListingItemHolder.FilterListener{
            override fun onFilter(label: String) {
                listController?.scrollToName(label)
            }
        })
    }

    /**
     * Only delegates to the base class; binding and labelSelector are kept for the next view
     * creation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment MiCarteraCriptoFragment.
         */
        fun newInstance(): MiCarteraCriptoFragment {
            return MiCarteraCriptoFragment()
        }
    }
}
