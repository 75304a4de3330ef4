/*
 * Fixed-size slot array tied to a coroutine context; push and pop share one cursor, so reset must
 * rewind it before reading back.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ContextBuffer(val context: CoroutineContext, size: Int) {
    private val items: Array<Any?> = arrayOfNulls(size)
    private var index: Int = 0

    fun push(item: Any?) {
        items[index++] = item
    }

    fun pop(): Any? = items[index++]

    fun reset() {
        index = 0
    }
}
