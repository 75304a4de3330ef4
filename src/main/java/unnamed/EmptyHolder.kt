/*
 * An open class with no members or state, which subclasses may extend.
 */
package unnamed

open class EmptyHolder
