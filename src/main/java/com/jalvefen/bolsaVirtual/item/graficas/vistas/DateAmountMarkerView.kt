/*
 * Provides a chart marker popup for the highlighted point. It titles the popup with the label
 * whose index matches the point's x value and shows the y value followed by tipo as the
 * description. The popup is centred above the point.
 */
package com.jalvefen.bolsaVirtual.item.graficas.vistas

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.jalvefen.bolsaVirtual.R
import unnamed.TextStyler

@SuppressLint("ViewConstructor")
class DateAmountMarkerView(context: Context, layoutResource: Int, private val labels: ArrayList<String>,val tipo:String) : MarkerView(context, layoutResource) {
    private val tvTitle: TextView = findViewById(R.id.tvTitle)
    private val tvDesc: TextView = findViewById(R.id.tvDesc)

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {
        TextStyler.applyStyle( tvTitle, "d", 9, R.color.colorPrimary)
        TextStyler.applyStyle( tvDesc, "b", 9, R.color.colorPrimaryFlojo2)

        // highlight.x is truncated to an index, so x = 3.0 picks labels[3]. labels needs an entry
        // for every x index the chart can highlight.
        tvTitle.text = labels[(highlight.x).toInt()]
        tvDesc.text = "${e.y} ${tipo}"
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // For a 120×40 marker this gives (-60, -40), which centres the marker horizontally and
        // puts its bottom edge at the point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }
}
