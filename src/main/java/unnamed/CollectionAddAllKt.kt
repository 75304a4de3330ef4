/*
 * Extension helpers add all elements of an Iterable or an array and return true if the collection
 * changed.
 */
package unnamed

fun <T> MutableCollection<in T>.addAllIterable(elements: Iterable<T>): Boolean {
    // Collections use one bulk addAll; other iterables are added one item at a time.
    if (elements is Collection) {
        return this.addAll(elements)
    }
    var result = false
    for (item in elements)
        if (this.add(item)) result = true
    return result
}

public fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>): Boolean = this.addAll(elements.asList())
