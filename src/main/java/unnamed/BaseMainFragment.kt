/*
 * Base class for fragments hosted by MainActivity. It holds the host while the fragment is
 * attached and takes the activity-scoped MainActivityViewModel in onCreate. It calls the
 * overridable refreshData on every resume, and it drives loading through the view model's shared
 * syncing flag.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

abstract class BaseMainFragment : Fragment() {
    /**
     * Set in onAttach only when the host is a MainActivity, and cleared in onDetach, so it is null
     * outside that window.
     */
    var mainActivity: MainActivity? = null
    /**
     * Stays uninitialized unless the fragment was attached to a MainActivity before onCreate;
     * reading it then, for example through showLoading, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivityViewModel: MainActivityViewModel
    val mainScope = CoroutineScope(CoroutineDispatchers.mainDispatcher)
    val ioScope = CoroutineScope(CoroutineDispatchers.secondaryDispatcher)
    val ioDispatcher: CoroutineDispatcher = CoroutineDispatchers.secondaryDispatcher

    override fun onDetach() {
        super.onDetach()
        mainActivity = null
    }

    val mensajeView: MensajeView?
        get() = if (mainActivity != null) mainActivity!!.mensajeView else null

    open fun hideLoading() {
        // postValue may be called from any thread; observers receive the value later on the main
        // thread.
        mainActivityViewModel.syncing.postValue(false)
    }

    open fun showLoading() {
        mainActivityViewModel.syncing.postValue(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mainActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mainActivity != null) {
            // Scoped to the activity, so every fragment of the same MainActivity gets the same
            // instance and shares the syncing state.
            mainActivityViewModel = ViewModelProvider(mainActivity!!).get(
            MainActivityViewModel::class.java) 
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    open fun refreshData() {}
    open val isDataLoaded: Boolean = false
}
