package unnamed

import android.view.View
import android.widget.EditText
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleComponenteFragment
import androidx.lifecycle.ViewModelProvider
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TradingTest {
    private fun stock(price: Double) = ComponenteBolsa("1SAN", 1, 0, "SAN", "Santander", price, price, "EUR",
        0.0, 0.0, 0.0, 0.0, 0.0, null, null, Date(), null, null, 0.0, 0.0, 0, null, null, null)

    @Test
    fun buyingAStockFromItsDetailStoresTheTradeAndTakesTheCash() {
        val main = AppLauncher.launch()
        UserConfigManager.saveUserConfiguration()
        val cashBefore = UserConfigManager.getBalance(false)
        TransactionRepository2.localRepository.saveComponents(arrayListOf(stock(10.0)))
        val viewModel = ViewModelProvider(main).get(MainActivityViewModel::class.java)
        viewModel.componenteCompleto.value = TransactionRepository2.localRepository.getCompleteComponent(1, "SAN")
        AppLauncher.idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is DetalleComponenteFragment)

        main.findViewById<EditText>(R.id.cantidadTIE).setText("3")
        Thread.sleep(600); AppLauncher.idle()
        main.findViewById<View>(R.id.btnComprarX).performClick()
        AppLauncher.idle()
        main.findViewById<View>(R.id.btnConfirmo).performClick()
        AppLauncher.idle()

        val trades = TransactionRepository2.localRepository.getAllUserTransactions()
        assertEquals(1, trades.size)
        assertEquals(3, trades[0].cantidad)
        val trade = trades[0]
        assertEquals(cashBefore - 30.0 - trade.comision, UserConfigManager.getBalance(false), 0.01)
        assertEquals(30.0, UserConfigManager.getPreviousBalance(false), 0.001)
        assertTrue(trade.comision > 0)

        // The trade also went to the shared feed in the cloud database, which reads it back.
        var feed: List<UserTransaction>? = null
        TransactionRepository2.fetchNotifications(false, 20, object : TransactionRepository.TransactionsCallback {
            override fun onTransactionsLoaded(transactions: List<UserTransaction>) { feed = transactions }
        })
        AppLauncher.idle()
        assertEquals(listOf("SAN" to 3), feed?.map { it.idComponente to it.cantidad })
    }
}
