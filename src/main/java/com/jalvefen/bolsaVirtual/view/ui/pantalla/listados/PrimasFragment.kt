/*
 * Shows the components of category 99, read from the local repository and refreshed from the web.
 * loadWebData shows the loading state, downloads on the IO scope, waits for it, sets the returned
 * date and then calls loadLocalData(true). loadLocalData reads the repository on the IO scope,
 * rebuilds the search labels and passes the list to the list controller. Once that finishes, it
 * notifies the adapter from the main scope. The binding is inflated once and kept, and dataSource
 * supplies eight ordering options.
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
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.VariacionAscendenteComparator
import unnamed.CantidadAscendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.CurrencyUtils
import unnamed.Filtro
import unnamed.FragmentBolsaBinding
import unnamed.NombreAscendenteComparator
import unnamed.OrderOption
import unnamed.Prefs
import unnamed.CantidadDescendenteComparator
import unnamed.TransactionRepository
import unnamed.VariacionDescendenteComparator
import com.jalvefen.bolsaVirtual.R.id as ViewIds

class PrimasFragment: BaseListFragment(true, true, true, false, "PrimasFragment", Constantes.codeTwo) {

    private var binding: FragmentBolsaBinding? = null
    /**
     * Backs sectionLabels and gets two entries per component, name then id, so three components
     * give six labels.
     */
    private val listItems:ArrayList<String> = arrayListOf()

    /**
     * Renaming the JVM setter avoids a clash with the overridden setTitle(String?), which would
     * otherwise have the same JVM signature.
     */
    @set:JvmName("updateTitle") var title: String? = null
    override fun setTitle(text: String?) { title = text }
    override var loadingMessage: String? = null
    override var emptyMessage: String? = null
    override var errorMessage: String? = null
    override var headerTitle: String? = null
    override var icon: Drawable? = null
    override val sectionLabels: ArrayList<String>
        get() = listItems
    override val listView: View? get() = binding?.listView
    override fun initViews() { }

    companion object Factory {
        fun create(): PrimasFragment = PrimasFragment()
    }

    override fun loadLocalData(clearList: Boolean) {
        mainScope.launch {
            // The IO job is joined so notifyAdapterChanged runs only after the labels and list are
            // updated. If listController is null, nothing is loaded, but the adapter is still
            // notified.
            ioScope.launch {
                listController?.let { controller ->
                    val list = TransactionRepository.localRepository.getCompleteComponentsByCategory(99)
                    // Both labels of every component are kept for searching
                    sectionLabels.clear()
                    list.forEach {
                        sectionLabels.add(it.componente.componentName)
                        sectionLabels.add(it.componente.componentId)
                    }
                    // The list is handed over together with the current pageIndex.
                    controller.updateList(list, pageIndex)
                }
            }.join()
            notifyAdapterChanged()
        }
    }

    override fun loadWebData(clearList: Boolean) {
        mainScope.launch {
            // This is written inside the IO coroutine and read only after join, so setDate sees
            // the downloaded value, or null.
            var fecha:Date? = null
            showLoading()
            ioScope.launch {  fecha = GestorDeDescargar.descargaUnaBolsa(99, mainActivityViewModel, clearList) }.join()
            setDate(fecha)
            // This starts its own coroutine and is not awaited here.
            loadLocalData(true)
        }
    }

    override fun refreshAdapter() {
        // This does nothing while the fragment has no view.
        view?.findViewById<LinearLayout>(ViewIds.llBotomMenu)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The binding outlives view recreation. On later calls the same root is returned and
        // isDataLoaded is set instead of inflating again.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, com.jalvefen.bolsaVirtual.R.layout.fragment_bolsa, container, false)
            binding?.lifecycleOwner = this
        } else {
            isDataLoaded = true
        }
        return binding!!.root
    }

    override val rootView: View? get() = null

    override val primaryText: String get() = getString(R.string.primaS)

    /**
     * A new Filtro is built on each access. Each option has an index from 0 to 7 and its own
     * comparator. The price options use the currency symbol for Prefs.moneda.
     */
    override val dataSource: Filtro get() {
        return Filtro( arrayListOf(
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.ascendenteLetra)}",0,0,NombreAscendenteComparator()),
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.descendenteLetra)}",0,1,NombreDescendenteComparator()) ,
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.ascendenteNum)}",0,2,CantidadAscendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.descendenteNum)}",0,3,CantidadDescendenteComparator()),
            OrderOption("${context?.getString(R.string.variacion)}% ${context?.getString(R.string.ascendenteNum)}",0,4,VariacionAscendenteComparator()),
            OrderOption("${context?.getString(R.string.variacion)}% ${context?.getString(R.string.descendenteNum)}",0,5,VariacionDescendenteComparator()),
            OrderOption("${CurrencyUtils.getSymbolByIndex(Prefs.moneda)} ${context?.getString(R.string.ascendenteNum)}",0,6,PrecioAscendenteComparator()),
            OrderOption("${CurrencyUtils.getSymbolByIndex(Prefs.moneda)} ${context?.getString(R.string.descendenteNum)}",0,7,PrecioDescendenteComparator()))
        )
    }
}
