/*
 * Provides a chart marker popup showing one number for the highlighted entry. Candle entries show
 * their high value and other entries show their y value. The popup is centred above the point.
 */
package com.jalvefen.bolsaVirtual.item.graficas.vistas

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.jalvefen.bolsaVirtual.R

@SuppressLint("ViewConstructor")
class MyMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.tvContent)

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry, highlight: Highlight) {
        // Candle entries have separate open, high, low and close values, so their high is shown
        // instead of y.
        if (e is CandleEntry) {
            tvContent.text = "${e.high}"
        } else {
            tvContent.text = "${e.y} "

        }
        // The superclass call measures and lays out the marker again so that its size matches the
        // new text.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Half the width left and the full height up, so the marker sits centred just above the
        // point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }
}
