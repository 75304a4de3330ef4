/*
 * Abstract list screen that gathers components from several indices and shows them in one list.
 * loadWebData downloads every entry of indices concurrently. It deselects each section while its
 * download runs, then selects it again and sets the returned date. Once all downloads finish it
 * calls loadLocalData, which totals the portfolio, rebuilds sectionLabels and passes componentes
 * to the list controller. The binding is cleared on attach and inflated in onCreateView, and
 * onResume calls refreshData each time the fragment resumes.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.ComponentClickListener
import unnamed.NombreAscendenteComparator
import unnamed.VariacionAscendenteComparator
import unnamed.CantidadAscendenteComparator
import unnamed.CantidadDescendenteComparator
import unnamed.VariacionDescendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.CurrencyUtils
import unnamed.Filtro
import unnamed.FragmentMiCarteraBinding
import unnamed.MiComponenteAdapter
import unnamed.OrderOption
import unnamed.Prefs
import unnamed.UserConfigManager

/**
 * Subclasses supply componentes and indices. indiceAleatorio goes to the base class and is also
 * passed to every updateList call.
 */
abstract class BaseListadoVariasBolsasFragment(mostrarRangoFechas : Boolean, permitirSeleccionComponentes : Boolean, mostrarBarraFechas: Boolean,  mostrarTotales : Boolean, logTag : String, val indiceAleatorio : Int)
    : BaseListFragment(mostrarRangoFechas, permitirSeleccionComponentes, mostrarBarraFechas, mostrarTotales, logTag, indiceAleatorio), ComponentClickListener {
    var binding: FragmentMiCarteraBinding? = null
        private set
    abstract val componentes : List<ComponenteCompleto>
    abstract val indices : List<Int>

    private var placeholder: Drawable? = null
    var adapter: MiComponenteAdapter? = null
    override val rootView: View? get() {
        return binding?.rootLayout
    }

    override val listView: View? get() {
        return binding?.listView
    }

    val title: String = ""

    val subtitle: String = ""

    /**
     * If listController is null, only the adapter is notified. Example: components of 10 units at
     * 5.0 and 2 units at 20.0 give a total of 90.0, and sectionLabels becomes name, currency,
     * name, currency.
     */
    override fun loadLocalData(initialCall: Boolean) {
        AppLogger.log(TAG, "Todas las bolsas descargadas")
        listController?.let { controller ->
            var totalPortfolioValue = 0.0
            // Despite the name, componentes is used in the order the subclass returns it; nothing
            // is sorted here.
            val sortedComponents = componentes
            sectionLabels.clear()
            sortedComponents.forEach {
                totalPortfolioValue += (it.totalQuantity * it.component.price)
                sectionLabels.add(it.component.name)
                sectionLabels.add(it.component.currency)
            }
            // The invested balance is set to the value summed over all components, together with the
            // current isDataLoaded flag.
            UserConfigManager.setBalance(isDataLoaded, totalPortfolioValue)
            controller.updateList(sortedComponents, indiceAleatorio)
        }
        notifyAdapterChanged()
    }

    override fun loadWebData(limpiar: Boolean) {
        AppLogger.log(TAG, "Pido datos")

        // showLoading and initSectionHelper run on mainScope before any download starts.
        mainScope.launch {
            showLoading()
            val bolsasADescargar = indices
            AppLogger.log(TAG, "Tengo ${bolsasADescargar.size} indices que descargar")
            initSectionHelper(bolsasADescargar)
            // Each index is downloaded in parallel; the list is reloaded once all have finished
            bolsasADescargar.map { portfolioId ->
                GlobalScope.async{
                    // This launch is not awaited, so the deselect may run after the download has
                    // begun.
                    mainScope.launch {deselectSection(portfolioId)}
                    val cuando = GestorDeDescargar.descargaUnaBolsa(portfolioId, mainActivityViewModel, limpiar)
                    // These UI updates are also fire-and-forget; awaitAll only waits for the async
                    // blocks, so loadLocalData may run before the last setDate.
                    mainScope.launch {
                        selectSection(portfolioId)
                        setDate(cuando)
                    }
                }
            }.awaitAll()
            // Runs once, after every index has finished, with initialCall set to true.
            loadLocalData(true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.log(TAG, "LIFECYCLE onAttach")
        // Dropping the binding here makes the next onCreateView inflate a fresh layout.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A binding that survives a view recreation without a new attach is reused, and
        // isDataLoaded is set to true, which loadLocalData later passes to setBalance.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mi_cartera, container,false)
            binding?.lifecycleOwner = this
        } else {
            isDataLoaded = true
        }

        // The non-null assertion holds because both branches leave binding assigned.
        return binding!!.root
    }



    /**
     * The getter builds a new Filtro on every access, so labels pick up the current Prefs.moneda
     * symbol. The third argument runs from 0 to 7 in list order.
     */
    override val dataSource: Filtro
        get() = Filtro(listOf(

            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.ascendenteLetra)}", 0, 0, NombreAscendenteComparator()),
            OrderOption("${context?.getString(R.string.nombre)} ${context?.getString(R.string.descendenteLetra)}", 0, 1, NombreDescendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.ascendenteNum)}", 0, 2, CantidadAscendenteComparator()),
            OrderOption("${context?.getString(R.string.cantidad)} ${context?.getString(R.string.descendenteNum)}", 0, 3, CantidadDescendenteComparator()),
            OrderOption("${CurrencyUtils.getSymbolByIndex(Prefs.moneda)} ${context?.getString(R.string.ascendenteNum)}", 0, 4, PrecioAscendenteComparator()),
            OrderOption("${CurrencyUtils.getSymbolByIndex(Prefs.moneda)} ${context?.getString(R.string.descendenteNum)}", 0, 5, PrecioDescendenteComparator()),
            OrderOption("${context?.getString(R.string.variacion)}% ${context?.getString(R.string.ascendenteNum)}", 0, 6, VariacionAscendenteComparator()),
            OrderOption("${context?.getString(R.string.variacion)}% ${context?.getString(R.string.descendenteNum)}", 0, 7, VariacionDescendenteComparator()))

        )
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override val icon: Drawable? get() {
        return placeholder
    }
}
