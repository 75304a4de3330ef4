/*
 * Computes the space a chart reserves around its plot area for axis labels. It builds one Paddings
 * for the X-axis labels and one for the Y-axis labels, then combines them with mergeWith. Each
 * part is zero when its axis is not displayed.
 */
package unnamed

import com.db.williamchart.data.AxisType
import com.db.williamchart.data.Paddings
import com.db.williamchart.data.mergeWith
import com.db.williamchart.data.shouldDisplayAxisX
import com.db.williamchart.data.shouldDisplayAxisY

class AxisRectCalculator {

    /**
     * Example: textHeight 20, textWidth 40, padding 10, with both axes shown. The horizontal part
     * is (0, 0, 0, 30) and the vertical part is (50, 10, 0, 10); these two are what mergeWith
     * combines.
     */
    fun calculateRect(axisType: AxisType, labelsTextHeight: Float, labelsTextWidth: Float, labelsPadding: Float): Paddings =
        createHorizontalRect(axisType, labelsTextHeight, labelsPadding).mergeWith(
            createVerticalRect(axisType, labelsTextHeight, labelsTextWidth, labelsPadding)
        )

    private fun createHorizontalRect(
        axisType: AxisType,
        textHeight: Float,
        labelsPadding: Float
    ): Paddings =
        Paddings(
            0f,
            0f,
            0f,
            if (axisType.shouldDisplayAxisX()) textHeight + labelsPadding else 0f
        )

    private fun createVerticalRect(
        axisType: AxisType,
        textHeight: Float,
        textWidth: Float,
        labelsPadding: Float
    ): Paddings =
        if (axisType.shouldDisplayAxisY()) Paddings(
            textWidth + labelsPadding,
            textHeight / 2,
            0f,
            textHeight / 2
        ) else Paddings(0f, 0f, 0f, 0f)
}
