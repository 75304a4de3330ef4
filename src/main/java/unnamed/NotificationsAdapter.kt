/*
 * Shows the given notifications, one row per entry inflated from row_notificacion, and gives each
 * holder the view model as well.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

/** The stored notifications, numbered from 1. */
class NotificationsAdapter(val list: List<Notificacion>, val mainActivityViewModel: MainActivityViewModel) :
    RecyclerView.Adapter<NotificationViewHolder>() {

    /**
     * Redraws every row; this is needed after the list's contents change, because the adapter only
     * holds the list it was given.
     */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_notificacion, parent, false), mainActivityViewModel)

    /**
     * Row numbers start at 1: position 0 is shown as 1.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) = holder.bind(list[position], position + 1)
}
