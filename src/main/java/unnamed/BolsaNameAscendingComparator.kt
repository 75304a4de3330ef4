/*
 * Sorts lists that may mix types by exchange name, ascending.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Bolsa

/**
 * Orders Bolsa by nombrePrincipal, ignoring case. Any pair with a non-Bolsa compares as equal.
 */
class BolsaNameAscendingComparator : Comparator<Any> {
    override fun compare(arg0: Any, arg1: Any): Int {
        // Only two Bolsa are ordered; "abc" against "ABD" gives a negative result.
        return if (arg1 is Bolsa && arg0 is Bolsa) arg0.nombrePrincipal.compareTo(arg1.nombrePrincipal, ignoreCase = true) else 0
    }
}
