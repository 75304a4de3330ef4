/*
 * Contract for a time source, runnable wrapping, start and stop, event-loop registration and
 * deadline scheduling.
 */
package unnamed

interface TaskScheduler {
    fun getTime(): Long
    fun wrap(base: Runnable): Runnable
    fun start()
    fun stop()
    fun register(eventLoop: Thread)
    fun schedule(runnable: Any, deadlineNanos: Long)
    fun flush()
    fun reset()
}
