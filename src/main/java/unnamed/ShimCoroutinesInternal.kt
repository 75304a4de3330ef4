/*
 * Exposes kotlinx.coroutines scheduling internals under this package; the file-level suppressions
 * let it reach those internal declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package unnamed

// The kotlinx.coroutines scheduler internals that CoroutineSchedulerDispatcher is written against.

internal typealias TaskContext = kotlinx.coroutines.scheduling.TaskContext
internal typealias DefaultExecutor = kotlinx.coroutines.DefaultExecutor

/**
 * Getters, so every read returns the library's current value rather than a copy.
 */
internal val CORE_POOL_SIZE: Int get() = kotlinx.coroutines.scheduling.CORE_POOL_SIZE
internal val MAX_POOL_SIZE: Int get() = kotlinx.coroutines.scheduling.MAX_POOL_SIZE
internal val IDLE_WORKER_KEEP_ALIVE_NS: Long get() = kotlinx.coroutines.scheduling.IDLE_WORKER_KEEP_ALIVE_NS
