// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis: the horizontal axis of a LineChart,
// its labels under the chart area (BOTTOM) or just inside it (BOTTOM_INSIDE).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float yOffsetDp = 5f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Space in dp between the chart area and the labels. */
    public void setYOffset(float dp) {
        yOffsetDp = dp;
    }

    public float getYOffset() {
        return yOffsetDp;
    }
}
