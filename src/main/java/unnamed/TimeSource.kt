/*
 * Abstract clock whose subclasses report elapsed time in nanoseconds.
 */
package unnamed

public abstract class TimeSource {
    public abstract fun elapsedNanos(): Long
}
