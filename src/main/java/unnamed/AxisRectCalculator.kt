package unnamed

import com.db.williamchart.data.AxisType

class AxisRectCalculator {

    /**
     * Merges the horizontal and vertical axis paddings into one.
     */
    fun calculateRect(axisType: AxisType, labelsTextHeight: Float, labelsTextWidth: Float, labelsPadding: Float): ChartPadding =
        ChartPaddingFactory.create(
            createHorizontalRect(axisType, labelsTextHeight, labelsPadding),
            createVerticalRect(axisType, labelsTextHeight, labelsTextWidth, labelsPadding)
        )

    private fun createHorizontalRect(
        axisType: AxisType,
        textHeight: Float,
        labelsPadding: Float
    ): ChartPadding =
        ChartPadding(
            0f,
            0f,
            0f,
            if (AxisTypeChecks.isHorizontal(axisType)) textHeight + labelsPadding else 0f
        )

    private fun createVerticalRect(
        axisType: AxisType,
        textHeight: Float,
        textWidth: Float,
        labelsPadding: Float
    ): ChartPadding =
        if (AxisTypeChecks.isVertical(axisType)) ChartPadding(
            textWidth + labelsPadding,
            textHeight / 2,
            0f,
            textHeight / 2
        ) else ChartPadding(0f, 0f, 0f, 0f)
}
