/*
 * Coroutine plumbing. It provides a Main dispatcher accessor, a Main dispatcher that fails with a
 * hint on first use, and a job state machine with completion handlers. It also has dispatched
 * tasks and an event loop that queues unconfined tasks. makeCompletingOnce fixes a job's final
 * state once and then runs every registered handler with the failure cause. join and parent links
 * listen through invokeOnCompletion. DispatchedContinuation routes resumes through DispatchUtils,
 * and ThreadLocalEventLoop gives each thread one lazily created loop.
 */
package unnamed

import java.util.ServiceLoader
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle

// What the kept kotlinx.coroutines pieces are written against. The dispatchers are live: the app reaches
// them through CoroutineDispatchers; the rest serves pieces that nothing in the app calls.

// ---- dispatchers ----

/** The main-thread dispatcher, on the main Looper. */
object MainDispatcherImpl {
    /**
     * Throws when MAIN_THREAD_DISPATCHER is null, so callers get an error instead of a null
     * dispatcher.
     */
    val dispatcher: MainCoroutineDispatcher
        get() = MAIN_THREAD_DISPATCHER ?: throw IllegalStateException("No main looper")
}

object ObjectDescriber {
    fun classSimpleName(value: Any): String = value::class.java.simpleName
    /**
     * The identity hash in hex; it stays the same for an object even when hashCode is overridden.
     */
    fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}

abstract class BaseHandlerDispatcher : MainCoroutineDispatcher() {
    fun toStringInternal(): String? = describeDispatcher()
}

/** Stands for the Main dispatcher when none could be created; any use reports why. */
class MissingMainDispatcherException(private val cause: Throwable?, private val errorHint: String? = null) :
    kotlinx.coroutines.MainCoroutineDispatcher() {
    /**
     * Every member throws, so the failure shows up on first use, not when this object is created.
     * The message gets ". " and the hint appended when a hint was given.
     */
    override val immediate: kotlinx.coroutines.MainCoroutineDispatcher get() = missing()
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = missing()
    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing = missing()
    private fun missing(): Nothing =
        throw IllegalStateException("Module with the Main dispatcher had failed to initialize" + (errorHint?.let { ". $it" } ?: ""), cause)
}

// ---- job family ----

interface ChildJob : Job
typealias ChildCancellationHandler = JobInternalData

interface StateMarker
interface ChartItem

fun Any.describeCallback(): String = this::class.java.simpleName
fun Any.identityHash(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * Returned by makeCompletingOnce when the job had already completed, so callers can tell a
 * repeated completion from the first one.
 */
val COMPLETION_PENDING = Symbol("COMPLETING_WAITING_CHILDREN")

/**
 * Marks a final state as a failure. Jobs store it as their state, and readers test for this type
 * to tell a failure from a plain value.
 */
open class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false) {
    // Volatile so a change made on one thread is seen on others; after construction only
    // makeHandled sets it.
    @Volatile var handled: Boolean = handled
        private set
    // The old flag is read before it is set, so the first call returns true and every later call
    // returns false.
    fun makeHandled(): Boolean = !handled.also { handled = true }
    override fun toString(): String = "${this::class.java.simpleName}[$cause]"
}

/**
 * A success keeps its value as the state, and a failure wraps its exception: Result.failure(e)
 * becomes CompletedExceptionally(e).
 */
