/*
 * Adapts a nullable list of BolsaDetalleVol to rows inflated from
 * row_detalles_bolsa_subida_bajada. Each row is bound with its item and its position, and a null
 * list counts as zero rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

class BagDetailsAdapter(var items: List<BolsaDetalleVol>?) : RecyclerView.Adapter<BolsaDetalleVolViewHolder>(){
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: BolsaDetalleVolViewHolder, position: Int) {
        // Because itemCount is 0 when items is null, passing this check makes items!! non-null.
        // The check also skips binding when position is not below the current list size.
        if (itemCount > position) holder.bind(items!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BolsaDetalleVolViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_detalles_bolsa_subida_bajada, parent, false)
        return BolsaDetalleVolViewHolder(view)
    }

}
