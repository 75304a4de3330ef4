/*
 * Holds all rows in one list that subclasses read through items, and replaces that list as a
 * whole. setItems swaps the reference and redraws everything, and getItemCount follows whatever
 * list is current. Subclasses supply holder creation and binding, with their holders derived from
 * BaseHolder.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over items that are replaced as a whole with setItems. */
abstract class BaseRecyclerAdapter<T, H : BaseRecyclerAdapter.BaseHolder> : RecyclerView.Adapter<H>() {

    open class BaseHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Starts empty, so the count is 0 before the first setItems.
     */
    @JvmField protected var items: List<T> = ArrayList()

    /**
     * Keeps the given list itself rather than a copy, then redraws every row, with no diffing or
     * item animation.
     */
    fun setItems(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
