/*
 * Shows a list of currencies read from local storage for category 98, plus a form that converts an
 * amount between two selected currencies. A web refresh downloads that category, passes the
 * returned date to setDate and then reloads the local list. The reload fills the section labels
 * and hands the components to the list controller, and only then notifies the adapter. A
 * conversion starts from the button: it reads the two spinners and the amount text, converts off
 * the main thread, then shows or hides the result rows. The base class reads headers, messages,
 * ordering options and views through the overridden properties.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.view.DecimalTextView
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import com.jalvefen.bolsaVirtual.web.fuentes.CogeDivisasConversion
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.VariacionAscendenteComparator
import unnamed.CantidadAscendenteComparator
import unnamed.ComponenteCompletoComparator
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.CurrencyFormatter
import unnamed.CurrencyUtils
import unnamed.Filtro
import unnamed.FlagSpinnerAdapter
import unnamed.FragmentDivisasBinding
import unnamed.OrderOption
import unnamed.Prefs
import unnamed.TimeUnitOptions
import unnamed.TransactionRepository
import unnamed.CantidadDescendenteComparator
import unnamed.NombreAscendenteComparator
import unnamed.VariacionDescendenteComparator

class DivisasFragment : BaseListFragment(true, true, true, false,
    "DivisasFragment", Constantes.codeThree) {

    /**
     * Inflated once in onCreateView and then kept, so later view creations reuse the same layout;
     * every conversion view is looked up through its conversionLayout, and with no binding each
     * safe call simply does nothing.
     */
    private var binding: FragmentDivisasBinding? = null
    /**
     * Set through setTitle and handed back to the base class as emptyMessage.
     */
    private var subtitle: String? = null
    private var helpText: String? = null

    private var footerText: String? = null
    private var headerView: View? = null
    override var icon: Drawable? = null

    override fun setTitle(title: String?) {
        subtitle = title
    }

    /**
     * Returns the selected item's text; with no binding, spinner or selection the safe-call chain
     * yields null, and toString turns that into the text "null".
     */
    fun getDestinationCurrency(): String {
        return binding?.conversionLayout?.findViewById<Spinner>(R.id.spDivisaDestino)?.selectedItem.toString()
    }

    fun getOriginCurrency(): String {
        return binding?.conversionLayout?.findViewById<Spinner>(R.id.spDivisaOrigen)?.selectedItem.toString()
    }

    /**
     * Has the same "null" fallback; the text is passed on unparsed, and the conversion call
     * receives it as is.
     */
    private fun getAmountText(): String {
        return binding?.conversionLayout?.findViewById<EditText>(R.id.editText)?.text.toString()
    }

    /**
     * All inputs are read on the main thread before the coroutine starts, so the background
     * conversion never touches views.
     */
    private fun startCurrencySearch() {
        val origin = getOriginCurrency()
        val destination = getDestinationCurrency()
        val amount = getAmountText()

        mainScope.launch {
            showLoading()
            // The download runs on the IO dispatcher and the result is shown back on the main thread.
            val result = withContext(ioDispatcher) {
                CogeDivisasConversion.convert(origin, destination, amount)
            }
            showConversionResult(result)
        }
    }

    /**
     * Each spinner gets its own adapter over the same item list, so both offer identical choices;
     * setupSpinners only has an effect once onCreateView has set the binding.
     */
    private fun setupSpinners() {
        val spOrigen = binding?.conversionLayout?.findViewById<Spinner>(R.id.spDivisaOrigen)
        spOrigen?.adapter = FlagSpinnerAdapter(
            Aplicacion.application,
            R.layout.spinner_row_selected,
            unnamed.TimeUnitOptions.getItemsFromConstants()
        )
        val spDestino = binding?.conversionLayout?.findViewById<Spinner>(R.id.spDivisaDestino)
        spDestino?.adapter = FlagSpinnerAdapter(
            Aplicacion.application,
            R.layout.spinner_row_selected,
            unnamed.TimeUnitOptions.getItemsFromConstants()
        )
        // Each click launches a new conversion; nothing here cancels one that is still running.
        binding?.conversionLayout?.findViewById<Button>(R.id.btnCalculaCambio)?.setOnClickListener {
            startCurrencySearch()
        }
    }

    /**
     * The amount shown is read from the field again here rather than reused from
     * startCurrencySearch, so it reflects the text at the moment the result arrives. A result of
     * exactly 0.0 or an empty field hides both rows, even when the other value is present.
     */
    private fun showConversionResult(result: Double) {
        val editText = binding?.conversionLayout?.findViewById<EditText>(R.id.editText)
        val amountStr = editText?.text.toString()
        if (result != 0.0 && amountStr.isNotEmpty()) {
            binding?.conversionLayout?.findViewById<LinearLayout>(R.id.llResultadoConversion)?.visibility = View.VISIBLE
            binding?.conversionLayout?.findViewById<LinearLayout>(R.id.lLSeparacion)?.visibility = View.VISIBLE
            val tvOrigenNum = binding?.conversionLayout?.findViewById<DecimalTextView>(R.id.tvOrigenResultado)
            val tvOrigenDiv = binding?.conversionLayout?.findViewById<TextView>(R.id.tvOrigenResultadoDivisa)
            val tvDestNum = binding?.conversionLayout?.findViewById<DecimalTextView>(R.id.tvDestinoResultado)
            val tvDestDiv = binding?.conversionLayout?.findViewById<TextView>(R.id.tvDestinoResultadoDivisa)
            val originCurrency = binding?.conversionLayout?.findViewById<Spinner>(R.id.spDivisaOrigen)?.selectedItem.toString()
            val destCurrency = binding?.conversionLayout?.findViewById<Spinner>(R.id.spDivisaDestino)?.selectedItem.toString()
            // Both numbers go through formatDecimals with 4 and the same "B" argument, so origin
            // and destination are shown in the same style.
            tvOrigenNum?.setNumero(CurrencyFormatter.formatDecimals(amountStr.toDouble(), 4), "B")
            tvDestNum?.setNumero(CurrencyFormatter.formatDecimals(result, 4), "B")
            tvOrigenDiv?.text = originCurrency
            tvDestDiv?.text = destCurrency
        } else {
            binding?.conversionLayout?.findViewById<LinearLayout>(R.id.llResultadoConversion)?.visibility = View.GONE
            binding?.conversionLayout?.findViewById<LinearLayout>(R.id.lLSeparacion)?.visibility = View.GONE
        }
    }

    /**
     * The header title uses the help string, while the subtitle shares the divisas string with
     * primaryText.
     */
    override val headerTitle: String? get() {
        return getString(R.string.ayuda_divisas)
    }

    override val headerSubtitle: String? get() {
        return getString(R.string.divisas)
    }

    /**
     * Built anew on every read, so the two price options pick up the symbol for the current
     * Prefs.moneda. The third OrderOption argument runs 0 to 7 in list order. With a null context,
     * string concatenation puts the text "null" into the labels.
     */
    override val dataSource: unnamed.Filtro get() {
        return unnamed.Filtro(listOf(
            unnamed.OrderOption(context?.getString(R.string.nombre) + " " + context?.getString(R.string.ascendenteLetra), 0, 0, unnamed.NombreAscendenteComparator()),
            unnamed.OrderOption(context?.getString(R.string.nombre) + " " + context?.getString(R.string.descendenteLetra), 0, 1, unnamed.NombreDescendenteComparator()),
            unnamed.OrderOption(context?.getString(R.string.cantidad) + " " + context?.getString(R.string.ascendenteNum), 0, 2, unnamed.CantidadAscendenteComparator()),
            unnamed.OrderOption(context?.getString(R.string.cantidad) + " " + context?.getString(R.string.descendenteNum), 0, 3, unnamed.CantidadDescendenteComparator()),
            unnamed.OrderOption(context?.getString(R.string.variacion) + "% " + context?.getString(R.string.ascendenteNum), 0, 4, unnamed.VariacionAscendenteComparator()),
            unnamed.OrderOption(context?.getString(R.string.variacion) + "% " + context?.getString(R.string.descendenteNum), 0, 5, unnamed.VariacionDescendenteComparator()),
            unnamed.OrderOption(unnamed.CurrencyUtils.getSymbolByIndex(unnamed.Prefs.moneda) + " " + context?.getString(R.string.ascendenteNum), 0, 6, unnamed.PrecioAscendenteComparator()),
            unnamed.OrderOption(unnamed.CurrencyUtils.getSymbolByIndex(unnamed.Prefs.moneda) + " " + context?.getString(R.string.descendenteNum), 0, 7, unnamed.PrecioDescendenteComparator())
        ))
    }


    override val rootView: View? get() {
        return headerView
    }

    override val listView: View? get() {
        return binding?.listView
    }

    override val emptyMessage: String? get() {
        return subtitle
    }

    override val errorMessage: String? get() {
        return footerText
    }

    override val loadingMessage: String? get() {
        return helpText
    }

    override val primaryText: String get() {
        return getString(R.string.divisas)
    }

    /**
     * Backed by items, which loadLocalData rewrites on each load.
     */
    override val sectionLabels: ArrayList<String> get() {
        return items
    }

    private val items = ArrayList<String>()

    override fun loadLocalData(forceReload: Boolean) {
        mainScope.launch {
            // `join()` makes `notifyAdapterChanged()` wait for the repository read and list update. If
            // there is no list controller, nothing is loaded, but `notifyAdapterChanged()` still runs.
            ioScope.launch {
                // With no list controller the labels keep their previous content and the list is
                // not updated.
                listController?.let { controller ->
                    val components = TransactionRepository.localRepository.getCompleteComponentsByCategory(98)

                    with(components) {
                        // Cleared before refilling so repeated loads do not pile up; each
                        // component adds its name then its ticker, so three components give six
                        // labels.
                        sectionLabels.clear()
                        for (component in this) {
                            sectionLabels.add(component.component.name)
                            sectionLabels.add(component.component.ticker)
                        }
                        controller.updateList(components, pageIndex)
                    }
                }
            }.join()
            notifyAdapterChanged()
        }
    }

    /**
     * The download is awaited before setDate and the local reload, so the list is read after the
     * new data is stored; setDate receives whatever date descargaUnaBolsa returns, including null.
     */
    override fun loadWebData(forceDownload: Boolean) {
        mainScope.launch {
            showLoading()
            var result: Date? = null
            ioScope.launch {
                result =
                    GestorDeDescargar.descargaUnaBolsa(98, mainActivityViewModel, forceDownload)
            }.join()

            setDate(result)
            // loadLocalData launches its own coroutine, so this call returns before the list has
            // been refreshed.
            loadLocalData(true)
        }
    }

    override fun refreshAdapter() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // On a later call the existing binding is reused and the base class is told via
        // setInitialized(true) instead of inflating again.
        if (binding == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_divisas,
                container,
                false
            )
            // Lets data-binding expressions in the layout observe LiveData with this fragment as
            // lifecycle owner.
            binding?.lifecycleOwner = this
        } else {
            setInitialized(true)
        }
        // Both branches leave the binding set, so the non-null assertion holds here.
        return binding!!.root
    }

    /**
     * The spinners and the button are wired here rather than in onCreateView.
     */
    override fun initViews() {
        setupSpinners()
    }

    /**
     * The companion is named FACTORY; create builds a fresh instance with no arguments.
     */
    companion object FACTORY {
        fun create(): DivisasFragment {
            return DivisasFragment()
        }
    }
}
