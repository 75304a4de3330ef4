/*
 * Fills a RecyclerView inside itemView with one row per requested id, then forwards later per-id
 * status updates to its BolsaAdapter. The constructor builds the rows in the order of indices, and
 * updateProgress, setItemState and hide act on that list afterwards.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

class BolsaListHolder(private var itemView: View, indices: List<Int>) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.gvBolsasDown)
    private val items = ArrayList<BolsaDescargando>()

    init {

        for (i in indices) {
            when (i) {
                // Ids 99 and 98 take their labels from string resources and have no flag image;
                // any other id is looked up in BolsaRegistry and skipped if not found.
                99 -> {
                    items.add(BolsaDescargando(i, itemView.context.getString(R.string.primaS), null, 0))
                }
                98 -> {
                    items.add(BolsaDescargando(i,itemView.context.getString(R.string.divisa), null, 0))
                }
                else -> {
                    val bolsa = BolsaRegistry.findById(i)
                    if(bolsa!=null) {
                        items.add(BolsaDescargando(i, bolsa.nombrePrincipal, bolsa.imagenBandera, 0))
                    }
                }
            }

        }

        recyclerView.adapter = BolsaAdapter()
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        (recyclerView.adapter as BolsaAdapter).updateItems(items)
        // With empty indices the visibility is left as it was.
        if (indices.isNotEmpty()) {
            itemView.visibility = View.VISIBLE
        }
    }
    fun updateProgress(id: Int) {
        (recyclerView.adapter as BolsaAdapter).markDoneById(id)
    }
    fun setItemState(id: Int) {
        (recyclerView.adapter as BolsaAdapter).markErrorById(id)
    }
    fun hide() {
        itemView.visibility = View.GONE
    }
}
