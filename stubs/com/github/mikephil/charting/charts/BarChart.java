// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    /**
     * Value placement and bar fitting are ignored here, unlike the library.
     */
    public void setDrawValueAboveBar(boolean enabled) {}
    public void setFitBars(boolean enabled) {}
}
