/*
 * A typed Comparator<Bolsa> with the same descending name order as BolsaNameDescendingComparator,
 * without the type checks.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Bolsa

internal class BolsaNameReverseComparator : Comparator<Bolsa> {
    override fun compare(bolsa1: Bolsa, bolsa2: Bolsa): Int {
        // Arguments are swapped, so names sort descending, ignoring case.
        return bolsa2.nombrePrincipal.compareTo(bolsa1.nombrePrincipal, ignoreCase = true)
    }
}
