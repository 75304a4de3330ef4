/*
 * Feeds a RecyclerView of help topics. Each row is inflated from row_ayuda and bound by
 * AyudaViewHolder, which receives the fragment manager and view model it needs to open the topic's
 * dialog on a tap.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

/** The help topics; a tap on one opens its dialog. */
class HelpAdapter(
    private val items: List<HelpData>,
    private val fragmentManager: FragmentManager,
    private val viewModel: MainActivityViewModel
) : RecyclerView.Adapter<AyudaViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AyudaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_ayuda, parent, false))

    override fun onBindViewHolder(holder: AyudaViewHolder, position: Int) =
        holder.bind(items[position], fragmentManager, viewModel)
}
