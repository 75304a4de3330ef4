/*
 * Fills a risk-premium row straight from an IndexQuote, looking up each view on every bind, and
 * sends taps to the listener along with the quote.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

/** A risk-premium row: flag, name, price, difference (and in percent), high and low. */
class PrimaRiesgoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: IndexQuote, listener: ComponentClickListener?) {
        // A flag id of 0 means no flag, and the ImageView is then left untouched.
        if (item.flagResourceId != 0) itemView.findViewById<ImageView>(R.id.imgBandera).setImageResource(item.flagResourceId)
        itemView.findViewById<TextView>(R.id.tvNombre).text = item.name
        itemView.findViewById<TextView>(R.id.tvPrecio).text = item.formattedPrice
        itemView.findViewById<TextView>(R.id.tvDiferencial).text = item.difference
        itemView.findViewById<TextView>(R.id.tvDiferencialPorc).text = item.differencePercent
        itemView.findViewById<TextView>(R.id.tvMaximo).text = item.formattedMaxPrice
        itemView.findViewById<TextView>(R.id.tvMinimo).text = item.formattedMinPrice
        // The tapped view and the item go to the listener; with a null listener the tap does
        // nothing.
        itemView.setOnClickListener { listener?.onComponentClick(it, item) }
    }
}
