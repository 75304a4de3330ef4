/*
 * Holds a result with an optional cancellation callback, and compares and hashes by both fields
 * together.
 */
package unnamed

internal class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: ((Throwable) -> Unit)?
) {
    override fun equals(other: Any?): Boolean = other is CompletedWithCancellation && result == other.result && onCancellation == other.onCancellation
    /**
     * A null result or callback hashes as 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = (result.hashCode() * 31) + onCancellation.hashCode()
    override fun toString(): String = "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
}
