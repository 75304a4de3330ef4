package unnamed

/**
 * Adds only onChildCancelled, which receives the cancelling cause, on top of g68.
 */
interface JobInternalData : g68 {

    fun onChildCancelled(cause: Throwable): Boolean

}
