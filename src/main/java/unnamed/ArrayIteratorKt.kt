/*
 * Wraps the given array in an ArrayIterator, returned as a plain Iterator.
 */
package unnamed

fun <T> arrayIterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
