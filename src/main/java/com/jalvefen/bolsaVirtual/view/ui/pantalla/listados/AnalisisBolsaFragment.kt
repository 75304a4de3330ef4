/*
 * Lists the analyses for the market currently selected in the shared view model. loadWebData
 * fetches the list for the market's idBolsa on the IO scope and hands it, with pageIndex, to
 * listController. Afterwards, on the main scope, it sets the date and calls loadLocalData, which
 * only refreshes the adapter. The binding survives view recreation: onCreateView inflates only the
 * first time and otherwise flags the fragment as initialized.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Bolsa
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.ComponentClickListener
import unnamed.Filtro
import unnamed.FragmentAnalisisBolsaBinding
import unnamed.InvestingAnalysisScraper

open class AnalisisBolsaFragment : BaseListFragment(false,
    false,
    false,
    false,
    "AnalisisBolsaFragment",
    Constantes.codeEight
), ComponentClickListener
{
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return A new instance of fragment AnalisisBolsaFragment.
         */
        fun newInstance() : AnalisisBolsaFragment {
            return AnalisisBolsaFragment()
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////// VARIABLES
    private var binding: FragmentAnalisisBolsaBinding? = null
    // The setter is renamed on the JVM because its default name, setTitle, would clash with the
    // overridden setTitle method below.
    @set:JvmName("updateTitle") var title: String? = null
    override fun setTitle(text: String?) { title = text }
    override var dataSource: Filtro? = null
    // With no market selected, the string template inserts the text "null" after the label.
    override val primaryText: String get()  = "${getString(R.string.analisis)} ${bolsa?.nombrePrincipal}"
    override val listView : View? get()     = binding?.listContainer
    override val emptyMessage: String = ""
    override val errorMessage: String = ""
    override var loadingMessage : String? = null
    var currentFilter: String? = null
    override val sectionLabels: ArrayList<String> = ArrayList()
    val bolsa: Bolsa? get()  = mainActivityViewModel.bolsa.value

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////// METODOS DE CONSULTA DE DATOS
    override fun loadLocalData(fromCache: Boolean) {
        // The list controller already holds the data set by loadWebData, so only the adapter needs
        // notifying.
        notifyAdapterChanged()
    }

    /**
     * Download the analysis list of the selected market and then show it
     */
    override fun loadWebData(fromCache: Boolean) {
        val bolsa = bolsa
        // When no market is selected, nothing is fetched and no loading indicator is shown.
        bolsa?.let { bolsa ->
            mainScope.launch {
                showLoading()
                // Because of the safe call, a null listController skips the fetch entirely. join
                // makes setDate and loadLocalData run only after the list has been updated.
                ioScope.launch { listController?.updateList(InvestingAnalysisScraper.fetchAnalysisList(bolsa.idBolsa), pageIndex) }.join()
                setDate(Date())
                loadLocalData(true)
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////// METODOS VIEW LIFECYCLE
    /**
     * create view or recover if exists
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // This class never clears the binding, so a recreated view reuses the same inflated layout
        // and its list.
        if(binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_analisis_bolsa, container, false)
            binding?.lifecycleOwner = this
        }
        else {
            setInitialized(true)
        }

        return binding!!.root
    }

    var headerView: View? = null
    override var icon: Drawable? = null

    override fun initViews() {
    }

    fun initListeners() {
    }
}
