package unnamed

/** One analysis article of an exchange: its link, title, date, author (name, picture, page) and summary. */
data class BolsaAnalisis(
    val urlAnalisis: String,
    val titulo: String,
    val fecha: String?,
    val autor: String?,
    val autorImg: String?,
    val autorUrl: String?,
    val texto: String?
)
