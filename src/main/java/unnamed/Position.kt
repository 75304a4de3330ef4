package unnamed

/** A holding: the average price per unit (amount), the commissions paid (price) and the units held. */
class Position(val amount: Double, val price: Double, val quantity: Int) {
    /** What the holding cost: the units at their average price, plus the commissions paid. */
    val cost: Double get() = amount * quantity + price

    /** "Valued at" the cost, as PositionValue words the market value. */
    val valuationText: String get() = PositionValue(if (quantity == 0) 0.0 else cost / quantity, quantity).valuationText

    /** The cost worked out: units at the average price plus the commissions. */
    val formula: String get() = PositionValue(amount, quantity).formula + " + " + price.format(2)
}
