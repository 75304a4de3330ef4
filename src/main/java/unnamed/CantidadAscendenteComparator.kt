/*
 * Sorts held components by total quantity, smallest first, with every component of quantity zero
 * placed after all the others.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

class CantidadAscendenteComparator : Comparator<ComponenteCompleto> {

    // Orden ascendente por cantidad total; si el primero tiene cantidad 0 va detrás
    override fun compare(t1: ComponenteCompleto, t: ComponenteCompleto): Int {
        val c1: Int
        val c2: Int
        // Two zeros, or any two equal quantities, compare as equal, so their relative order is
        // left to the sort.
        c1 = t1.totalQuantity
        c2 = t.totalQuantity
        // Example: quantities 3 and 5 give -1; 0 and 5 give 1 and 5 and 0 give -1, placing the zero
        // one after; equal quantities give 0.
        return if (c1 == c2) 0 else if (c1 == 0 || (c2 != 0 && c2 < c1)) 1 else -1
    }
}
