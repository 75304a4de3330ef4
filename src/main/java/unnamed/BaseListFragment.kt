/*
 * Base fragment for list screens. On the first view creation it runs initViews, builds a
 * ListingItemHolder over the subclass's listView and dataSource, and loads from the web. On later
 * view creations it reloads the existing holder and loads local data. Item clicks publish the
 * chosen Bolsa, Noticia or ComponenteCompleto to the shared activity view model. When data
 * arrives, notifyAdapterChanged refreshes the list, hides loading and pushes the subclass's header
 * values to the activity toolbar.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.bolsaVirtual.model.Noticia
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import java.util.Date

abstract class BaseListFragment(
    private val showToolbar: Boolean,
    private val showFilters: Boolean,
    private val showStatistics: Boolean,
    private var loading: Boolean,
    val TAG: String,
    private val listType: Int
) : BaseMainFragment(), ComponentClickListener {
    
    /**
     * Stays null until initSectionHelper runs while a view exists; every section call and
     * hideLoading skip it while it is null.
     */
    private var sectionHelper: BolsaListHolder? = null
    var pageIndex = 0
        private set
    /**
     * Built only in onViewCreated, and only when listView is non-null; every call through it is
     * skipped while null.
     */
    var listController: ListingItemHolder? = null
        private set
    
    /**
     * Only setInitialized changes this flag, so until it is set true, every onViewCreated builds a
     * new holder and loads from the web.
     */
    private var initialized = false

    /**
     * Backed by the constructor's loading parameter, so subclasses choose the starting value.
     */
    override var isDataLoaded: Boolean
        get() = loading
        set(value) { loading = value }

    open fun refreshAdapter() {}

    override fun refreshData() {}

    override fun hideLoading() {
        if (rootView != null && sectionHelper != null) {
            sectionHelper!!.hide()
        }
        super.hideLoading()
    }

    /**
     * dataLoaded is posted for any click and applied later on the main thread, while the matching
     * object is set at once; any other type only triggers the post.
     */
    override fun onComponentClick(viewPadre: View, componente: Any) {
        mainActivityViewModel.dataLoaded.postValue(true)
        if (componente is ComponenteCompleto) {
            mainActivityViewModel.componenteCompleto.value = componente
        } else if (componente is Bolsa) {
            mainActivityViewModel.bolsa.value = componente
        } else if (componente is Noticia) {
            mainActivityViewModel.noticia.value = componente
        }
    }

    /**
     * Delegates only while there is no view, so once the view exists no loading indicator is
     * requested from here.
     */
    override fun showLoading() {
        if (rootView == null) {
            super.showLoading()
        }
    }

    fun selectSection(index: Int) {
        if (rootView != null && sectionHelper != null) {
            sectionHelper!!.updateProgress(index)
        }
    }

    fun deselectSection(index: Int) {
        if (rootView != null && sectionHelper != null) {
            sectionHelper!!.setItemState(index)
        }
    }

    /**
     * Replaces any earlier helper; with no view, the previous helper, or null, is kept.
     */
    fun initSectionHelper(indices: List<Int>) {
        if (rootView != null) {
            sectionHelper = BolsaListHolder(rootView!!, indices)
        }
    }

    /**
     * Returns 0 while no list holder exists, for example during the first toolbar update in
     * onViewCreated.
     */
    val itemCount: Int
        get() = if (listController != null) listController!!.getItemCount() else 0



    /**
     * The index is stored even without a holder; with one, the position is selected and the empty
     * state is re-evaluated.
     */
    fun setPageIndex(index: Int) {
        pageIndex = index
        if (listController != null) {
            listController!!.selectPosition(index)
        }
        if (listController != null) {
            listController!!.refreshEmptyState()
        }
    }

    /**
     * The overridable getters are read at call time, so calling this again after loading shows the
     * new count and texts.
     */
    fun updateActivityToolbar() {
        val mainActivity = mainActivity
        if (mainActivity != null) {
            mainActivity.updateBaseToolbar(
                icon, primaryText, loadingMessage, errorMessage,
                headerSubtitle, headerTitle, showStatistics,
                showToolbar, showFilters, sectionLabels,
                itemCount, emptyMessage
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Logger.log(TAG, "LIFECYCLE onCreate")
        AnalyticsLogger.logScreen(TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(TAG, "LIFECYCLE onViewCreated")
        // Runs before the holder is built, so on the first creation the toolbar gets an item count
        // of 0.
        updateActivityToolbar()

        // Solo inicializa la lista la primera vez que se crea la vista
        if (!initialized) {
            // Runs before listView is read, so subclasses can prepare the view that listView
            // returns.
            initViews()
            val listView = listView
            if (listView != null) {
                listController = ListingItemHolder(
                    listType,
                    listView,
                    this,
                    mensajeView,
                    mainActivityViewModel,
                    dataSource ,
                    parentFragmentManager
                )
            }

            loadWebData()
        } else {
            listController?.reloadData()

            loadLocalData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.log(TAG, "LIFECYCLE onAttach")
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        Logger.log(TAG, "LIFECYCLE onAttachFragment")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.log(TAG, "LIFECYCLE onActivityCreated" + savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        Logger.log(TAG, "LIFECYCLE onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.log(TAG, "LIFECYCLE onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.log(TAG, "LIFECYCLE onPause")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.log(TAG, "LIFECYCLE onSaveInstanceState$outState")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Logger.log(TAG, "LIFECYCLE onViewStateRestored$savedInstanceState")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.log(TAG, "LIFECYCLE onDetach")
    }

    abstract fun loadWebData(inThred: Boolean = false)

    fun reloadFromWeb(){
        loadWebData(true)
    }

    abstract fun loadLocalData(inThred: Boolean = false)

    /**
     * The adapter is refreshed first so the empty state reflects the new data; the toolbar is then
     * updated with the new item count.
     */
    fun notifyAdapterChanged() {
        Logger.log(TAG, "Pinto pantalla con los datos y/o refresco adaptador")
        refreshAdapter()
        Logger.log( "FALLO", "notifyAdapter")
        if (listController != null) {
            listController!!.refreshEmptyState()
        }
        hideLoading()
        updateActivityToolbar()
    }

    /**
     * A null text sets a null title but applies an empty filter.
     */
    fun setSearchText(text: String?) {
        setTitle(text)
        if (listController != null) {
            listController!!.applyFilter(text ?: "")
        }
    }

    open fun setTitle(text: String?) {}

    fun setDate(date: Date?) {
        if (listController != null) {
            listController!!.setLastQueryDate(date)
        }
    }

    fun resetDate(date: Date?) {}

    open fun initViews() {}
    abstract val dataSource: Filtro?

    open val rootView: View? get() = view
    abstract val listView: View?

    open val icon: Drawable? get() = null
    /**
     * Stored once per instance, not recomputed on each toolbar update.
     */
    open val sectionLabels: ArrayList<String> = ArrayList()
    open val headerTitle: String? get() = null
    open val headerSubtitle: String? get() = null
    abstract val primaryText: String?
    open val loadingMessage: String? get() = null
    open val errorMessage: String? get() = null
    open val emptyMessage: String? get() = null

    fun setInitialized(b: Boolean){
        initialized = b
    }

}
