/*
 * An open subclass of RangeBase that adds no members and inherits everything.
 */
package unnamed

open class RangeValue : RangeBase() {
}
