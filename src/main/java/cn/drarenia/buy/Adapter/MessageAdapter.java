/*
 * Feeds a list of MessageBean entries into a BaseRecyclerAdapter from the refresh view library,
 * showing each message's title, content and time in a view_my_message_item row. The base class
 * calls onCreateViewHolder for data rows and getViewHolder for other views it hands in, and the
 * isItem flag decides whether the holder looks up child views. Callers change the data through
 * setData, which swaps the list and refreshes all rows, or through the insert, remove and clear
 * methods, and can read one entry back with getItem.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 描述：BaseRecyclerAdapter
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.SimpleAdapterViewHolder> {
    /**
     * Current message list; setData swaps this reference, and the edit methods act on whichever
     * list it holds.
     */
    private List<MessageBean> list;
    private int smallCardHeight;
    private int largeCardHeight;
    public MessageAdapter(List<MessageBean> list,Context c) {
        this.list = list;
        // Both heights use the same dip2px call with 1.0f, so the staggered-grid branch gives
        // every row the same height.
        largeCardHeight = StreamUtils.dip2px(c, 1.0f);
        smallCardHeight = StreamUtils.dip2px(c, 1.0f);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        MessageBean bean = list.get(position);
        // A null entry skips the text updates, leaving whatever the recycled row showed.
        if(bean!=null){
            holder.titleTv.setText(bean.getTitle());
            holder.contentTv.setText(bean.getContent());
            holder.timeTv.setText(bean.getTime());
        }
        // Runs only under a StaggeredGridLayoutManager; other layout managers keep the row's own
        // height.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            //判断是否是瀑布流效果
            holder.rootView.getLayoutParams().height = (position % 2 == 0) ? smallCardHeight : largeCardHeight;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // These holders have null fields, so they must never reach onBindViewHolder.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<MessageBean> list) {
        // Replaces the reference without copying, then redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_message_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    public void insert(MessageBean item, int position) {
        // Delegates to the base class helper using the list currently held.
        insert(list, item, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }
    public MessageBean getItem(int position){
        // Positions at or past the end give null instead of throwing, e.g. with 3 messages,
        // position 3 returns null.
        if(position < list.size()){
            return list.get(position);
        }else{
            return null;
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every data row uses the single view type 0.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        public LinearLayout rootView;
        LinearLayout rlTop;
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Child views are looked up only for data rows; other holders keep these fields null.
            if (isItem) {
                rootView = itemView.findViewById(R.id.ll_project_item);
                rlTop = itemView.findViewById(R.id.rl_top_bar);
                titleTv = itemView.findViewById(R.id.tv_message_title);
                contentTv = itemView.findViewById(R.id.tv_message_content);
                timeTv = itemView.findViewById(R.id.tv_message_time);
            }

        }
    }
}