fun <T> Result<T>.toState(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? =
    fold({ it }, { CompletedExceptionally(it) })

/**
 * Null when the context holds no CoroutineName.
 */
fun coroutineName(context: CoroutineContext): String? = context[CoroutineName]?.name

/** A job's state machine: new, active, then completed with a value or an exception. */
abstract class JobSupport(active: Boolean) : Job {
    /**
     * null means new and not started, and ActiveState means running. After completion it holds the
     * final value or a CompletedExceptionally.
     */
    private var state: Any? = if (active) ActiveState else null
    /**
     * Set once by makeCompletingOnce and never cleared. This flag, not state, decides whether the
     * job is done.
     */
    private var completed = false
    /**
     * Completion handlers waiting to run; the list is cleared after the single completion run.
     */
    private val handlers = mutableListOf<ParameterizedCallback<in Throwable?, Unit>>()
    private val children = mutableListOf<ChildJob>()
    /**
     * Handle on the listener registered with the parent; it is disposed when this job completes,
     * so the parent no longer calls back.
     */
    private var parentHandle: DisposableHandle? = null

    final override val key: CoroutineContext.Key<*> get() = Job

    /**
     * A completed job is never active, because completion replaces ActiveState with the final
     * state.
     */
    override val isActive: Boolean get() = state === ActiveState
    /**
     * When the job failed with a CancellationException, that exception is returned. Otherwise a
     * new one is built with cancellationExceptionMessage, even if the job failed for another
     * reason.
     */
    override val cancellationException: CancellationException
        get() = (state as? CompletedExceptionally)?.cause as? CancellationException
            ?: CancellationException(cancellationExceptionMessage())

    fun initParentJobInternal(parent: Job?) {
        // If the parent completes with a cause, this job completes with that cause as a failure; a
        // parent that completes normally passes null and leaves this job running.
        parentHandle = parent?.invokeOnCompletionHandler { cause -> if (cause != null) makeCompletingOnce(CompletedExceptionally(cause)) }
    }

    override fun start(): Boolean {
        // Only a job created inactive and not yet completed can start; any later start returns
        // false.
        if (state != null || completed) return false
        state = ActiveState
        onCancellationInternal()
        return true
    }

    open fun cancellationExceptionMessage(): String = "Job was cancelled"
    open fun handleOnCompletionException(exception: Throwable) { throw exception }
    open fun handleJobException(exception: Throwable): Boolean = false
    open fun nameString(): String = this::class.java.simpleName
    open fun onCompletionInternal(state: Any?) {}
    open fun onCancellationInternal() {}
    protected open fun afterCompletion(state: Any?) {}

    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        // Only the first call sets the state and runs the handlers; later calls change nothing.
        if (completed) return COMPLETION_PENDING
        completed = true
        state = proposedUpdate
        parentHandle?.dispose()
        // Completing with CompletedExceptionally(IOException()) passes the IOException to
        // handleJobException, while a CancellationException cause is not passed on.
        val cause = (proposedUpdate as? CompletedExceptionally)?.cause
        if (cause != null && cause !is CancellationException) handleJobException(cause)
        onCompletionInternal(proposedUpdate)
        // The loop runs over a copy, so a handler that disposes another handler does not disturb
        // it. A throwing handler goes to handleOnCompletionException, which by default rethrows,
        // and the rethrow skips the remaining handlers and the clear.
        handlers.toList().forEach {
            try { it.invokeWith(cause) } catch (e: Throwable) { handleOnCompletionException(e) }
        }
        handlers.clear()
        return proposedUpdate
    }

    override suspend fun join() {
        // Returns at once for a completed job; otherwise it suspends until the completion handler
        // resumes it.
        if (completed) return
        kotlinx.coroutines.suspendCancellableCoroutine<Unit> { cont ->
            invokeOnCompletionHandler { cont.resumeWith(Result.success(Unit)) }
        }
    }

    override fun attachChild(child: ChildJob): ChildCancellationHandler {
        // The child is only recorded here. dispose removes it again, and onChildCancelled always
        // returns true.
        children += child
        return object : JobInternalData {
            override fun onChildCancelled(cause: Throwable): Boolean = true
            override fun dispose() { children -= child }
        }
    }

    override fun invokeOnCompletionHandler(handler: ParameterizedCallback<in Throwable?, Unit>): DisposableHandle =
        invokeOnCompletion(false, true, handler)

    override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: ParameterizedCallback<in Throwable?, Unit>): DisposableHandle {
        if (completed) {
            // A handler added late gets the stored failure cause, or null for a normal result,
            // just as it would have at completion.
            if (invokeImmediately) handler.invokeWith((state as? CompletedExceptionally)?.cause)
            // Nothing was registered, so the returned handle has nothing to remove.
            return DisposableHandle { }
        }
        handlers += handler
        // Disposing removes the handler so it never runs; after completion the list is already
        // empty.
        return DisposableHandle { handlers -= handler }
    }

    /**
     * For example, a subclass Foo that has not started prints as "Foo{New}".
     */
    override fun toString(): String = "${nameString()}{${if (completed) "Completed" else if (isActive) "Active" else "New"}}"
}

/**
 * Ties a completion callback to the job it belongs to.
 */
abstract class JobNode<J : Job>(@JvmField val job: J) : ParameterizedCallback<Throwable?, Unit>

/** A cancellable continuation: a cancelled parent resumes it with the parent's cause. */
open class CancellableContinuationImpl<in T>(private val delegate: Continuation<T>) {
    /**
     * The parent's cancellationException: its stored cancellation cause, or a new one.
     */
    fun getContinuationCancellationCause(parent: Job): Throwable = parent.cancellationException
    /**
     * Resumes the wrapped continuation with the cause as a failure.
     */
    fun parentCancelled(cause: Throwable) = delegate.resumeWith(Result.failure(cause))
}

interface ContextOwner {
    fun toDebugString(state: String): String
}

interface OwnerHolder {
    fun getOwner(): ContextOwner?
    fun isFinished(): Boolean
}

fun isDebugMode(): Boolean = CoroutineDebug.isDebug

/** A coroutine that hands its result on to the continuation it wraps. */
abstract class ScopedCoroutine<T>(context: CoroutineContext, @JvmField val continuation: Continuation<T>) :
    AbstractCoroutine<T>(context, true) {
    override fun afterResume(state: Any?) = resumeWithContext(state)
    open fun resumeWithContext(result: Any?) {}
}

