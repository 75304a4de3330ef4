package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart

public abstract class AbstractCoroutine<in T>(
    /**
     * The context of the parent coroutine.
     */
    @kotlin.jvm.JvmField
    public val parentContext: CoroutineContext,
    active: Boolean
) : JobSupport(active), Job, kotlin.coroutines.Continuation<T>, ContextHolder2 {
    /**
     * The context of this coroutine that includes this coroutine as a [Job].
     */
    final override val context: CoroutineContext = parentContext + this

    /**
     * Returns the context of this coroutine.
     */
    public override val coroutineContext: CoroutineContext
        get() = context

    protected open fun onStart() {}

    /**
     * Links this coroutine to the job found in the parent context.
     */
    public fun initParentJob() {
        // parentContext[Job] is null when there is no parent job.
        initParentJobInternal(parentContext[Job])
    }

    /**
     * Links to the parent job, then starts [block] on [receiver] with this coroutine as its completion.
     */
    public fun <R> start(
        start: CoroutineStart,
        receiver: R,
        block: suspend R.() -> T
    ) {
        // The parent link is made before the block starts running.
        initParentJob()
        start(block, receiver,this)
    }

    override fun cancellationExceptionMessage(): String =
        "${ObjectDescriber.classSimpleName(this)} was cancelled"

    final override fun handleOnCompletionException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    override val isActive: Boolean
        get() = super.isActive

    /**
     * For a coroutine named "io", the result is "\"io\":" followed by the base name string.
     */
    override fun nameString(): String {
        val name = coroutineName(context)
        if (name != null) {
            return "\"$name\":${super.nameString()}"
        }
        return super.nameString()
    }

    /**
     * Called with the value when the coroutine completes normally.
     */
    protected open fun onCompleted(value: T) {}

    /**
     * Called when the coroutine completes exceptionally.
     *
     * @param cause the exception due to which the coroutine completed.
     * @param handled whether the exception was marked as handled.
     */
    protected open fun onCancelled(cause: Throwable, handled: Boolean) {}

    final override fun resumeWith(result: Result<T>) {
        // On COMPLETION_PENDING the final state is not reached yet, so afterResume is skipped.
        val state = makeCompletingOnce(result.toState())
        if (state === COMPLETION_PENDING) return
        afterResume(state)
    }

    protected open fun afterResume(state: Any?) {
        afterCompletion(state)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        // Exceptional states go to onCancelled. Any other state is treated as the T result.
        if (state is CompletedExceptionally) {
            onCancelled(state.cause, state.handled)
        } else {
            onCompleted(state as T)
        }
    }

    final override fun onCancellationInternal() {
        onStart()
    }
}
