/*
 * Converts dp to pixels with the system display density; for example, 10 dp at density 2.0 is 20
 * px.
 */
package unnamed

import android.content.res.Resources

object DensityUtils {
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
