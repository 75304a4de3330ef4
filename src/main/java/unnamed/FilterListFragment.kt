/*
 * Shows a plain ListView of component names from the local repository and reports a tapped name to
 * its filter listener. newInstance passes the crypto flag in the fragment arguments but sets the
 * listener only as a field.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/** Page of the portfolio summary: the names of the holdings; a tap filters the list by that name. */
class FilterListFragment : Fragment() {

    /**
     * The listener is not saved in the arguments. A fragment recreated by the system therefore has
     * a null listener, and taps do nothing.
     */
    var filterListener: ListingItemHolder.FilterListener? = null

    companion object {
        private const val KEY_IS_CRYPTO = "IS_CRYPTO"

        fun newInstance(isCrypto: Boolean, listener: ListingItemHolder.FilterListener): FilterListFragment {
            val f = FilterListFragment()
            f.arguments = Bundle().apply { putBoolean(KEY_IS_CRYPTO, isCrypto) }
            f.filterListener = listener
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments count as not crypto. The flag selects group 2 when it is set and group
        // 1 otherwise.
        val isCrypto = arguments?.getBoolean(KEY_IS_CRYPTO) ?: false
        val names = TransactionRepository.localRepository.getCompleteComponentsByGroup(if (isCrypto) 2 else 1)
            .map { it.component.componentName }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, names)
            // names is the same list the adapter shows, so the tapped position indexes it
            // directly.
            setOnItemClickListener { _, _, position, _ -> filterListener?.onFilter(names[position]) }
        }
    }
}
