/*
 * Reads every user record once from the cloud database path /users, maps the records to
 * UserConfiguration objects, sorts them and shows them in one list. onViewCreated sets the title
 * and the layout manager, then calls reload, which shows the loading spinner until the read
 * succeeds or is cancelled. Subclasses choose the crypto variant by overriding isCripto, which
 * selects both the mapping and the sort order. The adapter receives the signed-in user's uid and
 * this fragment as its PositionListener.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration

/**
 * The ranking of all users by their stock (or crypto) cash, from the cloud database; UserConfigMapper
 * keeps the users with money in the ranked balance.
 */
abstract class BaseTopUsuariosFragment : BaseMainFragment(), TopUsersViewHolder.PositionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. If a database answer arrives after the
     * view is gone, it finds null here and sets no adapter.
     */
    private var binding: FragmentTopUsuariosBinding? = null
    /**
     * Fixed to true, and passed to both UserConfigMapper and TopUsersAdapter.
     */
    private val showAvailableFirst = true
    /**
     * The last loaded list. An onCancelled answer leaves it unchanged.
     */
    private var users: List<UserConfiguration> = emptyList()

    open fun isCripto() = false
    open fun getFragmentTag() = "TopUsuariosFragment"
    open fun logTag() = getFragmentTag()
    open fun isLoaded() = false

    override val isDataLoaded: Boolean get() = isCripto()

    override fun refreshData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_usuarios, container, false)
        // binding was assigned on the line above, so the !! cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation logs one screen view under logTag(), which defaults to
        // getFragmentTag().
        AnalyticsLogger.logScreen(logTag())
        mainActivity?.updateBaseWithDefaults(title = getString(R.string.topUsuarios))
        binding?.gvTop?.layoutManager = LinearLayoutManager(context)
        reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each call starts a new one-time read. Two quick calls give two reads, and each calls show
     * and hideLoading when it answers.
     */
    fun reload() {
        showLoading()
        // addListenerForSingleValueEvent reads /users once and then detaches, so later database
        // changes do not reach this list.
        FirebaseDatabase.getInstance().getReference("/users").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A null result from the mapper becomes an empty list, and null entries are
                // dropped, so show always gets a non-null list, possibly empty.
                users = UserConfigMapper.fromSnapshotAll(snapshot, isCripto(), showAvailableFirst)?.filterNotNull() ?: emptyList()
                show()
                hideLoading()
            }

            // A failed read only hides the spinner. No message is shown, and users keeps its
            // previous value.
            override fun onCancelled(error: DatabaseError) = hideLoading()
        })
    }

    private fun show() {
        // Crypto screens sort by AvailableCryptoBalanceComparator and the others by
        // SaldoDisponibleComparator. sortedWith returns a new list, so users keeps the mapper's
        // order.
        val order = when {
            isCripto() -> UserConfiguration.AvailableCryptoBalanceComparator()
            else -> UserConfiguration.SaldoDisponibleComparator()
        }
        // A new adapter is built on each load. The uid is FirebaseAuth's current user id, which is
        // null when nobody is signed in.
        binding?.gvTop?.adapter = TopUsersAdapter(users.sortedWith(order).toMutableList(), isCripto(), showAvailableFirst,
            FirebaseAuth.getInstance().uid, this)
    }

    /** The rows report the signed-in user's own rank as they show it. */
    override fun onPositionClick(index: Int) = AppLogger.log(logTag(), "Own position $index")
}
