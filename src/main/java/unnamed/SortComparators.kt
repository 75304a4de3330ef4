package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto

// The sort-dialog comparators of the component lists. Orders that a kept comparator already gives
// stand under the names the lists use.

class NombreAscendenteComparator : Comparator<ComponenteCompleto> {
    override fun compare(t1: ComponenteCompleto, t: ComponenteCompleto): Int =
        t1.component.componentName.compareTo(t.component.componentName, true)
}

class CantidadDescendenteComparator : Comparator<ComponenteCompleto> {
    override fun compare(t1: ComponenteCompleto, t: ComponenteCompleto): Int =
        t.totalQuantity.compareTo(t1.totalQuantity)
}

class VariacionDescendenteComparator : Comparator<ComponenteCompleto> {
    override fun compare(one: ComponenteCompleto, two: ComponenteCompleto): Int =
        two.component.dayHigh.compareTo(one.component.dayHigh)
}

typealias NameAscendingComparator = NombreAscendenteComparator
typealias CantidadAscendenteComparator = ComponentComparator3
typealias ComponentComparator4 = CantidadDescendenteComparator
typealias AmountDescendingComparator = CantidadDescendenteComparator
typealias QuantityDescendingComparator = CantidadDescendenteComparator
typealias PrecioAscendenteComparator = ComponenteCompletoComparator2
typealias PrecioDescendenteComparator = ComponenteCompletoComparator3
typealias VariacionAscendenteComparator = ComponentComparator2
typealias ComponentComparator5 = VariacionDescendenteComparator
typealias VariationDescendingComparator = VariacionDescendenteComparator
