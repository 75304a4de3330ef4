/*
 * Shows a list of BolsaAnalisis items in a RecyclerView. Each row is inflated from row_analisis
 * and wrapped in a NewsViewHolder that shares this adapter's view model. setItems replaces the
 * list's contents in place, and getItemCount and binding read that same list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

class AnalysisAdapter(
    private val mainActivityViewModel: MainActivityViewModel
) : RecyclerView.Adapter<NewsViewHolder>() {

    private var items: MutableList<BolsaAnalisis>

    init {
        items = ArrayList()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // Binds only positions that fall inside the current list, so a position past the end
        // leaves the holder unbound.
        if (itemCount > position) {
            holder.bind(items.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_analisis, parent, false)

        return NewsViewHolder(v, mainActivityViewModel)
    }

    fun setItems(listado: List<BolsaAnalisis>) {
        items.clear()
        items.addAll(listado)
    }
}
