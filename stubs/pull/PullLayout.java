// Part of the stand-ins for the two pull-to-refresh libraries (XRefreshView, SmartRefreshLayout): what both do alike.
// A layout around its content that the finger drags down at the content's top or up at its end; the content and the
// header or footer move by `offset` pixels (above 0 the header shows, below 0 the footer), and slide back animated.
package pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public abstract class PullLayout extends ViewGroup {

    protected final float density;
    private final int touchSlop;
    protected float offset;
    private ValueAnimator animator;
    private float downX, downY;
    protected float lastY;
    protected boolean dragging;
    /** 1 while the header is pulled out, -1 while the footer is. */
    protected int pullSign;
    /** Whether only a move that is more vertical than sideways starts a pull. */
    protected boolean onlyMostlyVertical = true;

    protected PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether a child is the content (not the header or footer). */
    protected abstract boolean isContent(View child);

    /** Whether a pull may start now: direction -1 pulls the header out, 1 the footer. */
    protected abstract boolean canPull(int direction, float x, float y);

    /** Moves the content, header and footer to this offset. */
    protected abstract void setOffset(float value);

    protected void animateTo(float to) {
        stopAnimation();
        if (offset == to) {
            setOffset(to);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    protected void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Whether the content under (x, y) can still scroll that way, so that the move is the content's own. */
    protected boolean contentScrolls(int direction, float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (isContent(child) && hits(child, x, y) && canScroll(child, direction, x, y)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hits(View v, float x, float y) {
        return v.getVisibility() == VISIBLE && x >= v.getLeft() && x < v.getRight()
                && y >= v.getTop() + v.getTranslationY() && y < v.getBottom() + v.getTranslationY();
    }

    /** Whether v, or a view inside it under (x, y) (v's parent's coordinates), can still scroll that way. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            float cx = x - v.getLeft() + v.getScrollX() - v.getTranslationX();
            float cy = y - v.getTop() + v.getScrollY() - v.getTranslationY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (hits(child, cx, cy) && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Follows a touch: a vertical move past the slop where the content can't scroll that way starts dragging. */
    protected void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    float dx = ev.getX() - downX;
                    boolean vertical = Math.abs(dy) > touchSlop && (!onlyMostlyVertical || Math.abs(dy) > Math.abs(dx));
                    if (vertical && canPull(dy > 0 ? -1 : 1, downX, downY)) {
                        dragging = true;
                        pullSign = dy > 0 ? 1 : -1;
                        stopAnimation();
                        lastY = ev.getY();
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /** Measures the content children and this layout; returns the measured width. */
    protected int measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isContent(child) || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int measuredWidth = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(measuredWidth, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        return measuredWidth;
    }

    /** Lays a content child out at the top left, inside the padding and its margins. */
    protected void layoutContent(View child) {
        if (child.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = getPaddingLeft() + lp.leftMargin;
            int ct = getPaddingTop() + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
