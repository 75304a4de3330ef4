/*
 * Unit coroutine whose job failure goes to handleCoroutineException; returning true marks the
 * failure as handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class ExceptionHandlingJob(context: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(context, active) {
    override fun handleJobException(e: Throwable): Boolean {
        handleCoroutineException(context, e)
        return true
    }
}
