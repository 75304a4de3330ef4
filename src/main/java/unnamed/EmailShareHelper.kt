/*
 * Starts ACTION_SEND intents from a Context, each wrapped in a chooser. share sends a plain-text
 * invitation string. contact and sendEmail address a mail to Constantes.supportEmail. sendEmail
 * reads the uid from UserConfigManager.repositoryLocalConfiguration and tags the subject with it,
 * and contact goes through sendEmail, so it is tagged the same way.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R

/**
 * Helper para compartir la app y manejar el contacto por correo.
 */
object EmailShareHelper {

    fun share(context: Context) {
        val compartirIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mCompartir))
        }
        context.startActivity(
            Intent.createChooser(compartirIntent, context.getString(R.string.compartir))
        )
    }

    fun contact(context: Context) {
        val codigo = context.getString(R.string.correoDesde)
        sendEmail(context, codigo)
    }


    fun sendEmail(context: Context, asunto: String, cuerpo: String = "") {
        val uid = UserConfigManager.repositoryLocalConfiguration.uid

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(Constantes.supportEmail))
            // A null or empty uid leaves the subject as given. Otherwise " Ref:<uid> V:399" is
            // appended, so "Hola" with uid "u1" becomes "Hola Ref:u1 V:399".
            putExtra(
                Intent.EXTRA_SUBJECT,
                asunto + if (uid.isNullOrEmpty()) {
                    ""
                } else {
                    " Ref:$uid V:399"
                }
            )
            // An empty cuerpo adds no EXTRA_TEXT, so contact opens a mail with no body.
            if (!TextUtils.isEmpty(cuerpo)) {
                putExtra(Intent.EXTRA_TEXT, cuerpo)
            }
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.contactar)))
    }
}
