@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SynchronizedLazyImpl

/**
 * The initializer runs at most once, even under concurrent access; the file-level suppression
 * gives access to the internal implementation.
 */
fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
