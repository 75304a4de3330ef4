/*
 * Adapts history points; the item list and its count come from BaseRecyclerAdapter, and each
 * HistoricoViewHolder is built from the parent alone.
 */
package unnamed

import android.view.ViewGroup
import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica

/** The history rows of a component, one HistoricoViewHolder each. */
internal class ComponenteHistoricoAdapter : BaseRecyclerAdapter<HistoricoDatosGrafica, HistoricoViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HistoricoViewHolder(parent)

    override fun onBindViewHolder(holder: HistoricoViewHolder, position: Int) = holder.bind(items[position])
}
