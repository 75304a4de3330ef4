/*
 * Slides every data point from startX to its current screen X. It uses the duration and
 * interpolator inherited from ChartAnimator.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator

class PointAnimator : ChartAnimator() {

    override fun animate(startX: Float, entries: List<DataPoint>, callback: AnimationCallback): ChartAnimator {

        for (i in entries.indices) {

            // ObjectAnimator sets "screenPositionX" on each DataPoint through its setter on every
            // frame.
            val animator = ObjectAnimator.ofFloat(entries.get(i), "screenPositionX", startX, entries.get(i).screenPositionX)
            animator.setDuration(duration)
            animator.setInterpolator(interpolator)
            animator.start()

        }

        // Runs alongside the point animators with the same timing, calling onUpdate each frame so
        // the chart redraws as points move; this also runs when entries is empty.
        val animator = ValueAnimator.ofInt(0, 1)
        animator.addUpdateListener { callback.onUpdate() }
        animator.setDuration(duration)
        animator.setInterpolator(interpolator)
        animator.start()

        return this
    }
}
