/*
 * Lists a fixed set of billing SkuDetails in a RecyclerView. Every view type gets a
 * SkuItemViewHolder, and binding hands it the item and the optional listener, so taps come back
 * through SkuClickListener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails

class SkuAdapter(
    private val items: List<SkuDetails>,
    private val listener: SkuClickListener?
) : RecyclerView.Adapter<SkuAdapter.SkuViewHolder>() {

    interface SkuClickListener {
        fun onSkuClick(skuDetails: SkuDetails)
    }

    abstract class SkuViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: SkuViewHolder,
        position: Int
    ) {
        // Skips binding when the holder is not a SkuItemViewHolder or the position is past the end
        // of the list; such a holder keeps whatever it showed before.
        if(holder is SkuItemViewHolder && itemCount > position){
            holder.bind(items[position], listener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SkuViewHolder {
        // viewType is ignored, since every row uses the same holder type.
        return SkuItemViewHolder(parent)
    }
}
