/*
 * Binds each SubMenuLateral to a data-bound secondary row, styles the row's title through
 * TextStyler and forwards taps to the shared MenuLateralAdapter listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.generico.menu.model.MenuLateralPOJO

/** The entries of one side-menu section: icon and title; a tap opens the entry's screen. */
class MenuLateralSubMenuAdapter(
    private val items: List<MenuLateralPOJO.SubMenuLateral>,
    private val listener: MenuLateralAdapter.OnMenuItemClickListener
) : RecyclerView.Adapter<MenuLateralSubMenuAdapter.Holder>() {

    /**
     * Keeps the binding so onBindViewHolder can set the item and reach titleText without view
     * lookups.
     */
    class Holder(val binding: MenuLateralRowSecundaryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.menu_lateral_row_secundary, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.subMenu = item
        /**
         * The style is applied on every bind, not once per holder.
         */
        TextStyler.applyStyle(holder.binding.titleText, "e", 9, R.color.text_secondary)
        /**
         * A new listener is set on each bind and captures this position's item, so a recycled row
         * never opens its previous entry.
         */
        holder.binding.root.setOnClickListener { listener.onMenuItemClick(item) }
    }

    override fun getItemCount() = items.size
}
