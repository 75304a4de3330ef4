package unnamed

import android.view.MotionEvent

/**
 * Interface to communicate with the 'child'.
 */
interface ChartDataListener {

    /**
     * Restores the chart's state.
     */
    fun reset()

    /**
     * Sets the values to be shown on the chart.
     */
    fun setValues(keyValueMap: LinkedHashMap<String?, Float?>?)

    /**
     * Handles the given event.
     */
    fun handleTouch(event: MotionEvent?): Boolean
}
