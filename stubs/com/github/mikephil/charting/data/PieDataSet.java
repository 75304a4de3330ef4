// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }
    public void setSliceSpace(float space) { sliceSpace = space; }
    /**
     * Ignored here, unlike MPAndroidChart, which keeps the shift for the highlighted slice.
     */
    public void setSelectionShift(float shift) {}
}
