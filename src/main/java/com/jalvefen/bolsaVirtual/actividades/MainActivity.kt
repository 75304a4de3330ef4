/*
 * Hosts the app's screens in a single fragment placeholder and turns values posted to a shared
 * MainActivityViewModel into navigation, messages and loading state. onCreate runs in a fixed
 * order: theme, binding, container, view model, drawer and side menu, bottom bar, LiveData
 * observers, and finally loadInitialScreen, which posts the first navigationEvent. The bottom
 * bar's listener and updateBaseToolbar both inspect the fragment currently in
 * R.id.your_placeholder to decide what to do or show. Sign-in callbacks from FireBaseAuth report
 * back only through the view model's syncing and message values. The busy flag and the
 * syncing/ready values together drive the reload animation and the loading indicator.
 */
package com.jalvefen.bolsaVirtual.actividades

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.item.FireBaseAuth
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleBolsaFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleComponenteFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleNoticiaFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.DivisasFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.FavoritosCriptosFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.HistoricoCriptosFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.ListadoComponentesFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.ListadoCriptomonedasFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.MiCarteraCriptoFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.NoticiasFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.PrimaRiesgoFragment
import com.jalvefen.bolsaVirtual.view.ui.pantalla.listados.PrimasFragment
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import unnamed.BaseTopUsuariosFragment
import unnamed.BaseListFragment
import unnamed.BaseUltimosMovFragment
import unnamed.BolsaMenuBuilder
import unnamed.BottomBarController
import unnamed.ClickTracker
import unnamed.CriptoFragment
import unnamed.FavoritesFragment
import unnamed.HelpFragment
import unnamed.HistoricoFragment
import unnamed.LoginFragment
import unnamed.Logger
import unnamed.NamedUrl
import unnamed.NavigationEvent
import unnamed.NetworkChecker
import unnamed.NotesDialogFragment
import unnamed.NotificationsFragment
import unnamed.OrderDialogFragment
import unnamed.PortfolioFragment
import unnamed.Prefs
import unnamed.SelectionFragment
import unnamed.SettingsFragment
import unnamed.StoreFragment
import unnamed.ActivityMainBinding
import unnamed.TransactionRepository
import unnamed.UserConfigManager
import unnamed.WebViewFragment

class MainActivity : BaseMenu() {

    /**
     * Assigned in onCreate before any observer or FireBaseAuth callback uses it, so every observer
     * below sees the same instance.
     */
    private lateinit var viewModel: MainActivityViewModel

    /**
     * Assigned only in initFirebaseAuth. onActivityResult forwards to it unconditionally, so
     * initFirebaseAuth must have run before any activity result is delivered.
     */
    lateinit var firebaseHelper: FireBaseAuth
        private set

    /**
     * Nullable so the ?. calls are no-ops before onCreate builds the controller; onDestroy
     * releases its listener.
     */
    private var bottomNavigation: BottomBarController? = null

    private lateinit var binding: ActivityMainBinding

