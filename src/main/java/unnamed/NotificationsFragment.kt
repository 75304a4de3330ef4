/*
 * Screen that shows stored notifications in a RecyclerView. The view binding is created in
 * onCreateView and cleared in onDestroyView. Between those two calls, onViewCreated logs the
 * screen, sets the title and attaches an adapter filled from the local repository.
 */
package unnamed

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity

class NotificationsFragment : BaseMainFragment() {

    private var _binding: FragmentNotificacionesBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    companion object {
        fun create(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer referenced by the
        // fragment.
        this._binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        this._binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notificaciones, container, false)
        // Lets data-binding expressions observe LiveData for as long as this fragment is alive.
        binding.lifecycleOwner = this

        return binding.root
    }

    /**
     * Screen name sent to AnalyticsLogger.
     */
    private val tag = "NotificacionesFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.logScreen(tag)

        (mainActivity as MainActivity).updateBaseWithDefaults(
            title = getString(R.string.Notificaciones)
        )

        // The notification list is read again every time the view is created.
        val vr =  NotificationsAdapter(
            list = TransactionRepository.localRepository.getAllNotifications(),
            mainActivityViewModel = mainActivityViewModel
        )
        vr.refresh()
        // Lays the items out as a vertical scrolling list.
        binding.gv.layoutManager = LinearLayoutManager(context)
        binding.gv.adapter = vr

        setupPlaceholder()
    }

    fun setupPlaceholder() {
    }
}
