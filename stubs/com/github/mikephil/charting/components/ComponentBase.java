// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {
    private boolean enabled = true;
    private int textColor;
    private float textSize = 10f;
    private float xOffset;
    private float yOffset;
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    /**
     * Kept as given, while the library clamps it to 6 to 24 dp and stores pixels.
     */
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
    public void setXOffset(float offset) { xOffset = offset; }
    public void setYOffset(float offset) { yOffset = offset; }
    public void setTypeface(Typeface typeface) {}
}
