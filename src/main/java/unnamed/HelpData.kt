package unnamed

/** One help topic: the title listed and the text its dialog shows. */
data class HelpData(val title: String, val description: String)
