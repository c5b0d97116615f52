/*
 * Keeps one float offset as the whole scroll state. Dragging changes it directly; releasing hands
 * it to a Scroller for a fling or a short settle, and computeScroll copies the Scroller's position
 * back each frame. Drag and scroller steps pass through reportScrolling, which tracks the centred
 * row in shownValue. A scroll that comes to rest ends in finishScroll, which snaps offset to a row
 * and commits value. Rows map to offsets as index times itemHeight. With wrapping on, indexes
 * beyond the list fold back into it modulo its length; otherwise the offset is clamped to the
 * list's ends.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Vertical wheel picker over a list of strings; values are 0-based indexes into that list. Drag or
 * fling to turn it, tap a row to bring it to the middle. It always comes to rest on a row;
 * onValueChange then reports the change, onValueChangeInScrolling reports each row passing the
 * middle, and onScrollStateChange reports idle (0), touch scroll (1) and fling (2).
 */
public class NumberPickerView extends View {
    /**
     * Number of rows on screen. An exact height is split into this many rows, and wrapping only
     * takes effect with more entries than this.
     */
    private static final int SHOW_COUNT = 5;
    private static final int STATE_IDLE = 0, STATE_TOUCH = 1, STATE_FLING = 2;

    public interface OnScrollListener {
        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling, maxFling;
    private final float density;
    private String[] values = new String[0];
    private boolean wrap = true;
    /**
     * Row height in pixels: 44dp until onMeasure gets an exact height, and never below 1 there.
     */
    private int itemHeight;
    /** Scroll offset in pixels: row i sits in the middle at offset i * itemHeight. */
    private float offset;
    /**
     * Committed selection, changed only by setValue, refreshByNewDisplayedValues and finishScroll;
     * onValueChange compares against it.
     */
    private int value;
    /**
     * Index centred while moving, so onValueChangeInScrolling fires once per row crossed rather
     * than once per frame.
     */
    private int shownValue;
    private int state = STATE_IDLE;
    private float downY, lastY;
    /**
     * Set once the finger passes the touch slop; until then a release counts as a tap.
     */
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerInScrolling onValueChangeListenerInScrolling;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        linePaint.setStrokeWidth(Math.max(1, density));
        itemHeight = (int) (44 * density);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        onValueChangeListenerInScrolling = listener;
    }

    /** Shows these entries; the selection is kept where it still fits, else it moves to 0. */
    public void refreshByNewDisplayedValues(String[] newValues) {
        // Stopping the Scroller first keeps computeScroll from later settling onto an index of the
        // old list.
        scroller.forceFinished(true);
        values = newValues == null ? new String[0] : newValues;
        if (value >= values.length) {
            value = 0;
        }
        shownValue = value;
        offset = value * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrap = wrap;
        invalidate();
    }

    /** Selects an index without reporting a change. */
    public void setValue(int index) {
        if (values.length == 0) {
            return;
        }
        scroller.forceFinished(true);
        // Out-of-range indexes are clamped, so with 10 entries 12 selects 9 and -3 selects 0.
        value = Math.max(0, Math.min(values.length - 1, index));
        shownValue = value;
        offset = value * itemHeight;
        invalidate();
    }

    /**
     * Wrapping is ignored for five or fewer entries.
     */
    private boolean wraps() {
        return wrap && values.length > SHOW_COUNT;
    }

