package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R

/**
 * Clase usada para aplicar un objeto en una spinner con banderas y con el nombre de la divisa
 */
open class FlagSpinnerAdapter(context: Context, textViewResourceId: Int, val items: List<SpinnerItem>) : ArrayAdapter<SpinnerItem>(context, textViewResourceId, items) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A recycled row is reused; a new one is inflated only when none is given.
        var convertView = convertView
        //Create inflater object if necessary
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            //Inflate controller
            convertView = inflater.inflate(R.layout.spinner_row_to_select, parent, false)
        }
        //value text view
        val txtValue = convertView!!.findViewById<View>(R.id.spinnerText) as TextView
        //assign value
        txtValue.text = items[position].text
        // Aplicamos estilo al texto
        // Style is applied on every call, so recycled rows get it again.
        TextStyler.applyStyle(txtValue, "d", 9, R.color.text_secondary_relajada)



        val drawable = items[position].flag
        // Visibility is set in both branches because a recycled row keeps the previous item's
        // state.
        if (drawable == null) {
            convertView.findViewById<View>(R.id.imgBandera).visibility = View.GONE
        } else {
            convertView.findViewById<View>(R.id.imgBandera).visibility = View.VISIBLE
            convertView.findViewById<View>(R.id.imgBandera).setBackgroundDrawable(drawable)
        }
        return convertView

    }
}
