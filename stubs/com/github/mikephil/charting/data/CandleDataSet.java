// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    public CandleDataSet(List<CandleEntry> entries, String label) { super(entries, label); }
}
