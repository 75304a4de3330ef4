package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BolsaAdapter : RecyclerView.Adapter<BolsaAdapter.BaseViewHolder>() {

    private var items: MutableList<BagDownloadItem> = mutableListOf()

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The given list is kept by reference, not copied, so later changes by the caller alter what
     * is shown; every row is redrawn.
     */
    fun updateItems(newItems: MutableList<BagDownloadItem>) {
        Logger.log("BolsaDescargandoAdapter","update"+newItems.size)
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> if(itemCount>position)holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = ItemViewHolder(parent)

    /**
     * Only the first item with a matching bagId is set to state 2; an unknown id changes nothing.
     * markErrorById does the same with state 1.
     */
    fun markDoneById(id: Int) {
        var idx = -1
        for (i in items.indices) {
            if (items[i].bagId == id) { idx = i; break }
        }
        if (idx != -1) {
            val it = items[idx]
            it.state = 2
            items[idx] = it
            notifyItemChanged(idx)
        }
    }

    fun markErrorById(id: Int) {
        var idx = -1
        for (i in items.indices) {
            if (items[i].bagId == id) { idx = i; break }
        }
        if (idx != -1) {
            val it = items[idx]
            it.state = 1
            items[idx] = it
            notifyItemChanged(idx)
        }
    }
}
