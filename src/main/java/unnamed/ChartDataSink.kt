/*
 * Declares where chart values are added with a FrameRect style and where bar style is set.
 */
package unnamed

interface ChartDataSink {

    fun addValues(values: List<Float>, style: FrameRect)

    fun setBarStyle(style: FrameRect)
}
