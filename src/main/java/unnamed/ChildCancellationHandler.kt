package unnamed

import kotlinx.coroutines.DisposableHandle

/**
 * Adds only onChildCancelled, which receives the cancelling cause, on top of DisposableHandle.
 */
interface JobInternalData : DisposableHandle {

    fun onChildCancelled(cause: Throwable): Boolean

}
