/*
 * A Robolectric test helper that drives the app the way a user would. launch rebinds the shared
 * databases and managers to the test's application, registers the manifest's content providers,
 * starts the splash and follows its intent to MainActivity. idle and waitFor let posted and
 * background work finish. tap, tapMenu, tapControl and sortBy act on views as touches would, and
 * find, findById and texts search the view tree. rotate reuses the controller that launch stores,
 * so launch has to run first.
 */
package com.jalvefen.bolsaVirtual

import android.content.ContentProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvefen.bolsaVirtual.actividades.ActivitySplash
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.jalvefen.bolsaVirtual.model.repositories.configuration.DBLocalConfiguration
import com.jalvefen.bolsaVirtual.model.repositories.transaction.DBLocalTransactions
import com.jalvefen.bolsaVirtual.web.GestorDeDescargar
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import unnamed.OrderDialogFragment
import unnamed.TransactionRepository
import unnamed.UserConfigManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android does: the launcher splash, then the main screen it opens. */
object AppLauncher {
    /** Runs the main looper with its clock going on as the wall clock does, so frames (layouts) come too. */
    fun idle() {
        // Each round advances the looper's clock by 20 ms and also sleeps 20 ms of real time, so
        // work timed by either clock can run. Five rounds cover about 100 ms.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
    }

    /** Runs the main looper until found gives a value (background loads post back to it), at most 10 s. */
    fun <T> waitFor(found: () -> T?): T? {
        // Calls found after each idle and returns the first non-null value. After 10 s of wall
        // time it returns null, leaving the caller to assert.
        val deadline = System.currentTimeMillis() + 10000
        var value = found()
        while (value == null && System.currentTimeMillis() < deadline) {
            idle()
            value = found()
        }
        return value
    }

