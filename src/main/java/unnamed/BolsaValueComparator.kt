/*
 * Orders Bolsa objects by ascending valor; a pair containing any other type compares as equal.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Bolsa

internal class BolsaValueComparator : Comparator<Any> {
    override fun compare(t: Any, t1: Any): Int {
        return if (t1 is Bolsa && t is Bolsa) {
            t.valor
                .compareTo(t1.valor)
        } else 0
    }
}
