/*
 * Lays the badge view over its target at the same size inside a shared FrameLayout, so the badge's
 * right edge is the target's right edge. Drawing and hit-testing both rebuild the badge rectangle
 * through badgeRect, from the text size, the count's text and the current drag offset. Touches are
 * taken only while a drag listener is set and the count is positive. A drag moves the rectangle by
 * dragX and dragY, and the release decides dismissal by distance.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Red count badge drawn at the top-right corner of a target view: bindTarget puts the target and
 * the badge into one frame in the target's place. 0 hides it, more than 99 shows "99+". When a
 * drag listener is set the badge can be dragged away: released far enough from the corner it is
 * dismissed (count 0), otherwise it snaps back; the listener hears each stage.
 */
public class QBadgeView extends View implements Badge {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private View target;
    private int number;
    /**
     * dragX and dragY shift the badge from its corner; downX and downY hold where the drag began.
     */
    private float dragX, dragY, downX, downY;
    private boolean dragging;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.parseColor("#F52F3E"));
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        setShowShadow(true);
    }

    @Override
    public Badge bindTarget(View target) {
        this.target = target;
        // A target with no parent is only remembered; no frame is built and the badge is not added
        // anywhere.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // Index and layout params are read before removal so the frame can take the target's
            // exact slot with the same params.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            // Lets the badge draw outside its own bounds while dragged.
            frame.setClipChildren(false);
            frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Added second, the badge draws above the target.
            frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, lp);
        }
        return this;
    }

    public void setBadgeTextSize(float size, boolean isSp) {
        textPaint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        invalidate();
    }

    public void stroke(int color, float width, boolean isDp) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(isDp ? width * density : width);
        invalidate();
    }

    public void setShowShadow(boolean showShadow) {
        if (showShadow) {
            // Shadow of 2dp blur, 1dp down, in translucent black.
            fillPaint.setShadowLayer(2 * density, 0, density, Color.argb(80, 0, 0, 0));
        } else {
            fillPaint.clearShadowLayer();
        }
        invalidate();
    }

    public void setBadgeNumber(int number) {
        this.number = number;
        // Clears any drag offset so the new count is drawn at the corner.
        dragX = dragY = 0;
        invalidate();
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
    }

    private String text() {
        // For example, 100 shows "99+" and 42 shows "42".
        return number > 99 ? "99+" : String.valueOf(number);
    }

    private void badgeRect() {
        float h = textPaint.getTextSize() + 4 * density;
        // Height is the text size plus 4dp. Width is never below the height, so a single digit
        // gives a circle and longer text a pill.
        float w = Math.max(h, textPaint.measureText(text()) + 8 * density);
        // The rectangle's top-right sits at the view's top-right corner, moved by the drag offset.
        float right = getWidth() + dragX, top = dragY;
        rect.set(right - w, top, right, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number <= 0) {
            return;
        }
        badgeRect();
        float r = rect.height() / 2;
        canvas.drawRoundRect(rect, r, r, fillPaint);
        // Paint stroke width starts at 0, so no outline is drawn until stroke sets a positive
        // width.
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawRoundRect(rect, r, r, strokePaint);
        }
        canvas.drawText(text(), rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null || number <= 0) {
            // Returning false lets the touch reach the target underneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                badgeRect();
                if (!rect.contains(event.getX(), event.getY())) {
                    // A touch outside the badge is declined so the target beneath can take it.
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                dragging = true;
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, target);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragX = event.getX() - downX;
                    dragY = event.getY() - downY;
                    dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_DRAGGING, this, target);
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // The dismissal threshold is 40dp. At density 2 that is 80px, so a drag of 60px
                // right and 60px down (about 85px) dismisses.
                boolean away = Math.hypot(dragX, dragY) > 40 * density;
                if (away) {
                    // setBadgeNumber(0) hides the badge and makes later touches pass through.
                    setBadgeNumber(0);
                }
                dragX = dragY = 0;
                invalidate();
                // The listener is told after the badge has been reset, with STATE_SUCCEED on
                // dismissal and STATE_CANCELED on snap-back.
                dragListener.onDragStateChanged(away ? OnDragStateChangedListener.STATE_SUCCEED
                        : OnDragStateChangedListener.STATE_CANCELED, this, target);
                return true;
        }
        return false;
    }
}
