/*
 * RecyclerView adapter that shows Noticia rows and can filter them by text. setItems fills both
 * the shown list and the source list. The Filter matches the query case-insensitively against
 * author, title and section label in the source list, and publishResults replaces the shown list
 * and redraws. resetItems restores the source list without redrawing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Noticia
import java.util.Locale

class NewsAdapter(var listener: ComponentClickListener?) : RecyclerView.Adapter<NoticiaViewHolder>(), Filterable {
    /**
     * Full list the filter searches; setItems replaces it, and filtering never shrinks it.
     */
    var originalItems: List<Noticia>
    /**
     * List actually shown, either the full list or the latest filter result.
     */
    private var items: List<Noticia>

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a redraw.
     */
    fun resetItems() {
        items = originalItems
    }

    fun isEmpty2(): Boolean {
        return itemCount == 0
    }

    override fun onBindViewHolder(holder: NoticiaViewHolder, position: Int) {
        // Skips binding when the position is past the current list, e.g. right after a filter has
        // shrunk it.
        if (itemCount > position) holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticiaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_noticias, parent, false)
        return NoticiaViewHolder(view)
    }

    fun setItems(listado: List<Noticia>) {
        items = listado
        originalItems = listado
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filteredResults = FilterResults()
                val aux = ArrayList<Noticia>()
                // setItems, or else the first filter run, keeps the full list as the source, so
                // later queries search it rather than the previous result.
                if (originalItems.isEmpty()) originalItems = items
                if (charSequence != null) {
                    if (originalItems.isNotEmpty()) {
                        for (date in originalItems)
                            // The query is lowercased with the default locale for each field
                            // compared, and an empty query matches every item because contains("")
                            // is true.
                            if (date.autor.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault())) || date.titulo.lowercase(Locale.getDefault()).contains(
                                    charSequence.toString().lowercase(Locale.getDefault())
                                ) || date.etiquetaSeccion.lowercase(Locale.getDefault()).contains(
                                    charSequence.toString().lowercase(Locale.getDefault())
                                )
                            ) aux.add(date)
                    }
                    filteredResults.values = aux
                }
                return filteredResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // A null query sets no values and shows the whole list.
                items = (results.values ?: originalItems) as List<Noticia>
                notifyDataSetChanged()
            }
        }
    }

    init {
        // Starts both lists empty so getItemCount is 0 before setItems is called.
        items = ArrayList()
        originalItems = ArrayList()
    }
}
