/*
 * Checks form input: email format, password length from 6 to 16, an optional password
 * confirmation, and nickname length and characters. The single-field checks return a Boolean, or a
 * message string in the nickname's case. validateForm reads three text views, sets or clears the
 * error text on each matching TextInputLayout, and reports whether anything failed. All messages
 * come from string resources through Aplicacion.applicationContext.
 */
package unnamed

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import java.util.regex.Pattern

object FormValidator {
   fun isValidEmail(email: String?): Boolean {
       return if (email == null) {
           false
       } else {
           val pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
           val mather = pattern.matcher(email)
           mather.matches() && !email.endsWith(".")
       }
   }

    fun isPasswordLengthValid(password: String): Boolean {
        val size = password.length
        return size in 6..16
    }

    /**
     * Returns an empty string when the nick passes; "ab" gets the length message, and "ab_cd" gets
     * the format message because the underscore is found.
     */
    fun validateNick(nick: String): String {
        var text = ""
        if (isNickLengthValid(nick)) {
            val pattern = Pattern.compile("[^A-Za-z0-9]")
            val mather = pattern.matcher(nick)
            if (mather.find()) text =
                Aplicacion.applicationContext.getString(R.string.nickFormatError)
        } else {
            text = Aplicacion.applicationContext.getString(
                R.string.debeSerLongitudS,
                4.toString(),
                25.toString()
            )
        }
        return text
    }

    fun isNickLengthValid(nick: String): Boolean {
        return nick.length >= 4 && nick.length <= 25
    }

    /**
     * Returns true when at least one field failed, so callers must read true as invalid.
     */
    fun validateForm(checkPassword2: Boolean, etMail: TextView, mailLL: TextInputLayout,
                     etPassword: TextView, etPasswordLL: TextInputLayout,
                     etPassword2: TextView, etPasswordLL2: TextInputLayout): Boolean {

        val mail = etMail.text.toString()
        val password = etPassword.text.toString()
        val password2 = etPassword2.text.toString()
        var error = false
        val emailIsValid = isValidEmail(mail)
        if (!emailIsValid) {
            mailLL.error = Aplicacion.applicationContext.getString(R.string.emailIncorrectoS)
            error = true
        } else mailLL.error = null

        if (!isPasswordLengthValid(password)) {
            if (password.length < 6) etPasswordLL.error = Aplicacion.applicationContext
                .getString(R.string.contrasenaCortaS, "6", "16") else if (password.length > 16) etPasswordLL.error =
                Aplicacion.applicationContext.getString(R.string.contrasenaLargaS, "6", "16")
            error = true
        } else etPasswordLL.error = null

        // When checkPassword2 is false, the confirmation layout's error is left as it was.
        if (checkPassword2) {
            if (password != password2) {
                etPasswordLL2.error = Aplicacion.applicationContext.getString(R.string.noCoincideS)
                error = true
            } else {
                etPasswordLL2.error = null
            }
        }
        return error
    }
}
