/*
 * Spinner adapter over SpinnerItem entries that draws each item's label and optional icon, with
 * one row layout for the open dropdown and another for the closed selection. Both methods reuse
 * convertView when given and inflate otherwise. They then set and style the label, and hide the
 * imgBandera view when the item has no icon or show it with the icon as its background.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R

class TipoSpinnerAdapter(
    context: Context,
    resource: Int,
    objects: List<SpinnerItem>
) : FlagSpinnerAdapter(context, resource, objects) {

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = convertView ?: run {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.spinner_row_to_select_tipo_grafica, parent, false)
        }

        val tv = view.findViewById<TextView>(R.id.spinnerText)
        // Unlike getView, this indexes items without a size check, so position must be within
        // items.
        tv.text = items[position].label
        TextStyler.applyStyle(tv, "d", 9, R.color.text_secondary)
        val drawable = items[position].icon
        // Visibility is set in both branches because a recycled row may still have the other state
        // from a previous item.
        if (drawable == null) {
            view.findViewById<View>(R.id.imgBandera).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.imgBandera).visibility = View.VISIBLE
            view.findViewById<View>(R.id.imgBandera).setBackgroundDrawable(drawable)
        }

        return view
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = convertView ?: run {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.spinner_row_selected_tipo_grafica, parent, false)
        }

        val tv = view.findViewById<TextView>(R.id.spinnerText)
        // A position past items leaves a recycled row showing its earlier label and icon.
        if(items.size>position){
            val item = items[position]
            tv.text = item.label
            TextStyler.applyStyle(tv, "d", 9, R.color.text_secondary)
            val drawable = item.icon
            if (drawable == null) {
                view.findViewById<View>(R.id.imgBandera).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.imgBandera).visibility = View.VISIBLE
                view.findViewById<View>(R.id.imgBandera).setBackgroundDrawable(drawable)
            }
        }

        return view
    }

}
