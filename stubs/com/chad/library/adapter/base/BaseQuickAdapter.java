// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter), written from the
// app's calls: a RecyclerView adapter over a list, one layout per row, bound by the subclass' convert(). With a
// load-more listener set and load more on, a last row says more is loading; when it comes into view the
// RequestLoadMoreListener is called once, until loadMoreComplete() (ready for the next) or loadMoreEnd() (no more:
// the row says so, or goes with loadMoreEnd(true)) or loadMoreFail() (the row says so; a tap on it asks again).
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int LOAD_MORE_TYPE = Integer.MIN_VALUE + 11;
    private static final int READY = 0, LOADING = 1, END = 2, GONE = 3, FAIL = 4;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private boolean loadMoreEnabled = true;
    private int loadMoreState = READY;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one row. */
    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreState = READY;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        if (enable != loadMoreEnabled) {
            loadMoreEnabled = enable;
            loadMoreState = READY;
            notifyDataSetChanged();
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnabled;
    }

    /** This page has come: the next may be asked for. */
    public void loadMoreComplete() {
        setLoadMoreState(READY);
    }

    /** There is no more: the last row says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** There is no more: gone, the last row goes; else it says so. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreState(gone ? GONE : END);
    }

    /** This page failed: the last row says so, and a tap on it asks again. */
    public void loadMoreFail() {
        setLoadMoreState(FAIL);
    }

    /** Turns loading more off when the rows don't fill the list, as there is nothing to scroll to. */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView == null) {
            return;
        }
        final RecyclerView list = recyclerView;
        list.post(new Runnable() {
            @Override
            public void run() {
                if (!list.canScrollVertically(1) && !list.canScrollVertically(-1)) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    private boolean hasLoadMoreRow() {
        return loadMoreEnabled && loadMoreListener != null && loadMoreState != GONE;
    }

    private void setLoadMoreState(int state) {
        if (loadMoreState != state) {
            boolean hadRow = hasLoadMoreRow();
            loadMoreState = state;
            if (hadRow && !hasLoadMoreRow()) {
                notifyItemRemoved(data.size());
            } else if (hasLoadMoreRow()) {
                if (hadRow) {
                    notifyItemChanged(data.size());
                } else {
                    notifyItemInserted(data.size());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? LOAD_MORE_TYPE : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOAD_MORE_TYPE) {
            TextView row = new TextView(mContext);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(Color.GRAY);
            row.setMinHeight(Math.round(40 * mContext.getResources().getDisplayMetrics().density));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return (K) new BaseViewHolder(row);
        }
        // The app's adapters use BaseViewHolder itself as K.
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOAD_MORE_TYPE) {
            ((TextView) holder.itemView).setText(loadMoreState == END ? "没有更多了" : loadMoreState == FAIL ? "加载失败，点击重试" : "加载中…");
            holder.itemView.setOnClickListener(loadMoreState != FAIL ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadMoreState(READY);
                }
            });
            if (loadMoreState == READY) {
                loadMoreState = LOADING;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
            return;
        }
        convert(holder, data.get(position));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() == LOAD_MORE_TYPE && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
