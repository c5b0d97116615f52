// Stand-in for XRefreshView (com.andview.refreshview.XRefreshView), written from the app's calls: a layout around a
// list (the RecyclerView given in the layout file). Pulling the list down at its top shows the header view
// (setCustomHeaderView, a plain View) and, let go past it, calls onRefresh(true); scrolling the list to its end
// (setAutoLoadMore) or pulling it up there and letting go calls onLoadMore(false), while the adapter's load-more row
// (BaseRecyclerAdapter.setCustomLoadMoreView) shows at the end of the list. stopRefresh()/stopLoadMore() end them.
// setEmptyView's layout shows in place of the list while the list has no items.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import pull.PullLayout;

public class XRefreshView extends PullLayout {

    /** The listener the app extends; both calls do nothing unless overridden. */
    public static class SimpleXRefreshListener {
        /** isPullDown: true when the user pulled the list down, false for an automatic refresh. */
        public void onRefresh(boolean isPullDown) {
        }

        /** isSilence: true when loading started without the user pulling up. */
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final int pullUpDistance;
    private View header;
    private View emptyView;
    private SimpleXRefreshListener listener;

    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private boolean autoRefresh;
    private boolean releaseToLoadMore = true;
    private boolean listPullUp = true;

    private boolean refreshing;
    private boolean loading;
    private long lastRefreshTime = -1;
    private RecyclerView list;
    private RecyclerView.Adapter<?> watchedAdapter;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && autoLoadMore && !dragging && !recyclerView.canScrollVertically(1)) {
                startLoadMore(true);
            }
        }
    };

    private final RecyclerView.AdapterDataObserver emptyWatcher = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullUpDistance = Math.round(50 * density);
        TextView defaultHeader = new TextView(context);
        defaultHeader.setGravity(Gravity.CENTER);
        defaultHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        defaultHeader.setTextColor(Color.GRAY);
        defaultHeader.setText("下拉刷新");
        defaultHeader.setMinHeight(Math.round(60 * density));
        setHeader(defaultHeader);
    }

    // ---- settings called by the app ----

    public void setCustomHeaderView(View view) {
        setHeader(view);
    }

    private void setHeader(View view) {
        if (header != null) {
            removeView(header);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        header = view;
        addView(view, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setVisibility(INVISIBLE);
    }

    /** Whether the list may load more at its end. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable && loading) {
            stopLoadMore();
        }
    }

    /** Whether scrolling the list to its end starts loading more by itself. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** Whether the list refreshes by itself once it is shown. */
    public void setAutoRefresh(boolean auto) {
        autoRefresh = auto;
        if (auto && isAttachedToWindow()) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh(false);
                }
            });
        }
    }

    /** Whether a mostly sideways move is left to the list's rows (else any vertical move past the slop pulls). */
    public void setMoveForHorizontal(boolean leaveToRows) {
        onlyMostlyVertical = leaveToRows;
    }

    /** Whether a pull-up loads more when let go (else as soon as it is pulled far enough). */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    /** Whether the list can be pulled up at its end. */
    public void enableRecyclerViewPullUp(boolean enable) {
        listPullUp = enable;
    }

    /**
     * Whether pulling up stays possible once loading is complete. The app never marks loading complete, so
     * pulling up is always possible and this changes nothing.
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    /** The layout shown in place of the list while the list has no items. */
    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(emptyView);
        updateEmptyView();
    }

    public void setXRefreshViewListener(SimpleXRefreshListener l) {
        listener = l;
    }

    /** When the last refresh ended, in milliseconds since 1970; -1 before any. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
            animateTo(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            BaseRecyclerAdapter<?> adapter = loadMoreAdapter();
            if (adapter != null) {
                adapter.showLoadMoreView(false);
            }
        }
        animateTo(0);
    }

    // ---- refreshing and loading ----

    private void startRefresh(boolean pulled) {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        animateTo(headerHeight());
        if (listener != null) {
            listener.onRefresh(pulled);
        }
    }

    private void startLoadMore(boolean silent) {
        if (loading || refreshing || !pullLoadEnable) {
            animateTo(0);
            return;
        }
        loading = true;
        animateTo(0);
        BaseRecyclerAdapter<?> adapter = loadMoreAdapter();
        if (adapter != null) {
            adapter.showLoadMoreView(true);
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
        if (listener != null) {
            listener.onLoadMore(silent);
        }
    }

    private BaseRecyclerAdapter<?> loadMoreAdapter() {
        return list != null && list.getAdapter() instanceof BaseRecyclerAdapter
                ? (BaseRecyclerAdapter<?>) list.getAdapter() : null;
    }

    private int headerHeight() {
        return Math.max(header.getMeasuredHeight(), Math.round(40 * density));
    }

    private void release() {
        if (offset > 0 && offset >= headerHeight()) {
            startRefresh(true);
        } else if (offset < 0 && -offset >= pullUpDistance) {
            startLoadMore(false);
        } else {
            animateTo(refreshing ? headerHeight() : 0);
        }
    }

    @Override
    protected void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == header ? Math.max(value, 0) : value);
        }
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = list != null ? list.getAdapter() : null;
        int count = adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<?>) adapter).getAdapterItemCount()
                : adapter != null ? adapter.getItemCount() : 0;
        emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
    }

    // ---- touch ----

    @Override
    protected boolean canPull(int direction, float x, float y) {
        if (!isEnabled() || refreshing || loading) {
            return false;
        }
        if (direction > 0 && !(pullLoadEnable && listPullUp)) {
            return false;
        }
        return !contentScrolls(direction, x, y);
    }

    @Override
    protected boolean isContent(View child) {
        return child != header;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float max = Math.max(headerHeight(), pullUpDistance) * 2.5f;
                    float next = offset + (ev.getY() - lastY) / 2;
                    setOffset(pullSign > 0 ? Math.max(0, Math.min(next, max)) : Math.min(0, Math.max(next, -max)));
                    lastY = ev.getY();
                    if (!releaseToLoadMore && -offset >= pullUpDistance) {
                        dragging = false;
                        startLoadMore(false);
                    }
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

    // ---- measuring and layout ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount() && list == null; i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) getChildAt(i);
            }
        }
        if (list != null) {
            list.addOnScrollListener(endWatcher);
            watchedAdapter = list.getAdapter();
            if (watchedAdapter != null) {
                watchedAdapter.registerAdapterDataObserver(emptyWatcher);
            }
        }
        updateEmptyView();
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh(false);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (list != null) {
            list.removeOnScrollListener(endWatcher);
            if (watchedAdapter != null) {
                watchedAdapter.unregisterAdapterDataObserver(emptyWatcher);
                watchedAdapter = null;
            }
            list = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureContent(widthMeasureSpec, heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(0, measuredWidth - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(getPaddingLeft(), getPaddingTop() - child.getMeasuredHeight(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop());
            } else {
                layoutContent(child);
            }
        }
        setOffset(offset);
    }
}
