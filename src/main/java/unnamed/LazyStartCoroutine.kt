package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope

internal class LazyStartCoroutine(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : StandaloneCoroutine(context, false) {
    /**
     * The block is created here without being started or intercepted; it runs only when onStart is
     * called.
     */
    private val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        // Starts the block created in the constructor
        continuation.startCoroutineCancellable(this)
    }
}
