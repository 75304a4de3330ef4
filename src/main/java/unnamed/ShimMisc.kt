/*
 * Empty base types with no members, used for small generic pieces.
 */
package unnamed

// Bases of the small generic pieces Pageable, RangeValue and SelectionState.

interface ItemSource<T>

open class RangeBase

interface Selectable<T>
