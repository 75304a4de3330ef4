/*
 * Each binding class looks up its views in property initializers at construction time. Every id
 * must therefore exist in the root passed in, as a view of the declared class. A missing id fails
 * the non-null field with a NullPointerException, and a view of another class fails with a
 * ClassCastException. The Impl subclasses add nothing. Three variables (menuLateral, subMenu and
 * item) push their values into views when assigned, while the others only store what they are
 * given.
 */
package unnamed

// The binding classes of the layouts that DataBinderMapperImpl registers: one field per view id of the
// layout, looked up once, and the layout's variables.

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jalvefen.bolsaVirtual.R

/**
 * The main activity's frame holds 31 views, from the DrawerLayout down to the side-menu
 * RecyclerView, all looked up once. BaseMenu reads drawerLayout and sideMenu from here, and its
 * currentFragment searches the id of your_placeholder.
 */
open class ActivityMainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The drawer that BaseMenu closes before every navigation started from the side menu.
     */
    @JvmField val drawerLayout: androidx.drawerlayout.widget.DrawerLayout = root.findViewById(R.id.drawerLayout)
    @JvmField val mainContent: android.widget.LinearLayout = root.findViewById(R.id.mainContent)
    @JvmField val included: android.widget.LinearLayout = root.findViewById(R.id.included)
    /**
     * menuLottie, searchLottie, rotateloading, lottieIco and lottieIcoReload are Lottie animation
     * views, so the layout must declare LottieAnimationView for each of these ids.
     */
    @JvmField val menuLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.menuLottie)
    @JvmField val llRestoBarra: android.widget.LinearLayout = root.findViewById(R.id.llRestoBarra)
    @JvmField val ivBandera: android.widget.ImageView = root.findViewById(R.id.ivBandera)
    @JvmField val toolBarTitulo: android.widget.TextView = root.findViewById(R.id.toolBarTitulo)
    @JvmField val toolBarSubtitulo: android.widget.TextView = root.findViewById(R.id.toolBarSubtitulo)
    @JvmField val toolBarSubtitulo2: android.widget.TextView = root.findViewById(R.id.toolBarSubtitulo2)
    @JvmField val searchLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.searchLottie)
    /**
     * etBuscar is an AutoCompleteTextView, so the field can show suggestions as well as accept
     * plain text.
     */
    @JvmField val etBuscar: android.widget.AutoCompleteTextView = root.findViewById(R.id.etBuscar)
    @JvmField val btnAyuda: android.widget.ImageView = root.findViewById(R.id.btnAyuda)
    @JvmField val llNotificaciones: android.widget.RelativeLayout = root.findViewById(R.id.llNotificaciones)
    @JvmField val btnNotificaciones: android.widget.ImageView = root.findViewById(R.id.btnNotificaciones)
    /**
     * tvNotificaciones and tvNotificacion are two distinct ids. Their neighbours differ in type
     * too: llNotificaciones is a RelativeLayout and llNotificacion a LinearLayout.
     */
    @JvmField val tvNotificaciones: android.widget.TextView = root.findViewById(R.id.tvNotificaciones)
    @JvmField val includedNotificacion: android.widget.LinearLayout = root.findViewById(R.id.includedNotificacion)
    @JvmField val llNotificacion: android.widget.LinearLayout = root.findViewById(R.id.llNotificacion)
    @JvmField val tvNotificacion: android.widget.TextView = root.findViewById(R.id.tvNotificacion)
    @JvmField val rotatebackground: android.widget.FrameLayout = root.findViewById(R.id.rotatebackground)
    @JvmField val rotateloading: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.rotateloading)
    /**
     * The FrameLayout whose id BaseMenu uses to find the fragment on screen. The field keeps the
     * id's spelling, underscore included.
     */
    @JvmField val your_placeholder: android.widget.FrameLayout = root.findViewById(R.id.your_placeholder)
    @JvmField val adL: android.widget.LinearLayout = root.findViewById(R.id.adL)
    /**
     * The AdView class comes from Google Mobile Ads, and a layout declaring another class under
     * this id fails here with a ClassCastException.
     */
    @JvmField val adView: com.google.android.gms.ads.AdView = root.findViewById(R.id.adView)
    /**
     * bottomNavigation and its four entries (btnOrdenar, btnReload, btnNotas and btnDinero) are
     * typed as LinearLayouts, not Buttons, so any click listener goes on the layout itself.
     */
    @JvmField val bottomNavigation: android.widget.LinearLayout = root.findViewById(R.id.bottomNavigation)
    @JvmField val btnOrdenar: android.widget.LinearLayout = root.findViewById(R.id.btnOrdenar)
    @JvmField val lottieIco: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.lottieIco)
    @JvmField val btnReload: android.widget.LinearLayout = root.findViewById(R.id.btnReload)
    @JvmField val lottieIcoReload: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.lottieIcoReload)
    @JvmField val btnNotas: android.widget.LinearLayout = root.findViewById(R.id.btnNotas)
    @JvmField val btnDinero: android.widget.LinearLayout = root.findViewById(R.id.btnDinero)
    /**
     * The RecyclerView to which initSideMenu gives a LinearLayoutManager and a MenuLateralAdapter.
     */
    @JvmField val sideMenu: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.sideMenu)
}
/**
 * Adds no members; every field comes from ActivityMainBinding.
 */
