/*
 * Builds the main activity's navigation on top of Base. initDrawer connects the toolbar's search,
 * notification and back-stack events to whichever fragment sits in the your_placeholder container.
 * initSideMenu fills the drawer list and its footer buttons. Every menu choice becomes a fragment
 * through screenFor and is shown either with startFragment, as a new root, or with openFragment,
 * pushed on top. initDrawer must run before getToolbarManager or refreshMenu, and the methods that
 * cast the activity to MainActivity only work in that subclass.
 */
package com.jalvefen.bolsaVirtual.actividades

import android.graphics.drawable.Drawable
import android.view.View
import com.jalvefen.bolsaVirtual.R
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.Constantes.PANTALLA
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.DivisasFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.FavoritosCriptosFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.HistoricoCriptosFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.ListadoCriptomonedasFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.MiCarteraCriptoFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.NoticiasFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.PrimaRiesgoFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.PrimasFragment
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.menu.model.MenuLateralPOJO
import com.jalvefen.generico.util.MensajeView
import unnamed.AboutMeDialogFragment
import unnamed.ActivityMainBinding
import unnamed.ChangeLogDialog
import unnamed.EmailShareHelper
import unnamed.BaseListFragment
import unnamed.CriptoFragment
import unnamed.FavoritesFragment
import unnamed.HelpFragment
import unnamed.HistoricoFragment
import unnamed.LatestCryptoMovementsFragment
import unnamed.LatestMovementsFragment
import unnamed.LoginFragment
import unnamed.MenuLateralAdapter
import unnamed.NotificationsFragment
import unnamed.PortfolioFragment
import unnamed.SettingsFragment
import unnamed.StoreFragment
import unnamed.TopUsuariosCriptoFragment
import unnamed.TopUsuariosFragment
import unnamed.UtilToolbar

/**
 * The shell around every screen: the side menu, the toolbar, the message banner and the loading
 * spinner, and the two ways to open a screen (as the new root, or on top of the current one).
 */
open class BaseMenu : Base() {

    /**
     * Created in initDrawer. getToolbarManager and refreshMenu read it, and before initDrawer runs
     * they throw UninitializedPropertyAccessException.
     */
    private lateinit var toolbarManager: UtilToolbar
    /**
     * Stays null until initSideMenu stores the list, and until then refreshMenu skips the list
     * redraw.
     */
    private var sideMenu: androidx.recyclerview.widget.RecyclerView? = null

    /**
     * Exposes Base's messageView under this name; each read returns its current value, and nothing
     * is copied.
     */
    val mensajeView: MensajeView? get() = messageView

    fun getLogTag() = TAG

    fun getToolbarManager() = toolbarManager

    /** Binds the banner, the message view and the spinner of the activity's layout. */
    fun initContainer() = initViews()

