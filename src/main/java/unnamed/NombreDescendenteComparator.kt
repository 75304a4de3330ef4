/*
 * Orders complete components by their component name from Z to A, ignoring case, for any sort that
 * takes a Comparator of ComponenteCompleto.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import java.util.Comparator

class NombreDescendenteComparator : Comparator<ComponenteCompleto> {
    /**
     * Arguments are compared in swapped order, so names sort descending and case-insensitively:
     * "b" comes before "A".
     */
    override fun compare(t1: ComponenteCompleto, t: ComponenteCompleto): Int {
        return t.component.componentName.compareTo(t1.component.componentName, true)
    }
}
