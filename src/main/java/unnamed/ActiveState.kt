/*
 * Singleton StateMarker for the active state, whose toString returns "Active".
 */
package unnamed

object ActiveState : StateMarker {
    override fun toString(): String = "Active"
}
