/*
 * A job node that, when invoked, cancels its child continuation with the cause computed from the
 * parent job.
 */
package unnamed

private class ChildContinuation(
    parent: Job,
    private val child: CancellableContinuationImpl<*>
) : JobNode<Job>(parent) {
    override fun invokeWith(cause: Throwable?) { child.parentCancelled(child.getContinuationCancellationCause(job)) }
    override fun toString(): String = "ChildContinuation[$child]"
}
