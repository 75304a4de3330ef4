/*
 * Runs the app under Robolectric against MarketServer and checks what the market screens download,
 * store and show: exchange components, currencies, raw materials, bonds, coins, news and price
 * histories. Each test starts MarketServer, launches MainActivity through AppLauncher, and then
 * opens a screen in one of two ways: it sets a value on the activity's MainActivityViewModel
 * (bolsa or componenteCompleto), or it taps a side-menu entry. Results are read back from
 * TransactionRepository.localRepository, where downloads are stored by category id, or from the
 * views of the fragment in R.id.your_placeholder. Downloads finish asynchronously, so every read
 * sits inside AppLauncher.waitFor. A takeIf inside it gives null until the expected count or state
 * appears.
 */
package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import android.webkit.WebView
import android.widget.EditText
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.AnalisisBolsaFragment
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.MarketServer

@RunWith(RobolectricTestRunner::class)
class MarketDataTest {
    /** Starts the app with the market stand-in and opens an exchange, as a tap in the exchanges list does. */
    private fun openExchange(id: Int): MainActivity {
        // MarketServer is started before the launch so that any download the app begins while
        // starting reaches it.
        MarketServer.start()
        val main = AppLauncher.launch()
        // ViewModelProvider(main) gives the activity-scoped instance, the same one every later
        // ViewModelProvider(main) call returns. Setting bolsa there selects the exchange, and
        // BolsaRegistry.findById maps the id to its entry.
        ViewModelProvider(main).get(MainActivityViewModel::class.java).bolsa.value = BolsaRegistry.findById(id)
        return main
    }

    @Test
    fun openingAnExchangeDownloadsItsComponentsFromItsSite() {
        val main = openExchange(0)
        // The takeIf gives null for any other size of category 0. The wait therefore holds until
        // all three components of the download are stored, not just the first.
        val stored = AppLauncher.waitFor {
            TransactionRepository.localRepository.getCompleteComponentsByCategory(0).takeIf { it.size == 3 }
        }
        // Keys are componentId, so a ticker keeps whatever suffix the site gives it (BBVA.MC).
        // Values are closePrice, not price.
        assertEquals(mapOf("SAN" to 4.25, "BBVA.MC" to 9.1, "ITX" to 41.3),
            stored?.associate { it.component.componentId to it.component.closePrice })
    }

