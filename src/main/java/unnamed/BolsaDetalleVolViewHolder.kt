/*
 * Holds the views of one volume-ranking row and styles them once, when the holder is created. bind
 * then fills them for each item: name, volume, rank and id. As its last step it calls
 * bindClickListener, which stores the item as the row's tag.
 */
package unnamed

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.view.DecimalTextView

/**
 * Holds one ranked row: name, volume, rank and component id.
 */
class BolsaDetalleVolViewHolder(viewPadre: View
) : RecyclerView.ViewHolder(viewPadre) {

    /**
     * The row's root view; after bind it carries the bound item as its tag.
     */
    val rowView: View
    private val nameText: TextView = itemView.findViewById(R.id.tvNombre)
    private val valueText: DecimalTextView = itemView.findViewById(R.id.tvValor)
    private val positionText: TextView = itemView.findViewById(R.id.tvPos)
    private val idText: TextView = itemView.findViewById(R.id.tvId)

    init {
        rowView = viewPadre
        // Styling is done here once rather than in bind because it does not depend on the item.
        // The text fields it styles are set by the property initializers above, which run before
        // this block.
        TextStyler.applyStyle(nameText,"d", 0, R.color.text_secondary)
        TextStyler.applyStyle(valueText,"d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(idText,"f", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(positionText,"e", 9, R.color.text_secondary_relajada)
    }

    /**
     * The item, even a null one, is kept as the row view's tag, and each call replaces the
     * previous tag.
     */
    fun bindClickListener(sq: BolsaDetalleVol?) {
        rowView.tag = sq
        rowView.setOnClickListener {}
    }

    fun bind(sq: BolsaDetalleVol?, pos: Int) {
        // A null item leaves the row showing whatever it was last bound to.
        if (sq != null) {
            nameText.text = sq.displayName
            // underline
            nameText.paintFlags = 8

            // The volume is formatted with zero decimal places first and then shown through
            // setDinero with "B", the same argument the top-list adapter uses.
            valueText.setDinero(NumberFormatter.formatDecimal(sq.volumen, 0, null) , "B")
            // Converts the 0-based position to a rank, e.g. 0 becomes "1º".
            positionText.text = (pos + 1).toString() + "º"
            // The id is hidden when it repeats the name, ignoring case. INVISIBLE keeps its space
            // so the row layout does not shift.
            if (sq.idComponente.equals(sq.displayName, ignoreCase = true))
                idText.visibility = View.INVISIBLE
            else {
                idText.visibility = View.VISIBLE
                idText.text = sq.idComponente
            }
            bindClickListener(sq)
        }
    }
}
