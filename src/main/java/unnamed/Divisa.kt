/*
 * Holds key, symbol, date string and value; rank sits outside equals and copy.
 */
package unnamed

data class Divisa(
    val divisaKey: String,
    val simbolo: String,
    val fecha: String,
    val valor: Double) {
    var rank = 0
}
