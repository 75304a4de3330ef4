/*
 * Drives the main toolbar inside binding.included: title, two subtitles, flag, help button and
 * notification badge. It also holds a MenuController (menu animation plus drawer) and a
 * UtilLottieSearch (search animation plus text field), and registers itself as the listener of
 * both. Query, submit and visibility events are forwarded unchanged to the ToolbarListener. init
 * calls configure with defaults, and screens can call configure again to restyle the bar. Entering
 * search mode blanks the title and turns on the view model's loading flag; leaving it restores
 * both.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.toolbar.UtilLottieSearch
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

class UtilToolbar(
    private val binding: ActivityMainBinding,
    private val drawerLayout: DrawerLayout,
    private val supportFragmentManager: FragmentManager,
    private val mainActivityViewModel: MainActivityViewModel,
    private val listener: ToolbarListener
) : MenuController.Listener, UtilLottieSearch.SearchListener {

    private val tag = "UtilToolbar"

    /**
     * Title text saved when search mode starts and put back when it ends; it stays null until the
     * first search, and setTitle treats null as a request to hide the title.
     */
    private var savedTitle: String? = null

    /**
     * Kotlin runs property initializers and init blocks top to bottom, so both controllers must
     * stay declared above init, because configure uses them.
     */
    private val menuController = MenuController(
        binding.included.findViewById<LottieAnimationView>(R.id.menuLottie),
        drawerLayout
    )

    private val searchController = UtilLottieSearch(
        binding.included.findViewById<LottieAnimationView>(R.id.searchLottie),
        binding.included.findViewById<AutoCompleteTextView>(R.id.etBuscar)
    )


    /**
     * With all defaults, configure hides the flag, title, both subtitles and the help button, and
     * sets up the listeners and the badge.
     */
    init {
        configure()
        binding.included.findViewById<RelativeLayout>(R.id.llNotificaciones).setOnClickListener {
            listener.onNotificationsClick()
        }

    }

    /**
     * The three search callbacks from UtilLottieSearch pass straight through to the host listener
     * without any change.
     */
    override fun onQueryChanged(query: String) {
        listener.onQueryChanged(query)
    }

    override fun onSearchSubmitted() {
        listener.onSearchSubmitted()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        listener.onVisibilityChanged(isVisible)
    }

    fun onBackStackChanged(backStackCount: Int) {
        Logger.debug(tag, "backStackEntryCount: $backStackCount")
        // Only logs the count and hands it to menuController; no toolbar view is changed here.
        menuController.setBackStackCount(backStackCount)


    }

    override fun onSearchModeChanged(enabled: Boolean) {
        if (enabled) {
            // Guardar título visible y ponerlo en blanco
            savedTitle = binding.included.findViewById<TextView>(R.id.toolBarTitulo).text.toString()
            // An empty title takes setTitle's hide branch, so the title view becomes GONE rather
            // than showing blank text.
            setTitle("")
        } else {
            // Restaurar el título visible guardado (setTitle shows the view again)
            setTitle(savedTitle)
        }
        // Loading mirrors search mode: true while searching and false once search mode ends.
        mainActivityViewModel.loading.setValue(enabled)
    }

    fun resetSearch() {
        menuController.reset()
    }

    fun getBackStackCount(): Int {
        // The state is read, but the count is always 0
        val state = mainActivityViewModel.backStackState.value
        return 0
    }

    /** Back to the previous screen on the back stack, as the back key does. */
    fun goBack() {
        // popBackStack is requested only when an entry exists; with an empty back stack the call
        // does nothing.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
    }

    fun isSearchActive(): Boolean = menuController.isActive()

    fun expandSearch() {
        menuController.expand()
    }

    fun normalizeList(list: List<String>): List<String> {
        return ListUtils.normalize(list)
    }

    fun setRestoreBar(
        backStackCount: Int,
        normalizedList: List<String>,
        searchEnabled: Boolean,
        restoreBarText: String?
    ) {
        // When search is enabled, the search controller is closed with the normalized suggestions;
        // otherwise it is hidden. The restore bar is made visible in both cases.
        if (searchEnabled) {
            searchController.close(normalizedList)
            binding.included.findViewById<LinearLayout>(R.id.llRestoBarra).visibility = View.VISIBLE
        } else {
            binding.included.findViewById<LinearLayout>(R.id.llRestoBarra).visibility = View.VISIBLE
            searchController.hide()
        }

    }

    /**
     * Each call resets every element. A null or empty argument hides the matching view, so callers
     * must pass every value they want shown, not only the ones that changed.
     */
    fun configure(
        flagDrawable: Drawable? = null,
        title: String? = null,
        subtitle: String? = null,
        subtitle2: String? = null,
        helpTitle: String? = null,
        helpText: String? = null,
        searchEnabled: Boolean = false,
        suggestionList: List<String> = mutableListOf(),
        restoreBarText: String? = null
    ) {
        setFlagImage(flagDrawable)
        setTitle(title)
        // Hides a subtitle that repeats the title, ignoring case: title "IBEX" with subtitle
        // "ibex" passes "" and the subtitle is hidden. Both null also compare equal, which gives
        // "".
        setSubtitle(if (subtitle.equals(title, ignoreCase = true)) "" else subtitle)
        // subtitle2 is compared with subtitle, not with title: subtitle "Madrid" with subtitle2
        // "MADRID" hides subtitle2.
        setSubtitle2(if (subtitle.equals(subtitle2, ignoreCase = true)) "" else subtitle2)

        binding.included.findViewById<LinearLayout>(R.id.llRestoBarra).visibility = View.VISIBLE

        menuController.setListener(this)
        searchController.attachListener(this)
        // Reads pending notifications from the repository again on every configure call.
        updateNotificationBadge()

        val backStackCount = getBackStackCount()
        val normalizedList = normalizeList(suggestionList)

        setRestoreBar(backStackCount, normalizedList, searchEnabled, restoreBarText)
        setHelpButton(helpTitle, helpText)
    }

    fun setFlagImage(flagDrawable: Drawable?) {
        // The safe call does nothing if the layout lacks this view.
        binding.included.findViewById<ImageView>(R.id.ivBandera)?.apply {
            if (flagDrawable != null) {
                setImageDrawable(flagDrawable)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    fun setSubtitle(subtitle: String?) {
        binding.included.findViewById<TextView>(R.id.toolBarSubtitulo)?.apply {
            // A null or empty value only hides the view; the old text stays in it.
            if (!subtitle.isNullOrEmpty()) {
                text = subtitle
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    fun setSubtitle2(subtitle: String?) {
        binding.included.findViewById<TextView>(R.id.toolBarSubtitulo2)?.apply {
            if (!subtitle.isNullOrEmpty()) {
                text = subtitle
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    fun setTitle(title: String?) {
        binding.included.findViewById<TextView>(R.id.toolBarTitulo)?.apply {
            if (!title.isNullOrEmpty()) {
                text = title
                visibility =  View.VISIBLE
            } else {
                visibility =  View.GONE
            }
        }
    }

    fun setHelpButton(helpTitle: String?, helpText: String?) {
        // The help button shows only when both the help title and the help text are non-empty.
        binding.included.findViewById<ImageView>(R.id.btnAyuda).visibility =
            if (helpTitle.isNullOrEmpty() || helpText.isNullOrEmpty()) View.GONE
            else View.VISIBLE

        // The click listener is replaced on every call and captures the current strings. The check
        // is repeated so a tap never opens a dialog with missing content.
        binding.included.findViewById<ImageView>(R.id.btnAyuda).setOnClickListener {
            if (!helpTitle.isNullOrEmpty() && !helpText.isNullOrEmpty()) {
                // Any exception raised while building or showing the dialog is logged instead of
                // being passed on.
                try {
                    val dialog = HelpDialogFragment(helpTitle, helpText, true, mainActivityViewModel)
                    dialog.show(supportFragmentManager, "fragment_edit_name")
                } catch (e: Exception) {
                    Logger.error(tag, "No he podido abrir el dialogo de ayuda", e)
                }
            }
        }
    }

    fun updateNotificationBadge() {
        // With three pending notifications, the button gets the new-notification selector and the
        // badge shows "3". With none, the plain selector is used and the badge is hidden.
        val notificationsList: List<Notificacion> = TransactionRepository.localRepository.getPendingNotifications()
        if (notificationsList.isNotEmpty()) {
            binding.included.findViewById<ImageView>(R.id.btnNotificaciones).setBackgroundResource(R.drawable.selector_btn_notificacion_nueva)
            binding.included.findViewById<TextView>(R.id.tvNotificaciones).text = notificationsList.size.toString()
            binding.included.findViewById<TextView>(R.id.tvNotificaciones).visibility = View.VISIBLE
        } else {
            binding.included.findViewById<ImageView>(R.id.btnNotificaciones).setBackgroundResource(R.drawable.selector_btn_notificacion)
            binding.included.findViewById<TextView>(R.id.tvNotificaciones).visibility = View.GONE
        }
    }

    interface ToolbarListener {
        fun onQueryChanged(query: String)
        fun onSearchSubmitted()
        fun onVisibilityChanged(isVisible: Boolean)
        fun onNotificationsClick()
    }

    /**
     * Equality compares only the five constructor references; savedTitle and both controllers are
     * ignored. hashCode combines the same five with multiplier 31, so objects that are equal also
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UtilToolbar) return false

        return binding == other.binding &&
                drawerLayout == other.drawerLayout &&
                supportFragmentManager == other.supportFragmentManager &&
                mainActivityViewModel == other.mainActivityViewModel &&
                listener == other.listener
    }

    override fun hashCode(): Int {
        var result = binding.hashCode()
        result = 31 * result + drawerLayout.hashCode()
        result = 31 * result + supportFragmentManager.hashCode()
        result = 31 * result + mainActivityViewModel.hashCode()
        result = 31 * result + listener.hashCode()
        return result
    }

    override fun toString(): String {
        return "UtilToolbar(binding=$binding, drawerLayout=$drawerLayout, supportFragmentManager=$supportFragmentManager, mainActivityViewModel=$mainActivityViewModel, listener=$listener)"
    }
}
