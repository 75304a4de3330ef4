/*
 * Lets an implementer supply one CoroutineContext for the code that uses it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ContextHolder2 {
    val coroutineContext: CoroutineContext
}
