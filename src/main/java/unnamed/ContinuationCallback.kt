/*
 * Callback exposing a coroutine context and receiving a T through resume.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ContinuationCallback<in T> {
    val context: CoroutineContext
    fun resume(value: T)
}
