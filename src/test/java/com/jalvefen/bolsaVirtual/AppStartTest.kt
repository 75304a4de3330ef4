/*
 * Robolectric tests that start the app through AppLauncher and check which fragment sits in the
 * main container. A first launch shows the login screen, a later one shows the saved start screen,
 * and a side-menu entry shows its own screen. The search and sort tests go on to read the exchange
 * list's rows, then tap into an exchange and rotate the device. Tests that change Prefs set them
 * before launching, because the screen they expect is picked when the app starts.
 */
package com.jalvefen.bolsaVirtual

import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.DivisasFragment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import com.airbnb.lottie.LottieAnimationView
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import com.jalvefen.bolsaVirtual.actividades.ActivitySplash
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BolsaMenuBuilder
import unnamed.FavoritesFragment
import unnamed.LoginFragment
import unnamed.Prefs

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Returns the fragment now attached to R.id.your_placeholder, or null when none is; every
     * screen assertion here goes through it.
     */
    private fun screen(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.your_placeholder)

    @Test
    fun firstLaunchGoesFromSplashToTheLoginScreen() {
        val main = AppLauncher.launch()
        assertTrue(screen(main) is LoginFragment)
    }

    @Test
    fun aPauseAndResumeOfTheSplashOpensTheMainScreenOnce() {
        var splash: ActivitySplash? = null
        // The callback gets the splash's controller, pauses and resumes it, and keeps the
        // activity. Ten idle passes then give time to any start posted by either resume, and no
        // further start may be left queued on the splash.
        AppLauncher.launch { splash = it.pause().resume().get() }
        repeat(10) { AppLauncher.idle() }
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchOpensTheSavedStartScreen() {
        // A returning user whose 2019 data is already migrated and whose chosen start screen is
        // favourites; all three are set before launch.
        Prefs.isPrimeravez = false
        Prefs.m2020Local = true
        Prefs.pantallaAlAbrir = BolsaMenuBuilder.FAVORITOS
        val main = AppLauncher.launch()
        assertTrue(screen(main) is FavoritesFragment)
    }

    @Test
    fun aSideMenuEntryOpensItsScreen() {
        val main = AppLauncher.launch()
        AppLauncher.tapMenu(main, main.getString(R.string.divisa))
        assertTrue(screen(main) is DivisasFragment)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun searchInTheToolbarFiltersTheList() {
        val main = AppLauncher.launch()
        AppLauncher.tapMenu(main, main.getString(R.string.bolsas))
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewListado)
        // The unfiltered row count, taken before any search.
        val before = list.adapter!!.itemCount
        // The search icon rests at its closed look (progress 0.19) until it is tapped.
        val icon = main.findViewById<LottieAnimationView>(R.id.searchLottie)
        assertEquals(0.19f, AppLauncher.waitFor { icon.progress.takeIf { !icon.isAnimating } }!!, 0.01f)
        AppLauncher.tapControl(main, R.id.searchLottie)
        val field = main.findViewById<EditText>(R.id.etBuscar)
        assertTrue(field.isShown)
        field.setText("aex")
        // Moves the main looper's clock 700 ms ahead so delayed work queued by the typing runs.
        // Five real 100 ms sleeps, each followed by an idle, then let results from other threads
        // be posted and handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        repeat(5) { Thread.sleep(100); AppLauncher.idle() }
        // Only rows attached to the RecyclerView are read, so the set check means every visible
        // row shows AEX, while the count check covers the whole adapter.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvNombre).text.toString() }
        assertTrue(list.adapter!!.itemCount < before)
        assertEquals(setOf("AEX"), names.toSet())
    }

    @Test
    fun theSortDialogOrdersTheExchangesByNameAndATapOpensOne() {
        val main = AppLauncher.launch()
        AppLauncher.tapMenu(main, main.getString(R.string.bolsas))
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewListado)
        fun firstShown() = list.getChildAt(0).findViewById<TextView>(R.id.tvNombre).text.toString()
        val names = unnamed.BolsaRegistry.bolsas.map { it.nombrePrincipal }
        // Option 1 of the sort dialog is expected to order by name descending, ignoring case: with
        // "aex" and "Ibex" the first row must be "Ibex".
        AppLauncher.sortBy(main, 1)
        assertEquals(names.maxWithOrNull(String.CASE_INSENSITIVE_ORDER), firstShown())

        // A tap on an exchange opens its components.
        list.getChildAt(0).performClick()
        AppLauncher.idle()
        assertTrue(screen(main) is com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.ListadoComponentesFragment)

        // With the sort dialog open the device turns: the screen is made again, at its start screen.
        main.findViewById<android.view.View>(R.id.btnOrdenar).performClick()
        AppLauncher.idle()
        assertTrue(screen(AppLauncher.rotate()) is LoginFragment)
    }
}
