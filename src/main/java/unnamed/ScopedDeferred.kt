/*
 * Deferred coroutine that builds its body at construction but runs it only when the coroutine is
 * started.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DeferredCoroutine

internal class ScopedDeferred<T>(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) : DeferredCoroutine<T>(context, false) {

    /**
     * The coroutine is created unintercepted with this object as both receiver and completion, so
     * the block's result completes this Deferred.
     */
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        // The superclass is given false, so the coroutine begins inactive; starting it calls
        // onStart, which launches the prepared continuation in cancellable mode.
        continuation.startCoroutineCancellable(this)
    }
}
