/*
 * A functional interface, so a lambda can supply values of type T.
 */
package unnamed

fun interface ValueProvider<out T> {
    fun getValue(): T
}