    private int indexAt(float off) {
        int n = values.length;
        // Rounds to the nearest row. For example, with 7 entries and wrapping, an offset of -1.5
        // rows rounds to -1, which folds to index 6.
        int i = Math.round(off / itemHeight);
        if (wraps()) {
            return ((i % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, i));
    }

    private float clampOffset(float off) {
        if (wraps() || values.length == 0) {
            return off;
        }
        // With 10 entries of 100px, offsets are kept within 0 to 900.
        return Math.max(0, Math.min((values.length - 1) * itemHeight, off));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int old = itemHeight;
            // Fits exactly five rows into the given height; for example, 600px gives 120px rows.
            itemHeight = Math.max(1, MeasureSpec.getSize(heightMeasureSpec) / SHOW_COUNT);
            // Rescales offset so the same row stays centred: 300 at 100px rows becomes 360 at
            // 120px rows.
            offset = offset * itemHeight / old;
        }
        textPaint.setTextSize(itemHeight * 0.42f);
        float widest = 0;
        for (String v : values) {
            widest = Math.max(widest, textPaint.measureText(v == null ? "" : v));
        }
        // Width is the widest entry at 42% of row height plus 32dp of side room; resolveSize then
        // lets the parent's spec override it.
        int width = (int) widest + (int) (32 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = values.length;
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f, bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        if (n == 0) {
            return;
        }
        // One row beyond each visible edge is included so that rows sliding in are drawn. For
        // example, offset 250 with 100px rows draws rows -1 to 6.
        int first = (int) Math.floor(offset / itemHeight) - SHOW_COUNT / 2 - 1;
        int last = (int) Math.ceil(offset / itemHeight) + SHOW_COUNT / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (wraps()) {
                index = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // distance runs from 0 at the centre to 1 at two and a half rows away, shrinking text
            // from 46% to 34% of the row height. Only rows within a fifth of that range get the
            // dark colour.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (SHOW_COUNT / 2f)));
            textPaint.setTextSize(itemHeight * (0.46f - 0.12f * distance));
            textPaint.setColor(distance < 0.2f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            String text = values[index] == null ? "" : values[index];
            // Shifts the baseline by half of ascent plus descent so the glyphs are centred on y.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values.length == 0) {
            // With nothing to show, the picker declines the gesture so it can go elsewhere.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                // Stops an enclosing scroller from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    setState(STATE_TOUCH);
                }
                if (dragging) {
                    // Dragging down raises y and lowers offset, so earlier rows move toward the
                    // centre.
                    offset = clampOffset(offset - (y - lastY));
                    reportScrolling();
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        setState(STATE_FLING);
                        int min = wraps() ? Integer.MIN_VALUE / 2 : 0;
                        // The velocity is negated because offset moves opposite to the finger.
                        // Without wrapping, the fling is bounded by the first and last rows.
                        int max = wraps() ? Integer.MAX_VALUE / 2 : (values.length - 1) * itemHeight;
                        scroller.fling(0, (int) offset, 0, -velocity, 0, 0, min, max);
                        invalidate();
                    } else {
                        // A slow release snaps to the nearest row.
                        settle(Math.round(offset / itemHeight) * itemHeight);
                    }
                } else {
                    // A tap moves the tapped row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // For example, in a 500px view with 100px rows, a tap at y 420 gives
                    // (420-250)/100 = 1.7, rounded to 2, so the row two below the centre is
                    // brought up. Clamping keeps the target inside the list.
                    settle(clampOffset(Math.round(offset / itemHeight) * itemHeight + rows * itemHeight));
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(Math.round(offset / itemHeight) * itemHeight);
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settle(float target) {
        // Settles over 200 ms; an offset already on the target commits at once.
        int dy = Math.round(target - offset);
        if (dy == 0) {
            finishScroll();
            return;
        }
        // The Scroller works in whole pixels, so the fractional part of offset is dropped here.
        scroller.startScroll(0, (int) offset, 0, dy, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamping stops a settle or fling from running past the ends when not wrapping.
            offset = clampOffset(scroller.getCurrY());
            reportScrolling();
            if (scroller.isFinished()) {
                // A fling can stop between rows, so a second settle snaps it. finishScroll runs
                // only once the offset lands on a row.
                float target = Math.round(offset / itemHeight) * itemHeight;
                if (target != offset) {
                    settle(target);
                } else {
                    finishScroll();
                }
            }
            invalidate();
        }
    }

    private void reportScrolling() {
        int now = indexAt(offset);
        if (now != shownValue) {
            int old = shownValue;
            shownValue = now;
            if (onValueChangeListenerInScrolling != null) {
                onValueChangeListenerInScrolling.onValueChangeInScrolling(this, old, now);
            }
        }
    }

    private void finishScroll() {
        int now = indexAt(offset);
        // Keeps the offset small after wrapping turns.
        offset = now * itemHeight;
        shownValue = now;
        int old = value;
        value = now;
        setState(STATE_IDLE);
        // onValueChange fires only when the committed index actually changes, after the state has
        // gone back to idle.
        if (old != now && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, old, now);
        }
        invalidate();
    }

    private void setState(int newState) {
        // Listeners hear only real state transitions, not repeats.
        if (state != newState) {
            state = newState;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChange(this, newState);
            }
        }
    }
}
