/*
 * Builds the option lists for spinners from string and drawable resources, and each call returns a
 * new list in display order. In the text lists, the third SpinnerItem argument is a position index
 * counting from 0. In the chart list, it is the drawable's resource id.
 */
package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.R

object PeriodOptionsProvider {

    fun getPeriods(context: Context): List<SpinnerItem> {
        val periods = mutableListOf<SpinnerItem>()
        periods.add(SpinnerItem(context.getString(R.string.diario), null, 0))
        periods.add(SpinnerItem(context.getString(R.string.semanal), null, 1))
        periods.add(SpinnerItem(context.getString(R.string.mensual), null, 2))
        return periods
    }

    fun getRecordCounts(context: Context): List<SpinnerItem> {
        val recordCounts = mutableListOf<SpinnerItem>()
        // The counts are literal text joined to a localized string, so the number itself is
        // carried only in the label.
        recordCounts.add(SpinnerItem("5 ${context.getString(R.string.unregistro)}", null, 0))
        recordCounts.add(SpinnerItem("10 ${context.getString(R.string.xregistros)}", null, 1))
        recordCounts.add(SpinnerItem("30 ${context.getString(R.string.xregistros)}", null, 2))
        return recordCounts
    }

    fun getRanges(context: Context): List<SpinnerItem> {
        val ranges = mutableListOf<SpinnerItem>()
        // Ranges map to indices 0 to 5 in this order, so inserting an entry shifts the index of
        // every later one.
        ranges.add(SpinnerItem("1 ${context.getString(R.string.semana)}", null, 0))
        ranges.add(SpinnerItem("1 ${context.getString(R.string.mesS)}", null, 1))
        ranges.add(SpinnerItem("3 ${context.getString(R.string.mesesS)}", null, 2))
        ranges.add(SpinnerItem("6 ${context.getString(R.string.mesesS)}", null, 3))
        ranges.add(SpinnerItem("9 ${context.getString(R.string.mesesS)}", null, 4))
        ranges.add(SpinnerItem("1 ${context.getString(R.string.anoS)}", null, 5))
        return ranges
    }

    fun getChartTypes(context: Context): List<SpinnerItem> {
        val chartTypes = mutableListOf<SpinnerItem>()
        // These entries show only an icon: the label is empty and the drawable is loaded through
        // ColorResolver.
        chartTypes.add(SpinnerItem("", ColorResolver.getDrawable(context, R.drawable.grafica_velas), R.drawable.grafica_velas))
        chartTypes.add(SpinnerItem("", ColorResolver.getDrawable(context, R.drawable.line_chart), R.drawable.line_chart))
        return chartTypes
    }
}
