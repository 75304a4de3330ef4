package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.generico.util.MensajeView

/**
 * Asign objects to [BolsaViewHolder]
 * Can cusomize Actions like detlete and item selection
 */
class BolsaListAdapter(var listener: ComponentClickListener?, var messageView: MensajeView?) : RecyclerView.Adapter<BolsaViewHolder>(), Filterable {

    //Objects
    var bolsas: List<Bolsa>

    //FilteredObjects
    var filteredBolsas: List<Bolsa>

    /**
     * filteredBolsas starts empty and is only filled by the first filter run.
     */
    init {
        this.bolsas = BolsaRegistry.bolsas
        filteredBolsas = ArrayList()

        // Ordenamos lista
        @Suppress("UNCHECKED_CAST")
        ListSorter.sort(0, bolsas as MutableList<Any?>)
    }

    override fun onBindViewHolder(holder: BolsaViewHolder, position: Int) {
        val itemCount = itemCount
        // Positions beyond the current list are skipped, since filtering can shrink it.
        if (itemCount > position) {
            // Bindeamos el objeto BOLSA con la view
            holder.bind(bolsas[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BolsaViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_bolsa, parent, false)

        // Inflamos el objeto en un viewHolder de bolsa
        return BolsaViewHolder(v, listener, messageView)
    }

    /** Orders the exchanges by the sort option picked in the sort dialog. */
    @Suppress("UNCHECKED_CAST")
    fun deleteBolsa(position: Int) {
        if (itemCount > 1) {
            ListSorter.sort(position, bolsas as MutableList<Any?>)
            notifyDataSetChanged()
        }
    }

    // Volvemos a cargar la lista completa de bolsas
    fun reloadBolsas() {
        // Brings back the full registry list after a filter has replaced it.
        bolsas = BolsaRegistry.bolsas
    }


    override fun getItemCount(): Int {
        // Devolvemos el número de elementos en la lista
        return bolsas.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults? {
                val results = Filter.FilterResults()

                val filteredList = ArrayList<Bolsa>()

                // The first filter run keeps the full list, so every later query searches it
                // rather than the previous result.
                if (filteredBolsas.isEmpty()) {
                    filteredBolsas = bolsas
                }
                // A null query leaves the result values unset, and publishing keeps the full list.
                if (charSequence != null) {
                    if (filteredBolsas.size > 0) {

                        for (row in filteredBolsas) {
                            // Names and the query are lowercased before the substring match.
                            val query = charSequence.toString().lowercase()
                            if (row.nombrePrincipal.lowercase().contains(query) || row.sitioBolsa != null && row.sitioBolsa!!.lowercase().contains(query)) {
                                filteredList.add(row)
                            }
                        }
                    }

                    results.values = filteredList

                }

                return results
            }


            override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults) {
                // The filtered result becomes the list used by count, bind and delete.
                bolsas = (filterResults.values ?: filteredBolsas) as List<Bolsa>
                this@BolsaListAdapter.notifyDataSetChanged()
            }
        }
    }

}