/**
 * Turns a job state back into a Result. A CompletedExceptionally becomes a failure with its cause,
 * and anything else is cast to T unchecked, so a wrong type only fails where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> =
    if (state is CompletedExceptionally) Result.failure(state.cause) else Result.success(state as T)

/** A system property, or null when it is not set. */
fun systemProp(propertyName: String): String? = System.getProperty(propertyName)
/**
 * Any text other than "true", ignoring case, reads as false; only an unset property gives the
 * default.
 */
fun systemProp(propertyName: String, defaultValue: Boolean): Boolean = systemProp(propertyName)?.toBoolean() ?: defaultValue

fun handleUncaughtException(context: CoroutineContext, exception: Throwable) =
    handleCoroutineExceptionImpl(context, exception)

object ServiceLoaderHelper {
    // Finds CoroutineExceptionHandler implementations registered as services, using that
    // interface's class loader; the iterator loads them lazily.
    fun load(): Iterator<CoroutineExceptionHandler> =
        ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).iterator()
}

// ---- dispatch and event loop ----

val assertionsEnabled: Boolean = false

/**
 * A Runnable that resumes a continuation when run; resumeMode decides the flag passed to resume.
 */
abstract class DispatchedTask<in T>(@JvmField var resumeMode: Int) : Runnable {
    abstract val delegate: Continuation<T>
    abstract fun takeState(): Any?
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause
    @Suppress("UNCHECKED_CAST")
    open fun getSuccessfulResult(state: Any?): @UnsafeVariance T = state as T
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // The first non-null of the two exceptions is reported against the continuation's context;
        // if both are null, nothing happens.
        val error = exception ?: finallyException ?: return
        handleCoroutineException(delegate.context, error)
    }
    override fun run() = resume(delegate, resumeMode == 4)
}

/**
 * A continuation whose resumes are handed to DispatchUtils, and which holds a pending result for
 * takeState.
 */
class DispatchedContinuation<T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>
) : DispatchedTask<T>(-1), Continuation<T> {
    @JvmField var result: Any? = null
    @JvmField val countOrElement: Any? = null
    override val context: CoroutineContext get() = continuation.context
    override val delegate: Continuation<T> get() = this
    /**
     * Returns the pending result and clears it, so a second take returns null.
     */
    override fun takeState(): Any? = result.also { result = null }
    fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}
    override fun resumeWith(result: Result<T>) = DispatchUtils.dispatchResume(this, result)
}

/**
 * Queues tasks in arrival order. unconfinedUses counts nested unconfined uses, and the loop counts
 * as ready while it is above zero.
 */
open class EventLoop {
    private var unconfinedUses = 0
    private val unconfinedQueue = ArrayDeque<Runnable>()
    val isUnconfinedLoopActive: Boolean get() = unconfinedUses > 0
    val isDispatchReady: Boolean get() = isUnconfinedLoopActive
    /**
     * Both dispatch entry points append to the same queue.
     */
    fun dispatchTask(task: Runnable) = unconfinedQueue.addLast(task)
    fun dispatchUnconfined(task: Runnable) = unconfinedQueue.addLast(task)
    /**
     * Only unconfined uses are counted, and calls with false change nothing, so each increment
     * must be paired with a decrement that passes the same flag.
     */
    fun incrementUseCount(unconfined: Boolean = false) { if (unconfined) unconfinedUses++ }
    fun decrementUseCount(unconfined: Boolean = false) { if (unconfined) unconfinedUses-- }
    /**
     * Runs the oldest queued task and returns true, or returns false on an empty queue, so looping
     * on it drains the queue.
     */
    fun processUnconfinedEvent(): Boolean = unconfinedQueue.removeFirstOrNull()?.run { run(); true } ?: false
}

class ThreadEventLoop(@JvmField val thread: Thread) : EventLoop()

object ThreadLocalEventLoop {
    private val loops = ThreadLocal<EventLoop>()
    /**
     * Creates a loop on the first read in each thread and returns that same loop after that;
     * threads never share a loop.
     */
    val eventLoop: EventLoop get() = loops.get() ?: createEventLoop().also { loops.set(it) }
}

// ---- lazily started coroutines and linked nodes ----

/** A coroutine that is not a child of the calling one. */
open class StandaloneCoroutine(context: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(context, active), CoroutineScope

/**
 * Resumes the intercepted continuation with Unit, so the coroutine starts on its dispatcher.
 */
fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) = intercepted().resumeWith(Result.success(Unit))

open class Node

interface NodeParent
interface ChildNode

class LinkedOwner(@JvmField val node: NodeParent?)

open class LinkedNode(@JvmField var isActive: Boolean) : NodeParent {
    private var owner: LinkedOwner? = null
    /**
     * Wraps the parent in a new LinkedOwner on each call; a null parent clears the owner.
     */
    fun attach(parent: NodeParent?) { owner = parent?.let { LinkedOwner(it) } }
    /**
     * Returns the LinkedOwner wrapper, not the parent itself.
     */
    fun owner(): Any? = owner
    /**
     * Defaults for subclasses to override: a node is not a root and takes no children.
     */
    open val isRoot: Boolean get() = false
    open fun acceptsChildren(): Boolean = false
}
