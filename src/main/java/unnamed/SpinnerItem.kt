/*
 * Holds one choice's text, optional drawable and id. label, title and toString all return the
 * text, so spinner and pager adapters can show it either way.
 */
package unnamed

import android.graphics.drawable.Drawable

/** One entry of a spinner or a pager: its text, an optional icon and its id; shown as its text. */
class SpinnerItem(val text: String, val flag: Drawable?, val id: Int) {
    val label get() = text
    val title get() = text
    val icon get() = flag
    override fun toString() = text
}
