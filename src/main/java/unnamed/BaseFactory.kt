/*
 * Formats a Date into two fixed text forms, creating a new SimpleDateFormat on each call so that
 * no formatter is shared between threads.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date texts of the records: formatFecha is a database key part, formatDate what AmountMovement2 parses. */
open class BaseFactory {
    /**
     * Always 17 digits of fixed width with the year first, so sorting these keys as text sorts
     * them by time. Locale.ROOT keeps the digits ASCII whatever default locale AppContainer sets.
     */
    fun formatFecha(date: Date): String = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(date)
    /**
     * Always 23 characters, with a space before the milliseconds. Like formatFecha, it uses the
     * default time zone.
     */
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.ROOT).format(date)
}
