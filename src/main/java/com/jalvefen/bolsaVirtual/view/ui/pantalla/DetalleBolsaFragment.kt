/*
 * Shows the detail screen for the market held in the activity view model: the header, a bar
 * placing today's value between the minimum and maximum, and three three-column grids for top
 * fallers, top risers and top volume. onViewCreated sets the toolbar, styles the labels and calls
 * loadMarketDetail, which downloads the detail on the IO scope, waits for it on the main scope,
 * then writes the last-query line and hands the result to showPriceRange. showPriceRange fills the
 * bar and the price labels, then the three grid builders. Every view access goes through the
 * binding, which exists only between onCreateView and onDestroyView.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager

import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.Bolsa

import java.util.Date

import kotlinx.coroutines.launch

import unnamed.AnalyticsLogger
import unnamed.BagDetailsAdapter
import unnamed.BaseMainFragment
import unnamed.BolsaDetalleTopAdapter
import unnamed.BolsaDetalleTop
import unnamed.BolsaDetalleVol
import unnamed.BolsaRegistry
import unnamed.DateUtils
import unnamed.FragmentDetalleBolsaBinding
import unnamed.BolsaDetalle
import unnamed.MarketRepository
import unnamed.NumberFormatter
import unnamed.TextStyler
import unnamed.TransactionRepository

class DetalleBolsaFragment : BaseMainFragment()
{
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentDetalleBolsaBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, including from a coroutine that
     * finishes after the view is gone.
     */
    private fun getBinding(): FragmentDetalleBolsaBinding
    {
        return binding!!
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detalle_bolsa, container, false)
        // Lets data-bound expressions in the layout observe LiveData using this fragment's
        // lifecycle.
        getBinding().lifecycleOwner = this
        return getBinding().root
    }

    /**
     * Sent to AnalyticsLogger as the screen name in onViewCreated.
     */
    protected val TAG = "ComponentFragment"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.logScreen(TAG)


        // With no market selected, the toolbar is left as it is; loadMarketDetail then does
        // nothing either.
        getSelectedBolsa()?.let { bolsa ->
            val main = mainActivity as MainActivity
            // The flag comes from the registry entry with the same id; if none is found the icon
            // is passed as null.
            val bolsaGuardada = BolsaRegistry.findById(bolsa.idBolsa)
            main.updateBaseWithDefaults(
                icon = bolsaGuardada?.imagenBandera,
                title = getString(R.string.Detalles) + " " + bolsa.nombrePrincipal,
                showBackButton = true
            )
        }



        // Styles are set before loading so the placeholder and title labels look right while the
        // download runs.
        applyTextColors()
        loadMarketDetail()
    }

    private fun applyTextColors()
    {
        TextStyler.applyStyle(
            getBinding().tvTopBajadas,
            "C",
            0,
            R.color.text_secondary_relajada
        )
        TextStyler.applyStyle(
            getBinding().tvTopSuidas,
            "C",
            0,
            R.color.text_secondary_relajada
        )
        TextStyler.applyStyle(
            getBinding().tvTopVol,
            "C",
            0,
            R.color.text_secondary_relajada
        )

        // The price labels get their style here, but their text and its size come later from
        // setDinero in showPriceRange.
        TextStyler.applyStyle(
            getBinding().tvActual,
            "C",
            9,
            R.color.text_secondary_relajada
        )
        TextStyler.applyStyle(
            getBinding().tvMinimo,
            "f",
            9,
            R.color.text_secondary_disabled
        )
        TextStyler.applyStyle(
            getBinding().tvMaximo,
            "f",
            9,
            R.color.text_secondary_disabled
        )

        TextStyler.applyStyle(
            getBinding().tvTituloBajadas,
            "C",
            0,
            R.color.text_secondary_relajada
        )
        TextStyler.applyStyle(
            getBinding().tvTituloSubidas,
            "C",
            0,
            R.color.text_secondary_relajada
        )
        TextStyler.applyStyle(
            getBinding().tvTituloVolumen,
            "C",
            0,
            R.color.text_secondary_relajada
        )
    }

    /**
     * Reads the current LiveData value, so it returns null until the activity has set a market.
     */
    private fun getSelectedBolsa(): Bolsa?
    {
        return mainActivityViewModel.bolsa.value
    }

    /**
     * A null detail only hides the loading state; the bar and grids keep their previous
     * visibility.
     */
    fun showPriceRange(detalle: BolsaDetalle?)
    {
        hideLoading()

        detalle?.let { data ->

            with(getBinding().cvBarra) {
                visibility = View.VISIBLE
            }

            val max = data.maximo
            val min = data.minimo

            // Position of the current value as a percent of the min-max range, for example min
            // 100, max 200, total 150 gives (50*100)/100 = 50.
            val current = (((data.total - min) * 100) / (max - min)).toInt()

            with(getBinding().progressBar) {
                progress = current
            }
            with(getBinding().tvActual) {
                // The second argument is the key DecimalTextView passes to TextSizeHelper to pick
                // the base text size, so the current value uses "B" and the limits use "C".
                setDinero(
                    getString(
                        R.string.Actual,
                        NumberFormatter.format(data.total, 3, showCurrency = true)
                    ), "B"
                )
            }

            with(getBinding().tvMinimo) {
                setDinero(
                    getString(
                        R.string.Minimo,
                        NumberFormatter.format(data.minimo, 3, showCurrency = true)
                    ), "C"
                )
            }
            with(getBinding().tvMaximo) {
                setDinero(
                    getString(
                        R.string.Maximo,
                        NumberFormatter.format(data.maximo, 3, showCurrency = true)
                    ), "C"
                )
            }

            // The grids need the market id to resolve component names, so they are filled only
            // while a market is selected.
            getSelectedBolsa()?.let { bolsa ->
                showTopBajadas(data.listaDown, bolsa.idBolsa)
                showTopVolumen(data.listaVol, bolsa.idBolsa)
                showTopSuidas(data.listaTop, bolsa.idBolsa)
            }
        }
    }

    /**
     * Fills the top-fallers grid; the other two grid builders follow the same steps.
     */
    private fun showTopBajadas(
        datos: List<BolsaDetalleTop>,
        idBolsa: Int
    )
    {

        var i = 0

        while (i < datos.size)
        {
            val item = datos[i]
            // Starts from the component id, so an item whose component is not in the local
            // repository shows its id.
            var nombre = item.idComponente
            val componente =
                TransactionRepository.localRepository.getCompleteComponent(idBolsa, nombre)
            componente?.component?.componentName?.let { nombre = it }
            // The list items are changed in place, so the adapter below reads the resolved names.
            item.customName = nombre
            i++
        }
        // An empty list hides the grid and shows the placeholder text instead; a non-empty one
        // does the reverse.
        if (datos.isNotEmpty())
        {
            // Three columns per row.
            val gridLayoutManager = GridLayoutManager(context, 3)
            with(getBinding().rvTopBajadas) {
                layoutManager = gridLayoutManager
                // This adapter also gets the activity view model, unlike the volume grid's
                // adapter.
                adapter = BolsaDetalleTopAdapter((datos), mainActivityViewModel)

            }
            with(getBinding().rvTopBajadas) {
                visibility = View.VISIBLE
            }
            with(getBinding().tvTopBajadas) {
                visibility =View.GONE
            }
        }
        else
        {
            with(getBinding().rvTopBajadas) {
                visibility = View.GONE
            }
            with(getBinding().tvTopBajadas) {
                visibility =View.VISIBLE
            }
        }
    }

    /**
     * Same steps as showTopBajadas, for the top-risers grid and its placeholder.
     */
    private fun showTopSuidas(
        datos: List<BolsaDetalleTop>,
        idBolsa: Int
    )
    {

        var i = 0

        while (i < datos.size)
        {
            val item = datos[i]
            var nombre = item.idComponente
            val componente =
                TransactionRepository.localRepository.getCompleteComponent(idBolsa, nombre)
            componente?.component?.componentName?.let { nombre = it }
            item.customName = nombre
            i++
        }
        if (datos.isNotEmpty())
        {
            val gridLayoutManager = GridLayoutManager(context, 3)
            with(getBinding().rvTopSuidas) {
                layoutManager = gridLayoutManager
                adapter = BolsaDetalleTopAdapter((datos), mainActivityViewModel)
            }
            with(getBinding().rvTopSuidas) {
                visibility = View.VISIBLE
            }

            with(getBinding().tvTopSuidas) {
                visibility =View.GONE
            }
        }
        else
        {
            with(getBinding().rvTopSuidas) {
                visibility = View.GONE
            }
            with(getBinding().tvTopSuidas) {
                visibility =View.VISIBLE
            }
        }
    }


    private fun showTopVolumen(
        datos: List<BolsaDetalleVol>,
        idBolsa: Int
    )
    {

        var i = 0

        while (i < datos.size)
        {
            val item = datos[i]
            var nombre = item.idComponente
            val componente =
                TransactionRepository.localRepository.getCompleteComponent(idBolsa, nombre)
            componente?.component?.componentName?.let { nombre = it }
            // Volume items store the resolved name in alias rather than customName.
            item.alias = nombre
            i++
        }
        if (datos.isNotEmpty())
        {
            val gridLayoutManager = GridLayoutManager(context, 3)
            with(getBinding().rvTopVolumen) {
                layoutManager = gridLayoutManager
                // Built with the list alone, without the view model the other two grids receive.
                adapter = BagDetailsAdapter((datos))
            }

            with(getBinding().rvTopVolumen) {
                visibility = View.VISIBLE
            }
            with(getBinding().tvTopVol) {
                visibility =View.GONE
            }
        }
        else
        {
            with(getBinding().rvTopVolumen) {
                visibility = View.GONE
            }
            with(getBinding().tvTopVol) {
                visibility =View.VISIBLE
            }
        }
    }


    /**
     * Empty, so a refresh request from the base fragment reloads nothing here.
     */
    override fun refreshData() {}

    fun loadMarketDetail()
    {

        // With no market selected, neither the busy flag nor the download is started.
        getSelectedBolsa()?.let { bolsa ->

            mainActivityViewModel.busy.value = true
            // Written on the IO coroutine and read only after job.join(), so the UI block always
            // sees the finished result.
            var detalle: BolsaDetalle? = null

            // The outer coroutine runs on the main scope so the view updates after join happen on
            // the UI thread.
            mainScope.launch {
                val job = ioScope.launch {
                    detalle = MarketRepository.getMarketDetail(bolsa.idBolsa)


                }

                // Suspends only the outer coroutine until the download coroutine ends, without
                // blocking the main thread.
                job.join()

                with(getBinding().ultimaConsultaTV)
                {

                    // Restyled on each load before the text is written.
                    TextStyler.applyStyle(
                        this,
                        "e",
                        0,
                        R.color.text_secondary_relajada
                    )

                    visibility = View.VISIBLE

                    // When the download yields null, detalle?.fecha concatenates as the text "null".
                    text = getString(
                        R.string.ultimaConsulta,
                        DateUtils.formatRelativeDate(Date()) +
                                "     " + getString(
                            R.string.datosDel
                        ) + ": " + detalle?.fecha
                    )
                }

                // Called even when the download gives null, so hideLoading still runs.
                showPriceRange(detalle)

            }
            // launch returns at once, so this line runs before the coroutine above has finished.
            mainActivityViewModel.busy.value = false

        }

    }

    companion object
    {
        // Takes no arguments; the market to show is read from the activity view model, not from
        // fragment arguments.
        fun newInstance(): DetalleBolsaFragment
        {
            return DetalleBolsaFragment()
        }
    }
}
