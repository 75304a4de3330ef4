// Stand-in for MPAndroidChart (not served by the registries; a renderer is not rebuilt): it keeps what it is given.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Empty here; MPAndroidChart's interface declares the bar data set's accessors.
 */
public interface IBarDataSet {}
