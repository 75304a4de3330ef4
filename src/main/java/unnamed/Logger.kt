/*
 * Routes every level to android.util.Log and turns a null tag or message into an empty string. The
 * many short names are plain aliases of log, debug and error. Only error can reach Crashlytics.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.util.Log

/**
 * The app's log: one android.util.Log wrapper, reached under several names (helper and
 * AppLogger). An error can also be reported to the crash reporter.
 */
object Logger {
    /**
     * Returns the object itself, so Logger.helper.debug(...) is the same call as
     * Logger.debug(...).
     */
    val helper get() = this

    fun log(tag: String?, message: String?) { Log.i(tag ?: "", message ?: "") }
    fun d(tag: String?, message: String?) = debug(tag, message)
    fun debug(tag: String?, message: String?) { Log.d(tag ?: "", message ?: "") }
    fun info(tag: String?, message: String?) { Log.i(tag ?: "", message ?: "") }
    fun warn(tag: String?, message: String?, report: Boolean = false) { Log.w(tag ?: "", message ?: "") }
    fun logMessage(tag: String?, message: String?, report: Boolean = false) = log(tag, message)

    /** cause is a Throwable or a text; report sends a Throwable on to the crash reporter. */
    fun error(tag: String?, message: String?, cause: Any? = null, report: Boolean = true) {
        // A String cause is appended to the message instead: message "Fallo" with cause "timeout"
        // logs "Fallo timeout". A Throwable cause is passed to Log.e so its stack trace is logged.
        val throwable = cause as? Throwable
        Log.e(tag ?: "", listOfNotNull(message, (cause as? String)).joinToString(" "), throwable)
        // A report is sent only when report is true and the cause is a Throwable, so a text cause
        // never reaches Crashlytics.
        if (report && throwable != null) FirebaseCrashlytics.getInstance().recordException(throwable)
    }
    fun e(tag: String?, message: String?, cause: Any? = null, report: Boolean = true) = error(tag, message, cause, report)
    fun logError(tag: String?, message: String?, cause: Any? = null, report: Boolean = true) = error(tag, message, cause, report)
    fun logException(tag: String?, message: String?, cause: Any? = null, report: Boolean = true) = error(tag, message, cause, report)
    fun logWithError(tag: String?, message: String?, cause: Any? = null, report: Boolean = true) = error(tag, message, cause, report)
}

/**
 * Lets callers use AppLogger as another name for the same object.
 */
typealias AppLogger = Logger
