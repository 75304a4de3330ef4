/*
 * Resumes a wrapped continuation with a recovered result while that continuation's thread context
 * elements are installed, and restores the previous thread context afterwards even if resumption
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

class ContextualContinuation<T>(context: CoroutineContext, continuation: Continuation<T>) : ScopedCoroutine<T>(context, continuation) {

    override fun resumeWithContext(result: Any?) {
        val cont = continuation
        val value = recoverResult(result, cont)
        val context = cont.context
        // The returned state is what restoreThreadContext needs to undo the change in the finally
        // block.
        val undispatched = updateThreadContext(context, null)
        try {
            cont.resumeWith(value)
        } finally {
            restoreThreadContext(context, undispatched)
        }
    }
}
