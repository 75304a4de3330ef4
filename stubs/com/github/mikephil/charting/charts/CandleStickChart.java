// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CandleData;

public class CandleStickChart extends BarLineChartBase<CandleData> {
    public CandleStickChart(Context context) { super(context); }
    public CandleStickChart(Context context, AttributeSet attrs) { super(context, attrs); }
}
