/*
 * Launches external activities: an email compose screen for a given address with an optional
 * subject, and a store page in a viewer app.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {

    fun sendEmail(address: String?, context: Context, subject: String?) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // NEW_TASK lets a non-activity Context start the intent; CLEAR_TASK is applied together
        // with it.
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        emailIntent.data = Uri.parse("mailto:$address")
        if (subject != null) emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // Starts a copy of emailIntent, carrying its data, flags and extras.
        context.startActivity(Intent(emailIntent))
    }

    fun openPlayStore(context: Context) {

        val intent = Intent(Intent.ACTION_VIEW)
        // ACTION_VIEW with an http URI opens whichever app handles that link.
        intent.data = Uri.parse("http://play.google.com/store/apps/developer?id=EXAMPLE-DEVELOPER")

        context.startActivity(intent)

    }


}
