/*
 * Cleans a list of strings: repeats are detected case-sensitively and the sort is stable, so ["
 * b", "a", "B", ""] gives [a, b, B].
 */
package unnamed

object ListUtils {
    /** The search suggestions without blanks or repeats, in alphabetical order. */
    fun normalize(list: List<String>): List<String> =
        list.map { it.trim() }.filter { it.isNotEmpty() }.distinct().sortedWith(String.CASE_INSENSITIVE_ORDER)
}
