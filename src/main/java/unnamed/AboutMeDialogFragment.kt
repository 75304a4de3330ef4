/*
 * Shows a dialog with three buttons: email, store and terms. onCreateView inflates
 * dialogo_about_me and sets up the dialog: a transparent window background, cancel on back or
 * outside touch, no title and the PauseDialogAnimation style. It then calls setupButtons on the
 * inflated view. The email listener holds the fragment's context from setup time. The other two
 * listeners read activity when they are clicked.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R

class AboutMeDialogFragment : DialogFragment() {
    /**
     * Must receive a view inflated from dialogo_about_me, because it looks up buttonEmail,
     * buttonMas and buttonTerminos by id in that view.
     */
    fun setupButtons(view: View) {
        // The email button gets a listener only when context is non-null.
        context?.let {
            view.findViewById<Button>(R.id.buttonEmail).setOnClickListener(EmailClickListener(it))
        }

        view.findViewById<Button>(R.id.buttonMas).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // activity is cast to Activity, so the cast throws for any other value.
                IntentHelper.openPlayStore(activity as Activity)
            }
        })

        view.findViewById<Button>(R.id.buttonTerminos).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // activity goes to EulaDialog.showEula as it is, nullable, together with the flag
                // false.
                EulaDialog.showEula(activity, false)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View
        view = inflater.inflate(R.layout.dialogo_about_me, container)

        // Each call is skipped when dialog or its window is null.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        setupButtons(view)

        // The animation style is assigned after setupButtons runs, and only when dialog, window
        // and attributes are all non-null.
        dialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the Context it was given, so each click uses the context from the time setupButtons
     * ran.
     */
    class EmailClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View) {
            // IntentHelper.sendEmail gets Constantes.supportEmail, the context and the
            // correo_desde string formatted with the integer 399.
            val email: String = Constantes.supportEmail
            IntentHelper.sendEmail(
                email,
                context,
                context.getString(R.string.correo_desde, 399)
            )
        }
    }
}
