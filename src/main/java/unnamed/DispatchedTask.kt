/*
 * Decides how a DispatchedTask resumes its delegate. dispatch either hands the task to its
 * dispatcher, runs it on the thread's unconfined event loop, or resumes it in place. resume takes
 * the task's state once and turns it into a Result. runUnconfinedEventLoop either queues the task
 * on an active loop or drives the loop itself until no unconfined work is left. Modes are Ints: 1
 * and 2 are cancellable, 2 is reusable, and 4 means undispatched.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.restoreThreadContext

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) { 
    if (assertionsEnabled && mode == -1) {
        throw AssertionError()
    }
    val delegate = this.delegate
    val undispatched = mode == 4
    // The direct dispatcher path needs a DispatchedContinuation and a requested mode with the same
    // cancellability as resumeMode; every other case falls back to resume.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // No dispatch is needed, so the task runs on the current thread through the unconfined
            // event loop.
            runUnconfinedEventLoop()
        }
    } else {
        // undispatched mode was requested or the delegate is not a DispatchedContinuation
        resume(delegate, undispatched)
    }
}

/**
 * With useMode true the delegate must be a DispatchedContinuation or the cast throws; the
 * delegate's thread context is installed for the resume and restored in finally, even if
 * resumeWith throws.
 */
internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, useMode: Boolean) {
    // takeState reads the task's state once; both the exception check and the success value come
    // from that single read.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    if (useMode) {
        delegate as DispatchedContinuation<T>
        val context = delegate.context
        val oldValue = updateThreadContext(context, delegate.countOrElement)
        try {
            delegate.continuation.resumeWith(result)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun DispatchedTask<*>.runUnconfinedEventLoop() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // A loop that is already running queues the task instead of nesting a second loop on the same
    // thread.
    if (eventLoop.isUnconfinedLoopActive) { 
        // When unconfined loop is active it is going to resume this task
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(unconfined = true)
        try {
            resume(delegate, useMode = true)
            // Drains queued unconfined tasks until processUnconfinedEvent reports there is nothing
            // left.
            while (true) {
                if (!eventLoop.processUnconfinedEvent()) break
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}

/**
 * Modes 1 and 2 count as cancellable, and only 2 as reusable.
 */
internal val Int.isCancellableMode get() = this == 1 || this == 2
internal val Int.isReusableMode get() = this == 2
