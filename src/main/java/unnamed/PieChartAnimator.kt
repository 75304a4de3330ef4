/*
 * Grows each donut entry's screenDegrees from 0 to its current value with its own ObjectAnimator.
 * A separate ValueAnimator with the same duration and interpolator calls the callback on every
 * frame, so the chart can redraw while the angles change.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.db.williamchart.data.DonutDataPoint

class PieChartAnimator : ChartAnimator() {

    override fun animateEntries(
        viewPortHandler : Float,
        entries: List<DonutDataPoint>,
        callback: () -> Unit
    ): ChartAnimator {
        entries.forEach { entry ->
            ObjectAnimator.ofFloat(entry, "screenDegrees", 0f, entry.screenDegrees).apply {
                duration = super.duration
                interpolator = super.interpolator
                start()
            }
        }

        // Its 0-to-1 value is unused; only its frame ticks matter, which drive the callback.
        ValueAnimator.ofInt(0, 1).apply {
            addUpdateListener(AnimatorUpdateCallback(callback))
            duration = super.duration
            interpolator = super.interpolator
            start()
        }

        return this
    }

    private class AnimatorUpdateCallback(private val callback: () -> Unit) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            callback()
        }
    }
}
