/*
 * Exercises buying and selling through the component detail screen. A quantity is typed into the
 * Operar block and the trade is confirmed; the test then checks the stored transactions, the
 * balances kept by UserConfigManager and the position's totals. stock() builds a component at a
 * fixed price so every cash move can be traced exactly. For each trade, openDetail, typeQuantity
 * and confirm must run in that order, because confirm requires the confirmation panel to be hidden
 * before its tap. The crypto test uses coins downloaded from MarketServer and the separate crypto
 * balance, getBalance(true).
 */
package unnamed

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import standin.MarketServer
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleComponenteFragment
import androidx.lifecycle.ViewModelProvider
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.util.Date
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TradingTest {
    /**
     * The test saves this component and reads it back with openDetail's defaults, market 1 and id
     * SAN. Price and closing price are both the given price.
     */
    private fun stock(price: Double) = ComponenteBolsa("1SAN", 1, 0, "SAN", "Santander", price, price, "EUR",
        0.0, 0.0, 0.0, 0.0, 0.0, null, null, Date(), null, null, 0.0, 0.0, 0, null, null, null)

    private fun openDetail(main: MainActivity, market: Int = 1, id: String = "SAN") {
        // Setting componenteCompleto opens the detail. The assertion after idle checks that
        // DetalleComponenteFragment has replaced the placeholder's content.
        ViewModelProvider(main).get(MainActivityViewModel::class.java).componenteCompleto.value =
            TransactionRepository.localRepository.getCompleteComponent(market, id)
        AppLauncher.idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is DetalleComponenteFragment)
        // The Operar block keeps the fold it was left in; a user unfolds it when it is folded.
        if (!main.findViewById<View>(R.id.cantidadTIE).isShown) AppLauncher.tap(main.window.decorView, main.getString(R.string.operar))
    }

    private fun typeQuantity(main: MainActivity, quantity: String) {
        main.findViewById<EditText>(R.id.cantidadTIE).setText(quantity)
        // Runs the main looper one simulated second ahead, so any work the text change posts with
        // a delay has run before the buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Taps Comprar or Vender, then Confirmo (or Cancelo) of the confirmation that only that tap shows. */
    private fun confirm(main: MainActivity, button: Int, answer: Int = R.id.btnConfirmo) {
        val confirmation = main.findViewById<View>(R.id.rlBtnConfirmar)
        // A panel still open from an earlier trade fails here rather than being confirmed twice.
        assertFalse(confirmation.isShown)
        main.findViewById<View>(button).performClick()
        AppLauncher.idle()
        assertTrue(main.findViewById<View>(R.id.btnCancelo).isShown)
        assertFalse(main.findViewById<View>(R.id.btnInicial).isShown)
        // The string is formatted with an empty argument, so startsWith matches only its fixed
        // leading text.
        val question = main.getString(if (button == R.id.btnComprarX) R.string.vasAComprar else R.string.vasAVender, "")
        assertTrue(main.findViewById<TextView>(R.id.tvConfirmar).text.startsWith(question))
        AppLauncher.tapControl(main, answer)
        // The trade ends once the panel is gone, whether it was confirmed or cancelled.
        AppLauncher.waitFor { confirmation.takeIf { it.visibility == View.GONE } }
    }

    @Test
    fun buyThenPartialSaleOfAStockMovesCashInvestedAndAverage() {
        val main = AppLauncher.launch()
        AppLauncher.skipSignIn(main)
        // The starting cash, from which every expected balance below is traced.
        val cashBefore = UserConfigManager.getBalance(false)
        TransactionRepository.localRepository.saveComponents(arrayListOf(stock(10.0)))
        openDetail(main)
        typeQuantity(main, "3")
        confirm(main, R.id.btnComprarX)

        val buy = TransactionRepository.localRepository.getAllUserTransactions().single()
        assertEquals(3, buy.cantidad)
        assertTrue(buy.comision > 0)
        // Worked number: 3 shares at 10.0 take 30.0 plus the commission from cash.
        assertEquals(cashBefore - 30.0 - buy.comision, UserConfigManager.getBalance(false), 0.01)
        // getPreviousBalance(false) tracks the amount invested, which is 30.0 after the buy.
        assertEquals(30.0, UserConfigManager.getPreviousBalance(false), 0.001)
        // The trade offers the commission-refund video, as does the position's refund button; no ad fills
        // here, and the wait ends without a reward.
        assertFalse(main.findViewById<View>(R.id.rotatebackground).isShown)
        openDetail(main)
        // The refund button is waited for and clicked. No ad fills, so the balance must stay as it
        // was.
        AppLauncher.waitFor { AppLauncher.findById(main.window.decorView, R.id.recuperarComision) }!!.performClick()
        AppLauncher.idle()
        assertFalse(main.findViewById<View>(R.id.rotatebackground).isShown)
        assertEquals(cashBefore - 30.0 - buy.comision, UserConfigManager.getBalance(false), 0.01)

        // The trade also went to the shared feed in the cloud database, which reads it back.
        var feed: List<UserTransaction>? = null
        // The callback keeps the delivered list, and idle lets it arrive before the check.
        TransactionRepository.fetchNotifications(false, 20, object : FirebaseTransactionRepository.TransactionsCallback {
            override fun onTransactionsLoaded(transactions: List<UserTransaction>) { feed = transactions }
        })
        AppLauncher.idle()
        assertEquals(listOf("SAN" to 3), feed?.map { it.idComponente to it.cantidad })

        openDetail(main)
        typeQuantity(main, "5")
        // 5 is more than the 3 held, so selling stays disabled. Typing 1 enables it.
        assertFalse(main.findViewById<View>(R.id.btnVenderX).isEnabled)
        typeQuantity(main, "1")
        assertTrue(main.findViewById<View>(R.id.btnVenderX).isEnabled)
        // Cancelling saves nothing, so the single buy is still the only transaction.
        confirm(main, R.id.btnVenderX, R.id.btnCancelo)
        assertEquals(1, TransactionRepository.localRepository.getAllUserTransactions().size)
        confirm(main, R.id.btnVenderX)

        val sale = TransactionRepository.localRepository.getAllUserTransactions().single { it.cantidad < 0 }
        assertEquals(-1, sale.cantidad)
        // Worked number: cash − 30 − buy commission + 1 × 10 − sale commission. The 0.02 tolerance
        // covers two roundings.
        assertEquals(cashBefore - 30.0 - buy.comision + 10.0 - sale.comision, UserConfigManager.getBalance(false), 0.02)
        // Invested falls from 30.0 to 20.0: the 2 remaining shares at the 10.0 average.
        assertEquals(20.0, UserConfigManager.getPreviousBalance(false), 0.001)
        val position = TransactionRepository.localRepository.getCompleteComponent(1, "SAN")!!
        assertEquals(2, position.totalQuantity)
        // A sale leaves the average price unchanged: 2 shares at 10.0.
        assertEquals(10.0, position.averagePrice, 0.001)
    }

    @Test
    fun buyingACryptoCoinTakesTheCryptoCashAndListsItInMyCryptoPortfolioAndHistory() {
        MarketServer.start()
        val main = AppLauncher.launch()
        AppLauncher.skipSignIn(main)
        AppLauncher.tapMenu(main, main.getString(R.string.criptodivisas))
        AppLauncher.waitFor { TransactionRepository.localRepository.getCompleteComponent(Constantes.noValue, "ETH") }
        // Both balances are read so the test can show the coin purchase takes only from the crypto
        // one.
        val cryptoCash = UserConfigManager.getBalance(true)
        val stockCash = UserConfigManager.getBalance(false)
        openDetail(main, Constantes.noValue, "ETH")
        typeQuantity(main, "2")
        confirm(main, R.id.btnComprarX)

        val buy = TransactionRepository.localRepository.getAllUserTransactions().single()
        assertTrue(buy.isBolsaPrincipal)
        // 2 units at precioUnidad plus the commission come out of the crypto balance. The 0.02
        // tolerance covers rounding.
        assertEquals(cryptoCash - 2 * buy.precioUnidad - buy.comision, UserConfigManager.getBalance(true), 0.02)
        assertEquals(stockCash, UserConfigManager.getBalance(false), 0.001)

        // The coin is in my crypto portfolio and in the crypto history (the side menu's second section).
        for (entry in listOf(R.string.miCarteraCryptoS, R.string.historicoS)) {
            AppLauncher.tapMenu(main, main.getString(entry), section = 1)
            // childCount > 0 waits until the screen's rows are laid out before their texts are
            // read.
            val list = AppLauncher.waitFor {
                main.supportFragmentManager.findFragmentById(R.id.your_placeholder)?.view?.findViewById<RecyclerView>(R.id.recyclerViewListado)
                    ?.takeIf { it.childCount > 0 }
            }
            assertTrue(AppLauncher.texts(list!!).contains("Ethereum"))
        }
    }
}
