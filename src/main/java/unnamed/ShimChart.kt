package unnamed

import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.db.williamchart.data.AxisType
import com.db.williamchart.data.DonutDataPoint
import com.db.williamchart.data.Paddings
import com.db.williamchart.data.mergeWith
import com.db.williamchart.data.shouldDisplayAxisX
import com.db.williamchart.data.shouldDisplayAxisY

// What the kept williamchart pieces call, pointed at williamchart 3.10.1 where it is public.

typealias ChartPadding = Paddings
typealias PieDataPoint = DonutDataPoint
typealias ChartDataPoint = DataPoint
typealias ChartStyle = FrameRect
typealias ChartEvent = MotionEvent

object ChartPaddingFactory {
    fun create(first: ChartPadding, second: ChartPadding): ChartPadding = first.mergeWith(second)
}

object AxisTypeChecks {
    fun isHorizontal(axisType: AxisType) = axisType.shouldDisplayAxisX()
    fun isVertical(axisType: AxisType) = axisType.shouldDisplayAxisY()
}

fun AxisType.hasXAxis() = shouldDisplayAxisX()
fun AxisType.hasYAxis() = shouldDisplayAxisY()

/** Called on every animation frame. */
interface AnimationCallback {
    fun onUpdate()
    operator fun invoke() = onUpdate()
}

/** Frame callback of the donut animation: b() = invoke. */
interface t18 {
    fun b()
}

/** Base of the chart animations: how long they run and how they ease. */
open class AnimatorBase<T> {
    var duration: Long = 1000L
    var interpolator: Interpolator = DecelerateInterpolator()
    val animationDuration: Long get() = duration
    val animationInterpolator: Interpolator get() = interpolator

    open fun animateY(yCurrentPercentage: Float, elements: MutableList<T>, uiCallback: AnimationCallback): AnimatorBase<T> = this
    open fun animateEntries(viewPortHandler: Float, entries: List<PieDataPoint>, callback: t18): AnimatorBase<T> = this
    open fun animate(startX: Float, entries: List<ChartDataPoint>, callback: AnimationCallback): AnimatorBase<T> = this
}

class ChartEntry(private val value: Float) {
    fun value() = value
}

interface Renderable {
    fun render()
}

class ChartConfiguration(val barStyle: Int)
