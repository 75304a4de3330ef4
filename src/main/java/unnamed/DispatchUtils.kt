/*
 * Resumes a continuation with a result. A DispatchedContinuation is routed through its dispatcher
 * or through the thread's event loop; any other continuation is resumed directly. In the
 * event-loop path the resume runs inline. It is checked against the Job's cancellation and wrapped
 * in the continuation's thread context, and any events queued during it are drained before
 * returning.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

object DispatchUtils {

    /**
     * Marker symbols, compared by identity, not by their text.
     */
    internal val undefined = Symbol("UNDEFINED")
    internal val reusableClaimed = Symbol("REUSABLE_CLAIMED")

    internal inline fun <T> dispatchResume(continuation: Continuation<T>, result: Result<T>, noinline onCancellation: ((cause: Throwable) -> Unit)? = null): Unit =
        (continuation as? DispatchedContinuation<T>)?.let { dispatched ->
            val context = dispatched.context
            val dispatcher = dispatched.dispatcher
            // The result is converted once, with onCancellation attached, and reused for both the
            // dispatched path and the cancellation path.
            val stateWithCancellation = result.toState(onCancellation)
            // When the dispatcher wants to dispatch, the state and resumeMode are stored on the
            // continuation before dispatch, because the dispatched task reads them when it runs.
            if (dispatcher.isDispatchNeeded(context)) {
                dispatched.resumeMode = 1
                dispatched.result = stateWithCancellation
                dispatcher.dispatch(context, dispatched)
            } else {
                ThreadLocalEventLoop.eventLoop.run {
                    // When the loop reports it is ready, the continuation is queued on it rather
                    // than resumed inline, so nested resumes on this thread do not recurse.
                    if (this.isDispatchReady) {
                        dispatched.resumeMode = 1
                        dispatched.result = stateWithCancellation
                        this.dispatchTask(dispatched)
                    } else {
                        // Marks this thread's loop as in use for the inline resume.
                        // decrementUseCount in the finally keeps the count balanced even when the
                        // resume throws.
                        this.incrementUseCount(true)
                        try {
                            // When the Job is no longer active, the stored result is cancelled and
                            // the continuation gets the cancellation exception instead. No Job
                            // counts as not cancelled.
                            var coroutineCancelled = dispatched.context[Job]?.run {
                                if (!isActive) {
                                    val cause = getCancellationException()
                                    dispatched.cancelCompletedResult(
                                        stateWithCancellation,
                                        cause
                                    )
                                    dispatched.resumeWith(Result.failure(cause))

                                    true
                                } else {
                                    false
                                }
                            } ?: false
                            if (!coroutineCancelled) {
                                val continuationContext = dispatched.context
                                // Applies the continuation's thread-context elements for the
                                // duration of the resume and restores the previous values
                                // afterwards, even on failure.
                                val oldValue = updateThreadContext(continuationContext, dispatched.countOrElement)

                                try {
                                    dispatched.continuation.resumeWith(result)
                                } finally {
                                    restoreThreadContext(continuationContext, oldValue)
                                }
                            }

                            // Runs events that were queued on this loop during the resume until
                            // none remain.
                            while (this.processUnconfinedEvent()) {

                            }
                        } catch (e: Throwable) {
                            // Any throwable from the inline path is passed to handleFatalException
                            // rather than thrown to the caller.
                            dispatched.handleFatalException(e, null)
                        } finally {
                            this.decrementUseCount(true)
                        }
                    }
                }
            }
        } ?: continuation.resumeWith(result)

}
