// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis: a vertical axis of a LineChart (left
// or right), its labels beside the chart area (OUTSIDE_CHART) or inside it (INSIDE_CHART), with grid lines across.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float xOffsetDp = 5f;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** Space in dp between the labels and the chart area's edge. */
    public void setXOffset(float dp) {
        xOffsetDp = dp;
    }

    public float getXOffset() {
        return xOffsetDp;
    }
}
