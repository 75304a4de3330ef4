/*
 * Closes a nullable Closeable; when an earlier error is given, a failure in close is attached to
 * it as suppressed rather than thrown.
 */
package unnamed

import java.io.Closeable

internal fun Closeable?.closeWithCause(e: Throwable?) {
    if (this != null) {
        if (e == null) {
            close()
        } else {
            try {
                close()
            } catch (finallyException: Throwable) {
                e.addSuppressed(finallyException)
            }
        }
    }
}
