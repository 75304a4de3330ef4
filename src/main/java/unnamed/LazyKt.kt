package unnamed

/**
 * The initializer runs at most once, even under concurrent access.
 */
fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
