/*
 * Coroutine dispatcher backed by its own CoroutineScheduler. Work the scheduler rejects is handed
 * to DefaultExecutor instead, so a dispatch does not fail.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class CoroutineSchedulerDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {

    /**
     * Fills in the keep-alive from IDLE_WORKER_KEEP_ALIVE_NS; only the pool sizes and name can be
     * chosen here.
     */
    constructor(
        corePoolSize: Int = CORE_POOL_SIZE,
        maxPoolSize: Int = MAX_POOL_SIZE,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize,maxPoolSize, IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * Created when the dispatcher is constructed, so its worker settings are fixed from then on.
     * close() shuts down this same instance.
     */
    private var scheduler: CoroutineScheduler = createScheduler()
    override val executor: java.util.concurrent.Executor get() = scheduler
    override fun close() = scheduler.close()

    private fun createScheduler(): CoroutineScheduler =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    /**
     * A RejectedExecutionException, for example after close(), sends the block to DefaultExecutor
     * with the same context instead of propagating.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit = try {
        scheduler.dispatch(block)
    } catch (e : RejectedExecutionException) {
        DefaultExecutor.dispatch(context, block)
    }

    /**
     * On rejection the block is first wrapped with createTask, so the task context still travels
     * with it into DefaultExecutor's queue.
     */
    internal fun dispatchTask(block: Runnable, taskContext: TaskContext, fair: Boolean): Unit = try {
        scheduler.dispatch(block, taskContext, fair)
    } catch (e: RejectedExecutionException) {
        DefaultExecutor.enqueue(scheduler.createTask(block, taskContext))
    }
}