class ActivityMainBindingImpl(component: DataBindingComponent?, root: View) : ActivityMainBinding(component, root)

/**
 * Holds a GridView, one Button above the backup area, a row of buttons, a confirm block with one
 * TextView and two Buttons, a terms Button, a separator TextView and two EditTexts.
 */
open class FragmentAjustesBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val ajustes: android.widget.LinearLayout = root.findViewById(R.id.ajustes)
    @JvmField val includedprincipal: android.widget.LinearLayout = root.findViewById(R.id.includedprincipal)
    @JvmField val gvAjutesPrincipal: android.widget.GridView = root.findViewById(R.id.gvAjutesPrincipal)
    @JvmField val btnSelecionarPantalla: android.widget.Button = root.findViewById(R.id.btnSelecionarPantalla)
    @JvmField val includedbackup: android.widget.LinearLayout = root.findViewById(R.id.includedbackup)
    @JvmField val llBotones: android.widget.LinearLayout = root.findViewById(R.id.llBotones)
    @JvmField val btnInicial: android.widget.Button = root.findViewById(R.id.btnInicial)
    @JvmField val rlBtnConfirmar: android.widget.RelativeLayout = root.findViewById(R.id.rlBtnConfirmar)
    @JvmField val tvConfirmar: android.widget.TextView = root.findViewById(R.id.tvConfirmar)
    @JvmField val btnConfirmo: android.widget.Button = root.findViewById(R.id.btnConfirmo)
    @JvmField val btnCancelo: android.widget.Button = root.findViewById(R.id.btnCancelo)
    @JvmField val buttonTerminos: android.widget.Button = root.findViewById(R.id.buttonTerminos)
    @JvmField val tvSeparadorPromos: android.widget.TextView = root.findViewById(R.id.tvSeparadorPromos)
    /**
     * etCodigo and etReferido are the only text inputs in this layout, and both are plain
     * EditTexts.
     */
    @JvmField val etCodigo: android.widget.EditText = root.findViewById(R.id.etCodigo)
    @JvmField val etReferido: android.widget.EditText = root.findViewById(R.id.etReferido)
}
class FragmentAjustesBindingImpl(component: DataBindingComponent?, root: View) : FragmentAjustesBinding(component, root)

/**
 * Shares a seven-view block (llVacio through recyclerViewListado) with seven other bindings below;
 * only listContainer belongs to this binding alone.
 */
open class FragmentAnalisisBolsaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val listContainer: android.widget.LinearLayout = root.findViewById(R.id.listContainer)
    /**
     * llVacio, tvEmptyMessage, btnEmpty, adviseLottie, emptyLottie, ultimaConsultaTV and
     * recyclerViewListado recur with the same ids and types in eight bindings. Each of those
     * layouts must define all seven, or construction fails.
     */
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    /**
     * Looked up like every other field. The binding sets no layout manager or adapter on it.
     */
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
}
class FragmentAnalisisBolsaBindingImpl(component: DataBindingComponent?, root: View) : FragmentAnalisisBolsaBinding(component, root)

/**
 * Holds a single RecyclerView under the id gv; FragmentNotificacionesBinding has the same shape
 * and the same id.
 */
open class FragmentAyudaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val gv: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.gv)
}
class FragmentAyudaBindingImpl(component: DataBindingComponent?, root: View) : FragmentAyudaBinding(component, root)

