// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from the app's
// calls: a layout around its content (the child given in the layout file). Pulling the content down at its top
// shows a header and, let go past it, calls the OnRefreshListener; pulling it up at its end, or scrolling it to its
// end with auto load on, shows a footer and calls the OnLoadMoreListener. finishRefresh()/finishLoadMore() put
// the content back. The header and footer are plain text rows built here in code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import pull.PullLayout;

public class SmartRefreshLayout extends PullLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private int headerHeight;
    private int headerInset;
    private final int footerHeight;

    private boolean enableRefresh = true;
    /** Null until set: until then, setting a load-more listener is what turns loading more on. */
    private Boolean enableLoadMore;
    private boolean autoLoadMore = true;
    private boolean overScrollDrag;
    private boolean nestedScroll;
    private boolean footerMovesContent = true;
    private boolean scrollWhenLoaded;
    private boolean scrollWhenRefreshed;
    private boolean blockContentWhileLoading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    private boolean nestedDragging;
    private boolean selfScrolling;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !selfScrolling && autoLoadMore && state == IDLE && !dragging && offset == 0
                    && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = Math.round(60 * density);
        footerHeight = Math.round(50 * density);
        header = row(context);
        footer = row(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    private static TextView row(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(INVISIBLE);
        return tv;
    }

    // ---- settings called by the app ----

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Whether reaching the end of the content by scrolling starts loading more by itself. */
    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    /** Whether the content can be dragged past its ends even where refresh or load-more is off. */
    public void setEnableOverScrollDrag(boolean enabled) {
        overScrollDrag = enabled;
    }

    /** Whether the scroll a nested-scrolling child leaves over at its ends pulls the header or footer. */
    public void setEnableNestedScroll(boolean enabled) {
        nestedScroll = enabled;
    }

    /** Whether the content moves up with the footer (else the footer comes up over it). */
    public void setEnableFooterTranslationContent(boolean enabled) {
        footerMovesContent = enabled;
    }

    /** Whether, when loading ends, the content scrolls on into the place of the footer. */
    public void setEnableScrollContentWhenLoaded(boolean enabled) {
        scrollWhenLoaded = enabled;
    }

    /** Whether, when refreshing ends, the content scrolls into the place of the header where it can. */
    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
        scrollWhenRefreshed = enabled;
    }

    /** Whether the content takes no touches while loading more. */
    public void setDisableContentWhenLoading(boolean disabled) {
        blockContentWhileLoading = disabled;
    }

    /** Header height in dp. */
    public void setHeaderHeight(int heightDp) {
        headerHeight = Math.round(heightDp * density);
        requestLayout();
    }

    /** Gap in dp kept above the header while refreshing. */
    public void setHeaderInsetStart(float insetDp) {
        headerInset = Math.round(insetDp * density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            settle(scrollWhenRefreshed);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            settle(scrollWhenLoaded);
        }
    }

    // ---- state ----

    private boolean loadMoreOn() {
        return enableLoadMore != null ? enableLoadMore : loadMoreListener != null;
    }

    private int refreshDistance() {
        return headerHeight + headerInset;
    }

    private void startRefresh() {
        state = REFRESHING;
        animateTo(refreshDistance());
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!loadMoreOn() || loadMoreListener == null) {
            animateTo(0);
            return;
        }
        state = LOADING;
        animateTo(-footerHeight);
        loadMoreListener.onLoadMore(this);
    }

    private void release() {
        if (offset > 0 && enableRefresh && refreshListener != null && headerHeight > 0 && offset >= refreshDistance()) {
            startRefresh();
        } else if (offset < 0 && -offset >= footerHeight) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    /** Puts the content back; with scroll, a content that can move on does so instead of sliding back. */
    private void settle(boolean scroll) {
        int direction = offset < 0 ? 1 : -1;
        View target = scroll && offset != 0 ? scrollTarget(direction) : null;
        if (target != null && (offset > 0 || footerMovesContent)) {
            stopAnimation();
            int by = Math.round(-offset);
            setOffset(0);
            selfScrolling = true;
            target.scrollBy(0, by);
            selfScrolling = false;
        } else {
            animateTo(0);
        }
    }

    @Override
    protected void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.setTranslationY(Math.max(value, 0));
            } else if (child == footer) {
                child.setTranslationY(Math.min(value, 0));
            } else {
                child.setTranslationY(value > 0 || footerMovesContent ? value : 0);
            }
        }
        updateTexts();
    }

    private void updateTexts() {
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (state == REFRESHING) {
            header.setText("刷新中…");
        } else {
            header.setText(offset >= refreshDistance() ? "松开刷新" : "下拉刷新");
        }
        if (state == LOADING) {
            footer.setText("加载中…");
        } else {
            footer.setText(-offset >= footerHeight ? "松开加载" : "上拉加载");
        }
    }

    // ---- touch ----

    @Override
    protected boolean canPull(int direction, float x, float y) {
        if (!isEnabled() || state != IDLE) {
            return false;
        }
        boolean allowed = direction < 0 ? enableRefresh || overScrollDrag : loadMoreOn() || overScrollDrag;
        return allowed && !contentScrolls(direction, x, y);
    }

    @Override
    protected boolean isContent(View child) {
        return child != header && child != footer;
    }

    /** The first view of the content that can still scroll that way. */
    private View scrollTarget(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                View found = findScrollable(child, direction);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findScrollable(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return null;
        }
        if (v.canScrollVertically(direction)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i), direction);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean contentBlocked() {
        return blockContentWhileLoading && state == LOADING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentBlocked()) {
            return true;
        }
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentBlocked()) {
            return true;
        }
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveBy(ev.getY() - lastY);
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the content by half the finger's travel, without crossing back over its resting place. */
    private void moveBy(float dy) {
        float max = Math.max(refreshDistance(), footerHeight) * 2.5f;
        float next = offset + dy / 2;
        if (pullSign > 0) {
            next = Math.max(0, Math.min(next, max));
        } else {
            next = Math.min(0, Math.max(next, -max));
        }
        setOffset(next);
    }

    // ---- nested scrolling (setEnableNestedScroll) ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return nestedScroll && isEnabled() && state == IDLE && (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        nestedDragging = false;
        stopAnimation();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While the header or footer shows, scrolling back towards the content takes it away first.
        if (offset > 0 && dy > 0 || offset < 0 && dy < 0) {
            float take = offset > 0 ? Math.min(dy, offset) : Math.max(dy, offset);
            setOffset(offset - take);
            consumed[1] = Math.round(take);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0 && (enableRefresh || overScrollDrag) || dyUnconsumed > 0 && (loadMoreOn() || overScrollDrag)) {
            if (offset == 0) {
                pullSign = dyUnconsumed < 0 ? 1 : -1;
            }
            nestedDragging = true;
            moveBy(-dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (nestedDragging && !dragging && state == IDLE) {
            nestedDragging = false;
            release();
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchList();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endWatcher);
            watchedList = null;
        }
        super.onDetachedFromWindow();
    }

    private void watchList() {
        for (int i = 0; i < getChildCount() && watchedList == null; i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                watchedList = findList(child);
            }
        }
        if (watchedList != null) {
            watchedList.addOnScrollListener(endWatcher);
        }
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureContent(widthMeasureSpec, heightMeasureSpec);
        int rowWidth = MeasureSpec.makeMeasureSpec(Math.max(0, measuredWidth - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        header.measure(rowWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(rowWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(left, top - headerHeight, left + child.getMeasuredWidth(), top);
            } else if (child == footer) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + footerHeight);
            } else {
                layoutContent(child);
            }
        }
        setOffset(offset);
    }
}
