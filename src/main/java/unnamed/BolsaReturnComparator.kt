package unnamed

import com.jalvefen.bolsaVirtual.model.Bolsa

/**
 * Compare two [Bolsa] by their [Bolsa.valor], highest first
 * Useful to order list of components
 *
 */
class BolsaReturnComparator : Comparator<Any> {

    override fun compare(object1: Any, object2: Any): Int {
        // Convert the objects
        return if (object2 is Bolsa && object1 is Bolsa) {
            // Arguments are swapped so the higher valor sorts first; any pair not both Bolsa
            // compares equal.
            val locCompra1 = object2.valor
            val locCompra2 = object1.valor
            locCompra1.compareTo(locCompra2)
        } else 0
    }
}
