package unnamed

import com.db.williamchart.data.AxisType

internal class ChartPaddingCalculator {
    fun computePadding(axisType: AxisType, xAxisWidth: Float, xAxisSizeWithLines: Float, yAxisWidth: Float, yAxisTextSize: Float): ChartPadding {
        return ChartPaddingFactory.create(computeStartPadding(axisType, xAxisWidth, xAxisSizeWithLines, yAxisTextSize), computeEndPadding(axisType, yAxisWidth, yAxisTextSize))
    }

    /**
     * With no X axis, every field is 0. Otherwise, xAxisSizeWithLines 40, xAxisWidth 10 and
     * yAxisTextSize 12 give (0, 0, 20, 22).
     */
    fun computeStartPadding(axisType: AxisType, xAxisWidth: Float, xAxisSizeWithLines: Float, yAxisTextSize: Float): ChartPadding {
        if (!axisType.hasXAxis()) {
            return ChartPadding(0f, 0f, 0f, 0f)
        }
        return ChartPadding(0f, 0f, xAxisSizeWithLines / 2, xAxisWidth + yAxisTextSize)
    }

    /**
     * With a Y axis, the first field is yAxisWidth plus yAxisTextSize, e.g. 30 + 12 = 42.
     */
    fun computeEndPadding(axisType: AxisType, yAxisWidth: Float, yAxisTextSize: Float): ChartPadding {
        if (!axisType.hasYAxis()) {
            return ChartPadding(0f, 0f, 0f, 0f)
        }
        return ChartPadding(yAxisWidth + yAxisTextSize, 0f, 0f, 0f)
    }
}
