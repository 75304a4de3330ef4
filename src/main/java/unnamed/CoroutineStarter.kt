/*
 * Starts a suspending lambda with a receiver, running its first step through the completion's
 * interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

object CoroutineStarter {

    fun <R, T> startCoroutine(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Wraps the unstarted coroutine with its context's interceptor, then resumes it with Unit
        // to begin executing the block.
        block.createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
    }
}
