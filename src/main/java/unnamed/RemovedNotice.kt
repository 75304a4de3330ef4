/*
 * Wraps a removed Node; toString prints it as Removed[value].
 */
package unnamed

class RemovedNotice(@JvmField val value: Node) {
    override fun toString(): String = "Removed[$value]"
}
