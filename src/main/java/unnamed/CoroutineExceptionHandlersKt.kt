/*
 * Routes a coroutine exception to the context's CoroutineExceptionHandler, or to
 * handleUncaughtException when there is no handler or the handler itself throws.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

fun handleCoroutineException(context: CoroutineContext, exception: Throwable)  {
    // Use the context's exception handler, if any
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            // Returning here skips the fallback to handleUncaughtException once a handler has
            // dealt with the exception.
            return
        }
    } catch (t: Throwable) {
        handleUncaughtException(context, combineExceptions(exception, t))
        return
    }
    handleUncaughtException(context, exception)
}

fun combineExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    // A handler that rethrows the same instance passes it through unchanged; otherwise the
    // handler's failure becomes the cause and the original is attached as suppressed.
    if (originalException === thrownException) return originalException
    return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
        addSuppressed(originalException)
    }
}
