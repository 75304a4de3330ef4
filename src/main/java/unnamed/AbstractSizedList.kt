/*
 * Abstract list whose size is recomputed by computeSize on every read, with getItem supplying
 * elements by index to subclasses.
 */
package unnamed

import java.util.AbstractList

abstract class AbstractSizedList<E> : AbstractList<E>() {
    final override val size: Int
        get() {
            return computeSize()
        }
    abstract fun computeSize(): Int
    abstract fun getItem(k: Int): E
    final override fun removeAt(k: Int): E {
        return getItem(k)
    }

}
