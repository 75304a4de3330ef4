/*
 * Orders complete components by their component type.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import java.util.Comparator

// Orden descendente por tipo de componente
class ComponenteCompletoComparator : Comparator<ComponenteCompleto> {
    /**
     * The swapped parameter names reverse the order: comparing type 3 with type 1 returns -1, so
     * type 3 sorts first.
     */
    override fun compare(o2: ComponenteCompleto, o1: ComponenteCompleto): Int {
        return if (o1.component.type < o2.component.type) {
            -1
        } else if (o1.component.type > o2.component.type) {
            1
        } else {
            0
        }
    }
}
