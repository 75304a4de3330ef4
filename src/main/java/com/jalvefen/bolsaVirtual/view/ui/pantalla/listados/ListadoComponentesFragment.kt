/*
 * Shows the components of one stock exchange (`Bolsa`) as a list that can be sorted. The factory
 * puts the exchange id in the fragment arguments. `onCreateView` inflates the binding once and
 * looks up the `Bolsa` from that id, and `initViews` then wires the wiki, analysis and detail
 * controls to it. `loadWebData` downloads on the IO scope, updates the dates and then calls
 * `loadLocalData`. `loadLocalData` reads the stored components, rebuilds the section labels, hands
 * the list to the list controller and, back on the main scope, notifies the adapter.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleBolsaFragment
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import kotlinx.coroutines.launch
import java.util.Date
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.BolsaRegistry
import unnamed.CantidadAscendenteComparator
import unnamed.CantidadDescendenteComparator
import unnamed.CurrencyUtils
import unnamed.TransactionRepository
import unnamed.Filtro
import unnamed.FragmentBolsaBinding
import unnamed.Logger
import unnamed.NamedUrl
import unnamed.NombreAscendenteComparator
import unnamed.NombreDescendenteComparator
import unnamed.OrderOption
import unnamed.PrecioAscendenteComparator
import unnamed.PrecioDescendenteComparator
import unnamed.Prefs
import unnamed.VariacionAscendenteComparator
import unnamed.VariacionDescendenteComparator

class ListadoComponentesFragment : BaseListFragment(
    true,
    true,
    true,
    false,
    "BolsaFragment",
    Constantes.ZERO_LONG.toInt()
) {

    /**
     * Stays null until `onCreateView` finds a match in `BolsaRegistry`. Every loader and accessor
     * checks it first, so an unknown id loads nothing.
     */
    private var bolsa: Bolsa? = null
    private var binding: FragmentBolsaBinding? = null
    /**
     * Each component adds two entries, its name and then its symbol, so the size is twice the
     * component count. For example, 35 components give 70 labels.
     */
    private val labels = ArrayList<String>()

    companion object FACTORY {

        val ARG_ID_BOLSA = "idBolsa"

        // The id goes into the arguments `Bundle`, and `onCreateView` later reads it back under
        // `ARG_ID_BOLSA`.
        fun newInstance(idBolsa: Int): ListadoComponentesFragment {
            val fragment = ListadoComponentesFragment()
            val args = Bundle().apply { putInt(FACTORY.ARG_ID_BOLSA, idBolsa) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Builds eight sort options on every read. `i++` gives them consecutive indices 0 to 7 in the
     * order added: name, quantity, variation and price, each ascending then descending. The price
     * labels use the currency symbol at index `Prefs.moneda` instead of a string resource.
     */
    override val dataSource: Filtro get() {
        val options: MutableList<OrderOption> = mutableListOf()
        var i = 0

        options.add(OrderOption(
            "${context?.getString(R.string.nombre)} ${context?.getString(R.string.ascendenteLetra)}",
            0, i++, NombreAscendenteComparator()
        ))

        options.add(OrderOption(
            "${context?.getString(R.string.nombre)} ${context?.getString(R.string.descendenteLetra)}",
            0, i++, NombreDescendenteComparator()
        ))

        options.add(OrderOption(
            "${context?.getString(R.string.cantidad)} ${context?.getString(R.string.ascendenteNum)}",
            0, i++, CantidadAscendenteComparator()
        ))

        options.add(OrderOption(
            "${context?.getString(R.string.cantidad)} ${context?.getString(R.string.descendenteNum)}",
            0, i++, CantidadDescendenteComparator()
        ))

        options.add(OrderOption(
            "${context?.getString(R.string.variacion)}% ${context?.getString(R.string.ascendenteNum)}",
            0, i++, VariacionAscendenteComparator()
        ))

        options.add(OrderOption(
            "${context?.getString(R.string.variacion)}% ${context?.getString(R.string.descendenteNum)}",
            0, i++, VariacionDescendenteComparator()
        ))

        options.add(OrderOption(
            "${CurrencyUtils.getSymbolByIndex(Prefs.moneda)} ${context?.getString(R.string.ascendenteNum)}",
            0, i++, PrecioAscendenteComparator()
        ))

        options.add(OrderOption(
            "${CurrencyUtils.getSymbolByIndex(Prefs.moneda)} ${context?.getString(R.string.descendenteNum)}",
            0, i++, PrecioDescendenteComparator()
        ))

        return Filtro(options)
    }

    override val headerTitle: String get() = getString(R.string.ayuda_indice_componentes)

    override val headerSubtitle: String? get() = getString(R.string.bolsas)

    override val icon: Drawable? get() = if (bolsa != null) bolsa!!.imagenBandera else null
    override val listView: android.view.View? get() = binding?.listView
    /**
     * The empty message is stored in the private `title` field, and the error message reads
     * `subtitle`.
     */
    override var emptyMessage: String?
        get() = title
        set(value) {
            title = value
        }
    override val errorMessage: String? get() = subtitle
    /**
     * While loading, the exchange's currency symbol is shown, or null when no `Bolsa` was
     * resolved.
     */
    override val loadingMessage: String? get() = if (bolsa != null) bolsa!!.getSimboloDivisa() else null
    override val sectionLabels: java.util.ArrayList<String> get() = labels
    override val rootView: android.view.View? get() = null
    /**
     * Falls back to an empty string both when `bolsa` is null and when its `nombrePrincipal` is
     * null.
     */
    override val primaryText: String get() = (if (bolsa != null) bolsa!!.nombrePrincipal else "") ?: ""
    private var title: String? = null
    private var subtitle: String? = null

    override fun loadLocalData(pClean: Boolean) {
        if (bolsa != null) {
            val idBolsa: Int = bolsa!!.idBolsa
            // The main-scope coroutine waits on the IO job with `join`, so `notifyAdapterChanged`
            // runs only after the controller has the new list. If `listController` is null the
            // list is left as it was, but the notification still happens.
            mainScope.launch {
                ioScope.launch {
                    val controller = listController
                    if (controller != null) {
                        val componentes = TransactionRepository.localRepository.getCompleteComponentsByCategory(idBolsa)
                        // Cleared first so that repeated loads replace the labels instead of
                        // adding to them.
                        sectionLabels.clear()
                        for (cc in componentes) {
                            sectionLabels.add(cc.component.componentName)
                            sectionLabels.add(cc.component.symbol)
                        }
                        // The components are passed together with the current `pageIndex` of the
                        // base fragment.
                        controller.updateList(componentes, pageIndex)
                    }
                }.join()
                notifyAdapterChanged()
            }
        }
    }

    override fun loadWebData(pClean: Boolean) {
        if (bolsa != null) {
            val idBolsa: Int = bolsa!!.idBolsa
            mainScope.launch {
                // The loading state is shown on the main scope before the download job starts.
                showLoading()
                var fecha: Date? = null
                // fecha is written inside the IO job, and the join guarantees it holds the
                // download result before resetDate and setDate read it.
                ioScope.launch {
                    fecha = GestorDeDescargar.descargaUnaBolsa(
                        idBolsa,
                        mainActivityViewModel,
                        pClean
                    )
                }.join()
                // Both date calls receive the downloaded value, which is null if the download
                // returned none.
                resetDate(fecha)
                setDate(fecha)
                // Rereads from the local repository so the list shows what the download just
                // stored.
                loadLocalData(true)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Logger.log(tag, "onCreateView")
        // The binding is kept across view recreation. Only the first call inflates it and resolves
        // `bolsa`; later calls mark the fragment as initialized and return the same root.
        if (binding == null) {
            binding = DataBindingUtil.inflate<FragmentBolsaBinding>(
                inflater, R.layout.fragment_bolsa,
                container, false
            )
            // A missing argument falls back to id 0, so the registry is asked for `findById(0)`.
            bolsa = BolsaRegistry.findById(arguments?.getInt(ARG_ID_BOLSA, 0) ?: 0)
            binding?.lifecycleOwner = this
        } else setInitialized(true)
        return binding!!.root
    }

    override fun initViews() {
        binding?.layout?.visibility = View.VISIBLE
        // The wiki image carries the whole `Bolsa` as its tag, while the two buttons carry only
        // its id.
        binding?.imgWiki?.tag = bolsa
        binding?.btnAnalisis?.tag = bolsa?.idBolsa
        binding?.btnDetalle?.tag = bolsa?.idBolsa

        // -> Xwiki
        if (bolsa?.urlWiki != null) {
            binding?.imgWiki?.visibility = View.VISIBLE
            // The handler reads the `Bolsa` back from the image's tag and posts its name and wiki
            // URL to the shared view model as a `NamedUrl`.
            binding?.imgWiki?.setOnClickListener(View.OnClickListener { v: View? ->
                val img: ImageView? = view?.findViewById(R.id.imgWiki)
                val bolsaWiki: Bolsa? = img!!.getTag() as Bolsa?
                if (bolsaWiki != null) {
                    mainActivityViewModel.namedUrl.postValue(
                        NamedUrl(
                            bolsaWiki.nombrePrincipal,
                            bolsaWiki.urlWiki!!
                        )
                    )
                }
            })
        } else binding?.imgWiki?.visibility = View.GONE

        // -> Análisis
        if (!TextUtils.isEmpty(bolsa?.urlAnalisis)) {
            // The analysis button is enabled only for a non-empty `urlAnalisis`. In the other case
            // it is only disabled and its visibility is not changed.
            binding?.btnAnalisis?.visibility = View.VISIBLE
            binding?.btnAnalisis?.isEnabled = true
            binding?.btnAnalisis?.setOnClickListener(View.OnClickListener { v: View? ->
                mainActivity?.openFragment(
                    AnalisisBolsaFragment.newInstance()
                )
            })
        } else binding?.btnAnalisis?.isEnabled = false

        // -> Detalle
        if (!TextUtils.isEmpty(bolsa?.urlDetalleInfobolsa)) {
            // The same rule as the analysis button applies, using `urlDetalleInfobolsa`.
            binding?.btnDetalle?.visibility = View.VISIBLE
            binding?.btnDetalle?.isEnabled = true
            binding?.btnDetalle?.setOnClickListener(View.OnClickListener { v: View? ->
                mainActivity?.openFragment(
                    DetalleBolsaFragment.newInstance()
                )
            })
        } else binding?.btnDetalle?.isEnabled = false
    }

    /**
     * Left empty because `loadLocalData` already refreshes the list through
     * `notifyAdapterChanged`.
     */
    override fun refreshAdapter() {}
    /**
     * `binding` is not cleared here, which is what lets `onCreateView` take its reuse branch when
     * the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
