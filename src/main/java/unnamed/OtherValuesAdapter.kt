/*
 * Shows a nullable list of AnalysisData, inflating one row layout per item and passing binding to
 * RowViewHolder.bind. A null list counts as zero items, so nothing is shown.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvefen.bolsaVirtual.R

class OtherValuesAdapter(val items: List<AnalysisData>?): RecyclerView.Adapter<RowViewHolder>() {
    override fun getItemCount(): Int = items?.let { it.size } ?: 0

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // itemCount is above 0 only when items is non-null, so the !! below cannot fail once this
        // guard passes.
        if(this.itemCount > position){
            holder.bind(items!!.get(position))
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_detalle_crypto_otros_valores,parent,false))
}
