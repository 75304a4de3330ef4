package unnamed

/**
 * invokeWith hands the parent job to child.
 */
private class ChildContinuation(
    parent: Job,
    private val child: a58<*>
) : JobNode<Job>(parent) {
    override fun invokeWith(cause: Throwable?) { child.G(child.x(job)) }
    override fun toString(): String = "ChildContinuation[$child]"
}
