// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * The library's default text is "Description Label", not empty.
     */
    private String text = "";
    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
