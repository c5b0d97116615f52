// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet: a line's points and how LineChart
// draws it (colour, width, circles at the points, values over them, the fill under it, the highlight of a touched
// point). The getters are for LineChart.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(64, 120, 200);
    private float lineWidthDp = 1f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = Color.argb(80, 64, 120, 200);
    private boolean highlightEnabled = true;
    private boolean drawHighlightIndicators = true;
    private int highlightColor = Color.GRAY;

    /** The entries are kept in order of x. */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        Collections.sort(this.entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return Float.compare(a.getX(), b.getX());
            }
        });
        this.label = label;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Line width in dp. */
    public void setLineWidth(float widthDp) {
        lineWidthDp = widthDp;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    /** What fills the area under the line (drawn over the chart's area, cut to the line). */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** The fill colour, where there is no fill drawable. */
    public void setFillColor(int color) {
        fillColor = color;
    }

    /** Whether a touched point is highlighted. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Whether a highlighted point gets the two lines through it. */
    public void setDrawHighlightIndicators(boolean draw) {
        drawHighlightIndicators = draw;
    }

    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidthDp;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public boolean isDrawHighlightIndicatorsEnabled() {
        return drawHighlightIndicators;
    }

    public int getHighLightColor() {
        return highlightColor;
    }
}
