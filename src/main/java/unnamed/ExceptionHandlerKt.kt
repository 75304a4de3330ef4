package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handlers are loaded once, when this file's state is initialised.
 */
private val handlers: List<CoroutineExceptionHandler> = ServiceLoaderHelper.load().asSequence().toList()

public fun handleCoroutineExceptionImpl(context: CoroutineContext, exception: Throwable) {
    // use additional extension handlers
    for (handler in handlers) {
        try {
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            // Use thread's handler if custom handler failed to handle exception
            val thread = Thread.currentThread()
            // A failing handler's error is combined with the original. The loop then goes on to
            // the next handler.
            thread.uncaughtExceptionHandler.uncaughtException(thread, combineExceptions(exception, t))
        }
    }
    // use thread's handler
    val thread = Thread.currentThread()
    // The thread's handler always receives the exception, even after the extension handlers
    // succeed.
    thread.uncaughtExceptionHandler.uncaughtException(thread,  exception)
}
