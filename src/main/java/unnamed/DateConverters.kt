/*
 * Room converters between nullable Date and epoch-millisecond Long; null stays null.
 */
package unnamed

import androidx.room.TypeConverter
import java.util.Date

class ListTyperConverter {
@TypeConverter
fun longToDate(l: Long?) = if (l == null)  null else Date(l)
@TypeConverter
fun dateToLong(date: Date?) =  date?.run { time }
}
