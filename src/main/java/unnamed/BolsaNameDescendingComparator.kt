/*
 * A Comparator<Any> for sorting lists that may mix types by exchange name, from Z to A.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Bolsa

/**
 * Case-insensitive comparison on nombrePrincipal with o2 first, so names sort in descending order.
 * Anything that is not a Bolsa compares as equal.
 */
class BolsaNameDescendingComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        if ((o2 is Bolsa) && (o1 is Bolsa)) {
            // For o1 "alpha" and o2 "Beta" the result is positive, so Beta comes first.
            return o2.nombrePrincipal.compareTo(o1.nombrePrincipal,true)
        }
        return 0;
    }
}
