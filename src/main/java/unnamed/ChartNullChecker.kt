/*
 * Guards values used by charts, logging a debug line that names where a value was missing.
 */
package unnamed

/** True when the value is there (and, for a collection or text, not empty); else logs where it was missing. */
object ChartNullChecker {
    fun isValid(value: Any?, tag: String, where: String): Boolean {
        // Empty collections and texts count as missing. An empty Map or array still passes, since
        // only Collection and CharSequence are checked.
        val ok = when (value) {
            null -> false
            is Collection<*> -> value.isNotEmpty()
            is CharSequence -> value.isNotEmpty()
            else -> true
        }
        if (!ok) Logger.debug(tag, "$where: empty")
        return ok
    }
    fun isNotNull(value: Any?, tag: String, where: String): Boolean {
        // Unlike isValid, an empty value passes here.
        if (value == null) Logger.debug(tag, "$where: null")
        return value != null
    }
}
