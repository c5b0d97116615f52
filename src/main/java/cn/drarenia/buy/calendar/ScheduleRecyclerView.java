/*
 * RecyclerView that reports whether its list sits at the top or the bottom. isScrollTop and
 * isSlideToBottom compute this on demand from the scroll offset, extent and range. isSlideTop
 * returns a flag that dispatchTouchEvent refreshes on each move event. onScrollChanged stores and
 * logs its own top and bottom flags, and requestChildFocus passes focus moves on to the
 * focus-change listener.
 */
package cn.drarenia.buy.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ScheduleRecyclerView extends RecyclerView {
    //是否到达底部
    private boolean bottom;
    private boolean top;
    /**
     * Stays false until the first ACTION_MOVE with at least one child attached, and is then true
     * only while adapter item 0 is laid out with its top at or below the view's top edge.
     */
    private boolean childchang=false;
    public ScheduleRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public ScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        top = false;
        bottom = false;
    }

    public ScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * RecycleView是否滑至顶部
     * @return true滑到顶部 false未滑到顶部
     */
    public boolean isScrollTop(){
        return computeVerticalScrollOffset() == 0;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // The listener is told first that the direct child lost focus and then that the focused
        // view gained it, in that order.
        if (getOnFocusChangeListener()!=null){
            getOnFocusChangeListener().onFocusChange(child,false);
            getOnFocusChangeListener().onFocusChange(focused,true);
        }
    }

    /**
     * RecycleView是否滑至底部
     * @return true滑至底部 false未滑到底部
     */
    public boolean isSlideToBottom(){
        // Example: extent 800 plus offset 1200 reaches range 2000, so it returns true; offset 1100
        // gives false.
        return computeVerticalScrollExtent()+computeVerticalScrollOffset()>=computeVerticalScrollRange();
    }

    public boolean isSlideTop(){
        return childchang;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no attached child, getChildAt(0) returns null; the exception is swallowed and both
        // flags keep their earlier values.
        try {
            //是否到达顶端
            top = getScrollY() == 0;
            //是否到达底部
            bottom = this.getChildAt(0).getBottom() - (this.getHeight() + this.getScrollY()) == 0;
        }catch (Exception e){
        }
        Log.i("icast",top+"滑动");
        Log.i("icast",bottom+"滑动");


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x1 = ev.getX();
        float y1 = ev.getY();
        ViewParent parent = getParent();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && getChildAt(0) != null) {
            if ( this.getChildAt(0).getTop() >= 0 && getChildAdapterPosition(getChildAt(0)) == 0) {
                childchang=true;
            } else {
                childchang=false;
            }
            Log.i("icast",getChildAt(0).getTop()+"滑动2"+(getChildAt(0).getBottom()-getChildAt(0).getHeight()));

        }
        // The flag is only recorded; the event always goes on to RecyclerView, so scrolling is not
        // changed.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action= e.getAction();
        return super.onInterceptTouchEvent(e);
    }
}
