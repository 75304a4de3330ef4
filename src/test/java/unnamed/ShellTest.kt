/*
 * Launches MainActivity through AppLauncher and drives its shell by visible text or view id.
 * Results are read from the fragment in the placeholder, from dialog fragments found by tag, from
 * the latest ShadowDialog, or from intents the application started. sentIntent consumes
 * Robolectric's started-activity queue, so each check must read its intent before the next action
 * starts another. Settings rows are reached by their position in the settings grid. Tests that
 * change Prefs or the default locale affect later launches within the same test.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.AppLauncher
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.MyFirebaseMessagingService
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.MarketServer
import java.util.Locale

/** The drawer's footer entries, the settings rows, the notes dialog and the push token. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * Gives the fragment currently held by the main placeholder.
     */
    private fun screen(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.your_placeholder)

    /** The intent last sent, taken out of its chooser if it went through one. */
    private fun sentIntent(main: MainActivity): Intent? =
        shadowOf(main.application).nextStartedActivity?.let { it.getParcelableExtra(Intent.EXTRA_INTENT) ?: it }

    @Test
    fun helpListsItsTopicsAndATopicOpensItsText() {
        val main = AppLauncher.launch()
        AppLauncher.tap(main.window.decorView, main.getString(R.string.Ayuda))
        // The help topics list has the id gv. The wait holds until its first rows are laid out.
        val topics = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.gv)?.takeIf { it.childCount > 0 } }!!
        assertEquals(10, topics.adapter?.itemCount)
        // Clicking the first row's fondo view is expected to open that topic as a dialog fragment
        // tagged dialog_ayuda.
        topics.getChildAt(0).findViewById<View>(R.id.fondo).performClick()
        AppLauncher.idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("dialog_ayuda") is HelpDialogFragment)
    }

    @Test
    fun theBannerAreaIsThereOnlyForAPlayerWithoutTheProVersion() {
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(AppLauncher.launch().findViewById<View>(R.id.adL).isShown)
        // After Prefs.setLoginState(2), a fresh launch must set adL to GONE, not merely hide a
        // parent.
        Prefs.setLoginState(2)
        assertEquals(View.GONE, AppLauncher.launch().findViewById<View>(R.id.adL).visibility)
    }

    @Test
    fun theStoreFindsNoBillingServiceAndGrantsNothing() {
        val main = AppLauncher.launch()
        // The stock balance is read before the store opens, so the test can prove the store grants
        // nothing.
        val cash = UserConfigManager.getBalance(false)
        AppLauncher.tap(main.window.decorView, main.getString(R.string.mejoras))
        AppLauncher.idle()
        assertTrue(screen(main) is StoreFragment)
        // A null adapter on rvList means no products were listed.
        assertEquals(null, main.findViewById<RecyclerView>(R.id.rvList).adapter)
        assertEquals(cash, UserConfigManager.getBalance(false), 0.0)
    }

    @Test
    fun aboutChangelogAndShareOpenTheirDialogsAndIntents() {
        val main = AppLauncher.launch()
        AppLauncher.tap(main.window.decorView, "Acerca de")
        val about = main.supportFragmentManager.findFragmentByTag("about") as AboutMeDialogFragment
        // Each sentIntent call takes the next started activity, so the email intent must be
        // checked before share starts another.
        about.requireView().findViewById<View>(R.id.buttonEmail).performClick()
        assertEquals("mailto:" + Constantes.supportEmail, sentIntent(main)?.dataString)

        AppLauncher.tap(main.window.decorView, "Cambios")
        val changes = (main.supportFragmentManager.findFragmentByTag("changelog") as ChangeLogDialog).requireView()
        // The changelog dialog lists a single entry.
        assertEquals(1, changes.findViewById<RecyclerView>(R.id.recyclerViewListado).adapter?.itemCount)

        AppLauncher.tap(main.window.decorView, main.getString(R.string.compartir))
        assertEquals(main.getString(R.string.mCompartir), sentIntent(main)?.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Opens settings from the drawer and picks an entry of the row whose spinner is the given one. */
    private fun pickSetting(main: MainActivity, row: Int, position: Int) {
        AppLauncher.tap(main.window.decorView, main.getString(R.string.Ajustes))
        // The grid's children are laid-out rows. Position 0 is the language row and 1 the currency
        // row, as the tests below use them.
        val rows = main.findViewById<GridView>(R.id.gvAjutesPrincipal)
        rows.getChildAt(row).findViewById<Spinner>(R.id.sp).setSelection(position)
        // One short run of the looper lays the spinner out, which reports the choice; a language change
        // restarts the process 500 ms later, so the looper runs no further in that test.
        AppLauncher.idle()
    }

    @Test
    fun aCurrencyChosenInSettingsShowsTheAmounts() {
        MarketServer.start()
        val main = AppLauncher.launch()
        // Position 1 is the currency row. The position picked is USD's index in
        // Constantes.currencyCodes.
        pickSetting(main, 1, Constantes.currencyCodes.indexOf("USD"))
        AppLauncher.tapMenu(main, main.getString(R.string.criptodivisas))
        val list = AppLauncher.waitFor { main.findViewById<RecyclerView>(R.id.recyclerViewListado)?.takeIf { it.childCount > 0 } }!!
        val amounts = AppLauncher.texts(list)
        // The amounts are the failure message. No amount may end in €, and at least one must start
        // with 64 and end in $.
        assertTrue(amounts.toString(), amounts.none { it.endsWith("€") } && amounts.any { it.startsWith("64") && it.endsWith("$") })
    }

    @Test
    fun aLanguageChosenInSettingsIsTheOneTheNextStartApplies() {
        val main = AppLauncher.launch()
        // The default locale is saved and restored in finally, because onConfigChanged changes it
        // for the whole JVM and later tests would otherwise see English.
        val before = Locale.getDefault()
        try {
            pickSetting(main, 0, Constantes.languageCodes.indexOf("en"))
            // Prefs.idioma holds the chosen index into Constantes.languageCodes.
            assertEquals(Constantes.languageCodes.indexOf("en"), Prefs.idioma)
            // The restart itself ends the process; the new one applies the saved language as it starts.
            Aplicacion.container!!.onConfigChanged(main.application)
            assertEquals("en", Locale.getDefault().language)
            assertEquals("en", main.application.resources.configuration.locales[0].language)
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun theTermsButtonShowsTheEulaFromTheAssets() {
        val main = AppLauncher.launch()
        AppLauncher.tapDrawerButton(main, R.id.btnMenuAjustes)
        main.findViewById<View>(R.id.buttonTerminos).performClick()
        AppLauncher.idle()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTexto).text.toString()
        // Only the first line of the trimmed EULA asset is compared, so the dialog may lay out the
        // rest differently.
        assertTrue(text.startsWith(main.assets.open("EULA").reader().readText().trim().lines().first()))
    }

    @Test
    fun aPlayerWhoSkipsSignInHasTheStartingCashOnTheMoneyButton() {
        val main = AppLauncher.launch()
        AppLauncher.skipSignIn(main)
        AppLauncher.tapControl(main, R.id.btnDinero)
        val shown = main.findViewById<TextView>(R.id.tvNotificacion).text.toString()
        // The expected text is the sinInvertirS label, a space, and the starting cash formatted by
        // NumberFormatter with two decimals.
        assertTrue(shown, shown.contains(main.getString(R.string.sinInvertirS) + " " +
            NumberFormatter.format(Constantes.startingCash, 2, null, false)))
    }

    @Test
    fun aNoteIsKeptForTheNextTimeTheNotesOpen() {
        val main = AppLauncher.launch()
        AppLauncher.skipSignIn(main)
        AppLauncher.tapControl(main, R.id.btnNotas)
        // single() fails if the notes dialog is open twice or not at all.
        val notes = main.supportFragmentManager.fragments.filterIsInstance<NotesDialogFragment>().single()
        notes.editText!!.setText("Vender en enero")
        // After btn2 and an idle, the second tap must open a single dialog whose text is the note
        // typed here.
        notes.requireView().findViewById<View>(R.id.btn2).performClick()
        AppLauncher.idle()
        AppLauncher.tapControl(main, R.id.btnNotas)
        assertEquals("Vender en enero", main.supportFragmentManager.fragments.filterIsInstance<NotesDialogFragment>().single().editText?.text.toString())
    }

    @Test
    fun aRefreshedPushTokenIsStored() {
        // setupService creates the service through its lifecycle, and onNewToken is then called
        // directly.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("token-1")
        assertEquals("token-1", Prefs.firebaseToken)
    }
}
