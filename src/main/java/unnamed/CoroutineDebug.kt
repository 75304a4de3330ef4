/*
 * Reads coroutine debug settings from system properties once, when the object initializes, and
 * holds a shared sequence counter.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLong

internal object CoroutineDebug {
    val debugChecksEnabled: Boolean = false

    val isDebug: Boolean


    /**
     * An empty value or "on" enables debug; an unset value, "off" or "auto" disables it; any other
     * value throws during initialization.
     */
    init {
        isDebug = when (systemProp("kotlinx.coroutines.debug")) {
            "" -> true
            null -> false
            "off" -> false
            "auto" -> false
            "on" -> true
            else -> error("System property 'kotlinx.coroutines.debug' has unrecognized value '${systemProp("kotlinx.coroutines.debug")}'")
        }
    }
    /**
     * Recovery requires debug mode, and its own property falls back to true when unset.
     */
    val isStacktraceRecovery: Boolean =
            isDebug && systemProp("kotlinx.coroutines.stacktrace.recovery", true)

    val sequenceCounter = AtomicLong()
}