    @Test
    fun theSortDialogOrdersAnExchangesComponentsByEachOption() {
        val main = openExchange(0)
        // The wait holds until the adapter has all three rows. The !! fails the test at once if
        // they never appear.
        val list = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.recyclerViewListado)?.takeIf { it.adapter?.itemCount == 3 } }!!
        val byName = listOf("SAN", "BBVA", "ITX")
        val byChange = listOf("BBVA", "ITX", "SAN")
        val byPrice = listOf("SAN", "BBVA", "ITX")
        // Options in the dialog's order: name, quantity (all zero here), change and price, each up then
        // down; picked from the last, as the first is already the checked one.
        val expected = listOf(byName, byName.reversed(), null, null, byChange, byChange.reversed(), byPrice, byPrice.reversed())
        // withIndex().reversed() walks the indices from 7 down to 0, and each index is passed to
        // sortBy as the option's position in the dialog. Indices 2 and 3 are null, so those
        // options are still picked but their order is not checked.
        for ((option, order) in expected.withIndex().reversed()) {
            AppLauncher.sortBy(main, option)
            // substringBefore('.') drops the market suffix, so BBVA.MC is compared as BBVA, the
            // same as the plain tickers.
            val shown = (list.adapter as MiComponenteAdapter).items.map { it.component.ticker.substringBefore('.') }
            if (order != null) assertEquals("option $option", order, shown)
        }
    }

    @Test
    fun theReloadButtonDownloadsTheExchangeAgain() {
        val main = openExchange(0)
        // fechasDescarga is keyed by exchange id. The first download's date is kept so the
        // reload's date can be compared with it.
        val first = AppLauncher.waitFor { GestorDeDescargar.fechasDescarga[0] }!!
        // Waiting for three laid-out rows makes sure the first load has reached the list before
        // the reload is tapped.
        AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.recyclerViewListado)?.takeIf { it.childCount == 3 } }
        // Date.after is false for equal times. The short pause lets the reload's date come out
        // strictly later than first.
        Thread.sleep(5)
        AppLauncher.tapControl(main, R.id.btnReload)
        // The block gives a value only once exchange 0's stored date has been replaced by a later
        // one. A reload that downloads nothing leaves the result null.
        assertTrue(AppLauncher.waitFor { GestorDeDescargar.fechasDescarga[0]?.takeIf { it.after(first) } } != null)
    }

    @Test
    fun anInvestingExchangeDownloadsItsComponentsAndAShareItsHistory() {
        val main = openExchange(31)
        val stored = AppLauncher.waitFor {
            TransactionRepository.localRepository.getCompleteComponentsByCategory(31).takeIf { it.size == 2 }
        }
        // Prices are kept in euros, at the stand-in's yen rate.
        val toyota = stored!!.first { it.component.componentName == "Toyota" }
        // Worked number: 2900 yen divided by 161.2 yen per euro gives about 17.99 euros. The 0.001
        // tolerance covers floating-point rounding.
        assertEquals(2900.0 / 161.2, toyota.component.price, 0.001)
        // historyRows sets this component on the view model and counts the rows of its history
        // list.
        assertEquals(26, historyRows(main, toyota))
    }

    /** Starts the app with the market stand-in and taps a side-menu entry. */
    private fun openFromMenu(entry: Int): MainActivity {
        MarketServer.start()
        val main = AppLauncher.launch()
        AppLauncher.tapMenu(main, main.getString(entry))
        return main
    }

    /**
     * Opens the menu entry, then waits until exactly count components of category are stored and
     * returns them. If that never happens, it returns whatever waitFor gives, which callers handle
     * with ?.
     */
    private fun openFromMenu(entry: Int, category: Int, count: Int): List<ComponenteCompleto>? {
        openFromMenu(entry)
        return AppLauncher.waitFor {
            TransactionRepository.localRepository.getCompleteComponentsByCategory(category).takeIf { it.size == count }
        }
    }

    /** The number of rows in the list of the screen shown, once it shows any. */
    private fun shownRows(main: MainActivity): Int? = AppLauncher.waitFor {
        // Only the fragment in R.id.your_placeholder is searched, so a list still held by another
        // fragment is not counted. childCount > 0 waits for laid-out rows, and itemCount then
        // gives the adapter's full total.
        main.supportFragmentManager.findFragmentById(R.id.your_placeholder)?.view?.findViewById<RecyclerView>(R.id.recyclerViewListado)
            ?.takeIf { it.childCount > 0 }?.adapter?.itemCount
    }

    /** Opens a list screen from the side menu and gives the number of rows it shows. */
    private fun listRowsFromMenu(entry: Int): Int? = shownRows(openFromMenu(entry))

    @Test
    fun theCurrenciesScreenDownloadsTheRatesFromItsSite() {
        // Three rows are expected on the list screen of the currencies entry.
        assertEquals(3, listRowsFromMenu(R.string.divisa))
        // Currencies are stored under category 98, keyed by pair from euros, with the rate as
        // price.
        assertEquals(mapOf("EUR/USD" to 1.08, "EUR/GBP" to 0.86, "EUR/JPY" to 161.2),
            TransactionRepository.localRepository.getCompleteComponentsByCategory(98).associate { it.component.componentId to it.component.price })
    }

    @Test
    fun anExchangesDetailShowsWhereTheIndexStandsInItsRangeAndItsTops() {
        val main = openExchange(0)
        // The wait holds until btnDetalle is enabled, then clicks it. The !! fails the test if it
        // never enables.
        AppLauncher.waitFor { main.findViewById<View>(R.id.btnDetalle)?.takeIf { it.isEnabled } }!!.performClick()
        // The wait on this list's count gives the detail screen time to fill before the views
        // below are read directly, without waiting.
        assertEquals(2, AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.rvTopSuidas)?.adapter?.itemCount })
        // A progress of 50 is the index standing halfway along its range.
        assertEquals(50, main.findViewById<ProgressBar>(R.id.progressBar).progress)
        // The figure is in Spanish format, with a dot for thousands and a comma for decimals.
        assertTrue(main.findViewById<TextView>(R.id.tvActual).text.toString().startsWith("Actual 1.821,67"))
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvTopBajadas).adapter?.itemCount)
        assertEquals(3, main.findViewById<RecyclerView>(R.id.rvTopVolumen).adapter?.itemCount)
    }

    @Test
    fun anExchangesAnalysisListsTheArticlesOfItsOpinionPageAndOpensOne() {
        val main = openExchange(0)
        AppLauncher.waitFor { main.findViewById<View>(R.id.btnAnalisis)?.takeIf { it.isEnabled } }!!.performClick()
        // The as? cast gives null for any other fragment, so the wait holds until
        // AnalisisBolsaFragment has replaced the exchange screen.
        AppLauncher.waitFor { main.supportFragmentManager.findFragmentById(R.id.your_placeholder) as? AnalisisBolsaFragment }
        assertEquals(2, shownRows(main))
        val list = main.supportFragmentManager.findFragmentById(R.id.your_placeholder)!!.requireView()
        assertTrue(AppLauncher.texts(list).contains("Resistencia a la vista"))

        // An analysis opens in the web view.
        AppLauncher.tap(list, "Resistencia a la vista")
        val page = AppLauncher.waitFor { main.findViewById<WebView>(R.id.webView) }
        // lastLoadedUrl is Robolectric's record of the URL the web view was last asked to load.
        assertEquals("http://es.investing.com/analysis/1", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun theRawMaterialsScreenDownloadsItsTable() {
        // Raw materials are stored under category 99, and two are expected.
        val stored = openFromMenu(R.string.primaS, 99, 2)
        assertEquals(setOf("Oro", "Brent"), stored?.map { it.component.componentName }?.toSet())
    }

    @Test
    fun theRiskPremiumScreenListsTheBondsOfItsSite() {
        val main = openFromMenu(R.string.primaRiesgo)
        assertEquals(2, shownRows(main))
        // The German bond's price rose: its trend arrow is turned up.
        assertEquals(45f, main.findViewById<View>(R.id.ivTendencia).rotation)
    }

    @Test
    fun theCryptoListDownloadsTheCoinsFromItsHttpsApi() {
        // Coins are stored with Constantes.noValue as their category.
        val stored = openFromMenu(R.string.criptodivisas, Constantes.noValue, 2)
        assertEquals(mapOf("BTC" to 64000.0, "ETH" to 3100.0), stored?.associate { it.component.componentId to it.component.closePrice })
    }

    @Test
    fun theCryptoListIsSortedByEachOptionAndFilteredByTheToolbarSearch() {
        val main = openFromMenu(R.string.criptodivisas)
        assertEquals(2, shownRows(main))
        // A coin bought, as the buy block saves it, is listed with its quantity after a reload.
        val eth = TransactionRepository.localRepository.getCompleteComponent(Constantes.noValue, "ETH")!!.component
        // The purchase is saved straight through TransactionRepository rather than through the
        // detail screen's buttons. Only its effect on the reloaded list is checked.
        TransactionRepository.saveTransaction(TransactionFactory.createTransaction(eth, 1, 2, false), false, OperarItemRow.EmptyBooleanCallback(), false, true)
        // The search's suggestions, a name and a symbol per coin, are made again, not added to, by a reload.
        AppLauncher.tapControl(main, R.id.btnReload)
        val reloadIcon = main.findViewById<LottieAnimationView>(R.id.lottieIcoReload)
        // The wait treats the reload animation's repeatCount falling back to 0 as the end of the
        // reload. Only after that are the suggestions read.
        AppLauncher.waitFor { reloadIcon.repeatCount.takeIf { it == 0 } }
        val screen = main.supportFragmentManager.findFragmentById(R.id.your_placeholder) as BaseListFragment
        // The labels are sorted so the order they were added in does not matter. A second set
        // added by the reload would make the list longer than four and fail the check.
        assertEquals(listOf("BTC", "Bitcoin", "ETH", "Ethereum"), screen.sectionLabels.sorted())
        // Options: popularity down and up, name, price and quantity, each up then down; picked from the last.
        // Quantity puts the coins not held last both ways.
        val byName = listOf("Bitcoin", "Ethereum")
        val byPrice = listOf("Ethereum", "Bitcoin")
        // Indices 0 and 1 (popularity) go unchecked. Indices 6 and 7 (quantity) both expect
        // byPrice: the held ETH comes first and Bitcoin, not held, comes last in either direction.
        val expected = listOf(null, null, byName, byName.reversed(), byPrice, byPrice.reversed(), byPrice, byPrice)
        for ((option, order) in expected.withIndex().reversed()) {
            AppLauncher.sortBy(main, option)
            val shown = (main.findViewById<RecyclerView>(R.id.recyclerViewListado).adapter as MiComponenteAdapter).items.map { it.component.name }
            if (order != null) assertEquals("option $option", order, shown)
        }
        // Quantity again, from the popularity order: the coin held still comes first.
        AppLauncher.sortBy(main, 6)
        assertEquals(byPrice, (main.findViewById<RecyclerView>(R.id.recyclerViewListado).adapter as MiComponenteAdapter).items.map { it.component.name })
        // Setting the search text filters the list. "eth" matches only Ethereum, so the count
        // should fall to one.
        main.findViewById<EditText>(R.id.etBuscar).setText("eth")
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewListado)
        // The takeIf keeps waiting until the filter has been applied, in case it runs after
        // setText returns.
        assertEquals(1, AppLauncher.waitFor { list.adapter?.itemCount?.takeIf { it == 1 } })
        assertTrue(AppLauncher.texts(list).contains("Ethereum"))
    }

    @Test
    fun theNewsScreenListsBothFeedsNewestFirstAndOpensAnItemWithoutTextAsAPage() {
        val main = openFromMenu(R.string.noticiaS)
        // The four rows are both feeds' items together.
        assertEquals(4, shownRows(main))
        val first = main.findViewById<RecyclerView>(R.id.recyclerViewListado).getChildAt(0)
        // Newest first: the first laid-out row must carry "El euro baja".
        assertTrue(AppLauncher.texts(first).contains("El euro baja"))

        // A news item without text opens its page in the web view.
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewListado)
        // The row picked is the first whose text contains "Vídeo".
        AppLauncher.tap(list, AppLauncher.texts(list).first { it.contains("Vídeo") })
        val page = AppLauncher.waitFor { main.findViewById<WebView>(R.id.webView) }
        assertEquals("https://e00-expansion.uecdn.es/noticia/1.html", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun theConverterGivesTheSitesRateTimesTheAmountAndNothingForNoAmount() {
        val main = openFromMenu(R.string.divisa)
        // The currency spinners follow the order of Constantes.currencyCodes. Index 0 is used
        // below as euros.
        main.findViewById<Spinner>(R.id.spDivisaDestino).setSelection(Constantes.currencyCodes.indexOf("USD"))
        main.findViewById<EditText>(R.id.editText).setText("100")
        main.findViewById<View>(R.id.btnCalculaCambio).performClick()
        val shown = main.findViewById<TextView>(R.id.tvDestinoResultado)
        // Worked number: 100 euros at the 1.08 EUR/USD rate is 108. ifEmpty turns a blank result
        // into null so the wait continues.
        assertEquals("108", AppLauncher.waitFor { shown.text.toString().trim().ifEmpty { null } })

        // Back to euros: 108 dollars are 100 euros.
        main.findViewById<Spinner>(R.id.spDivisaOrigen).setSelection(Constantes.currencyCodes.indexOf("USD"))
        main.findViewById<Spinner>(R.id.spDivisaDestino).setSelection(0)
        main.findViewById<EditText>(R.id.editText).setText("108")
        main.findViewById<View>(R.id.btnCalculaCambio).performClick()
        // The wait holds until the shown text differs from the previous 108, meaning the new
        // result has replaced it.
        val euros = AppLauncher.waitFor { shown.text.toString().trim().takeIf { it != "108" } }
        // The result uses a decimal comma, which is turned into a dot before parsing. Worked
        // number: 108 / 1.08 = 100.
        assertEquals(100.0, euros!!.replace(",", ".").toDouble(), 0.01)

        main.findViewById<EditText>(R.id.editText).setText("")
        main.findViewById<View>(R.id.btnCalculaCambio).performClick()
        val result = main.findViewById<View>(R.id.llResultadoConversion)
        // An empty amount hides the whole result block rather than showing zero.
        assertEquals(View.GONE, AppLauncher.waitFor { result.visibility.takeIf { it == View.GONE } })
    }

    @Test
    fun aNewsItemOpensWithItsTextFromTheFeedOrItsDownloadedArticle() {
        val main = openFromMenu(R.string.noticiaS)
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewListado)
        // The wait holds for all four items before any row is tapped, since tap looks the text up
        // among the rows present.
        AppLauncher.waitFor { list.adapter?.itemCount?.takeIf { it == 4 } }
        // Cinco Días gives the whole text in its feed.
        AppLauncher.tap(list, AppLauncher.texts(list).first { it.contains("El Ibex sube") })
        val body = AppLauncher.waitFor { main.findViewById<TextView>(R.id.etNoticia) }
        assertEquals("La bolsa cierra en verde.", body?.text.toString().trim())
        // Back returns to the news list. idle runs the fragment transaction before the list is
        // looked up again.
        main.onBackPressed()
        AppLauncher.idle()
        // Expansión's article is downloaded from its page.
        val news = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.recyclerViewListado) }!!
        AppLauncher.tap(news, AppLauncher.texts(news).first { it.contains("Wall Street") })
        val headline = main.findViewById<TextView>(R.id.etEntradilla)
        // The lead text arrives only after the article page downloads, so the wait holds until it
        // ends with "crónica".
        assertEquals("Wall Street abre plana, la crónica", AppLauncher.waitFor { headline?.text?.toString()?.takeIf { it.endsWith("crónica") } })
    }

    /** Opens the detail of a component listed from the side-menu entry and gives the rows of its price history. */
    private fun historyRows(main: MainActivity, entry: Int, category: Int, id: String): Int? {
        AppLauncher.tapMenu(main, main.getString(entry))
        return historyRows(main, AppLauncher.waitFor { TransactionRepository.localRepository.getCompleteComponent(category, id) })
    }

    private fun historyRows(main: MainActivity, component: ComponenteCompleto?): Int? {
        // Setting componenteCompleto opens the component's detail. The history list is then waited
        // for, and its rows are counted once there is at least one.
        ViewModelProvider(main).get(MainActivityViewModel::class.java).componenteCompleto.value = component
        val history = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.rvDatosHistoriosComponente) }
        return AppLauncher.waitFor { history?.adapter?.itemCount?.takeIf { it > 0 } }
    }

    @Test
    fun aStocksDetailDrawsItsHistoryAsCandlesOrLineForEachPeriod() {
        // A player who chose dollars in settings: the site's prices are kept in euros.
        Prefs.moneda = Constantes.currencyCodes.indexOf("USD")
        val main = openExchange(0)
        AppLauncher.waitFor { TransactionRepository.localRepository.getCompleteComponent(0, "SAN") }
        assertEquals(26, historyRows(main, R.string.bolsas, 0, "SAN"))
        val candles = main.findViewById<CandleStickChart>(R.id.candleView)
        assertEquals(View.VISIBLE, candles.visibility)
        // The charts draw the latest points, as many as the points selector gives (10 at first).
        // The newest points close at the site's 4.25 dollars.
        val newest = candles.data!!.getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it) } }.maxByOrNull { it.close }!!
        // The expected close is 4.25 divided by the rate at the chosen currency's index. The 0.02
        // tolerance covers the chart's float values.
        assertEquals(4.25 / Constantes.rates[Prefs.moneda], newest.close.toDouble(), 0.02)
        assertEquals(10, candles.data?.getDataSetByIndex(0)?.entryCount)

        // Selects a position in the spinner inside the given selector, then runs the looper so the
        // change takes effect.
        fun pick(selector: Int, position: Int) {
            main.findViewById<View>(selector).findViewById<Spinner>(R.id.spinner).setSelection(position)
            AppLauncher.idle()
        }
        // Type option 1 switches the chart from candles to line.
        pick(R.id.selectorTipo, 1)
        val line = main.findViewById<LineChart>(R.id.lineChartView)
        assertEquals(View.VISIBLE, line.visibility)
        assertEquals(View.GONE, candles.visibility)
        assertEquals(10, line.data?.getDataSetByIndex(0)?.entryCount)
        val rows = main.findViewById<RecyclerView>(R.id.rvDatosHistoriosComponente)
        // Period option 2 gives 12 history rows and option 0 gives 30. Each wait holds until the
        // list has been refilled to that count.
        pick(R.id.selectorDias, 2)
        assertEquals(12, AppLauncher.waitFor { rows.adapter?.itemCount?.takeIf { it == 12 } })
        pick(R.id.selectorDias, 0)
        assertEquals(30, AppLauncher.waitFor { rows.adapter?.itemCount?.takeIf { it == 30 } })
    }

    @Test
    fun aCurrencysDetailShowsItsRateHistory() {
        MarketServer.start()
        // ?: 0 turns a failed wait into a failing assertion instead of a null error.
        assertTrue((historyRows(AppLauncher.launch(), R.string.divisa, 98, "EUR/USD") ?: 0) > 0)
    }

    @Test
    fun aCoinsDetailShowsItsPriceHistoryAndItsMarkets() {
        MarketServer.start()
        val main = AppLauncher.launch()
        assertTrue((historyRows(main, R.string.criptodivisas, Constantes.noValue, "ETH") ?: 0) > 0)
        // Its chart draws its points, fewer than the points asked for.
        val chart = listOf(R.id.lineChartView, R.id.candleView).map { main.findViewById<Chart<ChartData<DataSet<*>>>>(it) }.first { it.visibility == View.VISIBLE }
        assertTrue((chart.data?.getDataSetByIndex(0)?.entryCount ?: 0) > 0)

        // The markets list is found through the grandparent of the "Mercados" label before that
        // label is tapped to open it.
        val markets = (AppLauncher.find(main.window.decorView, "Mercados")!!.parent.parent as View).findViewById<RecyclerView>(R.id.recyclerViewListado)
        AppLauncher.tap(main.window.decorView, "Mercados")
        assertEquals(2, AppLauncher.waitFor { markets.adapter?.itemCount })
        // Scrolling to the second row and idling lays that row out so its text can be read.
        markets.scrollToPosition(1)
        AppLauncher.idle()
        assertTrue(AppLauncher.texts(markets).contains("Coinbase"))
    }

    @Test
    fun anExchangeWhosePageIsMissingShowsTheEmptyList() {
        MarketServer.start()
        val main = AppLauncher.launch()
        // The DAX exchange is picked by the end of its URL rather than by id.
        val dax = BolsaRegistry.bolsas.first { it.urlBolsa.endsWith("/dax30") }
        ViewModelProvider(main).get(MainActivityViewModel::class.java).bolsa.value = dax
        // Waiting for a stored download date means the attempt has finished before the empty view
        // is checked.
        AppLauncher.waitFor { GestorDeDescargar.fechasDescarga[dax.idBolsa] }
        val empty = AppLauncher.waitFor { main.findViewById<View>(R.id.llVacio)?.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(empty != null)
        // ?: 0 counts a missing adapter as an empty list.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.recyclerViewListado).adapter?.itemCount ?: 0)
    }
}
