/*
 * Shows one help entry as a list row and opens a dialog with its title and description when the
 * row's background is tapped. The constructor looks up and styles the title once, bind fills the
 * row and attaches the click listener, and showHelpDialog builds and shows the dialog, logging any
 * failure instead of throwing it.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

class AyudaViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    private val tvTitulo: TextView = itemView.findViewById(R.id.tvTitulo)
    private val fondo: LinearLayout = itemView.findViewById(R.id.fondo)

    companion object {
        private val TAG: String = "AyudaViewHolder"
    }

    /**
     * Styling runs once per holder, not on every bind, so a recycled row keeps it.
     */
    init {
        TextStyler.applyStyle(tvTitulo, "d", 0, R.color.text_secondary)
    }

    fun bind(ayuda: HelpData, supportFragmentManager: FragmentManager, mainActivityViewModel: MainActivityViewModel) {
        tvTitulo.setText(ayuda.title)

        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the help for the item it now shows.
        fondo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showHelpDialog(ayuda, supportFragmentManager, mainActivityViewModel)
            }
        })
    }

    fun showHelpDialog(
        ayuda: HelpData,
        supportFragmentManager: FragmentManager,
        mainActivityViewModel: MainActivityViewModel
    ) {
        try {

            val dialog =
                HelpDialogFragment(ayuda.title, ayuda.description, false, mainActivityViewModel)
            dialog.show(supportFragmentManager, "dialog_ayuda")
        } catch (e: java.lang.Exception) {
            Logger.logError(TAG, "No he podido abrir el dialogo de ayuda", e)
        }
    }
}
