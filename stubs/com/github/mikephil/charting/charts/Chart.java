// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A chart view: it keeps its data and settings and draws a plain background. */
public class Chart<T> extends View {
    private T data;
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int animationMillis;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) { this.data = data; invalidate(); }
    public T getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public IMarker getMarker() { return marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }
    public OnChartValueSelectedListener getOnChartValueSelectedListener() { return selectionListener; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }
    /**
     * Ignored here, while the library draws this text when the chart has no data.
     */
    public void setNoDataText(String text) {}
    /**
     * Only the duration is kept and nothing animates, unlike the library.
     */
    public void animateX(int millis) { animationMillis = millis; }
    public void animateY(int millis) { animationMillis = millis; }
    public void animateY(int millis, Easing.EasingFunction easing) { animationMillis = millis; }

    /**
     * Fills a faint tint in place of the chart, or nothing when data is null, while the library
     * renders the data.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(data == null ? Color.TRANSPARENT : 0x10000000);
    }
}
