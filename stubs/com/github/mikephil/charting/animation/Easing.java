// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.animation;

public class Easing {
    public interface EasingFunction { float getInterpolation(float input); }
    /**
     * Unlike the library's, EasingFunction here does not extend TimeInterpolator.
     */
    public static final EasingFunction Linear = input -> input;
    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f ? 2 * input * input : 1 - (float) Math.pow(-2 * input + 2, 2) / 2;
}
