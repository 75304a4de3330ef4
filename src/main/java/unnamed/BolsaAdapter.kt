/*
 * Shows a RecyclerView list of exchanges being downloaded and updates each row's status as
 * downloads finish or fail. updateItems replaces the whole backing list and redraws every row.
 * markDoneById and markErrorById find the first row whose idBolsa matches, set its estado to 2 or
 * 1, and redraw only that row. The adapter keeps the caller's list itself, not a copy, so the
 * caller and the adapter share the same list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

class BolsaAdapter : RecyclerView.Adapter<BolsaAdapter.BaseViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until updateItems is called.
     */
    private var items: MutableList<BolsaDescargando> = mutableListOf()

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** One exchange being downloaded: flag, name and state (0 pending, 1 error, 2 done). */
    class ItemViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_bolsas_descargando, parent, false)) {
        fun bind(item: BolsaDescargando) {
            itemView.findViewById<ImageView>(R.id.imgBandera).setImageDrawable(item.bandera)
            itemView.findViewById<TextView>(R.id.tvNombre).text = item.nombre
            // Any estado other than 1 or 2, including 0, shows "...".
            itemView.findViewById<TextView>(R.id.tvEstado).text = when (item.estado) { 2 -> "OK"; 1 -> "error"; else -> "..." }
        }
    }

    fun updateItems(newItems: MutableList<BolsaDescargando>) {
        Logger.log("BolsaDescargandoAdapter","update"+newItems.size)
        items = newItems
        // Uses a full refresh because the new list may differ from the old one in size and order.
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
     * Linear search that updates only the first row with a matching idBolsa and ignores an unknown
     * id. For example, with ids [3, 7], markDoneById(7) sets estado 2 on index 1 and redraws
     * position 1.
     */
    fun markDoneById(id: Int) {
        var idx = -1
        for (i in items.indices) {
            if (items[i].idBolsa == id) { idx = i; break }
        }
        if (idx != -1) {
            val it = items[idx]
            it.estado = 2
            items[idx] = it
            notifyItemChanged(idx)
        }
    }

    /**
     * Works like markDoneById but sets estado 1, which the row shows as "error".
     */
    fun markErrorById(id: Int) {
        var idx = -1
        for (i in items.indices) {
            if (items[i].idBolsa == id) { idx = i; break }
        }
        if (idx != -1) {
            val it = items[idx]
            it.estado = 1
            items[idx] = it
            notifyItemChanged(idx)
        }
    }
}
