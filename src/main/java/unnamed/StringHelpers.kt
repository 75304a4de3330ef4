/*
 * An empty open class with no members, open to subclassing.
 */
package unnamed

open class StringHelpers
