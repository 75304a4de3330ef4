/*
 * Immutable pair of strings, compared by value as a data class.
 */
package unnamed

data class KeyValue(val key: String, val value: String)
