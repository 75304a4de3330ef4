/*
 * Defines a coroutine context key for a subtype of elements stored under a base key, and casts
 * matching elements to that subtype.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

abstract class TypedContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    // Top-level base key shared by all keys derived from it
    private val topKey: CoroutineContext.Key<*> = if (baseKey is TypedContextKey<*, *>) baseKey.topKey else baseKey

    /**
     * Matches either this key or the root base key of the chain.
     */
    fun matchesKey(key: CoroutineContext.Key<*>) = key === this || topKey === key

    fun castElement(element: CoroutineContext.Element) = safeCast(element)
}
