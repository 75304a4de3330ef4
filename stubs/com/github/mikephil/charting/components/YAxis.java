// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean drawZeroLine;
    private boolean inverted;
    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public YAxisLabelPosition getLabelPosition() { return position; }
    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public void setInverted(boolean enabled) { inverted = enabled; }
}
