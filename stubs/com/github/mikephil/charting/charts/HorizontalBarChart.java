// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) { super(context); }
    public HorizontalBarChart(Context context, AttributeSet attrs) { super(context, attrs); }
}
