/*
 * Wraps a ContextOwner, reports itself as never finished, and prints the owner's debug string in
 * debug mode.
 */
package unnamed

class ContextHolder(@JvmField val owner: ContextOwner) : OwnerHolder {
    override fun getOwner() = owner
    override fun toString(): String = if (isDebugMode()) owner.toDebugString("New") else super.toString()
    override fun isFinished() = false
}
