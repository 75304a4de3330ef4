/*
 * Pairs a component with the user's transactions in it and totals quantity, commissions and value
 * once, at construction. Average, market value, cost and profit are derived from those totals on
 * each read, and the totals are never recomputed afterwards.
 */
package com.jalvefen.bolsaVirtual.model.entities

import unnamed.IndicatorUtil
import unnamed.Position
import unnamed.PositionValue
import java.io.Serializable
import java.util.Locale

class ComponenteCompleto(val componenteBolsa: ComponenteBolsa, var selected: Boolean, val transacciones: List<UserTransaction>) : Serializable {
    val component: ComponenteBolsa get() = componenteBolsa
    val componente: ComponenteBolsa get() = componenteBolsa
    val transactions: List<UserTransaction> get() = transacciones
    /**
     * Renamed setter: selected already generates setSelected on the JVM, so this property's setter
     * would clash without it.
     */
    @set:JvmName("updateSelected") var isSelected: Boolean
        get() = selected
        set(value) { selected = value }
    var totalQuantity: Int = 0
        private set
    var totalCost: Double = 0.toDouble()
        private set
    var totalValue: Double = 0.toDouble()
        private set

    init {
        for (trx in transacciones) {
            totalQuantity += trx.cantidad
            totalCost += trx.comision
            totalValue += trx.precioUnidad * trx.cantidad
        }
    }

    /**
     * With no transactions totalQuantity is 0, and this Double division gives NaN.
     */
    val averagePrice: Double
        get() = totalValue / totalQuantity

    val marketValue: PositionValue
        get() = IndicatorUtil.createQuote(componenteBolsa.price, totalQuantity)

    val costInfo: Position
        get() = IndicatorUtil.createPosition(totalCost, totalQuantity, averagePrice)

    val profit: Double
        get() = marketValue.total - costInfo.cost

    fun matchesSearch(searchText: String): Boolean {
        // Case-insensitive substring match on the name or the identifier; an empty searchText
        // matches every component.
        return componenteBolsa.nombreComponente.lowercase(Locale("ES")).contains(searchText.lowercase(Locale("ES"))) || componenteBolsa.idComponente.lowercase(Locale("ES")).contains(searchText.lowercase(Locale("ES")))
    }

    fun averageAfterBuy(affectedQuantity: Int, price: Double): Double {
        // price is added to totalValue as a whole, so it is the batch total; 1000 over 10 units
        // plus 5 bought for 600 gives 1600 / 15 ≈ 106.67.
        return (totalValue + price) / (totalQuantity + affectedQuantity)
    }

    fun averageAfterSell(affectedQuantity: Int, price: Double): Double {
        // Selling all or more than is held yields 0 instead of dividing by zero or a negative
        // count; 1000 over 10 units, selling 4 for 400, gives 600 / 6 = 100.
        if (totalQuantity <= affectedQuantity) {
            return 0.0
        }
        return (totalValue - price) / (totalQuantity - affectedQuantity)
    }
}
