/*
 * Callbacks for added, removed and loaded markers, cluster clicks with their bounds, and redraw
 * requests.
 */
package unnamed

interface MarkerListener {
    fun postInvalidate()
    fun onMarkersRemoved(markers: List<DataPoint>)
    fun onMarkersLoaded(hitAreas: List<Label>)
    fun onMarkersAdded(markers: List<DataPoint>)
    fun onClusterClick(clusterBoundaries: FrameRect, clusterMarkers: List<DataPoint>)

}
