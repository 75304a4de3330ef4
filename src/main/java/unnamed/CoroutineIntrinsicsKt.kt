/*
 * Exposes the COROUTINE_SUSPENDED marker to callers as a plain function result.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

public fun getCoroutineSuspended(): Any {
    return COROUTINE_SUSPENDED
}
