/*
 * A single-choice dialog listing the menu screens, with the saved start screen checked; choosing
 * one saves it and closes.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.jalvefen.bolsaVirtual.R

/** Chooses the screen the app opens on; the choice is kept in Prefs.pantallaAlAbrir. */
class ScreenSelectorDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = BolsaMenuBuilder.buildMenuItems()
        // indexOfFirst gives -1 when no item has the stored id, and the list then opens with
        // nothing checked.
        val checked = items.indexOfFirst { it.id == Prefs.pantallaAlAbrir }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.pantallaInicio)
            .setSingleChoiceItems(items.map { it.text }.toTypedArray(), checked) { dialog, which ->
                Prefs.pantallaAlAbrir = items[which].id
                // The choice is saved as soon as an item is tapped; the dialog has no confirm
                // button.
                dialog.dismiss()
            }
            .create()
    }
}
