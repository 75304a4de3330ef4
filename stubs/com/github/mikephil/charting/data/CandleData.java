// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(CandleDataSet dataSet) { super(Collections.singletonList(dataSet)); }
}
