/*
 * A coroutine context element, so a context holds at most one Job. It exposes lifecycle state,
 * waiting, child attachment and completion callbacks.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle

interface Job : CoroutineContext.Element {

    /**
     * Key under which a context stores its Job, so context[Job] returns it.
     */
    companion object Key : CoroutineContext.Key<Job>

    val isActive: Boolean

    val cancellationException: CancellationException

    suspend fun join()

    fun attachChild(child: ChildJob): ChildCancellationHandler

    fun invokeOnCompletionHandler(handler: ParameterizedCallback<in Throwable?, Unit>): DisposableHandle
    fun invokeOnCompletion(onCancelling: Boolean = false, invokeImmediately: Boolean = true, handler: ParameterizedCallback<in Throwable?, Unit>): DisposableHandle
    fun start(): Boolean
}
