/*
 * Feeds IndexQuote rows into a RecyclerView with the row_prima_riesgo layout and filters them by
 * name. filteredItems is what is shown and counted, and allItems is the source that filters
 * search. Each holder receives the optional click listener when it is bound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

class PrimaRiesgoAdapter(private val listener: ComponentClickListener?) :
    RecyclerView.Adapter<PrimaRiesgoViewHolder>(), Filterable {
    var filteredItems = mutableListOf<IndexQuote>()

    var allItems = mutableListOf<IndexQuote>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrimaRiesgoViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_prima_riesgo, parent, false)
        return PrimaRiesgoViewHolder(v)
    }

    override fun onBindViewHolder(holder: PrimaRiesgoViewHolder, position: Int) {
        // Skips positions beyond the current filtered list.
        if (itemCount > position) {
            val item = filteredItems[position]
            holder.bind(item, listener)
        }
    }

    override fun getItemCount(): Int = filteredItems.size

    /**
     * Changes contents in place without notifying the adapter; the caller must trigger a refresh.
     * Later filters search the new contents.
     */
    fun updateList(listado: MutableList<IndexQuote>) {
        filteredItems.clear()
        filteredItems.addAll(listado)
        // From here on, both properties refer to the same list object, so a later updateList
        // clears and refills both.
        allItems = filteredItems
    }

    override fun getFilter(): Filter = object : Filter() {

        override fun performFiltering(sequence: CharSequence?): Filter.FilterResults {
            val filterResults: FilterResults = FilterResults()
            val searchFor = mutableListOf<IndexQuote>()
            // Falls back to the shown list when the source is empty.
            if (allItems.isEmpty()) {
                allItems = filteredItems
            }
            // A null constraint leaves values unset, and publishing shows every item. Otherwise
            // names match case-insensitively by substring: "ab" matches "Cabo", and "" matches
            // every item.
            sequence?.let {
                if (!allItems.isEmpty()) {
                    allItems.forEach {
                        if (it.name.lowercase().contains(sequence.toString().lowercase())) {
                            searchFor.add(it)
                        }
                    }
                }
                filterResults.values = searchFor
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
            // Filter delivers results on the main thread, so the list swap and the refresh run
            // there. Null values restore allItems.
            filteredItems = (results.values ?: allItems) as MutableList<IndexQuote>
            notifyDataSetChanged()
        }
    }

    /**
     * Only repoints filteredItems and does not notify, so the caller must refresh the view.
     */
    fun resetFilter() {
        filteredItems = allItems
    }
}
