/*
 * Comparators for the sort dialog. They order components by name case-insensitively from A to Z,
 * by total quantity largest first, and by dayHigh largest first.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

// Sort-dialog comparators of the component lists.

class NombreAscendenteComparator : Comparator<ComponenteCompleto> {
    /**
     * Compares with ignoreCase true, so "apple" and "Apple" count as equal and keep their relative
     * order in a stable sort.
     */
    override fun compare(t1: ComponenteCompleto, t: ComponenteCompleto): Int =
        t1.component.componentName.compareTo(t.component.componentName, true)
}

class CantidadDescendenteComparator : Comparator<ComponenteCompleto> {
    /**
     * The arguments are swapped, so the larger totalQuantity sorts first: 5 comes before 2.
     */
    override fun compare(t1: ComponenteCompleto, t: ComponenteCompleto): Int =
        t.totalQuantity.compareTo(t1.totalQuantity)
}

class VariacionDescendenteComparator : Comparator<ComponenteCompleto> {
    /**
     * The arguments are swapped here too, so the highest dayHigh comes first.
     */
    override fun compare(one: ComponenteCompleto, two: ComponenteCompleto): Int =
        two.component.dayHigh.compareTo(one.component.dayHigh)
}
