/*
 * Shows the detail screen for one market component. It takes the complete component from the
 * shared activity view model, or, when that is missing, keeps the view model's market data as a
 * fallback and downloads before painting. paintComponent rebuilds the listing row, the order row
 * and the collapsible sections from componenteCompleto. Order callbacks lead back into
 * reloadComponent or a fresh download, and reloadComponent reads the local repository, repaints
 * and hides the loading indicator. getBinding asserts a non-null binding, so painting must happen
 * between onCreateView and onDestroyView.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.item.ItemCollapsibleCryptoExchanges
import com.jalvefen.bolsaVirtual.item.ItemCollapsibleGraficasHistoricoComponente
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.BolsaRegistry
import unnamed.CoinCapLoader
import unnamed.MarketData
import unnamed.FragmentComponenteBinding
import unnamed.ItemCollapsibleTransactions
import unnamed.ListingItemHolder
import unnamed.OperarItemRow
import unnamed.AnalyticsLogger
import unnamed.TransactionRepository

class DetalleComponenteFragment : BaseFragment() {

    companion object {
        fun newInstance(): DetalleComponenteFragment = DetalleComponenteFragment()
    }
    private val tag = "ComponentFragment"
    private var binding: FragmentComponenteBinding? = null
    var componentPresenter: OperarItemRow? = null
    var componenteCompleto: ComponenteCompleto? = null
    private var fallbackComponente: MarketData? = null
    private var listadoAdapter: ListingItemHolder? = null
    /**
     * This is true only when the complete component exists and its component is selected, and
     * false when either is null.
     */
    override val isDataLoaded: Boolean get() = componenteCompleto?.component?.isSelected ?: false
    /**
     * The binding is released so the fragment does not hold the destroyed view hierarchy.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreen(tag)
        listadoAdapter = ListingItemHolder(Constantes.COMPONENTE, getBinding().itemListado, null, mensajeView, mainActivityViewModel, null, parentFragmentManager)
        componenteCompleto = mainActivityViewModel.componenteCompleto.value
        // A ready complete component is painted at once; otherwise the market data is kept as the
        // fallback and a download is started.
        componenteCompleto?.let { paintComponent() }?: run {
            fallbackComponente = mainActivityViewModel.marketData.value
            obtainDataFromInternetAndPaint()
        }
        val activity = mainActivity as MainActivity
        // The market id comes from the complete component, then the fallback, then 0, and the flag
        // is null when the registry has no match.
        val bandera = BolsaRegistry.findById(componenteCompleto?.component?.marketId ?: fallbackComponente?.marketId ?: 0)?.imagenBandera;
        val titulo = componenteCompleto?.component?.componentName ?:fallbackComponente?.componentName ?: ""
        val id = componenteCompleto?.component?.componentId ?: fallbackComponente?.componentId
        val titulo2 = getString(R.string.operar)
        val ayuda = getString(R.string.ayuda_pantalla_operar)
        val isDetalleComponente = true
        activity.updateBaseWithDefaults(bandera, titulo, id, titulo2 = titulo2, ayuda = ayuda, isDetalleComponente = isDetalleComponente)
    }

    private fun getBinding() = binding!!

    /**
     * The refresco flag is passed to the download, while orderSelected and cantidadInput are
     * carried through to the repaint so the order row keeps the user's choice.
     */
    fun obtainDataFromInternetAndPaint(refresco:Boolean = false, orderSelected: Int = 0, cantidadInput:Double = 0.0){
        // the fallback component's market takes precedence when present
        var marketId = 0
        componenteCompleto?.component?.let { marketId = it.marketId }
        fallbackComponente?.let { marketId = it.marketId }

        // For the empty market the CoinCapLoader path is used. It shows loading on success and
        // reloads on finish with default order values.
        if (marketId == Constantes.MARKET_EMPTY) CoinCapLoader(object : CoinCapLoader.Listener {
            override fun onSuccess(indices: List<Int>) {
                showLoading()
            }
            override fun onFinished() {reloadComponent()}
        }).loadAssets(mensajeView)
        else     mainScope.launch { showLoading()
            // The download runs on the IO scope, and join makes reloadComponent wait for it on the
            // main scope.
            ioScope.launch {
                GestorDeDescargar.descargaUnaBolsa(marketId, mainActivityViewModel, refresco)
            }.join()
            reloadComponent(orderSelected, cantidadInput)
        }
    }

    fun paintComponent(orderSelected: Int = 0, cantidadInput:Double = 0.0) {
        // Old rows are cleared first; without this, each repaint would stack another copy of every
        // section.
        getBinding().viewGroup.removeAllViews()
        componenteCompleto?.let {
            listadoAdapter?.updateList(listOf(it))
            listadoAdapter?.refreshEmptyState()
            // A confirmed order only reloads from the local repository, while a quantity change
            // downloads again with refresh set and passes the current selection.
            componentPresenter = OperarItemRow(getBinding().viewGroup, it, mainActivityViewModel,orderSelected, cantidadInput, object : OperarItemRow.OrderListener{
                override fun onOrderConfirmed() {
                    reloadComponent()
                }
                override fun onOrderQuantity(orderSelected: Int, cantidadInput: Double) {
                    obtainDataFromInternetAndPaint(true, orderSelected, cantidadInput)
                }
            })
            addGraficasHistorico()
            addTransactionsView()
            addCryptoExchangesView()
        }
    }
    fun reloadComponent(orderSelected: Int = 0, cantidadInput:Double = 0.0) {
        // the fallback component's values take precedence when present
        var componentId = componenteCompleto?.component?.componentId
        fallbackComponente?.let { componentId = it.componentId }
        var marketId = componenteCompleto?.component?.marketId
        fallbackComponente?.let { marketId = it.marketId }

        // If either id is still null, nothing is repainted and hideLoading is skipped.
        if (componentId != null && marketId != null) {
            // This replaces componenteCompleto with the repository's current copy before painting.
            componenteCompleto = TransactionRepository.localRepository.getCompleteComponent(marketId!!, componentId!!)
            paintComponent(orderSelected,cantidadInput)
            hideLoading()
        }
    }

    fun reloadFromWeb() {
        obtainDataFromInternetAndPaint(true)
    }

    private fun addTransactionsView(){
        // The transactions section is added only for a non-empty list, and a null list counts as
        // zero.
        if ((componenteCompleto?.transactions?.size ?: 0) > 0)ItemCollapsibleTransactions(getBinding().viewGroup,componenteCompleto)
    }

    private fun addCryptoExchangesView(){
        // The exchanges section is shown only for selected components.
        componenteCompleto?.component?.let { if (it.isSelected )ItemCollapsibleCryptoExchanges(getBinding().viewGroup,it) }
    }

    private fun addGraficasHistorico(){
        componenteCompleto?.component?.let { componente ->
            if (mainActivity != null) {
                componente.market?.let {
                    // A chart section bound to the market is added when that market has charts.
                    if (it.hasGraficos )
                        ItemCollapsibleGraficasHistoricoComponente(getBinding().viewGroup, componente,false,false,it, parentFragmentManager, mainActivityViewModel, mainActivity!!)
                }
                // A second chart section with no market is added for selected components or market
                // id 98, so a component can get two chart sections.
                if (componente.isSelected || componente.marketId == 98) {
                    ItemCollapsibleGraficasHistoricoComponente(getBinding().viewGroup, componente,false,false,null, parentFragmentManager, mainActivityViewModel, mainActivity!!)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{  super.onCreateView(inflater,container,savedInstanceState )
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_componente,container,false)
        // The layout's fragment variable is set so the bound views can call back into this
        // fragment.
        getBinding().fragment = this
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending debounce in the order row is cancelled so it cannot fire after the fragment is
        // destroyed.
        componentPresenter?.cancelDebounce()
    }
}