/**
 * Adds a bottom bar of llBotomMenu, an ImageView and two Buttons, placed before the shared block.
 * Here listView is a LinearLayout, not a ListView.
 */
open class FragmentBolsaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val layout: android.widget.LinearLayout = root.findViewById(R.id.layout)
    @JvmField val llBotomMenu: android.widget.LinearLayout = root.findViewById(R.id.llBotomMenu)
    @JvmField val imgWiki: android.widget.ImageView = root.findViewById(R.id.imgWiki)
    @JvmField val btnAnalisis: android.widget.Button = root.findViewById(R.id.btnAnalisis)
    @JvmField val btnDetalle: android.widget.Button = root.findViewById(R.id.btnDetalle)
    @JvmField val listView: android.widget.LinearLayout = root.findViewById(R.id.listView)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    /**
     * ultimaConsultaTV is a plain TextView in every binding that has it, including
     * FragmentDetalleBolsaBinding, which has none of the rest of the shared block.
     */
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
}
class FragmentBolsaBindingImpl(component: DataBindingComponent?, root: View) : FragmentBolsaBinding(component, root)

/**
 * Holds only listView plus the shared seven-view block, which makes it the smallest of the list
 * layouts.
 */
open class FragmentBolsasBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val listView: android.widget.LinearLayout = root.findViewById(R.id.listView)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
}
class FragmentBolsasBindingImpl(component: DataBindingComponent?, root: View) : FragmentBolsasBinding(component, root)

/**
 * Besides the shared block, it holds content, itemListado and viewGroup, plus a fragment variable.
 */
open class FragmentComponenteBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val content: android.widget.LinearLayout = root.findViewById(R.id.content)
    @JvmField val itemListado: android.widget.LinearLayout = root.findViewById(R.id.itemListado)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
    @JvmField val viewGroup: android.widget.LinearLayout = root.findViewById(R.id.viewGroup)
    /**
     * Has no custom setter, so assigning it changes no view; the value is simply kept until read.
     */
    open var fragment: com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleComponenteFragment? = null
}
class FragmentComponenteBindingImpl(component: DataBindingComponent?, root: View) : FragmentComponenteBinding(component, root)

/**
 * A header with a CardView, a ProgressBar and three DecimalTextViews, followed by three groups of
 * two TextViews and a RecyclerView each. It has no llVacio or other empty-state views.
 */
open class FragmentDetalleBolsaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val content: android.widget.LinearLayout = root.findViewById(R.id.content)
    @JvmField val cvBarra: androidx.cardview.widget.CardView = root.findViewById(R.id.cvBarra)
    @JvmField val barra: android.widget.LinearLayout = root.findViewById(R.id.barra)
    @JvmField val progressBar: android.widget.ProgressBar = root.findViewById(R.id.progressBar)
    /**
     * DecimalTextView is the app's own view class. The layout must use it for tvActual, tvMinimo
     * and tvMaximo, or the cast fails.
     */
    @JvmField val tvActual: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvActual)
    @JvmField val tvMinimo: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvMinimo)
    @JvmField val tvMaximo: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvMaximo)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val tvTituloSubidas: android.widget.TextView = root.findViewById(R.id.tvTituloSubidas)
    /**
     * The three groups share one shape (a title TextView, a second TextView and a RecyclerView),
     * and the ids are kept exactly as spelled.
     */
    @JvmField val tvTopSuidas: android.widget.TextView = root.findViewById(R.id.tvTopSuidas)
    @JvmField val rvTopSuidas: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.rvTopSuidas)
    @JvmField val tvTituloBajadas: android.widget.TextView = root.findViewById(R.id.tvTituloBajadas)
    @JvmField val tvTopBajadas: android.widget.TextView = root.findViewById(R.id.tvTopBajadas)
    @JvmField val rvTopBajadas: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.rvTopBajadas)
    @JvmField val tvTituloVolumen: android.widget.TextView = root.findViewById(R.id.tvTituloVolumen)
    @JvmField val tvTopVol: android.widget.TextView = root.findViewById(R.id.tvTopVol)
    @JvmField val rvTopVolumen: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.rvTopVolumen)
}
class FragmentDetalleBolsaBindingImpl(component: DataBindingComponent?, root: View) : FragmentDetalleBolsaBinding(component, root)

/**
 * An ImageView above four TextViews, with a noticia variable.
 */
open class FragmentDetalleNoticiaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val content: android.widget.LinearLayout = root.findViewById(R.id.content)
    @JvmField val imagen: android.widget.ImageView = root.findViewById(R.id.imagen)
    @JvmField val etEntradilla: android.widget.TextView = root.findViewById(R.id.etEntradilla)
    @JvmField val tvFecha: android.widget.TextView = root.findViewById(R.id.tvFecha)
    @JvmField val etAutor: android.widget.TextView = root.findViewById(R.id.etAutor)
    @JvmField val etNoticia: android.widget.TextView = root.findViewById(R.id.etNoticia)
    /**
     * Only stored. Setting it does not fill etEntradilla, tvFecha, etAutor or etNoticia, which are
     * TextViews, not EditTexts.
     */
    open var noticia: com.jalvefen.bolsaVirtual.model.Noticia? = null
}
class FragmentDetalleNoticiaBindingImpl(component: DataBindingComponent?, root: View) : FragmentDetalleNoticiaBinding(component, root)

/**
 * Holds a form of two Spinners, an EditText and a Button, then a result row of two DecimalTextView
 * amounts, each beside a TextView, and finally listView with the shared block.
 */
open class FragmentDivisasBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val conversionLayout: android.widget.LinearLayout = root.findViewById(R.id.conversionLayout)
    @JvmField val spDivisaOrigen: android.widget.Spinner = root.findViewById(R.id.spDivisaOrigen)
    @JvmField val editText: android.widget.EditText = root.findViewById(R.id.editText)
    @JvmField val spDivisaDestino: android.widget.Spinner = root.findViewById(R.id.spDivisaDestino)
    @JvmField val btnCalculaCambio: android.widget.Button = root.findViewById(R.id.btnCalculaCambio)
    @JvmField val lLSeparacion: android.widget.LinearLayout = root.findViewById(R.id.lLSeparacion)
    @JvmField val llResultadoConversion: android.widget.LinearLayout = root.findViewById(R.id.llResultadoConversion)
    /**
     * tvOrigenResultado and tvDestinoResultado must be DecimalTextViews in the layout, while their
     * companion TextViews are plain.
     */
    @JvmField val tvOrigenResultado: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvOrigenResultado)
    @JvmField val tvOrigenResultadoDivisa: android.widget.TextView = root.findViewById(R.id.tvOrigenResultadoDivisa)
    @JvmField val tvDestinoResultado: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvDestinoResultado)
    @JvmField val tvDestinoResultadoDivisa: android.widget.TextView = root.findViewById(R.id.tvDestinoResultadoDivisa)
    @JvmField val listView: android.widget.LinearLayout = root.findViewById(R.id.listView)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
}
class FragmentDivisasBindingImpl(component: DataBindingComponent?, root: View) : FragmentDivisasBinding(component, root)

/**
 * Has no fields and only wraps the root. The same is true of the empty GraficaFull,
 * GraficaHistoricoFull, Promociones, TopTitulos and RowMiComponente bindings.
 */
open class FragmentEuriborBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
}
class FragmentEuriborBindingImpl(component: DataBindingComponent?, root: View) : FragmentEuriborBinding(component, root)

open class FragmentGraficaFullBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
}
class FragmentGraficaFullBindingImpl(component: DataBindingComponent?, root: View) : FragmentGraficaFullBinding(component, root)

open class FragmentGraficaHistoricoFullBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
}
class FragmentGraficaHistoricoFullBindingImpl(component: DataBindingComponent?, root: View) : FragmentGraficaHistoricoFullBinding(component, root)

/**
 * Holds only lista plus the shared seven-view block.
 */
open class FragmentHistoricoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val lista: android.widget.LinearLayout = root.findViewById(R.id.lista)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
}
class FragmentHistoricoBindingImpl(component: DataBindingComponent?, root: View) : FragmentHistoricoBinding(component, root)

/**
 * Mail and two password fields as TextInputLayout and TextInputEditText pairs, then sign-in,
 * register and reminder Buttons and a second register row. Last come the Google and Facebook
 * sign-in buttons, each inside its own LinearLayout.
 */
