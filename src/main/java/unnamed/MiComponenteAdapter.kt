/*
 * Adapts a list of ComponenteCompleto to a RecyclerView, with text search and a selectable sort.
 * items is what is shown, and allItems is the snapshot that searches run against; updateItems sets
 * both. The Filter narrows allItems with matchesSearch, and publishResults then reapplies the
 * remembered sort, notifies the view and reports the count to the listener. sortByType sorts items
 * in place, so while items and allItems share one list the snapshot is reordered too.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import java.util.Collections

class MiComponenteAdapter(
    val viewMode: Int,
    private val componenteListener: ComponentClickListener?,
    private val messageView: MensajeView?,
    private val resultsListener: OnResultsListener?,
    private val mainActivityViewModel: MainActivityViewModel,
    private val sortOptions: Filtro?
) : RecyclerView.Adapter<MiComponenteAdapter.BaseViewHolder>() , Filterable{


    /**
     * Looked up once when the adapter is built; a later change to Prefs.moneda does not reach this
     * adapter.
     */
    private val baseValue: Double = Constantes.rates[Prefs.moneda]

    var items: List<ComponenteCompleto> = ArrayList()
    private var allItems: List<ComponenteCompleto> = ArrayList()
    /**
     * Stays -1 until sortByType is first called; publishResults reapplies whatever value is
     * stored.
     */
    private var sortType = -1
    var filterText: String? = null

    companion object {
        private val TAG = this::class.java.simpleName
    }


    abstract class BaseViewHolder (view: View) : RecyclerView.ViewHolder(view){

    }

    /**
     * Only ComponenteViewHolder instances are bound, and positions beyond the end of items are
     * skipped.
     */
    override fun onBindViewHolder(holder : BaseViewHolder, i: Int) {
        if (holder is ComponenteViewHolder && itemCount > i) {
            Logger.log("FALLO","BIND")
            holder.bind(items[i], mainActivityViewModel, baseValue)

        }
    }

    /**
     * The view type is ignored, so every holder is a ComponenteViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        return ComponenteViewHolder(parent, messageView, viewMode, componenteListener)
    }

    interface OnResultsListener {
        fun onResultsChanged(numberOfResults: Int, filterText: String?)
    }


    /**
     * The type is stored even when nothing gets sorted. With two or more items, the first filter
     * option whose type matches sorts items with its comparator. Only then is the result true;
     * empty or single-item lists, missing options or no match give false.
     */
    fun sortByType(m: Int): Boolean {
        var aplicado = false
        Logger.log("REFACTOR", "${TAG}ordenarTipo: $m")
        sortType = m
        if (itemCount > 1) {
            if (sortOptions?.opcionesFiltro != null && sortOptions.opcionesFiltro
                    .isNotEmpty()
            ) for (fo in sortOptions.opcionesFiltro) {
                if (fo.type == m) {
                    Collections.sort(items, fo.comparator)
                    aplicado = true
                    break
                }
            }
        }
        return aplicado
    }


    override fun getItemCount(): Int {
        return items.size
    }
    /**
     * Restores the snapshot without notifying, so the RecyclerView is not refreshed here.
     */
    fun resetItems() {
        items = allItems
    }

    /**
     * Replaces the list, and the snapshot that later searches filter, and reapplies the sort but
     * does not notify the adapter, and it clears the remembered query.
     */
    fun updateItems(items: List<ComponenteCompleto>, type: Int) {
        Logger.log(TAG, "update" + items.size)
        this.items = items
        allItems = items
        sortByType(type)
        filterText = null

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(cs: CharSequence?): FilterResults {
                val results = FilterResults()
                Logger.log(adapterName, "FILTRO$cs")
                // The full list, kept by updateItems, is captured on the first filter otherwise.
                if (allItems.isEmpty()) allItems = items
                val filterText = cs?.toString()
                // A null or empty query returns the whole snapshot rather than an empty list.
                if (!filterText.isNullOrEmpty()) {
                    val filteredList: MutableList<ComponenteCompleto> = ArrayList()
                    for (row in allItems) {
                        if (row.matchesSearch(filterText)) {
                            filteredList.add(row)
                        }
                    }
                    results.values = filteredList
                } else {
                    results.values = allItems
                }
                return results
            }

            override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
                Logger.log("REFACTOR", "${TAG}search: $charSequence")
                items = results?.values as ArrayList<ComponenteCompleto>
                sortByType(sortType)
                Logger.log("FALLO","publishResults")
                notifyDataSetChanged()
                // filterText is set after notifying, and the listener then receives the published
                // query together with the new count.
                filterText = charSequence?.toString()
                resultsListener?.onResultsChanged(items.size, filterText)
            }
        }
    }

    private val adapterName: String = "MiComponenteAdapter"

}
