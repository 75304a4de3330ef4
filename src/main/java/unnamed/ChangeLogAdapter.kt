/*
 * Shows a fixed list of ChangeLog entries, one inflated row_change_log row each, and leaves the
 * filling of each row to ChangelogViewHolder.bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

/** The change log, one row per version. */
class ChangeLogAdapter(private val items: List<ChangeLog>) : RecyclerView.Adapter<ChangelogViewHolder>() {
    /**
     * The count always matches the list given at construction, since the adapter has no way to
     * swap it.
     */
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChangelogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_change_log, parent, false))

    override fun onBindViewHolder(holder: ChangelogViewHolder, position: Int) = holder.bind(items[position])
}