    /** splashStep runs on the splash as soon as it has started (a pause and resume, say). */
    fun launch(splashStep: (ActivityController<ActivitySplash>) -> Unit = {}): MainActivity {
        // Robolectric gives every test a new application and data folder but keeps the JVM, so the
        // databases cached by the previous test's process are opened afresh, as in a new process.
        val app = RuntimeEnvironment.getApplication()
        // Reopening the databases and re-running the managers' init binds them to this test's
        // application. Clearing fechasDescarga drops download dates left in the JVM by an earlier
        // test.
        DBLocalTransactions.getDatabase(app, false)
        DBLocalConfiguration.getDatabase(app, false)
        UserConfigManager.init(app)
        TransactionRepository.init(app)
        GestorDeDescargar.fechasDescarga.clear()
        // Android creates the manifest's content providers as the process starts; Robolectric leaves that to the test.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Each provider class is loaded by its manifest name and registered under its
            // authority. The cast is unchecked because Class.forName returns Class<*>.
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        // setup() runs create, start and resume. splashStep then acts on the live splash before
        // the wait for its next activity.
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().also(splashStep).get()
        // The splash may start MainActivity only after background work, so the loop keeps idling
        // for up to 20 s until an intent is recorded.
        val deadline = System.currentTimeMillis() + 20000
        var next = shadowOf(splash).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            idle()
            next = shadowOf(splash).nextStartedActivity
        }
        // Fails the test when the splash started some other activity, or nothing in time.
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // Building MainActivity from the splash's own intent keeps its extras. The controller is
        // stored for rotate.
        mainController = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idle()
        return mainController.get()
    }

    /**
     * Set only by launch, so calling rotate before launch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    /** Turns the device: Android destroys the main screen and makes it again from what it saved. */
    fun rotate(): MainActivity {
        // recreate saves the state, then destroys and recreates the activity on the same
        // controller, so get() returns the new instance.
        mainController.recreate()
        idle()
        return mainController.get()
    }

    /** On the first launch's login screen, skips sign-in as a user does: "Iniciar sesion", then "Entrar sin cuenta". */
    fun skipSignIn(main: MainActivity) {
        main.findViewById<View>(R.id.btnIniciarSesion).performClick()
        // The skip button must be shown after the first click; otherwise the login screen did not
        // open and the assert fails.
        val skip = main.findViewById<View>(R.id.btnNoRegistrar)
        assertTrue(skip.isShown)
        skip.performClick()
        idle()
    }

    /** Taps the first view showing text (a side-menu entry, a button), opening its section first if needed. */
    fun tap(root: View, text: String) {
        val target = find(root, text) ?: error("Nothing shows \"$text\"")
        var clickable: View = target
        // Climbs from the text view to the nearest ancestor with a click listener, so tapping a
        // label inside a row taps the row. If no ancestor has a listener, the topmost View is
        // clicked.
        while (!clickable.hasOnClickListeners() && clickable.parent is View) clickable = clickable.parent as View
        clickable.performClick()
        idle()
    }

    /** Opens the side menu with the toolbar's menu control (on a stacked screen it goes back first, as for a user). */
    private fun openDrawer(main: MainActivity) {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Makes up to five tries, each tapping the menu control and drawing frames so the slide
        // advances. return@repeat only skips the rest of a round once the drawer is open.
        repeat(5) {
            if (drawer.isDrawerOpen(GravityCompat.START)) return@repeat
            tapControl(main, R.id.menuLottie)
            drawFrames(main)
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    /** Taps a button of the side menu's footer (settings, help, store...), opening the side menu first. */
    fun tapDrawerButton(main: MainActivity, id: Int) {
        openDrawer(main)
        tapControl(main, id)
        drawFrames(main)
    }

    /**
     * Opens the side menu, then taps an entry (in the given section, for a text two sections share), unfolding the
     * folded sections first.
     */
    fun tapMenu(main: MainActivity, text: String, section: Int? = null) {
        openDrawer(main)
        val menu = main.findViewById<ViewGroup>(R.id.sideMenu)
        for (i in 0 until menu.childCount) {
            val row = menu.getChildAt(i)
            // Clicks the header of each folded section so that its body becomes visible and can be
            // searched.
            if (row.findViewById<View>(R.id.bodyLL).visibility != View.VISIBLE) row.findViewById<View>(R.id.btnHeader).performClick()
        }
        idle()
        // Measures and lays out the menu again at its current size, so the newly shown bodies get
        // sizes before the search.
        menu.measure(View.MeasureSpec.makeMeasureSpec(menu.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(menu.height, View.MeasureSpec.EXACTLY))
        menu.layout(menu.left, menu.top, menu.right, menu.bottom)
        // With a section given, only that row's body is searched. Otherwise rows are searched in
        // order and the first match wins, so a text shared by sections 0 and 2 picks section 0
        // unless section is 2.
        val entry = (section?.let { listOf(it) } ?: (0 until menu.childCount)).firstNotNullOfOrNull { find(menu.getChildAt(it).findViewById(R.id.bodyLL), text) }
            ?: error("No side-menu entry shows \"$text\"")
        tap(entry, text)
        drawFrames(main)
    }

    /** Taps a toolbar or bottom-bar control as a user does: it shows on the screen, with a size. */
    fun tapControl(main: MainActivity, id: Int) {
        val control = main.findViewById<View>(id)
        // Asserts what a finger needs, a shown control with a nonzero size, because performClick
        // alone would also work on a hidden view.
        assertTrue(control.isShown && control.width > 0 && control.height > 0)
        control.performClick()
        idle()
    }

    /** Robolectric lays frames out but does not draw them; the side menu slides as it is drawn. */
    private fun drawFrames(main: MainActivity) {
        // A 1×1 bitmap is enough, because drawing runs the views' draw passes, which move the
        // drawer's slide, and the pixels are thrown away.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat(10) { idle(); main.window.decorView.draw(canvas) }
    }

    fun find(view: View, text: String): View? {
        // Looks for an exact, case-sensitive match of the whole text. The search is depth-first,
        // so the first match in child order wins, and visibility is not checked.
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    fun findById(view: View, id: Int): View? {
        // Only a VISIBLE view matches the id, unlike findViewById, but the children of a hidden
        // group are still searched.
        if (view.id == id && view.visibility == View.VISIBLE) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findById(view.getChildAt(i), id)?.let { return it }
        return null
    }

    fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        // A view that is not VISIBLE ends the walk for its whole subtree. Blank texts are left
        // out, and the others are added in depth-first order.
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** Picks an option of the bottom bar's sort dialog. */
    fun sortBy(main: MainActivity, option: Int) {
        // Opens the sort dialog and finds it by its fragment tag. option is the view id of a
        // choice inside the dialog. If the dialog is not shown yet, the non-null cast throws.
        main.findViewById<View>(R.id.btnOrdenar).performClick()
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("dialogo_ordenar") as OrderDialogFragment
        dialog.requireView().findViewById<View>(option).performClick()
        idle()
    }
}
