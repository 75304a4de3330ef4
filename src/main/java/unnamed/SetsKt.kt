package unnamed

/**
 * Returns an empty set for a set without elements, a single-element set for a set with one
 * element, and the set itself otherwise.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> {
    return when (size) {
        0 -> emptySet()
        // The single element goes into a new set, so later changes to a mutable receiver are not
        // seen. Larger sets are returned as they are.
        1 -> setOf(iterator().next())
        else -> this
    }
}

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()
