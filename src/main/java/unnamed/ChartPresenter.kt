/*
 * Pushes the bar style and the entry values into the view, using the current chart bounds, each
 * time render runs.
 */
package unnamed

class ChartPresenter(
    private val view: ChartDataSink,
    animation: AnimatorBase<ChartEntry>
) : Renderable {

    lateinit var chartConfiguration: ChartConfiguration
    private var chartBounds : FrameRect = FrameRect(0f, 0f, 0f, 0f)
    private var entries: List<ChartEntry> = emptyList()

    override fun render() {

        // chartConfiguration is lateinit, so render throws if it is called before the
        // configuration is assigned. A barStyle of -1 skips the style call.
        if (chartConfiguration.barStyle != -1)
            view.setBarStyle(chartBounds)

        val data: MutableList<Float> = ArrayList<Float>(entries.size)
        entries.forEach {

            data.add(it.value())
        }

        view.addValues(data,chartBounds)

    }
}
