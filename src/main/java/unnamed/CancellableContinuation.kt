package unnamed

/**
 * A cancellable [continuation][ContinuationCallback].
 */
interface CancellableContinuation<in T> : ContinuationCallback<T> {

    /**
     * Returns `true` when this continuation is active.
     */
    val isActive: Boolean

    /**
     * Completes the resume identified by the given token.
     */
    fun completeResume(token: Any)

    /**
     * Tries to resume this continuation with the given exception; returns a token, or `null` if it could not.
     */
    fun tryResumeWithException(exception: Throwable): Any?

    /**
     * Registers a [handler] to be invoked on cancellation of this continuation.
     */
    fun invokeOnCancellation(handler: (Throwable?) -> Unit)
}
