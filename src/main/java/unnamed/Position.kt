package unnamed

/** A holding: the average price per unit (amount), the commissions paid (price) and the units held. */
class Position(val amount: Double, val price: Double, val quantity: Int) {
    /** What the holding cost: the units at their average price, plus the commissions paid. */
    val cost: Double get() = amount * quantity + price
}
