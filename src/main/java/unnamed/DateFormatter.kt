/*
 * Creates a new SimpleDateFormat on each call, using the default locale, with the day first and a
 * 24-hour clock.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the text kept in the user's records. */
object DateFormatter {
    fun format(date: Date): String = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(date)
}
