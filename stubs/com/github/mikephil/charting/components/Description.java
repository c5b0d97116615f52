// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description: the chart's description text.
// The app only turns it off, and gives it no text, so there is nothing for LineChart to draw.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
