// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart, written from the app's calls: draws its
// LineData (line, fill, circles, values) in the chart area, with the y axes' labels and grid lines, the x axis'
// labels and line, and the legend. With touch on, a touched point is highlighted and the MarkerView drawn over it;
// with scaling on, two fingers zoom along x (pinch zoom: by their distance; else by their horizontal distance); with
// dragging on, one finger moves a zoomed chart along x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a line chart and handles touch for highlighting, dragging and zooming, in a smaller form
 * than MPAndroidChart: setData works out the axis ranges, onDraw lays out the chart area and then
 * draws the axes, the lines, the highlight with its MarkerView, and the legend, and onTouchEvent
 * changes the zoom, viewStart and highlight state that onDraw reads.
 */
public class LineChart extends View {
    private static final int GRID_COLOR = 0xFFCCCCCC;
    private static final float MAX_ZOOM = 20f;

    private final float density;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis leftAxis = new YAxis();
    private final YAxis rightAxis = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float extraLeft, extraTop, extraRight, extraBottom;
    /** Zoom along x (1 = all of the range) and the first x shown. */
    private float zoom = 1f;
    private float viewStart;
    private float lastX;
    private float downX;
    private boolean moved;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Only this scale detector is set up. MPAndroidChart also zooms in on a double tap by
        // default and lets a drag keep moving after the finger lifts; this stub does neither.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = pinchZoom || detector.getPreviousSpanX() <= 0
                        ? detector.getScaleFactor() : detector.getCurrentSpanX() / detector.getPreviousSpanX();
                // Only the x axis zooms here, and every y range stays as setData set it. In
                // MPAndroidChart, setScaleEnabled turns on scaling along both x and y.
                zoomAround(detector.getFocusX(), factor);
                return true;
            }
        });
    }

    // ---- called by the app ----

    public Description getDescription() {
        // The description is returned so the app can set it, but onDraw never draws it.
        // MPAndroidChart draws an enabled description in the chart's corner.
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return leftAxis;
    }

    public YAxis getAxisRight() {
        return rightAxis;
    }

    /** New data: the axes without a set range take the data's, and zoom and highlight start over. */
    public void setData(LineData data) {
        this.data = data;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = yMin = 0;
            xMax = yMax = 1;
        }
        float pad = yMax > yMin ? (yMax - yMin) * 0.1f : Math.max(1, Math.abs(yMax) * 0.1f);
        xAxis.calculate(xMin, xMax);
        leftAxis.calculate(yMin - pad, yMax + pad);
        rightAxis.calculate(yMin - pad, yMax + pad);
        zoom = 1f;
        viewStart = xAxis.getAxisMinimum();
        highlight = null;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Extra space in dp around the chart area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public void setExtraLeftOffset(float left) {
        extraLeft = left;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    // ---- drawing ----

    private List<LineDataSet> sets() {
        List<LineDataSet> sets = new ArrayList<>();
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                sets.add((LineDataSet) set);
            }
        }
        return sets;
    }

    private float dp(float value) {
        return value * density;
    }

    private float xRange() {
        return Math.max(1e-6f, xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) / zoom;
    }

    private float px(float x) {
        return area.left + (x - viewStart) / xRange() * area.width();
    }

    private float py(YAxis axis, float y) {
        float range = Math.max(1e-6f, axis.getAxisMaximum() - axis.getAxisMinimum());
        return area.bottom - (y - axis.getAxisMinimum()) / range * area.height();
    }

    private float textHeight(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** The step of 1, 2 or 5 times a power of ten nearest to giving the label count, at least the granularity. */
    private static float step(AxisBase axis, float range) {
        double raw = range / Math.max(1, axis.getLabelCount() - 1);
        if (raw <= 0) {
            return Math.max(axis.getGranularity(), 1);
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double best = magnitude;
        for (double nice : new double[]{1, 2, 5, 10}) {
            if (Math.abs(Math.log(nice * magnitude / raw)) < Math.abs(Math.log(best / raw))) {
                best = nice * magnitude;
            }
        }
        return (float) Math.max(best, axis.getGranularity());
    }

    private static List<Float> labelValues(AxisBase axis, float from, float to) {
        List<Float> values = new ArrayList<>();
        float step = step(axis, to - from);
        for (double v = Math.ceil(from / step) * step; v <= to + step * 1e-3; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0;
        for (float v : labelValues(axis, axis.getAxisMinimum(), axis.getAxisMaximum())) {
            widest = Math.max(widest, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return widest + dp(axis.getXOffset());
    }

    private void computeArea() {
        float left = getPaddingLeft() + dp(extraLeft) + labelWidth(leftAxis);
        float right = getWidth() - getPaddingRight() - dp(extraRight) - labelWidth(rightAxis);
        float top = getPaddingTop() + dp(extraTop);
        if (leftAxis.isEnabled() || rightAxis.isEnabled()) {
            top += textHeight(leftAxis) / 2;
        }
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= textHeight(xAxis) + dp(xAxis.getYOffset());
        }
        if (legend.isEnabled() && hasLegendLabels()) {
            bottom -= dp(16);
        }
        area.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private boolean hasLegendLabels() {
        for (LineDataSet set : sets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing. MPAndroidChart draws its no-data text in this
        // case.
        if (data == null) {
            return;
        }
        computeArea();
        drawYAxis(canvas, leftAxis, true);
        drawYAxis(canvas, rightAxis, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(area);
        List<LineDataSet> sets = sets();
        for (LineDataSet set : sets) {
            drawSet(canvas, set);
        }
        canvas.restore();
        drawHighlight(canvas, sets);
        drawLegend(canvas, sets);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        for (float v : labelValues(axis, axis.getAxisMinimum(), axis.getAxisMaximum())) {
            float y = py(axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(0.7f));
                paint.setColor(GRID_COLOR);
                paint.setPathEffect(axis.getGridDashPathEffect());
                Path grid = new Path();
                grid.moveTo(area.left, y);
                grid.lineTo(area.right, y);
                canvas.drawPath(grid, paint);
                paint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                String text = axis.getValueFormatter().getFormattedValue(v);
                float offset = dp(axis.getXOffset());
                boolean alignRight = left == outside;
                textPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? (outside ? area.left - offset : area.left + offset) : (outside ? area.right + offset : area.right - offset);
                float baseline = outside ? y - (fm.ascent + fm.descent) / 2 : y - fm.descent;
                canvas.drawText(text, x, baseline, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(GRID_COLOR);
            float x = left ? area.left : area.right;
            canvas.drawLine(x, area.top, x, area.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (float v : labelValues(xAxis, viewStart, viewStart + xRange())) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(0.7f));
                paint.setColor(GRID_COLOR);
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                canvas.drawLine(x, area.top, x, area.bottom, paint);
                paint.setPathEffect(null);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String text = xAxis.getValueFormatter().getFormattedValue(v);
                float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? area.bottom + dp(xAxis.getYOffset()) - fm.ascent
                        : area.bottom - dp(xAxis.getYOffset()) - fm.descent;
                canvas.drawText(text, x, baseline, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(GRID_COLOR);
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                line.moveTo(px(e.getX()), py(leftAxis, e.getY()));
            } else {
                line.lineTo(px(e.getX()), py(leftAxis, e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), area.bottom);
            fill.lineTo(px(entries.get(0).getX()), area.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(dp(9));
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(leftAxis, e.getY());
            if (set.isDrawCirclesEnabled()) {
                canvas.drawCircle(x, y, dp(3), paint);
            }
            if (set.isDrawValuesEnabled()) {
                // The value text is formatted by the left axis' formatter. In MPAndroidChart, the
                // data set's own value formatter is used for drawn values.
                canvas.drawText(leftAxis.getValueFormatter().getFormattedValue(e.getY()), x, y - dp(5), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, List<LineDataSet> sets) {
        if (highlight == null || highlight.getDataSetIndex() >= sets.size()) {
            return;
        }
        LineDataSet set = sets.get(highlight.getDataSetIndex());
        float x = px(highlight.getX());
        float y = py(leftAxis, highlight.getY());
        if (x < area.left - 1 || x > area.right + 1) {
            return;
        }
        if (set.isDrawHighlightIndicatorsEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(set.getHighLightColor());
            canvas.drawLine(x, area.top, x, area.bottom, paint);
            canvas.drawLine(area.left, y, area.right, y, paint);
        }
        if (marker != null) {
            marker.refreshContent(findEntry(set, highlight.getX()), highlight);
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = marker.getMeasuredWidth();
            int h = marker.getMeasuredHeight();
            marker.layout(0, 0, w, h);
            float left = Math.max(0, Math.min(x - w / 2f, getWidth() - w));
            float top = y - h - dp(4) >= 0 ? y - h - dp(4) : y + dp(4);
            canvas.save();
            canvas.translate(left, top);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas, List<LineDataSet> sets) {
        if (!legend.isEnabled()) {
            return;
        }
        float x = getPaddingLeft() + dp(4);
        float y = getHeight() - getPaddingBottom() - dp(8);
        textPaint.setTextSize(dp(11));
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : sets) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - dp(4), x + dp(8), y + dp(4), paint);
            textPaint.setColor(xAxis.getTextColor());
            canvas.drawText(set.getLabel(), x + dp(12), y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            x += dp(24) + textPaint.measureText(set.getLabel());
        }
    }

    // ---- touch ----

    private static Entry findEntry(LineDataSet set, float x) {
        Entry best = null;
        for (Entry e : set.getEntries()) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    /** Highlights the point nearest to the touch along x, over all data sets that allow it. */
    private void highlightAt(float touchX) {
        float x = viewStart + (touchX - area.left) / area.width() * xRange();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = sets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isHighlightEnabled()) {
                continue;
            }
            Entry e = findEntry(sets.get(i), x);
            if (e != null && Math.abs(e.getX() - x) < bestDistance) {
                bestDistance = Math.abs(e.getX() - x);
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        highlight = best;
        invalidate();
    }

    private void zoomAround(float focusX, float factor) {
        float focusValue = viewStart + (focusX - area.left) / area.width() * xRange();
        zoom = Math.max(1f, Math.min(zoom * factor, MAX_ZOOM));
        viewStart = focusValue - (focusX - area.left) / area.width() * xRange();
        clampView();
        invalidate();
    }

    private void clampView() {
        float min = xAxis.getAxisMinimum();
        float max = xAxis.getAxisMaximum() - xRange();
        viewStart = Math.max(min, Math.min(viewStart, max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        computeArea();
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                moved = true;
                return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > dp(4)) {
                    moved = true;
                }
                if (moved && dragEnabled && zoom > 1f) {
                    viewStart -= (event.getX() - lastX) / area.width() * xRange();
                    clampView();
                    invalidate();
                } else if (moved) {
                    highlightAt(event.getX());
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (highlight != null) {
                        highlight = null;
                        invalidate();
                    } else {
                        highlightAt(event.getX());
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
