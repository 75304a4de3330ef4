/*
 * Builds a collapsible panel that inflates a history layout into a given LinearLayout, fetches
 * price history for a ComponenteBolsa and shows it as a line or candle chart, plus a list when the
 * header is visible. The init block finds the views, sets up spinners whose visibility depends on
 * componente.isSelected, marketId 98 and the Bolsa, runs a first loadData and then attaches
 * rootView to the parent. loadData picks one of three sources: CryptoHistoryFetcher for selected
 * components, UtilConversorDivisa for marketId 98, or an Investing or Yahoo scraper for the rest.
 * Successful loads end in setHistoricoData, which stores historicoDatos for drawCharts and
 * updateAdapter to read. Spinner changes either refetch through loadData or only redraw from the
 * stored list, with the selection fields and the shared ConfGraficaCrypto carrying state between
 * calls.
 */
package com.jalvefen.bolsaVirtual.item

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.charts.LineChart
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.bolsaVirtual.model.ConfGraficaCrypto
import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.divisas.UtilConversorDivisa

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.BolsaComponentHolder
import unnamed.CandleChartConfigurator
import unnamed.ChartConfigurator
import unnamed.ChartDataMapper
import unnamed.ComponenteHistoricoAdapter
import unnamed.CryptoHistoryFetcher
import unnamed.CurrencyUtils
import unnamed.DateUtils
import unnamed.InvestingHistoryScraper
import unnamed.PeriodOptionsProvider
import unnamed.TextStyler
import unnamed.TimeUnitOptions
import unnamed.TipoSpinnerAdapter
import unnamed.ViewAnimator
import unnamed.YahooHistoryScraper
import androidx.fragment.app.FragmentManager

/**
 * Constructing an instance has side effects: it inflates the layout, may force the activity into
 * landscape, starts a first load and appends its view to viewGroup.
 */
