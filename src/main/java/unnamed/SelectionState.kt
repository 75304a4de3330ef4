/*
 * Holds a mutable selection, possibly null, together with an integer position.
 */
package unnamed

interface SelectionState {
    var selection: Selectable<*>?
    var position: Int
}
