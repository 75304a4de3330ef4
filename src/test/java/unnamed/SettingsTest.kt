/*
 * Checks that the start screen picked in the settings dialog, listed in
 * BolsaMenuBuilder.buildMenuItems order, is what the next launch places. The entry is clicked at
 * the HISTORICO item's index. The second launch runs with isPrimeravez false and m2020Local true,
 * and the placeholder must then hold HistoricoFragment.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun theStartScreenChosenInSettingsOpensOnTheNextStart() {
        val main = AppLauncher.launch()
        AppLauncher.tapDrawerButton(main, R.id.btnMenuAjustes)
        main.findViewById<View>(R.id.btnSelecionarPantalla).performClick()
        AppLauncher.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choices = BolsaMenuBuilder.buildMenuItems()
        dialog.listView.performItemClick(null, choices.indexOfFirst { it.id == BolsaMenuBuilder.HISTORICO }, 0)
        AppLauncher.idle()

        Prefs.isPrimeravez = false
        Prefs.m2020Local = true
        val next = AppLauncher.launch()
        assertTrue(next.supportFragmentManager.findFragmentById(R.id.your_placeholder) is HistoricoFragment)
    }
}
