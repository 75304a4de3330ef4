// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private int holeColor;
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private String centerText = "";

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    /**
     * Kept as a plain String, so spans are lost and null becomes "null", while the library keeps
     * the CharSequence and turns null into an empty string.
     */
    public void setCenterText(CharSequence text) { centerText = String.valueOf(text); }
    public void setCenterTextTypeface(Typeface typeface) {}
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public float getRotationAngle() { return rotationAngle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setHoleRadius(float radius) { holeRadius = radius; }
    public float getHoleRadius() { return holeRadius; }
    public void setTransparentCircleRadius(float radius) {}
}
