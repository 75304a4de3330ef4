/*
 * Orders full components by price, highest first; the swapped parameter names do the reversing.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

/**
 * Es comparador
 */
class PrecioDescendenteComparator : Comparator<ComponenteCompleto> {
    /**
     * The parameters are named in swapped order, so this sorts from the highest price to the
     * lowest.
     */
    override fun compare(
        o2: ComponenteCompleto,
        o1: ComponenteCompleto
    ): Int {
        // java.lang.Double.compare gives a total order in which NaN is above every number, so a
        // NaN price comes first in this descending sort.
        return java.lang.Double.compare(o1.component.price, o2.component.price)
    }
}
