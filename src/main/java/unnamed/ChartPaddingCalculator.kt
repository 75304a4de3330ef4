/*
 * Computes chart paddings from axis sizes. The X axis gives one padding and the Y axis another,
 * and each is all zeros when the AxisType hides that axis. computePadding then joins the two with
 * mergeWith.
 */
package unnamed

import com.db.williamchart.data.AxisType
import com.db.williamchart.data.Paddings
import com.db.williamchart.data.mergeWith
import com.db.williamchart.data.shouldDisplayAxisX
import com.db.williamchart.data.shouldDisplayAxisY

internal class ChartPaddingCalculator {
    fun computePadding(axisType: AxisType, xAxisWidth: Float, xAxisSizeWithLines: Float, yAxisWidth: Float, yAxisTextSize: Float): Paddings {
        return computeStartPadding(axisType, xAxisWidth, xAxisSizeWithLines, yAxisTextSize).mergeWith(computeEndPadding(axisType, yAxisWidth, yAxisTextSize))
    }

    fun computeStartPadding(axisType: AxisType, xAxisWidth: Float, xAxisSizeWithLines: Float, yAxisTextSize: Float): Paddings {
        if (!axisType.shouldDisplayAxisX()) {
            return Paddings(0f, 0f, 0f, 0f)
        }
        // Third value is half the X size with lines (40 gives 20); fourth is X width plus Y text
        // size.
        return Paddings(0f, 0f, xAxisSizeWithLines / 2, xAxisWidth + yAxisTextSize)
    }

    fun computeEndPadding(axisType: AxisType, yAxisWidth: Float, yAxisTextSize: Float): Paddings {
        if (!axisType.shouldDisplayAxisY()) {
            return Paddings(0f, 0f, 0f, 0f)
        }
        // Only the first value is set: Y width plus Y text size, e.g. 30 + 12 = 42.
        return Paddings(yAxisWidth + yAxisTextSize, 0f, 0f, 0f)
    }
}
