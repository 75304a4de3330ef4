/*
 * Holds a price and a quantity, computes their total, and builds localized texts about the
 * holding. valuationText uses the singular string for quantity 1 and the plural for more. formula
 * shows the total equal to the unit price, adding the quantity and the unit word when quantity is
 * above 1. A zero or negative quantity makes both texts empty.
 */
package unnamed

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R

class PositionValue(val price: Double, val quantity: Int) {
    /**
     * Computed once at construction, e.g. price 12.5 and quantity 4 give 50.0.
     */
    val total = price * quantity

    val valuationText: String get() {
        return if(quantity == 1)
            Aplicacion.applicationContext.getString(R.string.valoradaEn, total.format(2))
        else if(quantity > 1)
            Aplicacion.applicationContext.getString(R.string.valoradasEn, total.format(2))
        else
            ""
    }

    val formula: String get() {
        return if(quantity == 1)
            total.format(2) + " = " +
                    price.format(2, "/u")
        else if(quantity > 1)
            total.format(2) + " = " +
                    price.format(2, "/u") + " x " +
                    quantity + " " + Aplicacion.applicationContext.resources.getString(R.string.unidadS)
        else
            ""
    }
}
