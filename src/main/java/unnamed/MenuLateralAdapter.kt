/*
 * Feeds a list of MenuLateralPOJO entries to a RecyclerView with one MenuLateralViewHolder per
 * row, passing the shared click listener to each bind call together with its item.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.generico.menu.model.MenuLateralPOJO

class MenuLateralAdapter(datos: List<MenuLateralPOJO>, var listener: OnMenuItemClickListener) : RecyclerView.Adapter<MenuLateralAdapter.BaseViewHolder>() {
    var items: List<MenuLateralPOJO>

    init {
        items = datos
    }

    interface OnMenuItemClickListener {
        fun onMenuItemClick(item: MenuLateralPOJO.SubMenuLateral)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MenuLateralViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MenuLateralViewHolder) {
            // Skips positions past the current items list; items is a var and can be replaced.
            if (itemCount > position) {
                holder.bind(items[position], listener)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
