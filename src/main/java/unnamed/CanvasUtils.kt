/*
 * Centers the drawable on a point at its intrinsic size, truncating coordinates to whole pixels.
 */
package unnamed

import android.graphics.drawable.Drawable

fun Drawable.centerAt(mLeft: Float, mTop: Float) {
    val width = intrinsicWidth / 2
    val height = intrinsicHeight / 2
    setBounds((mLeft.toInt()) - width, (mTop.toInt()) - height, (mLeft.toInt()) + width, (mTop.toInt()) + height)
}
