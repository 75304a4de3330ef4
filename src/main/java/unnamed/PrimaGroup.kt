/*
 * Groups one main IndexQuote with further quotes appended through addPrima.
 */
package unnamed

class PrimaGroup(primaPrincipal: IndexQuote) {
    val mainPrima: IndexQuote = primaPrincipal
    var primas: MutableList<IndexQuote> = ArrayList()

    fun addPrima(prima: IndexQuote) {
        primas.add(prima)
    }
}
