/*
 * Orders full components by the price of their component, lowest first.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

/**
 * Comparador para la ordenacion por precio
 */
class PrecioAscendenteComparator : Comparator<ComponenteCompleto> {
    /**
     * Sorts by component price in ascending order; equal prices compare as 0.
     */
    override fun compare(o1: ComponenteCompleto, o2: ComponenteCompleto): Int {
        return o1.component.price.compareTo(o2.component.price)
    }
}
