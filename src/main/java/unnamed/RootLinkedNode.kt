/*
 * A linked node that attaches to its parent on construction and caches whether its chain of owners
 * reaches a root node; isRoot reports that cached value.
 */
package unnamed

open class RootLinkedNode(
    parent: NodeParent?
) : LinkedNode(isActive = true), ChildNode {
    @JvmField
    val rootReachable: Boolean

    init {
        attach(parent)
        // Evaluated once here, so later changes to the owner chain do not update it.
        rootReachable = computeRootReachable()
    }

    override val isRoot: Boolean get() = rootReachable

    // Walks up the chain of owners until a node reports itself as root
    fun computeRootReachable(): Boolean {
        val owner = owner() as? LinkedOwner
        var linked = owner?.node as LinkedNode? ?: return false

        // Returns false as soon as an owner is not a LinkedOwner or has no node.
        while (!linked.isRoot) {
            val parentOwner = linked.owner() as? LinkedOwner ?: return false
            linked = parentOwner.node as LinkedNode? ?: return false
        }
        return true
    }

    override fun acceptsChildren() = true
}