    /**
     * While true, the reload button does nothing. The ready observer sets it back to false.
     */
    var busy = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super, so fragments and the superclass see the result before the sign-in
        // helper consumes it.
        firebaseHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Applied before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.Theme)

        super.onCreate(savedInstanceState)

        // Inflates activity_main and makes it the content view. The returned binding is shared
        // with the drawer, the side menu and the bottom bar below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        initContainer()

        viewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

        // Runs before the observers are registered, so any value the repository posts is replayed
        // to them once they attach.
        TransactionRepository.setViewModel(viewModel)

        initDrawer(binding, viewModel, binding.drawerLayout)

        initSideMenu(binding, viewModel)

        // Initialize the bottom navigation manager
        bottomNavigation = BottomBarController(object : BottomBarController.Listener {
            // The check `is BaseListFragment?` also matches an empty placeholder. In that case the
            // dialog opens with page index 0 and a null data source, and the chosen option is
            // dropped.
            override fun onSortClicked() {
                val fragmentoActual = supportFragmentManager.findFragmentById(R.id.your_placeholder)

                if (fragmentoActual is BaseListFragment?) {
                    val dialog = OrderDialogFragment(
                        fragmentoActual?.pageIndex ?: 0,
                        fragmentoActual?.dataSource,
                        object : OrderDialogFragment.OnOrderSelectedListener {
                            override fun onOptionSelected(selectedOption: Int) {
                                // The option index picked in the dialog becomes the list's page
                                // index.
                                fragmentoActual?.setPageIndex(selectedOption)
                            }
                        })
                    dialog.show(supportFragmentManager, "dialogo_ordenar")
                }
            }

            override fun onReloadClicked() {
                // Two guards apply: the network check must pass and no load may be in progress. If
                // either fails, the tap does nothing and the animation is not started.
                if (NetworkChecker.isAvailable(true, false) && !busy) {
                    // Starts the reload animation and the loading indicator before the fragment
                    // reloads. They stop when ready emits or syncing turns false.
                    resetBottomNavigation()
                    //se realiza desde el fragment actual
                    val fragment = supportFragmentManager.findFragmentById(R.id.your_placeholder)
                    // Each fragment type uses its own reload method. A fragment of any other type
                    // is not asked to reload.
                    if (fragment is BaseListFragment) {
                        fragment.reloadFromWeb()
                    } else if (fragment is DetalleBolsaFragment) {
                        fragment.loadMarketDetail()
                    } else if (fragment is DetalleComponenteFragment) {
                        fragment.reloadFromWeb()
                    } else if (fragment is BaseTopUsuariosFragment) {
                        fragment.reload()
                    } else if (fragment is BaseUltimosMovFragment) {
                        fragment.reload()
                    }
                }
            }

            fun onRootPressed() {
                goToRoot(isCurrentFragmentCollapsible())
            }

            // The flag is true only when a list or component detail has finished loading its data;
            // see isCurrentFragmentCollapsible.
            override fun onMoneyClicked() = showBalanceMessage(isCurrentFragmentCollapsible())

            override fun onNotesClicked() {
                // Any dialog already shown under this tag is removed first, so repeated taps do
                // not stack two notes dialogs.
                val prev = supportFragmentManager.findFragmentByTag("fragment_edit_name")
                if (prev != null) {
                    val ft = supportFragmentManager.beginTransaction()
                    ft.remove(prev)
                    ft.commit()
                }
                NotesDialogFragment().show(supportFragmentManager, "fragment_edit_name")
            }
        },
            binding.bottomNavigation)//barra inferior



        // Only a non-null, active event triggers navigation. It is cleared to null before
        // navigating so it runs once. Without this, LiveData would replay the same event to a
        // re-registered observer, for example after a configuration change.
        viewModel.navigationEvent.observe(this, Observer { data ->
            if (data != null && data.isActive) {
                viewModel.navigationEvent.value = null
                Logger.log(getLogTag(), "Observer navigationEvent" + data.isRoot + " " + data.fragment)
                // Root events start a fresh screen via startFragment; all others are opened via
                // openFragment.
                if (data.isRoot) startFragment(data.fragment)
                else openFragment(data.fragment)
            }
        })
        // Se observa sin reaccionar a los cambios
        viewModel.loading.observe(this, Observer<Boolean?> { })
        // Any emission clears busy and stops the reload animation and loading indicator, whatever
        // value it carries.
        viewModel.ready.observe(this, Observer { _ ->
            busy = false
            showMainNavigation()
        })
        // componenteCompleto and marketData open the same detail screen. Each observer clears the
        // other value first, so only one source stays set at a time. The null this produces is
        // ignored by the other observer.
        viewModel.componenteCompleto.observe(this, Observer { data ->
            if (data != null) {
                viewModel.marketData.value = null
                openFragment(DetalleComponenteFragment.newInstance())
            }
        })
        // Mirror of the componenteCompleto observer: it clears componenteCompleto and opens the
        // same detail fragment.
        viewModel.marketData.observe(this, Observer { data ->
            if (data != null) {
                viewModel.componenteCompleto.value = null
                openFragment(DetalleComponenteFragment.newInstance())
            }
        })
        // Only true starts the loading state. False or null both stop the animation and hide the
        // indicator.
        viewModel.syncing.observe(this, Observer { syncing ->
            if (syncing == true)
                resetBottomNavigation()
            else
                showMainNavigation()
        })
        // Nothing is shown when mensajeView is null.
        viewModel.message.observe(this, Observer { data ->
            if (data != null) mensajeView?.dispatch(data)
        })
        viewModel.noticia.observe(this, Observer { data ->
            if (data != null)
                // The else branch belongs to the inner if, so a null item does nothing. An item
                // with an empty cuerpo and a non-null subtitulo is rerouted through namedUrl,
                // wrapping titulo and subtitulo, and therefore opens a WebViewFragment. Any other
                // item opens the news detail.
                if (data.cuerpo.isEmpty() && data.subtitulo != null) viewModel.namedUrl.value = (NamedUrl(data.titulo, data.subtitulo!!))
                else
                    openFragment(DetalleNoticiaFragment.newInstance())
        })
        // The market's idBolsa selects which component list is opened.
        viewModel.bolsa.observe(this, Observer { data ->
            if (data != null) openFragment(ListadoComponentesFragment.newInstance(data.idBolsa))
        })

        // Any non-null value opens a WebViewFragment; it is also reached through the noticia
        // observer above.
        viewModel.namedUrl.observe(this, Observer { data ->
            if (data != null) {
                openFragment(WebViewFragment.newInstance())
            }
        })

        /** Se encarga de cierre y regreso*/
        viewModel.finished.observe(this, Observer { finished ->
            if (finished == true) getToolbarManager().goBack()
        })

        // A non-null holder opens the selection screen.
        viewModel.componentHolder.observe(this, Observer { data ->
            if (data != null) openFragment(SelectionFragment.newInstance())
        })

        // Non-null transactions are passed to showTransaction; nulls are ignored.
        viewModel.userTransaction.observe(this, Observer { data ->
            if (data != null) showTransaction(data)
        })


        // Only an explicit true rebuilds the menu; false and null are ignored.
        viewModel.dataLoaded.observe(this, Observer { fin ->
            if (fin == true) refreshMenu()
        })

        // Runs after every observer is registered, so the first navigationEvent value reaches its
        // observer.
        loadInitialScreen()
    }

    /**
     * The listener is released before super.onDestroy, so the controller stops holding the
     * anonymous listener, which references this activity.
     */
    override fun onDestroy() {
        // Release the bottom navigation manager
        bottomNavigation?.releaseListener()
        super.onDestroy()
    }




    /**
     * Runs last in onCreate, after every observer is registered. The event it posts is therefore
     * delivered to the navigationEvent observer.
     */
    fun loadInitialScreen() {
        // On first run the login screen is started as the root, and the menu is not refreshed.
        if (Prefs.isPrimeravez) {
            viewModel.navigationEvent.value =
                NavigationEvent(LoginFragment.newInstance(), true, true)

        } else {
            // Any stored value not listed below, including an unset one, falls back to
            // PortfolioFragment.
            val des = Prefs.pantallaAlAbrir //pantalla de inicio
            val fragment =
                when (des) {
                    BolsaMenuBuilder.BOLSAS -> PortfolioFragment.newInstance()
                    BolsaMenuBuilder.CRIPTODIVISAS -> ListadoCriptomonedasFragment.newInstance()
                    BolsaMenuBuilder.MI_CARTERA -> CriptoFragment.newInstance()
                    BolsaMenuBuilder.MI_CARTERA_CRYPTO -> MiCarteraCriptoFragment.newInstance()
                    BolsaMenuBuilder.HISTORICO -> HistoricoFragment.newInstance()
                    BolsaMenuBuilder.HISTORICO_CRYPTO -> HistoricoCriptosFragment.newInstance()
                    BolsaMenuBuilder.FAVORITOS -> FavoritesFragment.newInstance()
                    BolsaMenuBuilder.FAVORITOS_CRYPTO -> FavoritosCriptosFragment.newInstance()
                    BolsaMenuBuilder.NOTICIAS -> NoticiasFragment.newInstance()
                    else -> PortfolioFragment.newInstance()
                }

            // Both boolean arguments are true. The observer navigates only when isActive is set,
            // and uses startFragment when isRoot is set.
            viewModel.navigationEvent.value =
                NavigationEvent(fragment, true, true)

            refreshMenu()
        }
    }


    /**
     * Builds the sign-in helper and its callbacks. Every failure, cancel and reset path sets
     * syncing to false, which stops the loading state. On success, syncing is cleared only in
     * onConfigurationLoaded, not in onNoConfiguration.
     */
    fun initFirebaseAuth() {
        firebaseHelper =
            FireBaseAuth(this, object : FireBaseAuth.AuthListener {
                override fun onAuthSuccess(proveedor: FireBaseAuth.Companion.PROVIDER) {
                    // loginComplete receives the application context and the helper. It answers
                    // through the ConfigCallback below.
                    viewModel.loginComplete(applicationContext, firebaseHelper, object : UserConfigManager.ConfigCallback {
                        override fun onConfigurationLoaded(firstLogin: Boolean) {
                            viewModel.syncing.value = false
                            // Prefs.isPrimeravez is read after the configuration has loaded. When
                            // it is set, user settings are synced and transactions reloaded.
                            if (Prefs.isPrimeravez) {
                                UserConfigManager.sync()
                                TransactionRepository.reload()
                            }
                        }

                        // No stored configuration: the login screen is returned to its login form
                        // instead of navigating away.
                        override fun onNoConfiguration() {
                            val fragment = supportFragmentManager.findFragmentById(R.id.your_placeholder)
                            if (fragment is LoginFragment?) {
                                (fragment as LoginFragment).showLogin()
                            }
                        }
                    })
                }

                override fun onAuthFailure(proveedor: FireBaseAuth.Companion.PROVIDER, error: String) {
                    viewModel.syncing.value = false
                    viewModel.message.value = MensajeView.Mensaje(MensajeView.TIPO.ERROR, error)
                }

                override fun onCancelled() {
                    viewModel.syncing.value = false
                }

                // A new account triggers sync(false) and a transaction reload, then an info
                // message. The login screen then switches to its account-created state.
                override fun onAccountCreated() {
                    UserConfigManager.sync(false)
                    TransactionRepository.reload()
                    viewModel.syncing.value = false
                    viewModel.message.value =
                        MensajeView.Mensaje(MensajeView.TIPO.INFO, getString(R.string.cuenta_creada))
                    val fragment = supportFragmentManager.findFragmentById(R.id.your_placeholder)
                    if (fragment is LoginFragment?) {
                        (fragment as LoginFragment).showAccountCreated()
                    }
                }

                override fun onError(s: String?) {
                    viewModel.syncing.value = false
                    // A null message ends the sync without replacing the current message.
                    if (s != null) viewModel.message.value = MensajeView.Mensaje(MensajeView.TIPO.ERROR, s)
                }

                // After a reset email is sent, the text from the helper is shown as info and the
                // login screen goes back to its login form.
                override fun onPasswordResetSent(s: String) {
                    viewModel.syncing.value = false
                    viewModel.message.value =
                        MensajeView.Mensaje(MensajeView.TIPO.INFO, s)
                    val fragment = supportFragmentManager.findFragmentById(R.id.your_placeholder)
                    if (fragment is LoginFragment?) {
                        (fragment as LoginFragment).showLogin()
                    }
                }
            })
    }

    /**
     * True only for a list or component detail whose data has loaded. An empty placeholder or any
     * other screen gives false.
     */
    private fun isCurrentFragmentCollapsible(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.your_placeholder)
        return when {
            fragment is BaseListFragment -> fragment.isDataLoaded
            fragment is DetalleComponenteFragment -> fragment.isDataLoaded
            else -> false
        }
    }

     /**
      * Both the search icon and the sort button need more than three items. For example,
      * dataSetSize 3 with pideOrdenar true keeps sort hidden, while 4 shows it. Reload visibility
      * ignores dataSetSize.
      */
     fun updateBaseToolbar(drawable: Drawable? = null,
                                        title: String? = null,
                                        subtitle: String? = null,
                                        ultimaActualizacion: String? = null,
                                        helpTitle: String? = null,
                                        helpText:String? = null,
                                        pideIconoBuscar: Boolean = false,
                                        pideOrdenar: Boolean = false,
                                        pideReload: Boolean = false,
                                        suggestionsList: ArrayList<String> = ArrayList(),
                                        dataSetSize : Int =0,
                                        lookup :String ? = null){
        Logger.log("REFACTOR", "RefrescoBase: Titulo:" + title + " Subtitulo: " +subtitle+ultimaActualizacion + "Buscar :"+pideIconoBuscar + "Ordenar :"+pideOrdenar + "Reload :"+pideReload)
        // The search flag is combined with dataSetSize before it reaches the toolbar manager.
        getToolbarManager().configure(drawable,
            title, subtitle, ultimaActualizacion, helpTitle, helpText, pideIconoBuscar && dataSetSize >3, suggestionsList,lookup)

        // Called on the root view after every toolbar refresh.
        ClickTracker.track(binding.root)

        val fragment = supportFragmentManager.findFragmentById(R.id.your_placeholder)
        // List and detail screens hide the root button and set sort and reload visibility. Every
        // other screen shows the root button and leaves sort and reload as they were.
        when (fragment) {
            is PortfolioFragment,
            is ListadoComponentesFragment,
            is ListadoCriptomonedasFragment,
            is CriptoFragment,
            is MiCarteraCriptoFragment,
            is HistoricoFragment,
            is HistoricoCriptosFragment,
            is FavoritesFragment,
            is FavoritosCriptosFragment ,
            is PrimasFragment,
            is DetalleComponenteFragment,
            is DivisasFragment ,
            is BaseTopUsuariosFragment,
            is BaseUltimosMovFragment,
            is PrimaRiesgoFragment
                -> {
                bottomNavigation?.setRootVisibility(false)
                bottomNavigation?.setSortVisibility(pideOrdenar && dataSetSize > 3)
                bottomNavigation?.setReloadVisibility(pideReload)
            }

            is HelpFragment,
            is NotificationsFragment,
            is StoreFragment,
            is NoticiasFragment,
            is LoginFragment,
            is SettingsFragment
                -> {
                 //Fragment que solo ven el Home
                bottomNavigation?.setRootVisibility(true)
            }

            else -> {
                bottomNavigation?.setRootVisibility(true)
            }
        }
    }

    /**
     * Paired with showMainNavigation: this starts the reload animation and the loading indicator,
     * and showMainNavigation stops both.
     */
    fun resetBottomNavigation() {
        bottomNavigation?.startReloadAnimation()
        showLoading()
    }

    /**
     * Called from the ready observer and when syncing turns false.
     */
    fun showMainNavigation() {
        bottomNavigation?.resetReloadAnimation()
        hideLoading()
    }

}
