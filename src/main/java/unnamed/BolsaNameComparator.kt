/*
 * Orders Bolsa objects by nombrePrincipal, ignoring letter case.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Bolsa

class BolsaNameComparator : Comparator<Bolsa> {
    override fun compare(t: Bolsa, t1: Bolsa): Int {
        return t.nombrePrincipal.compareTo(t1.nombrePrincipal, true)
    }
}