class ItemCollapsibleGraficasHistoricoComponente(
    viewGroup: LinearLayout,
    private val componente: ComponenteBolsa,
    toggleable: Boolean,
    private val hideHeader: Boolean,
    private val bolsa: Bolsa?,
    parentFragmentManager: FragmentManager,
    private val viewModel: MainActivityViewModel,
    activity: MainActivity
) : View.OnClickListener {

    // Runnable que recarga los datos, creado al final de init { }
    private val refreshRunnable: Runnable

    // ── Vistas (se inicializan en init { }) ────────────────────────────────
    private lateinit var rootView: View
    /**
     * Body section that ViewAnimator shows or hides; it is passed with toggleButton to both
     * setState and toggleView.
     */
    private lateinit var bodyLayout: LinearLayout

    // selectores opcionales → nullable, sin lateinit
    private var tipoSelector: View? = null
    /**
     * Period selector. It is shown only for non-selected components that are not marketId 98 and
     * whose Bolsa exists without an Investing URL, which is the set of components that takes the
     * Yahoo branch of loadData.
     */
    private var diasSelector: View? = null
    /**
     * Record-count selector. Its position becomes 5, 10 or 30 chart points in drawCharts.
     */
    private var dias2Selector: View? = null
    /**
     * Range selector, shown only for marketId 98. Its position sets config.dias, which decides how
     * far back the currency request starts.
     */
    private var dias3Selector: View? = null

    // selectores obligatorios → lateinit
    private lateinit var divisaSelector: View
    private lateinit var precisionSelector: View
    /**
     * Point-count field that writes config.maxPuntos. The length filter in init limits it to two
     * characters.
     */
    private lateinit var precisionEdit: EditText
    private lateinit var candleChart: CandleStickChart
    private lateinit var lineChart: LineChart
    private lateinit var toggleButton: LottieAnimationView
    /**
     * Nullable because init sets it to null when hideHeader is true. updateAdapter then finds no
     * adapter and returns.
     */
    private var recyclerView: RecyclerView? = null

    // ── Estado ─────────────────────────────────────────────────────────────
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Last list passed to setHistoricoData. drawCharts reads this field, so spinner redraws reuse
     * data already fetched instead of requesting it again.
     */
    private var historicoDatos: ArrayList<HistoricoDatosGrafica> = ArrayList()

    /**
     * Starts at 1, so the first Yahoo request asks for weekly interval and frequency.
     */
    private var diasSelection = 1
    /**
     * Starts at 1, which drawCharts turns into 10 points until another entry is picked.
     */
    private var dias2Selection = 1
    /**
     * Holds only the spinner index; the day span it selects is stored in config.dias.
     */
    private var dias3Selection = 0
    /**
     * Compared with candleType and lineType in drawCharts. init copies it from config.tipoGrafica,
     * and drawCharts may overwrite it from config or force lineType.
     */
    private var tipoSelection = 0
    /**
     * Index passed to CurrencyUtils.getKeyFromConstants for the chart's currency label, and copied
     * into config.divisa when it changes.
     */
    private var divisaSelection = 0

    /**
     * Per-instance settings shared by the spinners, the point field and the fetchers.
     * CryptoHistoryFetcher receives the whole object, and drawCharts reads tipoGrafica and
     * maxPuntos from it for selected components.
     */
    private val config: ConfGraficaCrypto = ConfGraficaCrypto()

    /**
     * Chart-type codes compared with tipoSelection: 0 draws candles and 1 draws a line. As
     * companion vars they are shared by every instance.
     */
    companion object {
        var candleType = 0
        var lineType = 1
    }

    // ══════════════════════════════════════════════════════════════════════
    // Inicialización
    // ══════════════════════════════════════════════════════════════════════

    init {
        // Inflated with no parent; the view joins viewGroup only at the end of init, after the
        // first loadData has been started.
        rootView = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_collapsible_graficos_historico_componente, null
        )

        TextStyler.applyStyle(
            rootView.findViewById<TextView>(R.id.titleTV),
            "c", 0, R.color.text_secondary
        )

        bodyLayout = rootView.findViewById(R.id.bodyLL)
        val rlPrincipal        = rootView.findViewById<RelativeLayout>(R.id.rlGraficos)
        tipoSelector           = rootView.findViewById(R.id.selectorTipo)
        diasSelector           = rootView.findViewById(R.id.selectorDias)
        dias2Selector          = rootView.findViewById(R.id.selectorDias2)
        dias3Selector          = rootView.findViewById(R.id.selectorDias3)
        divisaSelector         = rootView.findViewById(R.id.selectorDivisa)
        precisionSelector      = rootView.findViewById(R.id.selectorPrecisionCripto)
        precisionEdit          = rootView.findViewById(R.id.etPrecision)
        // Caps the typed point count at two characters.
        precisionEdit.filters  = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        candleChart            = rootView.findViewById(R.id.candleView)
        lineChart              = rootView.findViewById(R.id.lineChartView)
        val progress           = rootView.findViewById<LottieAnimationView>(R.id.progress)
        toggleButton           = rootView.findViewById(R.id.btnOcultarMostrar)
        recyclerView           = rootView.findViewById(R.id.rvDatosHistoriosComponente)

        // A fresh ConfGraficaCrypto is created per instance, so the initial chart type and
        // currency always come from that class's defaults.
        tipoSelection    = config.tipoGrafica   // tipo gráfica
        divisaSelection  = config.divisa

        // The toggle button appears when the panel is toggleable or its header is hidden, and
        // ViewAnimator.setState receives the same flag.
        val showToggleButton = toggleable || hideHeader
        ViewAnimator.setState(showToggleButton, toggleButton, bodyLayout)
        toggleButton.setVisibility(if (showToggleButton) View.VISIBLE else View.GONE)

        val imgExpand = rootView.findViewById<ImageView>(R.id.imgExpand)
        rootView.findViewById<LinearLayout>(R.id.header)
            .setVisibility(if (hideHeader) View.GONE else View.VISIBLE)
        imgExpand.setVisibility(View.GONE)
        // The list follows the header: it is visible only when the header is shown.
        recyclerView?.visibility = if (!hideHeader) View.VISIBLE else View.GONE

        // With the header hidden, the list reference is dropped so updateAdapter skips it, and the
        // activity is forced into landscape.
        if (hideHeader) {
            recyclerView = null
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            recyclerView?.adapter        = ComponenteHistoricoAdapter()
            recyclerView?.layoutManager  = LinearLayoutManager(rootView.context)
        }

        // This flag is the only way the period spinner gets enabled. It requires a non-selected
        // component with a Bolsa that is not an Investing URL, which matches the only fetch that
        // reads diasSelection.
        setupDiasSpinner(
            !componente.isSelected && bolsa != null && !bolsa.isInvestingUrl()
        )
        setupDias2Spinner(!componente.isSelected)
        setupDias3Spinner()
        setupTipoSpinner()
        // Currency and precision controls appear only for selected components, which are the ones
        // loaded through CryptoHistoryFetcher with config.
        setupDivisaSpinner(componente.isSelected)
        setupPrecisionSelector(componente.isSelected)

        // Results arrive later through setHistoricoData; the views they touch already exist
        // because every lateinit above has been assigned.
        loadData()
        viewGroup.addView(rootView)

        // Runnable inicializado después de los lateinit
        refreshRunnable = object : Runnable {
            // Repeats the full fetch in loadData, so a debounced edit refetches rather than just
            // redrawing.
            override fun run() { loadData() }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // Setup UI
    // ══════════════════════════════════════════════════════════════════════

    fun setupTipoSpinner() {
        // marketId 98 always gets a line chart because drawCharts forces lineType, so the type
        // spinner is hidden for it.
        val isCrypto = componente.marketId == 98
        val ctx      = rootView.context

        if (isCrypto || tipoSelector == null) {
            tipoSelector?.visibility = View.GONE
            return
        }

        tipoSelector?.visibility = View.VISIBLE
        val spinner: Spinner? = tipoSelector?.findViewById(R.id.spinner)
        val adapter = TipoSpinnerAdapter(ctx, R.layout.spinner_row_selected_fondo_claro, PeriodOptionsProvider.getChartTypes(ctx))
        spinner?.adapter = adapter
        // The selection is set before the listener is attached. The equality check below also
        // ignores a callback for the position that is already selected.
        spinner?.setSelection(tipoSelection)

        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (tipoSelection != pos) {
                    // Spinner positions are stored directly as the chart type: position 0 means
                    // candles and position 1 means a line in drawCharts.
                    tipoSelection              = pos
                    config.tipoGrafica       = tipoSelection
                    // Only redraws from historicoDatos; changing the chart type needs no new
                    // fetch.
                    drawCharts()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }

    /**
     * Called with componente.isSelected. A change writes config.divisa and refetches, because the
     * fetcher receives config.
     */
    fun setupDivisaSpinner(isCrypto: Boolean) {
        val ctx = rootView.context

        if (!isCrypto) {
            divisaSelector.visibility = View.GONE
            return
        }

        divisaSelector.visibility = View.VISIBLE
        val spinner = divisaSelector.findViewById<Spinner>(R.id.spinner)
        val adapter = TipoSpinnerAdapter(ctx, R.layout.spinner_row_selected_fondo_claro, TimeUnitOptions.getItemsFromConstants())
        spinner.adapter = adapter
        spinner.setSelection(divisaSelection)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (divisaSelection != pos) {
                    divisaSelection      = pos
                    config.divisa     = divisaSelection
                    loadData()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }

    /**
     * The spinner drives config.precisionGrafica and the text field drives config.maxPuntos; both
     * are hidden unless the component is selected.
     */
    fun setupPrecisionSelector(isSelected: Boolean) {
        val ctx = rootView.context

        if (!isSelected) {
            precisionSelector.visibility = View.GONE
            precisionEdit.visibility     = View.GONE
            return
        }

        precisionSelector.visibility = View.VISIBLE
        val spinner = precisionSelector.findViewById<Spinner>(R.id.spinner)
        val adapter = TipoSpinnerAdapter(ctx, R.layout.spinner_row_selected_fondo_claro, TimeUnitOptions.getDefaultTimeUnits())
        spinner.adapter = adapter
        // The stored precisionGrafica value is used directly as the spinner position.
        spinner.setSelection(config.precisionGrafica)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (config.precisionGrafica != pos) {
                    config.precisionGrafica = pos
                    loadData()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }

        precisionEdit.setVisibility(View.VISIBLE)
        // setText runs before the watcher is added, so it does not trigger a reload during init
        // while refreshRunnable is still unassigned.
        precisionEdit.setText(config.maxPuntos.toString())
        precisionEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged   (s: CharSequence, start: Int, before: Int, count: Int) = Unit
            // Empty text is ignored, so clearing the field keeps the previous maxPuntos. Each edit
            // cancels the pending refresh and schedules a new one 600 ms later, so typing "25"
            // quickly causes one reload, not two.
            override fun afterTextChanged(s: Editable) {
                val txt = precisionEdit.text
                if (txt != null && txt.length > 0) {
                    config.maxPuntos = txt.toString().toInt()
                    handler.removeCallbacks(refreshRunnable)
                    handler.postDelayed(refreshRunnable, 600L)
                }
            }
        })
    }

    fun setupDiasSpinner(isInvesting: Boolean) {
        val isCrypto = componente.marketId == 98
        // marketId 98 overrides the flag and always hides this spinner.
        val enabled  = if (isCrypto) false else isInvesting
        val ctx      = rootView.context

        if (!enabled || diasSelector == null) {
            diasSelector?.visibility = View.GONE
            return
        }

        diasSelector?.visibility = View.VISIBLE
        val spinner: Spinner? = diasSelector?.findViewById(R.id.spinner)
        // Positions 0, 1 and 2 become daily, weekly and monthly parameters in the Yahoo URL; any
        // other position adds no parameters.
        spinner?.adapter = TipoSpinnerAdapter(ctx, R.layout.spinner_row_selected_fondo_claro, PeriodOptionsProvider.getPeriods(ctx))
        spinner?.setSelection(diasSelection)

        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (diasSelection != pos) {
                    diasSelection = pos
                    // A refetch is needed because the period is part of the request URL.
                    loadData()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }

    fun setupDias2Spinner(isEnabled: Boolean) {
        val isCrypto = componente.marketId == 98
        // marketId 98 overrides the flag and always hides this spinner.
        val enabled  = if (isCrypto) false else isEnabled
        val ctx      = rootView.context

        if (!enabled || dias2Selector == null) {
            dias2Selector?.visibility = View.GONE
            return
        }

        dias2Selector?.visibility = View.VISIBLE
        val spinner: Spinner? = dias2Selector?.findViewById(R.id.spinner)
        spinner?.adapter = TipoSpinnerAdapter(ctx, R.layout.spinner_row_selected_fondo_claro, PeriodOptionsProvider.getRecordCounts(ctx))
        spinner?.setSelection(dias2Selection)

        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (dias2Selection != pos) {
                    dias2Selection = pos
                    // Positions 0 to 2 set config.maxPuntos to 5, 10 or 30, and other positions
                    // leave it unchanged. drawCharts derives the same counts from dias2Selection
                    // and uses config.maxPuntos only for selected components.
                    when (pos) {
                        0 -> config.maxPuntos = 5
                        1 -> config.maxPuntos = 10
                        2 -> config.maxPuntos = 30
                    }
                    // Only a redraw is needed; the point count trims the stored list, so there is
                    // no new fetch.
                    drawCharts()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }

    fun setupDias3Spinner() {
        // Enabled only for marketId 98, the only branch of loadData that reads config.dias.
        val enabled = (componente.marketId == 98)
        val ctx     = rootView.context

        if (!enabled || dias3Selector == null) {
            dias3Selector?.visibility = View.GONE
            return
        }

        dias3Selector?.visibility = View.VISIBLE
        val spinner: Spinner? = dias3Selector?.findViewById(R.id.spinner)
        spinner?.adapter = TipoSpinnerAdapter(ctx, R.layout.spinner_row_selected_fondo_claro, PeriodOptionsProvider.getRanges(ctx))
        spinner?.setSelection(dias3Selection)

        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                if (dias3Selection != pos) {
                    dias3Selection = pos
                    when (pos) {
                        // Positions map to day spans 7..360. loadData subtracts config.dias days
                        // from today: 30 gives a start 30 days back and an end of today.
                        0 -> config.dias = 7
                        1 -> config.dias = 30
                        2 -> config.dias = 90
                        3 -> config.dias = 180
                        4 -> config.dias = 270
                        5 -> config.dias = 360
                    }
                    // A refetch is needed because config.dias moves the request's start date.
                    loadData()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // Carga de datos
    // ══════════════════════════════════════════════════════════════════════

    private fun showLoading() {
        // Called at the start of loadData and again inside each branch. The download animation
        // started here is hidden by updateTitleForCount.
        rootView.findViewById<TextView>(R.id.titleTV)
            .text = rootView.context.getString(R.string.comprobando_hist_rico)
        rootView.findViewById<LottieAnimationView>(R.id.lottieDownloading)
            .visibility = View.VISIBLE
        rootView.findViewById<LottieAnimationView>(R.id.lottieDownloading).playAnimation()
    }

    /**
     * Reacts only to clicks on imgExpand, posting a BolsaComponentHolder for this component with
     * flags true and false to the view model.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.imgExpand) {
            viewModel.componentHolder.setValue(BolsaComponentHolder(componente, true, false))
        }
    }

    /**
     * Each call starts its own request, and the result replaces historicoDatos when it arrives.
     * Selected components use CryptoHistoryFetcher, marketId 98 uses a currency history over
     * config.dias days, and everything else uses a scraper.
     */
    fun loadData() {
        showLoading()
        val isSelected = componente.isSelected

        if (isSelected) {
            // ── Crypto ──────────────────────────────────────────────────
            CryptoHistoryFetcher().loadHistory(
                object : CryptoHistoryFetcher.HistoryListener {
                    override fun onStart()           = showLoading()
                    // A crypto error reuses the count-0 path and shows the not-available title.
                    override fun onError()           = updateTitleForCount(0)
                    override fun onSuccess(lista: ArrayList<HistoricoDatosGrafica>) =
                        setHistoricoData(lista)
                },
                componente.componentId, config, null
            )
        } else if (!isSelected) {

            if (componente.marketId == 98) {
                // ── Divisa ───────────────────────────────────────────────
                CoroutineScope(Dispatchers.Main).launch {
                    showLoading()
                    CoroutineScope(Dispatchers.IO).launch {
                        // componentId is split on "/". For "EUR/USD" the symbol is "USD", and any
                        // value without exactly one slash gives an empty symbol.
                        val symbolDivisa = (componente.componentId ?: "").split("/")
                            .let { if (it.size == 2) it[1] else "" }
                        // Both dates use yyyy-MM-dd. With config.dias = 90, start is 90 days
                        // before today and end is today.
                        val end   = SimpleDateFormat("yyyy-MM-dd").format(DateUtils.getToday())
                        val start = SimpleDateFormat("yyyy-MM-dd")
                            .format(DateUtils.addDays(DateUtils.getToday(), -config.dias))
                        // The await runs on the IO dispatcher. A null result becomes an empty list
                        // below, which setHistoricoData treats as fewer than five entries.
                        val listaDivisa = UtilConversorDivisa()
                            .retrieveHistoryAsync(symbolDivisa, start, end).await()
                        // Switches back to Main because setHistoricoData touches views.
                        CoroutineScope(Dispatchers.Main).launch {
                            setHistoricoData(
                                listaDivisa as ArrayList<HistoricoDatosGrafica>? ?: ArrayList()
                            )
                        }
                    }.join()
                }
            } else {
                // ── Acción ───────────────────────────────────────────────
                CoroutineScope(Dispatchers.Main).launch {
                    // The symbol is read on Main before the network work moves to IO.
                    val symbol = componente.symbolForMarket
                    showLoading()
                    val job = CoroutineScope(Dispatchers.IO).launch {
                        val lista: ArrayList<HistoricoDatosGrafica>
                        // The Investing branch passes bolsa.idBolsa and ignores diasSelection.
                        if (bolsa != null && bolsa.isInvestingUrl()) {
                            lista = InvestingHistoryScraper.fetchHistory(
                                "https://es.investing.com/equities/$symbol-historical-data",
                                bolsa.idBolsa
                            )
                        } else {
                            // With diasSelection 1 the URL ends with
                            // ?p=symbol&interval=1wk&frequency=1wk. Positions above 2 append
                            // nothing.
                            val frecuencia = when (diasSelection) {
                                0    -> "&frequency=1d"
                                1    -> "&frequency=1wk"
                                2    -> "&frequency=1mo"
                                else -> ""
                            }
                            val periodo = when (diasSelection) {
                                0    -> "&interval=1d"
                                1    -> "&interval=1wk"
                                2    -> "&interval=1mo"
                                else -> ""
                            }
                            lista = YahooHistoryScraper.fetchHistory(
                                "https://es.finance.yahoo.com/quote/$symbol/history?p=$symbol$periodo$frecuencia"
                            )
                        }
                        // Posts the result to Main because setHistoricoData updates the charts,
                        // list and title.
                        CoroutineScope(Dispatchers.Main).launch {
                            setHistoricoData(lista)
                        }
                    }
                    // Suspends the outer Main coroutine until the IO work finishes; nothing runs
                    // after it.
                    job.join()
                }
            }
        }
    }

    /**
     * Hides the download animation. A count above five sets the charts title, makes a header click
     * toggle the body and shows the toggle button; otherwise the not-available title is shown and
     * the toggle is hidden.
     */
    private fun updateTitleForCount(count: Int) {
        rootView.findViewById<View>(R.id.lottieDownloading).visibility = View.GONE
        if (count > 5) {
            rootView.findViewById<TextView>(R.id.titleTV)
                .text = rootView.context.getString(R.string.graficos)
            // Setting the listener again on each successful load replaces the previous one on the
            // header.
            rootView.findViewById<ViewGroup>(R.id.header).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ViewAnimator.toggleView(toggleButton, bodyLayout)
                    }
                }
            )
            toggleButton.setVisibility(View.VISIBLE)
        } else {
            rootView.findViewById<TextView>(R.id.titleTV)
                .text = rootView.context.getString(R.string.graficosNoDisponible)
            toggleButton.setVisibility(View.GONE)
        }
    }

    /**
     * The list is stored before drawing because drawCharts reads the field. With fewer than five
     * entries only the title changes, yet a later spinner redraw uses the short list. Exactly five
     * entries are drawn but get updateTitleForCount(5), which takes its not-available branch.
     */
    fun setHistoricoData(lista: ArrayList<HistoricoDatosGrafica>) {
        historicoDatos = lista
        if (historicoDatos.size < 5) {
            updateTitleForCount(0)
        } else {
            drawCharts()
            updateAdapter(historicoDatos)
            updateTitleForCount(historicoDatos.size)
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // Dibuja el gráfico activo (línea o velas)
    // ══════════════════════════════════════════════════════════════════════

    private fun drawCharts() {
        val isSelected = componente.isSelected
        // Default point count from the record-count spinner, for example position 2 gives 30.
        // Unknown positions give 5.
        var totalPuntos = when (dias2Selection) {
            0    -> 5
            1    -> 10
            2    -> 30
            else -> 5
        }
        candleChart.visibility = View.GONE
        lineChart.visibility   = View.GONE

        // Selected components take both the chart type and the point count from config instead.
        if (isSelected) {
            tipoSelection = config.tipoGrafica   // para crypto el tipo viene del config
            totalPuntos = config.maxPuntos
        }

        val isCrypto = (componente.marketId == 98)

        // Applied after the selected case, so when both hold marketId 98 still gets a line chart
        // over every stored entry.
        if (isCrypto) {
            tipoSelection = lineType
            totalPuntos   = historicoDatos.size
        }

        val esLinea = tipoSelection == lineType

        if (esLinea) {
            // ── Gráfico de líneas ────────────────────────────────────────
            lineChart.visibility = View.VISIBLE
            // Passed to ChartDataMapper as its third argument. It is true only for non-selected
            // components, while updateAdapter reverses the list for selected ones.
            val invertir = !isSelected
            // The second argument is 1 for marketId 98 and 0 otherwise; the description is the
            // component id, and the currency key comes from divisaSelection.
            ChartConfigurator(
                lineChart, if (isCrypto) 1 else 0,
                ChartDataMapper.toLabels      (historicoDatos, totalPuntos, invertir),
                ChartDataMapper.toLineEntries (historicoDatos, totalPuntos, invertir),
                description = componente.componentId, tipo = CurrencyUtils.getKeyFromConstants(divisaSelection) ?: ""
            )
        } else if (tipoSelection == candleType) {
            // ── Gráfico de velas ─────────────────────────────────────────
            candleChart.visibility = View.VISIBLE
            // Same inputs as the line branch, but mapped to candle entries and separate label
            // entries.
            val invertir = !isSelected
            CandleChartConfigurator(candleChart)
                .setData(
                    ChartDataMapper.toCandleEntries(historicoDatos, totalPuntos, invertir),
                    ChartDataMapper.toLabelEntries(historicoDatos, totalPuntos, invertir),
                    CurrencyUtils.getKeyFromConstants(divisaSelection) ?: ""
                )
        } else {
            // ── Gráfico de velas ─────────────────────────────────────────
            candleChart.visibility = View.VISIBLE
            val invertir = !isSelected
            CandleChartConfigurator(candleChart)
                .setData(
                    ChartDataMapper.toCandleEntries(historicoDatos, totalPuntos, invertir),
                    ChartDataMapper.toLabelEntries(historicoDatos, totalPuntos, invertir),
                    CurrencyUtils.getKeyFromConstants(divisaSelection) ?: ""
                )
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // Actualiza el RecyclerView
    // ══════════════════════════════════════════════════════════════════════

    fun updateAdapter(list: ArrayList<HistoricoDatosGrafica>) {
        // Returns when there is no adapter, which happens when init dropped the list because
        // hideHeader was true.
        val adapter = recyclerView?.adapter ?: return
        // Selected components get the list reversed into a new ArrayList. Others pass the
        // list as is.
        if (componente.isSelected) {
            (adapter as ComponenteHistoricoAdapter).setItems(ArrayList(list.reversed()))
        } else {
            (adapter as ComponenteHistoricoAdapter).setItems(list)
        }
    }
}
