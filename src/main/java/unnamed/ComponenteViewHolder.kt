/*
 * Rebuilds a row's content on every bind. The container is emptied, one of two row builders adds
 * the component's line, and a summary builder adds the position below it. viewMode chooses the
 * builder, and the rate is passed on to whichever is used.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView

/**
 * A component row: the stock row (ComponenteRowView) or, for the crypto lists (codes 11-15 and 17),
 * the crypto row (ComponenteRowBuilder), then the position summary. A tap opens the component.
 */
class ComponenteViewHolder(
    parent: ViewGroup,
    private val messageView: MensajeView?,
    private val viewMode: Int,
    private val listener: ComponentClickListener?
) : MiComponenteAdapter.BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.row_mi_componente, parent, false)) {

    /**
     * Any viewMode outside this set, for example 4, uses the stock row.
     */
    private val cryptoModes = setOf(11, 12, 13, 14, 15, 17)

    fun bind(item: ComponenteCompleto, viewModel: MainActivityViewModel, rate: Double) {
        val row = itemView as LinearLayout
        // Clearing is needed because a recycled holder still holds the views of its previous item;
        // without it, those views would remain alongside the new ones.
        row.removeAllViews()
        if (viewMode in cryptoModes) ComponenteRowBuilder(row, viewMode, item, false, rate)
        else ComponenteRowView(row, viewMode, item, true, messageView, rate)
        ComponenteResumenRowBuilder(row, item, viewModel)
        // With no listener set, taps do nothing. Otherwise the tapped row view and its item are
        // passed on.
        row.setOnClickListener { listener?.onComponentClick(it, item) }
    }
}
