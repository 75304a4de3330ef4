/*
 * Keeps two pieces of state, the stacked-screen count and whether search is on. Both decide what a
 * tap on the button does and set its animation progress, where 1 shows the back arrow. Search mode
 * takes priority over everything else.
 */
package unnamed

import android.app.Activity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * The toolbar's menu button: it opens the side menu, goes back when a screen is stacked, and
 * closes the search when one is open (the listener hears the search mode change).
 */
class MenuController(private val menuButton: LottieAnimationView, private val drawerLayout: DrawerLayout) {

    interface Listener {
        fun onSearchModeChanged(enabled: Boolean)
        fun onSearchSubmitted()
    }

    private var listener: Listener? = null
    private var backStackCount = 0
    private var searchActive = false

    init {
        menuButton.setOnClickListener {
            // The order matters: search first, then back navigation, then the drawer. With search
            // on and two stacked screens, a tap only ends the search.
            when {
                searchActive -> reset()
                // Goes back only when the drawer's context is an Activity; otherwise the tap does
                // nothing.
                backStackCount > 0 -> (drawerLayout.context as? Activity)?.onBackPressed()
                drawerLayout.isDrawerOpen(GravityCompat.START) -> drawerLayout.closeDrawer(GravityCompat.START)
                else -> drawerLayout.openDrawer(GravityCompat.START)
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** The button shows a back arrow (end of its animation) while screens are stacked. */
    fun setBackStackCount(count: Int) {
        backStackCount = count
        // An active search also keeps the arrow, so a count of 0 lowers the progress only when
        // search is off.
        menuButton.progress = if (count > 0 || searchActive) 1f else 0f
    }

    fun isActive() = searchActive

    fun expand() {
        searchActive = true
        menuButton.progress = 1f
        listener?.onSearchModeChanged(true)
    }

    fun reset() {
        // Does nothing when search is already off, so the listener is not told twice.
        if (!searchActive) return
        searchActive = false
        // Reapplies the stored count, so the icon goes back to the arrow if screens are stacked
        // and to the start of the animation if not.
        setBackStackCount(backStackCount)
        listener?.onSearchModeChanged(false)
    }
}
