/*
 * Pairs a sort label with its comparator. type and comparator are views of id and criteria, and
 * the comparator is cast so that callers can sort lists of any element type.
 */
package unnamed

/** One way to sort a list: the label shown, its order, its id (the sort index) and the comparator. */
class OrderOption(val label: String, val order: Int, val id: Int, val criteria: Comparator<*>) {
    val type get() = id
    @Suppress("UNCHECKED_CAST")
    val comparator get() = criteria as Comparator<Any?>
}
