/*
 * Draws a chart bar as a rounded rectangle with one radius for both corner axes.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

fun Canvas.drawChartBar(
    bar: RectF,
    radius: Float,
    paint: Paint
) {
    drawRoundRect(bar, radius, radius, paint)
}
