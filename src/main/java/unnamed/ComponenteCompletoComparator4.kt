package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

/** By name, from Z to A. */
class ComponenteCompletoComparator4 : Comparator<ComponenteCompleto> {
    override fun compare(one: ComponenteCompleto, two: ComponenteCompleto) =
        two.component.componentName.compareTo(one.component.componentName, ignoreCase = true)
}
