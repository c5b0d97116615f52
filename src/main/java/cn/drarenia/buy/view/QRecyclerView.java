/*
 * RecyclerView that halves vertical fling speed, declines to intercept moves that are mostly
 * horizontal, and can swap its internal scroller for one with a fixed duration.
 * onInterceptTouchEvent tracks one pointer's id and start point across down, pointer-down and
 * pointer-up events and compares each move against it. setScrollSpeed reaches the private flinger
 * fields of RecyclerView by reflection.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class QRecyclerView extends RecyclerView {

    private int mStartX   = 0;
    private int mStartY   = 0;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it 0 and never
     * calls init, so mSmoothScroller also stays null there.
     */
    private int mTouchSlop= 0;
    private int mScrollPointerId = -1;

    private LinearSmoothScroller mSmoothScroller;

    public QRecyclerView(Context context) {
        super(context);

    }

    public QRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();

        init(context);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Integer halving: a vertical velocity of 3001 px/s goes on as 1500, horizontal velocity
        // unchanged.
        return super.fling(velocityX, velocityY/2);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                {
                    mScrollPointerId = e.getPointerId(0);
                    mStartX = (int) (e.getX() + 0.5f);
                    mStartY = (int) (e.getY() + 0.5f);
                    break;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // The new finger becomes the tracked one, so later moves are measured from
                    // where it landed.
                    mScrollPointerId = e.getPointerId(actionIndex);
                    mStartX = (int) (e.getX(actionIndex) + 0.5f);
                    mStartY = (int) (e.getY(actionIndex) + 0.5f);
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                {
                    final int index = e.findPointerIndex(mScrollPointerId);

                    final int x = (int) (e.getX(index) + 0.5f);
                    final int y = (int) (e.getY(index) + 0.5f);

                    final float dx = Math.abs(x - mStartX);
                    final float dy = Math.abs(y - mStartY);

                    // 当x方向移动的距离超过y方向，则不拦截该事件，y方向时则继续交给父类处理
                    if (dx > mTouchSlop && dx > dy) {
                        // A move counts as horizontal only past the touch slop; with slop 16, dx
                        // 20 and dy 5 skips RecyclerView's own intercept check.
                        return false;
                    }
                    break;
                }
            case MotionEvent.ACTION_POINTER_UP:
                {
                    onPointerUp(e);
                    break;
                }
        }
        return super.onInterceptTouchEvent(e);
    }

    private void onPointerUp(MotionEvent e) {
        final int actionIndex = e.getActionIndex();
        if (e.getPointerId(actionIndex) == mScrollPointerId) {
            // Pick a new pointer to pick up the slack.
            final int newIndex = actionIndex == 0 ? 1 : 0;
            mScrollPointerId = e.getPointerId(newIndex);
            mStartX = (int) (e.getX(newIndex) + 0.5f);
            mStartY = (int) (e.getY(newIndex) + 0.5f);
        }
    }

    private void init(Context context) {
        mSmoothScroller = new LinearSmoothScroller(context);
    }


    /**
     * @param duration 屏幕滚动的时间间隔，以毫秒为单位
     */
    public void setScrollSpeed(int duration) {
        try {
            Class<RecyclerView> recyclerViewClass = RecyclerView.class;
            // Fields are looked up by name; if one is absent the exception is caught and printed,
            // and changes made before the failing line stay in place.
            Field viewFlinger = recyclerViewClass.getDeclaredField("mViewFlinger");
            viewFlinger.setAccessible(true);
            Class<?> viewFlingerClass = viewFlinger.getType();
            Field scroller = viewFlingerClass.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewFlingerClass.getDeclaredField("mInterpolator");
            interpolator.setAccessible(true);
            Field decelerateInterpolator = LinearSmoothScroller.class.getDeclaredField("mDecelerateInterpolator");
            decelerateInterpolator.setAccessible(true);
            Object mInterpolator = decelerateInterpolator.get(mSmoothScroller);
            // Set Interpolator
            interpolator.set(viewFlinger.get(this), mInterpolator);
            // Set Scroller
            if (duration >= 0) {

                UltraOverScroller ultraOverScroller = new UltraOverScroller(getContext());
                ultraOverScroller.setScrollDuration(duration);
                scroller.set(viewFlinger.get(this), ultraOverScroller);
            } else {
                OverScroller overScroller = new OverScroller(getContext());
                scroller.set(viewFlinger.get(this), overScroller);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the startScroll overloads are replaced; fling and other OverScroller methods keep their
     * own timing.
     */
    public class UltraOverScroller extends OverScroller {
        private int mDuration = -1;

        public UltraOverScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public UltraOverScroller(Context context) {
            this(context, null);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // After setScrollDuration(600) every startScroll runs 600 ms whatever was requested;
            // at the default -1 or at 0 the requested duration is used.
            if (mDuration > 0) {
                super.startScroll(startX, startY, dx, dy, mDuration);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }

        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {

            if (mDuration > 0) {
                super.startScroll(startX, startY, dx, dy, mDuration);
            } else {
                super.startScroll(startX, startY, dx, dy);
            }
        }

        public void setScrollDuration(int duration) {
            this.mDuration = duration;
        }
    }
}
