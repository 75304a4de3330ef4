/*
 * Records cancellation as an exceptional completion and lets exactly one caller claim the resume.
 * A default CancellationException stands in when no cause is given.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

internal class CancelledContinuation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : CompletedExceptionally(cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {

    @Suppress("UNUSED")
    @Volatile
    private var _resumed = 0
    /**
     * Atomically flips _resumed from 0 to 1. Only the first call returns true; every later call
     * returns false.
     */
    fun tryResume(): Boolean =
        resumedUpdater.compareAndSet(this, 0, 1)

    private companion object {
        private val resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }

}