    /**
     * Creates the toolbar manager with a listener that routes toolbar events to the current
     * screen. It also registers a back-stack listener, and each call adds one more such listener.
     */
    fun initDrawer(binding: ActivityMainBinding, viewModel: MainActivityViewModel, drawerLayout: DrawerLayout) {
        toolbarManager = UtilToolbar(binding, drawerLayout, supportFragmentManager, viewModel, object : UtilToolbar.ToolbarListener {
            // Each change of the search text goes to the fragment now in your_placeholder. Screens
            // that are not a BaseListFragment receive nothing.
            override fun onQueryChanged(query: String) {
                (currentFragment() as? BaseListFragment)?.setSearchText(query)
            }

            override fun onSearchSubmitted() {}

            // Hiding the search box sends null, so a list does not stay filtered by text that is
            // no longer visible.
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (!isVisible) (currentFragment() as? BaseListFragment)?.setSearchText(null)
            }

            // Notifications open on top of the current screen rather than as a new root.
            override fun onNotificationsClick() = openFragment(NotificationsFragment.create())
        })
        // After every push or pop, the toolbar receives the new number of back-stack entries.
        supportFragmentManager.addOnBackStackChangedListener {
            toolbarManager.onBackStackChanged(supportFragmentManager.backStackEntryCount)
        }
    }

    /** The side menu: each entry opens its screen as the new root. */
    fun initSideMenu(binding: ActivityMainBinding, viewModel: MainActivityViewModel) {
        // Kept so that refreshMenu can redraw the entries later.
        sideMenu = binding.sideMenu
        binding.sideMenu.layoutManager = LinearLayoutManager(this)
        binding.sideMenu.adapter = MenuLateralAdapter(Constantes.menuItems, object : MenuLateralAdapter.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuLateralPOJO.SubMenuLateral) {
                binding.drawerLayout.closeDrawers()
                // The entry's id is a PANTALLA value. The drawer closes first, and then the screen
                // opens as the new root.
                startFragment(screenFor(item.id))
            }
        })
        // The drawer's footer: the screens and dialogs that have no entry in the sections above.
        mapOf(R.id.btnMenuAjustes to PANTALLA.AJUSTES, R.id.btnMenuAyuda to PANTALLA.AYUDA, R.id.btnMenuMejoras to PANTALLA.MEJORAS)
            .forEach { (id, screen) -> findViewById<View>(id).setOnClickListener { binding.drawerLayout.closeDrawers(); startFragment(screenFor(screen)) } }
        // Share, about and change log do not navigate. The two dialogs are shown under the tags
        // "about" and "changelog", by which the fragment manager can find them.
        findViewById<View>(R.id.btnMenuCompartir).setOnClickListener { EmailShareHelper.share(this) }
        findViewById<View>(R.id.btnMenuAcercaDe).setOnClickListener { AboutMeDialogFragment().show(supportFragmentManager, "about") }
        findViewById<View>(R.id.btnMenuCambios).setOnClickListener { ChangeLogDialog().show(supportFragmentManager, "changelog") }
        // Sign-out needs this activity to be a MainActivity, and the cast throws otherwise.
        // initFirebaseAuth is called just before firebaseHelper.signOut(); then the drawer closes
        // and Login opens as the new root.
        findViewById<View>(R.id.btnMenuSalir).setOnClickListener {
            (this as MainActivity).run { initFirebaseAuth(); firebaseHelper.signOut() }
            binding.drawerLayout.closeDrawers()
            startFragment(screenFor(PANTALLA.LOGIN))
        }
    }

    /**
     * Builds a new fragment instance on every call. The when has no else branch, so it must cover
     * every PANTALLA value, and a new value will not compile until it gets a branch here. BOLSAS
     * and COMPONENTES_BOLSA lead to the same screen.
     */
    fun screenFor(screen: PANTALLA): Fragment = when (screen) {
        PANTALLA.LOGIN -> LoginFragment.newInstance()
        PANTALLA.BOLSAS, PANTALLA.COMPONENTES_BOLSA -> PortfolioFragment.newInstance()
        PANTALLA.COMPONENTES_CRIPTO -> ListadoCriptomonedasFragment.newInstance()
        PANTALLA.MI_CARTERA -> CriptoFragment.newInstance()
        PANTALLA.MI_CARTERA_CRIPTO -> MiCarteraCriptoFragment.newInstance()
        PANTALLA.HISTORICO -> HistoricoFragment.newInstance()
        PANTALLA.HISTORICO_CRIPTO -> HistoricoCriptosFragment.newInstance()
        PANTALLA.FAVORITOS -> FavoritesFragment.newInstance()
        PANTALLA.FAVORITOS_CRIPTO -> FavoritosCriptosFragment.newInstance()
        PANTALLA.PRIMAS -> PrimasFragment.create()
        PANTALLA.TOP_USUARIOS -> TopUsuariosFragment.newInstance()
        PANTALLA.TOP_USUARIOS_CRIPTO -> TopUsuariosCriptoFragment.newInstance()
        PANTALLA.ULTIMOS_MOVIMIENTO_USUARIOS -> LatestMovementsFragment.newInstance()
        PANTALLA.ULTIMOS_MOVIMIENTO_CRIPTOS_USUARIOS -> LatestCryptoMovementsFragment.newInstance()
        PANTALLA.NOTICIAS -> NoticiasFragment.newInstance()
        PANTALLA.PRIMA_RIESGO -> PrimaRiesgoFragment.create()
        PANTALLA.DIVISAS -> DivisasFragment.create()
        PANTALLA.AYUDA -> HelpFragment.newInstance()
        PANTALLA.AJUSTES -> SettingsFragment.newInstance()
        PANTALLA.MEJORAS -> StoreFragment.create()
        PANTALLA.NOTIFICACIONES -> NotificationsFragment.create()
    }

    /**
     * The fragment now in the your_placeholder container, or null when the container is empty.
     */
    private fun currentFragment() = supportFragmentManager.findFragmentById(R.id.your_placeholder)

    /**
     * startFragment and goToRoot(Boolean) both end in Base's goToRoot(Fragment). The Fragment
     * argument selects that overload, so goToRoot(true) does not call itself.
     */
    fun startFragment(fragment: Fragment) = goToRoot(fragment)

    /**
     * Pushes the screen on top of the current one through Base's navigateToFragment, unlike
     * startFragment.
     */
    fun openFragment(fragment: Fragment) = navigateToFragment(fragment)

    /** The root screen of the current kind of list: the crypto list or the exchanges. */
    fun goToRoot(isCrypto: Boolean) =
        startFragment(if (isCrypto) ListadoCriptomonedasFragment.newInstance() else PortfolioFragment.newInstance())

    /** A trade was made: offer the video that refunds its commission. */
    fun showTransaction(transaction: UserTransaction) = handleTransactionAd(transaction)

    /**
     * Redraws every side-menu row and updates the notification badge. Because toolbarManager is
     * lateinit, this needs initDrawer to have run first.
     */
    fun refreshMenu() {
        sideMenu?.adapter?.notifyDataSetChanged()
        toolbarManager.updateNotificationBadge()
    }

    /** The toolbar of a screen that is not a list: icon, title, subtitle and help. */
    fun updateBaseWithDefaults(
        icon: Drawable? = null, title: String? = null, subtitle: String? = null,
        titulo2: String? = null, ayuda: String? = null, isDetalleComponente: Boolean = false,
        showBackButton: Boolean = false, showBack: Boolean = false, status: String? = null
    ) = (this as MainActivity).updateBaseToolbar(icon, title ?: status, subtitle, null, titulo2, ayuda)
}
