/*
 * Shows one store item in a row inflated from row_purchase. bind writes the item's title and its
 * formatted price text, and it makes a tap on the whole row pass that same item to the listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.android.billingclient.api.SkuDetails
import com.jalvefen.bolsaVirtual.R

/** A store item: its title and price; a tap hands it to the listener. */
class SkuItemViewHolder(
    parent: ViewGroup,
    val binding: RowPurchaseBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_purchase, parent, false)
) : SkuAdapter.SkuViewHolder(binding.root) {

    fun bind(skuDetails: SkuDetails, listener: SkuAdapter.SkuClickListener?) {
        binding.tvTitulo.text = skuDetails.title
        binding.tvPrecio.text = skuDetails.price
        // The click lambda captures this skuDetails, so a recycled row is only correct after bind
        // runs again. A null listener makes taps do nothing.
        binding.root.setOnClickListener { listener?.onSkuClick(skuDetails) }
    }
}
