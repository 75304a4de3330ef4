package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Receives a single result; the bound T : Any rules out nullable values.
 */
internal interface ContinuationCallback<T : Any> {
    val context: CoroutineContext
    fun resume(value: T)
}
