// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean limitLinesBehindData;
    private boolean granularityEnabled;
    private int gridColor;
    private int labelCount = 6;
    private float axisMinimum;
    private float axisMaximum;
    private IAxisValueFormatter valueFormatter;
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setDrawLimitLinesBehindData(boolean enabled) { limitLinesBehindData = enabled; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    /**
     * Ignored here, while the library stores the interval and also turns granularity on.
     */
    public void setGranularity(float granularity) {}
    public void setGridColor(int color) { gridColor = color; }
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void removeAllLimitLines() {}
}
