/*
 * Creates an event loop bound to whichever thread calls this.
 */
package unnamed

internal fun createEventLoop(): EventLoop {
    return ThreadEventLoop(Thread.currentThread())
}
