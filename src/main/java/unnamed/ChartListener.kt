/*
 * Receives chart updates: new axis labels, points added or removed within a frame, and redraw
 * requests.
 */
package unnamed

interface ChartListener {
    fun onRangesChanged(labels: List<Label>)
    fun onEntriesAdded(entries: List<DataPoint>, frame: FrameRect)
    fun onEntriesRemoved(entries: List<DataPoint>, frame: FrameRect)
    fun postInvalidate()
}
