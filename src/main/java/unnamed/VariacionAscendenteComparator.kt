/*
 * Orders components by dayHigh from lowest to highest, the opposite order of
 * VariacionDescendenteComparator.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

class VariacionAscendenteComparator: Comparator<ComponenteCompleto> {

    override fun compare(one: ComponenteCompleto, two: ComponenteCompleto): Int {
        // Ascending by dayHigh, so the lowest daily high sorts first.
        return one.component.dayHigh.compareTo(two.component.dayHigh)
    }
}
