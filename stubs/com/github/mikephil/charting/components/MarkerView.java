// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {
    private Chart<?> chartView;
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }
    public void setChartView(Chart<?> chart) { chartView = chart; }
    public Chart<?> getChartView() { return chartView; }
    public MPPointF getOffset() { return new MPPointF(0f, 0f); }
    /**
     * Empty here, while the library measures and lays out the marker view.
     */
    @Override public void refreshContent(Entry e, Highlight highlight) {}
}
