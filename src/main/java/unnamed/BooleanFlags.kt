/*
 * Exposes two private flags through getters; both are fixed at true and never change.
 */
package unnamed

object BooleanFlags {
    private val trueFlagA: Boolean = true
    private val trueFlagB: Boolean = true

    fun isTrueFlagB(): Boolean {
        return trueFlagB
    }

    fun isTrueFlagA(): Boolean {
        return trueFlagA
    }
}
