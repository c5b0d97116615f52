// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: while enabled, LineChart draws a
// colour square and the label of each data set that has a label, under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
