package unnamed

/**
 * Immutable pair of a title string and a URL string.
 */
class NamedUrl(val title: String, val url: String)
