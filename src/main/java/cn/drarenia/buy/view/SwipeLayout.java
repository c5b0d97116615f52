/*
 * Keeps a front child that slides sideways over a back child pinned to the right edge, with a
 * ViewDragHelper running the drags, the settle after release and the slides asked for by open()
 * and close(). Touches reach the helper through onInterceptTouchEvent and onTouchEvent. Each
 * position change stores the front's left in frontLeft, which onLayout reuses so a relayout keeps
 * the row where it was, and then recomputes status to tell the listener. Settle animations advance
 * in computeScroll, and the notify flag decides whether a movement's status changes reach the
 * listener.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * List row that slides its front view (second child) left to reveal the back view (first child,
 * the delete button) at its right end. Open and close by dragging, or with open() and close().
 * The SwipeListener hears when a row starts to open or close and when it is fully open or closed.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Status comes only from frontLeft: 0 is CLOSED, exactly minus the back width is OPEN, and
     * anything between is DRAGGING.
     */
    private static final int CLOSED = 0, OPEN = 1, DRAGGING = 2;

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private int status = CLOSED;
    private int frontLeft;
    /**
     * When false, updateStatus still changes status but calls no listener method; close(...,
     * false) clears it, and the next capture or open() sets it again.
     */
    private boolean notify = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front view (child 1) can be grabbed; the back view never moves.
                return child == getFrontView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return backWidth();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                notify = true;
                // Once the front is grabbed, the parent may not take over the gesture, for example
                // to scroll a list.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-backWidth, 0]: with a 120 px back view, a drag to -150 stops
                // at -120 and a drag to 30 stays at 0.
                return Math.max(-backWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                frontLeft = getFrontView().getLeft();
                updateStatus();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A fast fling decides first: a leftward speed over 200 px/s opens and a rightward
                // one closes. A slower release opens only past half the back width: with 120 px,
                // -61 opens and -60 closes.
                boolean open = xvel < -200 || (xvel <= 200 && frontLeft < -backWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -backWidth() : 0, 0);
                invalidate();
            }
        });
    }

    private int backWidth() {
        View back = getBackView();
        // This is the measured width, so it is 0 before the first measure pass.
        return back == null ? 0 : back.getMeasuredWidth();
    }

    public View getBackView() {
        return getChildAt(0);
    }

    public View getFrontView() {
        return getChildAt(1);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /** Slides the row open. */
    public void open() {
        notify = true;
        // smoothSlideViewTo returns false when the front is already there, so no frame will update
        // status and it is updated here directly.
        if (dragHelper.smoothSlideViewTo(getFrontView(), -backWidth(), 0)) {
            postInvalidateOnAnimation();
        } else {
            frontLeft = getFrontView().getLeft();
            updateStatus();
        }
    }

    /** Closes the row, sliding if smooth; the listener hears about it only if notifyListener. */
    public void close(boolean smooth, boolean notifyListener) {
        // The flag holds until the next capture or open(), so a silent close also keeps its whole
        // slide silent.
        notify = notifyListener;
        if (smooth && dragHelper.smoothSlideViewTo(getFrontView(), 0, 0)) {
            postInvalidateOnAnimation();
            return;
        }
        // Without a slide, any running settle stops and the front is shifted straight to 0. This
        // skips onViewPositionChanged, so frontLeft and status are set by hand.
        dragHelper.abort();
        View front = getFrontView();
        if (front != null) {
            front.offsetLeftAndRight(-front.getLeft());
        }
        frontLeft = 0;
        updateStatus();
    }

    private void updateStatus() {
        int old = status;
        status = frontLeft == 0 ? CLOSED : frontLeft == -backWidth() ? OPEN : DRAGGING;
        // An event fires only on a change, so repeated callbacks in the same state give one event.
        if (old == status || swipeListener == null || !notify) {
            return;
        }
        if (status == OPEN) {
            swipeListener.onOpen(this);
        } else if (status == CLOSED) {
            swipeListener.onClose(this);
        } else if (old == CLOSED) {
            swipeListener.onStartOpen(this);
        } else {
            swipeListener.onStartClose(this);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View back = getBackView();
        View front = getFrontView();
        int width = right - left, height = bottom - top;
        if (back != null) {
            back.layout(width - back.getMeasuredWidth(), 0, width, height);
        }
        if (front != null) {
            // The front fills the full width and is shifted by the stored frontLeft, so a layout
            // pass does not snap an open row shut.
            front.layout(frontLeft, 0, frontLeft + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }
}
