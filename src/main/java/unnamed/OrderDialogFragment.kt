/*
 * Dialog that lists the options of a Filtro as radio buttons and reports the one the user picks.
 * onCreateView inflates the layout, makes the window background transparent, allows cancelling,
 * drops the title and sets an animation. It then calls bindOptions, which adds one button per
 * option and checks the button at selectedIndex. A tap passes the option index to the listener and
 * closes the dialog.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R

class OrderDialogFragment(val selectedIndex: Int = 0, val options: Filtro? = null, val listener: OnOrderSelectedListener? = null): BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialogo_ordenar, container)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        bindOptions(view)
        dialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun bindOptions(view: View) {
        TextStyler.applyStyle(view.findViewById<TextView>(R.id.tvTitulo), "C", 0, R.color.text_secondary)

        var radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        options?.opcionesFiltro?.let {
            if(it.isNotEmpty()) {
                for (i in it.indices) {
                    val rbtn = RadioButton(context)
                    rbtn.text = it.get(i).label
                    // The button id is the option's list index, so the id handed to the
                    // checked-change callback is that index.
                    rbtn.id = i
                    // A selectedIndex outside the option range leaves every button unchecked.
                    if(i==selectedIndex)
                        rbtn.isChecked = true
                    radioGroup?.addView(rbtn)
                }
            }
        }
        // The listener is attached after the initial check, so pre-selecting selectedIndex does
        // not report a choice or dismiss the dialog.
        radioGroup?.setOnCheckedChangeListener { _, i ->
            listener?.onOptionSelected(i)
            dialog?.dismiss()
        }
    }

    interface OnOrderSelectedListener {
        fun onOptionSelected(index: Int)
    }
}
