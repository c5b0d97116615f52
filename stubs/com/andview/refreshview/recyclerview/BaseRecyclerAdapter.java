// Stand-in for XRefreshView's com.andview.refreshview.recyclerview.BaseRecyclerAdapter, written from the app's 30
// subclasses: a RecyclerView adapter whose subclasses create and bind their item rows through the three-argument
// methods, plus an optional load-more row (setCustomLoadMoreView) that XRefreshView shows at the end of the list
// while it loads more.
package com.andview.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LOAD_MORE_TYPE = Integer.MIN_VALUE + 7;

    private View loadMoreView;
    private boolean loadMoreShown;

    /** The holder of the load-more row (isItem false in the subclasses' holders). */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** The number of item rows, without the load-more row. */
    public abstract int getAdapterItemCount();

    public abstract int getAdapterItemViewType(int position);

    /** The row shown at the end of the list while more is loading. */
    public void setCustomLoadMoreView(View view) {
        loadMoreView = view;
    }

    /** Shows or hides the load-more row; XRefreshView calls it when loading more starts and stops. */
    public void showLoadMoreView(boolean show) {
        boolean shown = loadMoreView != null && show;
        if (shown != loadMoreShown) {
            loadMoreShown = shown;
            if (shown) {
                notifyItemInserted(getAdapterItemCount());
            } else {
                notifyItemRemoved(getAdapterItemCount());
            }
        }
    }

    protected <T> void insert(List<T> list, T item, int position) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    protected void remove(List<?> list, int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    protected void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return getAdapterItemCount() + (loadMoreShown ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        return loadMoreShown && position == getAdapterItemCount() ? LOAD_MORE_TYPE : getAdapterItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_TYPE) {
            if (loadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            if (loadMoreView.getLayoutParams() == null) {
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(loadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_TYPE) {
            onBindViewHolder((VH) holder, position, true);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() == LOAD_MORE_TYPE && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
