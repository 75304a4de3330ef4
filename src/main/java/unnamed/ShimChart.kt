/*
 * Small chart types. The animation base keeps a duration, one second by default, and a
 * decelerating interpolator, and its animate calls return the animator at once. There is also a
 * per-frame callback interface and small value and style holders.
 */
package unnamed

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.db.williamchart.data.DonutDataPoint

// What the kept williamchart pieces call, pointed at williamchart 3.10.1 where it is public.

/** Called on every animation frame. */
interface AnimationCallback {
    fun onUpdate()
    /**
     * Lets a callback be called as callback(), which runs onUpdate.
     */
    operator fun invoke() = onUpdate()
}

/** Base of the chart animations: how long they run and how they ease. */
open class AnimatorBase<T> {
    var duration: Long = 1000L
    var interpolator: Interpolator = DecelerateInterpolator()
    /**
     * Read-only views of duration and interpolator.
     */
    val animationDuration: Long get() = duration
    val animationInterpolator: Interpolator get() = interpolator

    open fun animateY(yCurrentPercentage: Float, elements: MutableList<T>, uiCallback: AnimationCallback): AnimatorBase<T> = this
    open fun animateEntries(viewPortHandler: Float, entries: List<DonutDataPoint>, callback: () -> Unit): AnimatorBase<T> = this
    open fun animate(startX: Float, entries: List<DataPoint>, callback: AnimationCallback): AnimatorBase<T> = this
}

class ChartEntry(private val value: Float) {
    fun value() = value
}

interface Renderable {
    fun render()
}

class ChartConfiguration(val barStyle: Int)
