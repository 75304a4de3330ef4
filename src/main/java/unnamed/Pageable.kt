/*
 * An item source that can also hand back a separate source for a given page number.
 */
package unnamed

interface Pageable<T> : ItemSource<T> {
    fun getPage(page: Int): ItemSource<T>
}
