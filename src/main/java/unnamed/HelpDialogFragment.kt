/*
 * Shows a title and a text in an AlertDialog whose only button, OK, dismisses the fragment.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

/** The help text of a screen or of a help topic, with its title. */
class HelpDialogFragment(
    private val title: String,
    private val text: String,
    private val fromToolbar: Boolean,
    private val mainActivityViewModel: MainActivityViewModel
) : DialogFragment() {

    /**
     * The dialog is built anew each time the fragment asks for it, and its title and message come
     * straight from the constructor arguments.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(R.string.ok) { _, _ -> dismiss() }
            .create()
}
