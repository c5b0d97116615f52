// Part of the stand-in for MPAndroidChart (com.github.mikephil.charting.components): what XAxis and YAxis share.
// The range is the one set, else the one LineChart works out from its data; the getters are for LineChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean customMin, customMax;
    private float min, max;
    private int labelCount = 6;
    private float granularity;
    private ValueFormatter formatter = new ValueFormatter();
    private float textSizeDp = 10f;
    private int textColor = Color.BLACK;
    private DashPathEffect gridDash;

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setAxisMinimum(float value) {
        customMin = true;
        min = value;
    }

    public void setAxisMaximum(float value) {
        customMax = true;
        max = value;
    }

    public float getAxisMaximum() {
        return max;
    }

    public float getAxisMinimum() {
        return min;
    }

    /** About how many labels to show. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    /** The smallest step between two labels. */
    public void setGranularity(float step) {
        granularity = step;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** Label text size in dp. */
    public void setTextSize(float dp) {
        textSizeDp = dp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Dashed grid lines: dash and gap length in pixels, and the phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Sets the range from the data where none was set (LineChart calls it). */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) {
            min = dataMin;
        }
        if (!customMax) {
            max = dataMax;
        }
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getGranularity() {
        return granularity;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    public float getTextSize() {
        return textSizeDp;
    }

    public int getTextColor() {
        return textColor;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }
}
