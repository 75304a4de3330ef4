/*
 * Open EventLoop subclass that adds no members of its own.
 */
package unnamed

public open class BaseEventLoop : EventLoop()
