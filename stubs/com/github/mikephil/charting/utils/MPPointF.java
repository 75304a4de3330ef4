// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;
    public MPPointF(float x, float y) { this.x = x; this.y = y; }
}
