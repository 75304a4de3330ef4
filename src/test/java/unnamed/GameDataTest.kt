/*
 * Robolectric tests of the game's data: trades, notifications, favourites, the 2019 database
 * migration and the cloud-fed screens. Each test acts where a user would and checks
 * TransactionRepository's local store or what the screens list. The helper buy stores the shared
 * share locally, saves a two-unit purchase through TransactionRepository and idles so the posted
 * work runs before any check. The migration tests write rows straight into AppDatabaseHelper's old
 * tables and then launch with Prefs.isPrimeravez false, the kind of launch that moves that data
 * over.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.PieChart
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.database.FirebaseDatabase
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import com.airbnb.lottie.LottieAnimationView
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.MarketServer
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.FavoritosCriptosFragment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GameDataTest {
    /**
     * The one share these tests trade or mark; it is saved to the local store before use, and its
     * name Santander is the label the portfolio pie must show.
     */
    private val stock = ComponenteBolsa("1SAN", 1, 0, "SAN", "Santander", 10.0, 10.0, "EUR",
        0.0, 0.0, 0.0, 0.0, 0.0, null, null, Date(), null, null, 0.0, 0.0, 0, null, null, null)

    /** A purchase of 2 units saved as the buy block saves it, with the cash the app's start gave. */
    private fun buy(main: MainActivity) {
        TransactionRepository.localRepository.saveComponents(arrayListOf(stock))
        TransactionRepository.saveTransaction(TransactionFactory.createTransaction(stock, 2, 2, false),
            false, OperarItemRow.EmptyBooleanCallback(), false, true)
        // Runs the work that saving posted to the main looper, so callers can check the store and
        // the screens straight after.
        AppLauncher.idle()
    }

    @Test
    fun aTradesNotificationIsListedAndATapMarksItRead() {
        val main = AppLauncher.launch()
        buy(main)
        // One purchase yields exactly one pending notification before the list is opened.
        assertEquals(1, TransactionRepository.localRepository.getPendingNotifications().size)
        AppLauncher.tapControl(main, R.id.llNotificaciones)
        val list = main.findViewById<RecyclerView>(R.id.gv)
        // The notifications list shows that single entry, and clicking its row is what marks it
        // read, leaving none pending.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        AppLauncher.idle()
        assertTrue(TransactionRepository.localRepository.getPendingNotifications().isEmpty())
    }

    @Test
    fun restartingTheGameFromSettingsClearsTradesAndResetsTheCash() {
        val main = AppLauncher.launch()
        buy(main)
        AppLauncher.tapDrawerButton(main, R.id.btnMenuAjustes)
        // Only "Reiniciar partida" shows until it is tapped; Cancelo brings it back.
        for (answer in listOf(R.id.btnCancelo, R.id.btnConfirmo)) {
            // Confirmo counts as hidden when it is not shown or is fully transparent.
            assertFalse(main.findViewById<View>(R.id.btnConfirmo).isShown && main.findViewById<View>(R.id.btnConfirmo).alpha > 0)
            assertEquals(main.getString(R.string.reiniciarPartidaS), main.findViewById<TextView>(R.id.btnInicial).text)
            // The button is tapped only once it is shown at full alpha, so the tap comes after any
            // fade-in has ended.
            AppLauncher.waitFor { main.findViewById<View>(R.id.btnInicial).takeIf { it.isShown && it.alpha == 1f } }!!.performClick()
            AppLauncher.waitFor { main.findViewById<View>(R.id.btnCancelo).takeIf { it.isShown && it.alpha == 1f } }
            AppLauncher.tapControl(main, answer)
        }
        assertTrue(TransactionRepository.localRepository.getAllUserTransactions().isEmpty())
        // The restart drops every trade and puts the balance back to Constantes.startingCash,
        // compared within a thousandth.
        assertEquals(Constantes.startingCash, UserConfigManager.getBalance(false), 0.001)
    }

    /** The colour a view draws at its centre. */
    private fun centreColour(view: View): Int {
        // The bitmap takes the view's own size, which must not be zero; for a 60 by 40 view the
        // pixel read is at (30, 20).
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, view.height / 2)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aHeartInAnExchangesListAddsAFavouriteThatItsHeartInFavouritesRemoves() {
        val main = AppLauncher.launch()
        TransactionRepository.localRepository.saveComponents(arrayListOf(stock))
        // Setting exchange 1 on the activity-scoped MainActivityViewModel makes the screen list
        // that exchange's components, where the saved share's heart is then found.
        ViewModelProvider(main).get(MainActivityViewModel::class.java).bolsa.value = BolsaRegistry.findById(1)
        AppLauncher.idle()
        // The heart can appear only after the list binds, so it is searched for inside the main
        // container until found.
        val heart = AppLauncher.waitFor { AppLauncher.findById(main.findViewById<ViewGroup>(R.id.your_placeholder), R.id.lottieFavourite) }!!
        // The colour before the tap is the baseline for the "on" check below.
        val notFavourite = centreColour(heart)
        heart.performClick()
        // The heart's tag carries its row's ComponenteCompleto, so the favourites read back with
        // true must be exactly that component's id.
        assertEquals(listOf((heart.tag as ComponenteCompleto).component.componentId), TransactionRepository.localRepository.getFavorites(true).map { it.componentId })
        // The heart turns to its "on" look.
        AppLauncher.waitFor { (heart as LottieAnimationView).progress.takeIf { it == 1f } }
        // The same centre pixel, read again, must differ once the animation has reached its last
        // frame.
        assertNotEquals(notFavourite, centreColour(heart))

        // The favourites screen downloads the favourite's exchange, listed in its progress strip, and lists it.
        AppLauncher.tapMenu(main, main.getString(R.string.favoritosS))
        val list = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.recyclerViewListado)?.takeIf { it.childCount > 0 } }!!
        assertEquals(1, list.adapter?.itemCount)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.gvBolsasDown).adapter?.itemCount)
        // Tapping the same heart on the favourites screen removes the mark, leaving the favourites
        // read with true empty.
        AppLauncher.findById(list, R.id.lottieFavourite)!!.performClick()
        assertTrue(TransactionRepository.localRepository.getFavorites(true).isEmpty())
    }

    @Test
    fun aCoinsHeartAddsItToTheCryptoFavourites() {
        // The market server must be running before launch for the coin list to download.
        MarketServer.start()
        val main = AppLauncher.launch()
        AppLauncher.tapMenu(main, main.getString(R.string.criptodivisas))
        // Exactly two coin rows are expected, and the second row's heart is the one tapped.
        val coins = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.recyclerViewListado)?.takeIf { it.childCount == 2 } }!!
        AppLauncher.findById(coins.getChildAt(1), R.id.lottieFavourite)!!.performClick()
        // With section 1 the favourites entry is expected to open FavoritosCriptosFragment. The
        // test waits for that fragment first and then for its list to have rows.
        AppLauncher.tapMenu(main, main.getString(R.string.favoritosS), section = 1)
        val favourites = AppLauncher.waitFor {
            main.supportFragmentManager.findFragmentById(R.id.your_placeholder) as? FavoritosCriptosFragment
        }?.view?.let { view -> AppLauncher.waitFor { view.findViewById<RecyclerView>(R.id.recyclerViewListado)?.takeIf { it.childCount > 0 } } }
        // Of the two coin names only Ethereum may be on the favourites screen, so the tapped
        // second row was Ethereum and Bitcoin stayed unmarked.
        assertEquals(listOf("Ethereum"), AppLauncher.texts(favourites!!).filter { it == "Ethereum" || it == "Bitcoin" })
    }

    @Test
    fun aLaterLaunchMigratesTheCashOfThe2019Database() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The row goes straight into the old DINERO table, and its sinInvertir value is the cash
        // the migration must carry over.
        AppDatabaseHelper(app).writableDatabase.execSQL(
            "INSERT INTO DINERO (dineroNuevo, sinInvertir, invertido, fecha) VALUES (0, 4321.5, 0, '2019-05-01')")
        // Marking the first launch as past makes this a later launch, which runs the migration and
        // sets m2020Local.
        Prefs.isPrimeravez = false
        AppLauncher.launch()
        assertTrue(Prefs.m2020Local)
        // The old uninvested cash, 4321.5, becomes the balance.
        assertEquals(4321.5, UserConfigManager.getBalance(false), 0.001)
    }

    @Test
    fun aLaterLaunchMigratesTheTradesOfThe2019DatabaseWithTheirDates() {
        val old = AppDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).writableDatabase
        // A share listed in exchange 1, with trades recorded in exchange 1 and, later, in exchange 0.
        old.execSQL("INSERT INTO COMPONENTES (idComponente, nombreComponente, precio, idBolsa) VALUES ('SAN', 'Santander', 5.0, 1)")
        // Each row is a three-unit trade at 5.0; only the date and the exchange differ.
        for ((date, bolsa) in listOf("2019/05/01 10:00:00" to 1, "2019/05/02 10:00:00" to 0))
            old.execSQL("INSERT INTO HISTORICO (idComponente, nombreComponente, fhCompraVenta, precio, old, cantidad, idBolsa, comision)" +
                " VALUES ('SAN', 'Santander', '$date', 5.0, 0, 3, $bolsa, 0.0)")
        // A coin bought on 3 May 2019.
        old.execSQL("INSERT INTO CRYPTOMONEDAS (idCrypto, numeroPosicion, nombreCrypto, divisaOficial) VALUES ('ETH', 2, 'Ethereum', 'USD')")
        old.execSQL("INSERT INTO CRYPTO_HISTORICO (idCrypto, fhCompraVentaDispositivo, precioMercadoDivisaOficial, divisaOficial," +
            " precioMercadoDivisaUsuario, divisaUsuario, old, cantidad, cantidadDespues, saldoDespues, comision)" +
            " VALUES ('ETH', '2019/05/03 10:00:00', 150.0, 'USD', 140.0, 'EUR', 0, 2, 2, 0.0, 0.0)")
        Prefs.isPrimeravez = false
        AppLauncher.launch()
        // Only the day is compared, so the times in the old rows play no part.
        val day = java.text.SimpleDateFormat("yyyy-MM-dd")
        // Exactly two transactions must come out, share first. The share's trade in its listed
        // exchange keeps exchange 1 and its day, and the trade recorded in exchange 0 is not among
        // them. The coin has no exchange, so it gets Constantes.noValue.
        assertEquals(listOf(Triple("SAN", 1, "2019-05-01"), Triple("ETH", Constantes.noValue, "2019-05-03")),
            TransactionRepository.localRepository.getAllUserTransactions().map { Triple(it.idComponente, it.idBolsa, day.format(it.fechaTransaction)) })
    }

    @Test
    fun theLatestMovementsScreenListsTradesFromTheCloudFeed() {
        val main = AppLauncher.launch()
        // The cloud database stand-in lives for the JVM, so earlier tests' trades may be in the feed.
        var earlier = 0
        // Records how many trades the feed holds before this test buys.
        TransactionRepository.fetchNotifications(false, 20, object : FirebaseTransactionRepository.TransactionsCallback {
            override fun onTransactionsLoaded(transactions: List<UserTransaction>) { earlier = transactions.size }
        })
        buy(main)
        AppLauncher.tapMenu(main, main.getString(R.string.ultimosMov))
        val list = main.findViewById<RecyclerView>(R.id.gvTop)
        // The lambda yields the count only once it exceeds the earlier one, and exactly one more
        // entry must then be listed.
        assertEquals(earlier + 1, AppLauncher.waitFor { list.adapter?.itemCount?.takeIf { it > earlier } })
    }

    @Test
    fun topUsersRankTheCloudUsersWithStockCashByIt() {
        val main = AppLauncher.launch()
        val users = FirebaseDatabase.getInstance().getReference("users")
        // Each user goes under users/<id> with stock cash in saldoDispobible; the third user has
        // only saldoDispobibleCripto.
        users.child("rich").setValue(mapOf("id" to "rich", "name" to "Rica", "saldoDispobible" to 150000.0))
        users.child("poor").setValue(mapOf("id" to "poor", "name" to "Pobre", "saldoDispobible" to 20000.0))
        users.child("coins").setValue(mapOf("id" to "coins", "name" to "Cripto", "saldoDispobibleCripto" to 5000.0))
        AppLauncher.tapMenu(main, main.getString(R.string.topUsuarios))
        val list = main.findViewById<RecyclerView>(R.id.gvTop)
        val names = AppLauncher.waitFor { list.takeIf { it.childCount > 0 } }?.let { AppLauncher.texts(it) }
        // Filtering to the three names drops other rows. Rica with 150000 ranks above Pobre with
        // 20000, and Cripto, with no stock cash, is not listed.
        assertEquals(listOf("Rica", "Pobre"), names?.filter { it in setOf("Rica", "Pobre", "Cripto") })
    }

    @Test
    fun anEmptyPortfolioPointsToTheExchangesAndABuyAppearsInItAndInHistory() {
        val main = AppLauncher.launch()
        AppLauncher.tapMenu(main, main.getString(R.string.miCarteraS))
        // With no trades the portfolio shows its empty message, which the test waits for until it
        // is on screen.
        val empty = AppLauncher.waitFor { main.findViewById<TextView>(R.id.tvEmptyMessage)?.takeIf { it.isShown } }
        assertEquals(main.getString(R.string.mi_cartera_vacia), empty?.text.toString())
        main.findViewById<View>(R.id.btnEmpty).performClick()
        AppLauncher.idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is PortfolioFragment)
        buy(main)
        // After one purchase both the portfolio and the history list one row. The lambda waits for
        // rows to be attached before reading the adapter count.
        for (entry in listOf(R.string.miCarteraS, R.string.historicoS)) {
            AppLauncher.tapMenu(main, main.getString(entry))
            assertEquals(1, AppLauncher.waitFor {
                main.findViewById<RecyclerView>(R.id.recyclerViewListado).takeIf { it.childCount > 0 }?.adapter?.itemCount
            })
        }

        // My portfolio's summary pages end with the pie of what is held.
        AppLauncher.tapMenu(main, main.getString(R.string.miCarteraS))
        // The summary pager is the first child of labelsView, and it may take time to appear.
        val pages = AppLauncher.waitFor { (main.findViewById<ViewGroup>(R.id.labelsView)?.getChildAt(0) as? ViewPager) }!!
        assertEquals(4, pages.adapter?.count)
        // Pages count from 0, so item 3 is the last of the four.
        pages.currentItem = 3
        AppLauncher.idle()
        val pie = AppLauncher.waitFor { AppLauncher.findById(pages, R.id.chartDinero) as? PieChart }
        // The pie's first data set has one slice per holding, here only the purchased share.
        assertEquals(listOf("Santander"), pie?.data?.getDataSetByIndex(0)?.entries?.map { it.label })
        // The device turns with the pie shown: the screen is made again, at its start screen.
        assertTrue(AppLauncher.rotate().supportFragmentManager.findFragmentById(R.id.your_placeholder) is LoginFragment)
    }
}
