package unnamed

/**
 * A function type with six arguments.
 */
interface SuspendFunction6<P1, P2, P3, P4, P5, P6, R> : SuspendFunction<R>
