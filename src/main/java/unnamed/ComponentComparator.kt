package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import java.util.Comparator

/**
 * Lower sortKey values (the better rank) come first. Equal keys return 0, so a stable sort keeps
 * their input order.
 */
class ComponentComparator : Comparator<ComponenteCompleto> {

    override

    fun compare(o2: ComponenteCompleto, o1: ComponenteCompleto): Int {
        val pos1 = o1.component.sortKey()
        val pos2 = o2.component.sortKey()

         // Orden descendente de popularidad: ascendente de rank
        if (pos1 < pos2)
            return 1
        else if (pos1 > pos2)
            return -1
        else
            return 0

    }

}
