package unnamed

/**
 * Each call creates a new loop bound to the calling thread.
 */
internal fun createEventLoop(): EventLoopDispatcher {
    return ThreadEventLoop(Thread.currentThread())
}
