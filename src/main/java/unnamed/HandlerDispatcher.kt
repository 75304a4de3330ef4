/*
 * Coroutine dispatcher that runs work by posting it to an Android Handler. Each handler can have
 * two instances: a default one that always posts, and an immediate one that runs work in place
 * when the caller is already on the handler's looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

internal class HandlerDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : BaseHandlerDispatcher() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    /**
     * An immediate instance points to itself here, which stops the initializer below from creating
     * further twins.
     */
    @Volatile
    private var _immediate: HandlerDispatcher? = if (invokeImmediately) this else null

    /**
     * Evaluated once at construction, so a default instance creates and caches its immediate twin
     * right away.
     */
    override val immediate =
        _immediate ?:
        HandlerDispatcher(handler, name, true).also { _immediate = it }

    override fun isDispatchNeeded(context: CoroutineContext) =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, runnable: Runnable) {
        handler.post(runnable)
    }

    override fun toString() = toStringInternal() ?: (name ?: "$handler").let { if (invokeImmediately) "$it.immediate" else it }

    /**
     * Only the handler identity counts, so a dispatcher equals its own immediate twin.
     */
    override fun equals(other: Any?) = other is HandlerDispatcher && other.handler === handler
    override fun hashCode() = System.identityHashCode(handler)
}
