/*
 * Lists the historical crypto components on top of BaseListFragment, built with four true flags
 * and Constantes.codeTwelve. Data reaches the screen in two steps. First, loadLocalData pulls the
 * group 2 components from the local repository on the IO scope and pushes them to the list
 * controller. Second, loadWebData starts a CoinCapLoader fetch whose completion stamps the date
 * and calls loadLocalData again. Sorting offers eight popularity, name, price and quantity orders
 * through a Filtro. The fragment_historico layout supplies the lista view used as listView, and
 * its binding is reused if the view is recreated.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import unnamed.CantidadDescendenteComparator
import unnamed.CoinCapLoader
import unnamed.ComponenteCompletoComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.ComponentComparator
import unnamed.CantidadAscendenteComparator
import unnamed.Filtro
import unnamed.FragmentHistoricoBinding
import unnamed.NombreAscendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.OrderOption
import unnamed.TransactionRepository

open class HistoricoCriptosFragment() : BaseListFragment(true,true,true,true,"HistoricoCriptoFragment",Constantes.codeTwelve) {
    /**
     * The renamed setter avoids a JVM signature clash with the setTitle override below.
     */
    @set:JvmName("updateTitle") var title: String? = null
    override fun setTitle(text: String?) { title = text }
    var binding: FragmentHistoricoBinding? = null

    val emptyText: String
        get() = ""
    val placeholder: String
        get() = ""

    /**
     * Cleared and refilled on each local load with the name and then the symbol of every
     * component, in list order.
     */
    override val sectionLabels: ArrayList<String> = arrayListOf()

    override var icon: Drawable? = null

    override var rootView: View? = null
    override val listView: View?
        get() = binding?.lista

    override val primaryText: String
        get() = getString(R.string.historicoS) + " " + getString(R.string.criptodivisas).lowercase()

    override fun loadLocalData(reload:Boolean) {
        // Reads the stored components on the IO scope, then refreshes the screen
        mainScope.launch {
            // The inner IO job is joined before notifyAdapterChanged, so the adapter refresh
            // always follows the repository read.
            ioScope.launch {
                // Skipped when listController is null, but notifyAdapterChanged below still runs.
                listController?.let { controller ->
                    val list = TransactionRepository.localRepository.getCompleteComponentsByGroup(2)
                    sectionLabels.clear()
                    list.forEach { sectionLabels.add(it.component.name); sectionLabels.add(it.component.symbol) }
                    controller.updateList(list, pageIndex)
                }
            }.join()
            notifyAdapterChanged()
        }
    }

    /**
     * A new Filtro is made on each access. The index of every option matches its position, from 0
     * to 7.
     */
    override val dataSource: Filtro
        get() = Filtro(arrayListOf(
            OrderOption("${context?.getString(R.string.popularidad)} ${context?.getString(R.string.descendenteNum)}", 0, 0, ComponentComparator()),
            OrderOption("${context?.getString(R.string.popularidad)} ${context?.getString(R.string.ascendenteNum)}", 0, 1, ComponenteCompletoComparator()),
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.ascendenteLetra)}", 0, 2, NombreAscendenteComparator()),
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.descendenteLetra)}", 0, 3, NombreDescendenteComparator()),
            OrderOption("${context?.getString(R.string.precio)} ${context?.getString(R.string.ascendenteNum)}", 0, 4, PrecioAscendenteComparator()),
            OrderOption("${context?.getString(R.string.precio)} ${context?.getString(R.string.descendenteNum)}", 0, 5, PrecioDescendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.ascendenteNum)}", 0, 6, CantidadAscendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.descendenteNum)}", 0, 7, CantidadDescendenteComparator())))

    override val headerTitle: String
        get() = getString(R.string.ayuda_historico_crypto)
    override val headerSubtitle: String?
        get() = getString(R.string.historicoS_crypto)

    override fun initViews() {}

    override fun refreshAdapter() {}

    override fun loadWebData(reload:Boolean){
        CoinCapLoader(object : CoinCapLoader.Listener {
            // Only hides the loading state, and the returned indices are not used here.
            override fun onSuccess(indices: List<Int>) {
                hideLoading()
            }
            // Records the completion time, then reloads local data so whatever the loader stored
            // is shown.
            override fun onFinished() {
                setDate(Date())
                loadLocalData(true)
            }
        }).loadAssets(mensajeView)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The first call inflates the layout and binds it with this fragment as lifecycle owner.
        // Later calls keep the old binding and flag the data as loaded.
        if (binding ==null) {
            binding = DataBindingUtil.inflate<FragmentHistoricoBinding>(inflater, R.layout.fragment_historico, container, false)
            binding?.lifecycleOwner = this
        } else isDataLoaded = true
        return binding!!.root}

    companion object {
        fun newInstance(): HistoricoCriptosFragment {
            return HistoricoCriptosFragment()
        }
    }
}
