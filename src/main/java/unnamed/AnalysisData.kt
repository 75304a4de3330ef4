package unnamed

/** One market row of a crypto coin (exchange name, low, high, last, change and time), as shown. */
data class AnalysisData(val name: String, val min: String, val max: String, val last: String,
                        val variation: String, val date: String)
