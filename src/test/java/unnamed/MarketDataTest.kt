package unnamed

import androidx.lifecycle.ViewModelProvider
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.MarketServer

@RunWith(RobolectricTestRunner::class)
class MarketDataTest {
    @Test
    fun openingAnExchangeDownloadsItsComponentsFromItsSite() {
        MarketServer.start()
        val main = AppLauncher.launch()
        ViewModelProvider(main).get(MainActivityViewModel::class.java).bolsa.value = BolsaRegistry.findById(0)
        val stored = AppLauncher.waitFor {
            TransactionRepository2.localRepository.getCompleteComponentsByCategory(0).takeIf { it.size == 3 }
        }
        assertEquals(mapOf("SAN" to 4.25, "BBVA.MC" to 9.1, "ITX" to 41.3),
            stored?.associate { it.component.componentId to it.component.closePrice })
    }
}
