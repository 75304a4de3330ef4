/*
 * A currency as a code and a display name; as a data class it compares by both.
 */
package unnamed

data class ExchangeCurrency(val code: String, val name: String)
