// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.ILineDataSet: a line's data set as
// LineData holds it (LineDataSet is the one there is).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    /** The largest y of its entries. */
    float getYMax();
}
