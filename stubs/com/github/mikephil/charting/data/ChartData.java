// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;
import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {
    private final List<T> dataSets;
    private int valueTextColor;
    public ChartData(List<T> dataSets) { this.dataSets = dataSets == null ? new ArrayList<>() : dataSets; }
    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }
    /**
     * Kept only here, while the library passes the value colour, size and typeface on to each data
     * set.
     */
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setValueTextSize(float size) {}
    public void setValueTypeface(Typeface typeface) {}
}
