/*
 * Lets the user change a nickname in a dialog. onCreateView inflates the layout, sets window
 * options and binds the buttons and field. It shows UserConfigManager.userTimestamp as the hint
 * and then calls setupButtons, which needs the views already bound. On save, an entry equal to the
 * old value closes the dialog with onUnchanged. A different entry is checked by FormValidator and
 * either shown as a field error or saved through UserConfigManager, with onSaved and dismiss
 * running in the callback.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R

class NicknameDialog(val listener: NicknameListener) :
    DialogFragment() {
    private var boton1: Button? = null
    private var boton2: Button? = null
    private var titulo: TextView? = null
    private var dialogo: Dialog? = null
    lateinit var et: EditText
    fun setupButtons(oldNick: String) {
        boton2?.setOnClickListener { v ->
            var nick = et.text.toString()
            // An empty field falls back to the hint, so saving without typing matches the old
            // value and counts as unchanged.
            if (nick.isEmpty()) nick = et.hint.toString()
            if (nick != oldNick) {
                val error = FormValidator.validateNick(nick)
                // An empty or null error from validateNick means the nickname is accepted.
                if (TextUtils.isEmpty(error)) {
                    et.error = null
                    ClickTracker.track(v)
                    UserConfigManager.updateNickname(nick, object :
                        FirebaseUserConfigRepository.BooleanCallback {
                        // success is not read, so onSaved and dismiss run for either result.
                        override fun onResult(success: Boolean) {
                            listener.onSaved()
                            dismiss()
                        }
                    })
                } else {
                    et.error = error
                }
            } else {
                listener.onUnchanged()
                dismiss()
            }
        }
        boton1?.setOnClickListener { dismiss() }
    }

    interface NicknameListener {
        fun onUnchanged()
        fun onSaved()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialogo_nick, container)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        titulo = v.findViewById<View>(R.id.tvTitulo) as TextView
        boton1 = v.findViewById<View>(R.id.btn1) as Button
        boton2 = v.findViewById<View>(R.id.btn2) as Button
        et = v.findViewById<View>(R.id.custom_et_password) as EditText
        TextStyler.applyStyle(
            this.titulo,
            "C",
            Typeface.NORMAL
        )
        boton1?.text = context?.getString(R.string.noS)
        boton2?.text = context?.getString(R.string.guardarS)
        titulo?.setText(context?.getString(R.string.eligeNombreUsuario))
        // The current value serves both as the hint and, as an empty string when null, as the
        // comparison base in setupButtons.
        val oldNick = UserConfigManager.userTimestamp
        et.hint = oldNick
        setupButtons(oldNick ?: "")
        if (dialogo != null) dialogo!!.window?.attributes?.windowAnimations =
            R.style.PauseDialogAnimation
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
