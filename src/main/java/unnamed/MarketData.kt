package unnamed

/** A component picked by its ids (from a list of movements or tops), to open its detail. */
data class MarketData(val marketId: Int, val componentId: String, val componentName: String)
