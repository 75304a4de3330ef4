package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class LazyStartCoroutine(
    context: CoroutineContext,
    block: suspend v58.() -> Unit
) : m78(context, false) {
    /**
     * The block is created here without being started or intercepted; it runs only when D0 is
     * called.
     */
    private val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun D0() {
        // Starts the block created in the constructor
        z88.a(continuation, this)
    }
}
