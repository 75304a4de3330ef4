package unnamed

import java.util.Date

/**
 * Null maps to null in both directions; the long holds epoch milliseconds.
 */
fun longToDate(l: Long?) = if (l == null)  null else Date(l)
fun dateToLong(date: Date?) =  date?.run { time }
