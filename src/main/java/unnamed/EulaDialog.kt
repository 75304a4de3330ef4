/*
 * Shows the EULA text from the app assets in a custom dialog on the activity's UI thread. When
 * approval is required the user cannot cancel the dialog and sees two buttons: one finishes the
 * activity, the other stores acceptance in Prefs, notifies an EulaAgreedListener activity and
 * dismisses. Without approval both buttons are hidden and the dialog can be cancelled.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader

object EulaDialog {



    /**
     * An activity implements this to be called back after acceptance; showEula detects it with an
     * is check.
     */
    interface EulaAgreedListener {
        fun onEulaAgreed()
    }

    private fun acceptEula() {
        // Runs only from the accepting button's click handler.
        Prefs.eula2 = true
    }

    /**
     * Swallows IOException so that a failing close inside readEula's finally block cannot replace
     * the text it returns.
     */
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignored: IOException) {
            }
        }
    }

    // Returns the EULA text from the assets, or "" if it cannot be read.
    private fun readEula(activity: Activity): CharSequence {
        var `in`: BufferedReader? = null
        try {
            `in` = BufferedReader(InputStreamReader(activity.assets.open("EULA")))
            val buffer = StringBuilder()

            // Reads until readLine returns null, appending '\n' after each line, so a two-line
            // file yields two lines that each end in a newline.
            do {
                val line:String? =`in`.readLine()
                if(line != null)
                    buffer.append(line).append('\n')
                else
                    break
            } while (true)

            return buffer
        } catch (e: IOException) {
            return ""
        } finally {
            closeQuietly(`in`)
        }
    }

    private fun finishActivity(activity: Activity) {
        activity.finish()
    }


    fun showEula(activity: Activity?, requerirAprobacion: Boolean = true) {
        val bColores: String = "C"
        val bTexto: String = "d"

        if (activity == null) {
            return
        }

        // The dialog is built on the UI thread, so callers may call this from any thread; it
        // returns before the dialog appears.
        activity.runOnUiThread(Runnable {

            // Skips the dialog when the activity is already finishing, so nothing is attached to a
            // closing window.
            if(!activity.isFinishing) {
                val infoDialog: Dialog = EulaDialog.let { Dialog(activity) }

                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                if(!requerirAprobacion) infoDialog.setCancelable(true) else infoDialog.setCancelable(false)
                infoDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                infoDialog.setContentView(R.layout.dialogo_eula)
                val content: TextView =infoDialog.findViewById(R.id.tvTexto)
                val btnAcept: Button =infoDialog.findViewById(R.id.btn1)
                val btnCancel: Button =infoDialog.findViewById(R.id.btn2)
                val title: TextView =infoDialog.findViewById(R.id.tvTitulo)
                val icon: View =infoDialog.findViewById(R.id.icon)

                icon.visibility = View.GONE
                // With the icon gone, width WRAP_CONTENT plus weight 1 lets the title take the
                // remaining row width, aligned left.
                title.layoutParams= LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                (title.layoutParams as LinearLayout.LayoutParams).weight = 1F
                (title.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.LEFT
                title.setText(R.string.EULA_TITLE)

                content.setText(readEula(activity))
                TextStyler.applyStyle(title, bColores, 0, R.color.text_secondary)
                TextStyler.applyStyle(content, bTexto, 0, Color.WHITE)

                if(!requerirAprobacion){
                    btnAcept.visibility = View.GONE
                    btnCancel.visibility = View.GONE
                } else {
                    btnAcept.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE

                    // btn1 shows R.string.noS and finishes the activity; btn2 shows
                    // R.string.acepto and records acceptance.
                    btnAcept.text = activity.getString(R.string.noS)
                    btnCancel.text = activity.getString(R.string.acepto)
                    btnAcept.setOnClickListener { finishActivity(activity) }
                    btnCancel.setOnClickListener {
                        acceptEula()
                        if (activity is EulaAgreedListener) {
                            (activity as EulaAgreedListener).onEulaAgreed()
                        }
                        infoDialog.dismiss()
                    }
                }
                // In approval mode a cancel ends the whole process; otherwise it only dismisses.
                infoDialog.setOnCancelListener {
                    if (requerirAprobacion) {
                        System.exit(0)
                    } else {
                        infoDialog.dismiss()
                    }
                }

                infoDialog.show()
            }
        })


    }
}
