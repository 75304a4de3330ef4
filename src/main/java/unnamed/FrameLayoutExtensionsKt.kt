/*
 * Reads styled attributes for a FrameLayout through its context theme, with zero default style
 * attribute and resource.
 */
package unnamed

import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout

fun FrameLayout.obtainStyledAttributes2(
    attrsSet: AttributeSet?,
    attrsId: IntArray
): TypedArray = context.theme.obtainStyledAttributes(
    attrsSet, attrsId, 0, 0
)
