/*
 * Builds the main-thread dispatcher on an asynchronous Handler, choosing how to create that
 * Handler by API level and falling back to a plain one.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Null when building the Handler or dispatcher throws.
 */
@JvmField
internal val MAIN_THREAD_DISPATCHER: BaseHandlerDispatcher? =
    runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler = when {
    !async -> Handler(looper)
    Build.VERSION.SDK_INT < 16 -> Handler(looper)
    Build.VERSION.SDK_INT >= 28 -> {
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }
    else -> try {
        // Only a missing three-argument constructor falls back; other reflection errors propagate.
        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            .newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        Handler(looper)
    }
}
