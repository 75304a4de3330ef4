/*
 * Animates chart points vertically from one shared start value to each point's current screen Y. A
 * companion ticker animator with the same timing calls the UI callback on every frame.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator

open class ChartAnimator : AnimatorBase<DataPoint>() {

    override fun animateY(yCurrentPercentage: Float, elements: MutableList<DataPoint>, uiCallback: AnimationCallback): AnimatorBase<DataPoint> {

        for (element in elements) {
            // The animator sets "screenPositionY" by name, so DataPoint must expose a matching
            // setter. The stored value is read as the end value before the animation overwrites
            // it.
            val animatorY = ObjectAnimator.ofFloat(element, "screenPositionY", yCurrentPercentage, element.screenPositionY).apply {
                duration = animationDuration
                interpolator = animationInterpolator
                start()
            }
        }

        // The ticker runs 0 to 1 only to fire the update listener each frame, so the chart is
        // redrawn while the per-point animators run.
        val invalidator = ValueAnimator.ofInt(0, 1).apply {
            addUpdateListener(ChartAnimator.UpdateListener(uiCallback))
            duration = animationDuration
            interpolator = animationInterpolator
            start()
        }

        return this
    }

    class UpdateListener(private val uiCallback: AnimationCallback) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animator: ValueAnimator) {
            uiCallback.invoke()
        }
    }

}
