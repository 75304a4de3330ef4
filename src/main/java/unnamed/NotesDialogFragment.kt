/*
 * Shows a dialog for editing one note that is stored in Prefs.nota. onCreateView inflates the
 * layout, sets up the dialog window, and calls bindViews, which loads the stored note into the
 * EditText and wires the save button to write it back. The cancel button is hidden, so the dialog
 * closes without saving only through back or a touch outside it. cachedViews is cleared when the
 * view is destroyed.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R
import java.util.HashMap

class NotesDialogFragment : BaseDialogFragment() {

    private var cachedViews: HashMap<Int, View>? = null

    private var saveButton: Button? = null

    private var etNotes: EditText? = null


    /**
     * Returns null until bindViews has found the field during onCreateView.
     */
    val editText: EditText?
        get() = etNotes


    private fun bindViews(view: View) {
        val tvTitulo = view.findViewById<TextView>(R.id.tvTitulo)
        val cancelar = view.findViewById<Button>(R.id.btn1)
        saveButton = view.findViewById(R.id.btn2)
        etNotes = view.findViewById(R.id.et)
        // Prefills the field with the saved note, so editing starts from the last saved text.
        etNotes?.setText(Prefs.nota)


        saveButton?.setOnClickListener { v ->
            Prefs.nota = editText?.text.toString()
            ClickTracker.track(v)
            dialog?.dismiss()
        }

        TextStyler.applyStyle(
            tvTitulo, "C", 0,
            R.color.text_secondary
        )

        saveButton?.text = context?.getString(R.string.guardarS)
        tvTitulo.text = context?.getString(R.string.misNotasS)
        // Only the save button stays visible; closing without saving relies on the cancel settings
        // made in onCreateView.
        cancelar.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialogo_notas, container)

        // Clears the window's default background so only what the inflated layout draws is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // Android accepts window features only before content is shown, and here the request comes
        // during onCreateView, before the dialog appears.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        bindViews(rootView)

        dialog?.window?.getAttributes()?.windowAnimations = R.style.PauseDialogAnimation

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun clearViews() {
        cachedViews?.clear()
    }
}
