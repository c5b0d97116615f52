/*
 * A ViewPager that records where each gesture went down, takes over drags that are mostly
 * vertical, can ignore touches when scrolling is off, and shortens long page jumps.
 * dispatchTouchEvent must store ACTION_DOWN first, because onInterceptTouchEvent measures each
 * later move against that point.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager2 extends ViewPager {
    /**
     * When false, onTouchEvent reports every event unhandled, so the pager ignores swipes; starts
     * true.
     */
    private boolean scrollable = true;
    /**
     * Screen x and y of the last ACTION_DOWN, written in dispatchTouchEvent, read in
     * onInterceptTouchEvent.
     */
    private float[] mDownPosition=new float[2];
    private int mStartX = 0;
    private int mStartY = 0;
    private int mTouchSlop = 0;
    private int mScrollPointerId = -1;

    public BannerViewPager2(Context context) {
        super(context);
    }

    public BannerViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are stored before interception runs, so moves compare screen positions
        // however the pager is scrolled.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownPosition[0] = ev.getRawX();
            mDownPosition[1] = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(ev.getActionMasked() == MotionEvent.ACTION_MOVE){
            // Example: down at (100, 200), move at (110, 240) gives offsetX 10, offsetY 40; with a
            // slop under 40 the pager takes the drag from its child.
            float offsetX = Math.abs(ev.getRawX() - mDownPosition[0]);
            float offsetY = Math.abs(ev.getRawY() - mDownPosition[1]);
            // Intercept mostly vertical drags
            if(offsetY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && offsetY > offsetX){
                if(ev.getRawY() > mDownPosition[1] || ev.getRawY() < mDownPosition[1]){
                    return true;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void onPointerUp(MotionEvent e) {
        final int actionIndex = e.getActionIndex();
        if (e.getPointerId(actionIndex) == mScrollPointerId) {
            final int newIndex = actionIndex == 0 ? 1 : 0;
            mScrollPointerId = e.getPointerId(newIndex);
            mStartX = (int) (e.getX(newIndex) + 0.5f);
            mStartY = (int) (e.getY(newIndex) + 0.5f);
        }
    }


    /**
     * 设置是否可以滚动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;

    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Example: current 5, item 1 gives dValue 4, so with smoothScroll true the pager jumps
        // instantly to 2 and animates only the last page to 1.
        int dValue = getCurrentItem() - item;
        if (Math.abs(dValue) > 1) {
            if (dValue > 0) {
                super.setCurrentItem(item + 1, !smoothScroll);
                super.setCurrentItem(item, smoothScroll);
            } else {
                super.setCurrentItem(item - 1, !smoothScroll);
                super.setCurrentItem(item, smoothScroll);
            }

        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