open class FragmentLoginBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val content: android.widget.LinearLayout = root.findViewById(R.id.content)
    @JvmField val etMailLL: com.google.android.material.textfield.TextInputLayout = root.findViewById(R.id.etMailLL)
    @JvmField val etMail: com.google.android.material.textfield.TextInputEditText = root.findViewById(R.id.etMail)
    @JvmField val etPasswordLL: com.google.android.material.textfield.TextInputLayout = root.findViewById(R.id.etPasswordLL)
    @JvmField val etPassword: com.google.android.material.textfield.TextInputEditText = root.findViewById(R.id.etPassword)
    /**
     * etPassword2 has its own TextInputLayout, so a hint or error can be set on it separately from
     * etPassword.
     */
    @JvmField val etPassword2LL: com.google.android.material.textfield.TextInputLayout = root.findViewById(R.id.etPassword2LL)
    @JvmField val etPassword2: com.google.android.material.textfield.TextInputEditText = root.findViewById(R.id.etPassword2)
    @JvmField val btnIniciarSesion: android.widget.Button = root.findViewById(R.id.btnIniciarSesion)
    @JvmField val btnRegistrarse: android.widget.Button = root.findViewById(R.id.btnRegistrarse)
    @JvmField val btnRecordarPass: android.widget.Button = root.findViewById(R.id.btnRecordarPass)
    @JvmField val ll_login_o_registro_2: android.widget.LinearLayout = root.findViewById(R.id.ll_login_o_registro_2)
    @JvmField val btnRegistrarse2: android.widget.Button = root.findViewById(R.id.btnRegistrarse2)
    @JvmField val btnNoRegistrar: android.widget.Button = root.findViewById(R.id.btnNoRegistrar)
    @JvmField val llGoogle: android.widget.LinearLayout = root.findViewById(R.id.llGoogle)
    /**
     * SignInButton from Google Play services and LoginButton from the Facebook SDK: the layout
     * must declare exactly these classes for btnGoogle and btnFB.
     */
    @JvmField val btnGoogle: com.google.android.gms.common.SignInButton = root.findViewById(R.id.btnGoogle)
    @JvmField val llFB: android.widget.LinearLayout = root.findViewById(R.id.llFB)
    @JvmField val btnFB: com.facebook.login.widget.LoginButton = root.findViewById(R.id.btnFB)
}
class FragmentLoginBindingImpl(component: DataBindingComponent?, root: View) : FragmentLoginBinding(component, root)

/**
 * Adds labelsView, rootLayout and a second RecyclerView, gvBolsasDown, to listView and the shared
 * block, plus two read-only aliases.
 */
open class FragmentMiCarteraBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val labelsView: android.widget.LinearLayout = root.findViewById(R.id.labelsView)
    @JvmField val rootLayout: android.widget.LinearLayout = root.findViewById(R.id.rootLayout)
    @JvmField val gvBolsasDown: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.gvBolsasDown)
    @JvmField val listView: android.widget.LinearLayout = root.findViewById(R.id.listView)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
    /**
     * rootView returns the root view given to the constructor, not the rootLayout field. list
     * returns listView typed only as View.
     */
    val rootView: View get() = root
    val list: View get() = listView
}
class FragmentMiCarteraBindingImpl(component: DataBindingComponent?, root: View) : FragmentMiCarteraBinding(component, root)

/**
 * Same shape as FragmentAyudaBinding: one RecyclerView under the id gv.
 */
open class FragmentNotificacionesBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val gv: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.gv)
}
class FragmentNotificacionesBindingImpl(component: DataBindingComponent?, root: View) : FragmentNotificacionesBinding(component, root)

/**
 * A header row with an ImageView, a name TextView, a trend ImageView, five DecimalTextViews and
 * two label TextViews, placed above listView and the shared block.
 */
open class FragmentPrimaRiesgoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Here rootView is a LinearLayout found by the id rootView, unlike FragmentMiCarteraBinding,
     * where rootView is the binding's root.
     */
    @JvmField val rootView: android.widget.LinearLayout = root.findViewById(R.id.rootView)
    @JvmField val valorh: android.widget.LinearLayout = root.findViewById(R.id.valorh)
    @JvmField val imgBandera: android.widget.ImageView = root.findViewById(R.id.imgBandera)
    @JvmField val tvNombre: android.widget.TextView = root.findViewById(R.id.tvNombre)
    @JvmField val ivTendencia: android.widget.ImageView = root.findViewById(R.id.ivTendencia)
    @JvmField val tvPrecio: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvPrecio)
    @JvmField val tvDiferencial: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvDiferencial)
    @JvmField val tvDiferencialPorc: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvDiferencialPorc)
    @JvmField val tvMaximoLabel: android.widget.TextView = root.findViewById(R.id.tvMaximoLabel)
    @JvmField val tvMaximo: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvMaximo)
    @JvmField val tvMinimoLabel: android.widget.TextView = root.findViewById(R.id.tvMinimoLabel)
    @JvmField val tvMinimo: com.jalvefen.bolsaVirtual.view.DecimalTextView = root.findViewById(R.id.tvMinimo)
    @JvmField val listView: android.widget.LinearLayout = root.findViewById(R.id.listView)
    @JvmField val llVacio: android.widget.LinearLayout = root.findViewById(R.id.llVacio)
    @JvmField val tvEmptyMessage: android.widget.TextView = root.findViewById(R.id.tvEmptyMessage)
    @JvmField val btnEmpty: android.widget.Button = root.findViewById(R.id.btnEmpty)
    @JvmField val adviseLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.adviseLottie)
    @JvmField val emptyLottie: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.emptyLottie)
    @JvmField val ultimaConsultaTV: android.widget.TextView = root.findViewById(R.id.ultimaConsultaTV)
    @JvmField val recyclerViewListado: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.recyclerViewListado)
}
class FragmentPrimaRiesgoBindingImpl(component: DataBindingComponent?, root: View) : FragmentPrimaRiesgoBinding(component, root)

open class FragmentPromocionesBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
}
class FragmentPromocionesBindingImpl(component: DataBindingComponent?, root: View) : FragmentPromocionesBinding(component, root)

/**
 * Holds one RecyclerView, rvList.
 */
open class FragmentTiendaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val rvList: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.rvList)
}
class FragmentTiendaBindingImpl(component: DataBindingComponent?, root: View) : FragmentTiendaBinding(component, root)

open class FragmentTopTitulosBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
}
class FragmentTopTitulosBindingImpl(component: DataBindingComponent?, root: View) : FragmentTopTitulosBinding(component, root)

/**
 * gvTop is the RecyclerView to which BaseTopUsuariosFragment gives a LinearLayoutManager and a
 * TopUsersAdapter.
 */
open class FragmentTopUsuariosBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val gvTop: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.gvTop)
}
class FragmentTopUsuariosBindingImpl(component: DataBindingComponent?, root: View) : FragmentTopUsuariosBinding(component, root)

/**
 * Reuses the id gvTop for its RecyclerView. Its fragment variable is only stored, so setting it
 * binds nothing.
 */
open class FragmentUltimosMovimientosBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val gvTop: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.gvTop)
    open var fragment: BaseUltimosMovFragment? = null
}
class FragmentUltimosMovimientosBindingImpl(component: DataBindingComponent?, root: View) : FragmentUltimosMovimientosBinding(component, root)

/**
 * Holds one WebView under the id webView, with no variable.
 */
open class FragmentWebViewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val webView: android.webkit.WebView = root.findViewById(R.id.webView)
}
class FragmentWebViewBindingImpl(component: DataBindingComponent?, root: View) : FragmentWebViewBinding(component, root)

/**
 * A side-menu section row: a header layout with icon, title and a Lottie view, followed by a body
 * LinearLayout holding the RecyclerView of the section's entries.
 */
open class MenuLateralRowPrincipalBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val btnHeader: android.widget.LinearLayout = root.findViewById(R.id.btnHeader)
    @JvmField val icono: android.widget.ImageView = root.findViewById(R.id.icono)
    @JvmField val titleText: android.widget.TextView = root.findViewById(R.id.titleText)
    @JvmField val btnHide: com.airbnb.lottie.LottieAnimationView = root.findViewById(R.id.btnHide)
    @JvmField val bodyLL: android.widget.LinearLayout = root.findViewById(R.id.bodyLL)
    @JvmField val rvSubMenu: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.rvSubMenu)
    /**
     * Assigning a section sets the title, resolved through the root's context, and the icon
     * resource. Setting null clears the stored value but leaves the last title and icon on screen
     * until another section is assigned.
     */
    open var menuLateral: com.jalvefen.generico.menu.model.MenuLateralPOJO? = null
        set(value) {
            field = value
            if (value != null) {
                titleText.text = value.getTitleText(root.context)
                icono.setImageResource(value.icono)
            }
        }
}
class MenuLateralRowPrincipalBindingImpl(component: DataBindingComponent?, root: View) : MenuLateralRowPrincipalBinding(component, root)

/**
 * A side-menu entry row holding only an icon and a title.
 */
open class MenuLateralRowSecundaryBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val icono: android.widget.ImageView = root.findViewById(R.id.icono)
    @JvmField val titleText: android.widget.TextView = root.findViewById(R.id.titleText)
    /**
     * Follows the same pattern as menuLateral: the title goes through setText and the icon through
     * setImageResource. Setting null leaves both views as they were.
     */
    open var subMenu: com.jalvefen.generico.menu.model.MenuLateralPOJO.SubMenuLateral? = null
        set(value) {
            field = value
            if (value != null) {
                titleText.setText(value.title)
                icono.setImageResource(value.icono)
            }
        }
}
class MenuLateralRowSecundaryBindingImpl(component: DataBindingComponent?, root: View) : MenuLateralRowSecundaryBinding(component, root)

/**
 * A row of an ImageView and two TextViews, tvNombre and tvEstado. It has no variable, so the
 * holder of the binding sets these views directly.
 */
open class RowBolsasDescargandoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val imgBandera: android.widget.ImageView = root.findViewById(R.id.imgBandera)
    @JvmField val tvNombre: android.widget.TextView = root.findViewById(R.id.tvNombre)
    @JvmField val tvEstado: android.widget.TextView = root.findViewById(R.id.tvEstado)
}
class RowBolsasDescargandoBindingImpl(component: DataBindingComponent?, root: View) : RowBolsasDescargandoBinding(component, root)

/**
 * Thirteen TextViews named by letter; only the item setter fills them.
 */
open class RowHistoricoComponenteBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val tvA: android.widget.TextView = root.findViewById(R.id.tvA)
    @JvmField val tvB: android.widget.TextView = root.findViewById(R.id.tvB)
    @JvmField val tvC: android.widget.TextView = root.findViewById(R.id.tvC)
    @JvmField val tvD: android.widget.TextView = root.findViewById(R.id.tvD)
    @JvmField val tvF: android.widget.TextView = root.findViewById(R.id.tvF)
    @JvmField val tvG: android.widget.TextView = root.findViewById(R.id.tvG)
    @JvmField val tvH: android.widget.TextView = root.findViewById(R.id.tvH)
    @JvmField val tvI: android.widget.TextView = root.findViewById(R.id.tvI)
    @JvmField val tvJ: android.widget.TextView = root.findViewById(R.id.tvJ)
    @JvmField val tvK: android.widget.TextView = root.findViewById(R.id.tvK)
    @JvmField val tvM: android.widget.TextView = root.findViewById(R.id.tvM)
    @JvmField val tvN: android.widget.TextView = root.findViewById(R.id.tvN)
    @JvmField val tvO: android.widget.TextView = root.findViewById(R.id.tvO)
    /**
     * Each of five pairs gets a label from R.string and the item's formatted value: A/B apertura,
     * C/D maximo, H/I minimo, J/K cierre and N/O fecha. tvF, tvG and tvM are never written here,
     * and null leaves all thirteen as they were.
     */
    open var item: com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica? = null
        set(value) {
            field = value
            if (value != null) {
                // Labels resolve through root.context, so they follow whatever locale that
                // context's resources were last set to.
                tvA.text = root.context.getString(R.string.apertura); tvB.text = value.aperturaFormateada
                tvC.text = root.context.getString(R.string.maximo); tvD.text = value.maximoFormateado
                tvH.text = root.context.getString(R.string.minimo); tvI.text = value.minimoFormateado
                tvJ.text = root.context.getString(R.string.cierre); tvK.text = value.cierreFormateado
                tvN.text = root.context.getString(R.string.fecha); tvO.text = value.fecha
            }
        }
}
class RowHistoricoComponenteBindingImpl(component: DataBindingComponent?, root: View) : RowHistoricoComponenteBinding(component, root)

open class RowMiComponenteBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
}
class RowMiComponenteBindingImpl(component: DataBindingComponent?, root: View) : RowMiComponenteBinding(component, root)

/**
 * A row holding a title TextView and a price TextView, with no variable.
 */
open class RowPurchaseBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField val tvTitulo: android.widget.TextView = root.findViewById(R.id.tvTitulo)
    @JvmField val tvPrecio: android.widget.TextView = root.findViewById(R.id.tvPrecio)
}
/**
 * Like every Impl above, adds no members to its binding.
 */
class RowPurchaseBindingImpl(component: DataBindingComponent?, root: View) : RowPurchaseBinding(component, root)
