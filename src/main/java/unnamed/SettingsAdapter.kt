/*
 * Shows each settings entry as a row with a label and a spinner, and turns a spinner pick into a
 * stored preference. getView builds the row, sets the spinner's starting item from Prefs by
 * matching the entry's text against the language, currency and theme strings, stores the row
 * position in the spinner's tag, and registers the adapter itself as the listener. onItemSelected
 * reads that tag back to find the entry. It then compares the picked position with the stored
 * preference, so only a real change acts: a language change goes through the app container and
 * restarts the app, a theme change restarts at once, and a currency change is only stored.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R

internal class SettingsAdapter(val listadoMenu: List<SpinnerSortData>) : BaseAdapter(), AdapterView.OnItemSelectedListener {
    override fun getItem(i: Int): SpinnerSortData {
        return listadoMenu[i]
    }

    /**
     * Every row reports id 0; selection handling finds its entry through the spinner tag, not
     * through this id.
     */
    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listadoMenu.size
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View? {
        var gridView: View? = convertView
        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Rows are only built when no view is recycled; a recycled view is returned as it is
        if (gridView == null && position < listadoMenu.size) {
            gridView = inflater.inflate(R.layout.row_ajustes, null)
            val dataItem = listadoMenu[position]
            val text = dataItem.text
            val tvKey : TextView = gridView.findViewById(R.id.tvKey)
            val sp: Spinner = gridView.findViewById(R.id.sp)
            TextStyler.applyStyle(tvKey, "c", 0, R.color.text_secondary_relajada)

            tvKey.text = text
            sp.adapter = FlagSpinnerAdapter(gridView.getContext(), R.layout.spinner_row_selected, dataItem.sortOptions)
            // onItemSelected casts this tag to Int and indexes listadoMenu with it, so it must
            // stay the row position.
            sp.setTag(position)

            // The entry is matched by its display text against localized strings, so a label that
            // matches none of the three keeps the spinner on its first item.
            if (text == gridView.context.getString(R.string.idiomaS)) {
                sp.setSelection(Prefs.idioma)
            } else if (text == gridView.context.getString(R.string.divisa)) {
                sp.setSelection(Prefs.moneda)
            } else if (text == gridView.context.getString(R.string.tema)) {
                sp.setSelection(Prefs.esColor)
            }
            // The listener is attached after setSelection, so the selection the spinner reports on
            // first layout carries the stored value, and the equality checks in onItemSelected let
            // it pass without action.
            sp.setOnItemSelectedListener(this)
        }

        return gridView
    }

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        val tag = adapterView.tag as Int
        val dataItem = listadoMenu[tag]
        // With no selected view nothing happens, since the strings to compare are read from that
        // view's context.
        if (view!=null && view.context != null) {
            if (dataItem.text == view.context.getString(R.string.idiomaS)) {
                if (Prefs.idioma != position) {
                    Aplicacion.container?.setLanguage(Aplicacion.context, position)
                    // The restart waits 500 ms on the main looper and runs after setLanguage has
                    // returned.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Aplicacion.restartApp()
                    }, 500)
                }
            } else if (dataItem.text == view.context.getString(R.string.divisa)) {
                if (Prefs.moneda != position) {
                    Prefs.moneda=position
                }
            } else if (dataItem.text == view.context.getString(R.string.tema)) {
                if (Prefs.esColor != position) {
                    Prefs.esColor=position
                    Aplicacion.restartApp()
                }
            }
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }}
