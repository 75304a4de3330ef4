/*
 * Base for main-thread dispatchers whose toString names them by identity against the shared main
 * dispatcher and its immediate variant.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

public abstract class MainCoroutineDispatcher : CoroutineDispatcher() {

    public abstract val immediate: MainCoroutineDispatcher

    public fun describeDispatcher(): String? {
        val main = CoroutineDispatchers.mainDispatcher
        if (this === main) {
            return "Dispatchers.Main"
        }
        // An UnsupportedOperationException from immediate counts as no match, so the method
        // returns null instead of throwing.
        val immediateDispatcher = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        return if (this === immediateDispatcher) "Dispatchers.Main.immediate" else null
    }
    /**
     * Otherwise it falls back to ObjectDescriber's class name and hex address joined by "@".
     */
    public override fun toString(): String = describeDispatcher() ?: (ObjectDescriber.classSimpleName(this) + "@" + ObjectDescriber.hexAddress(this))
}
