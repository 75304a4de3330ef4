// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;
import com.github.mikephil.charting.components.YAxis;
import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private int valueTextColor;
    private float valueTextSize;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private int highLightColor;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) { this.entries = entries == null ? new ArrayList<>() : entries; this.label = label; }
    public List<T> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }
    public String getLabel() { return label; }
    /**
     * Scanned on each call, with 0 when there are no entries, while the library caches the bounds
     * and leaves them at the extreme float values for an empty set.
     */
    public float getXMin() { float m = Float.MAX_VALUE; for (T e : entries) if (e != null) m = Math.min(m, e.getX()); return entries.isEmpty() ? 0f : m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (T e : entries) if (e != null) m = Math.max(m, e.getX()); return entries.isEmpty() ? 0f : m; }
    public void setColor(int color) { colors = new ArrayList<>(); colors.add(color); }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public List<Integer> getColors() { return colors; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTypeface(Typeface typeface) {}
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
}
