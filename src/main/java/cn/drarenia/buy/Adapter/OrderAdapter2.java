/*
 * Shows a list of ActBean orders as cards in a refreshable RecyclerView built on
 * BaseRecyclerAdapter. Each bind looks up the bean at the row's position and hides the divider on
 * the last card. For a non-null bean it gives the card's NewsListView a new OrderDetailAdapter2
 * over that bean's nested list, then sets the title. insert, remove and clear pass the current
 * list to the base class helpers of the same name, so they act on whatever list setData last
 * installed.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.NewsListView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Order cards for a refreshable recycler list; each card nests a NewsListView fed by its own
 * OrderDetailAdapter2.
 */
public class OrderAdapter2 extends BaseRecyclerAdapter<OrderAdapter2.SimpleAdapterViewHolder> {

    /**
     * Holds the type string given to the constructor.
     */
    private final String lastpage;
    private List<ActBean> list;
    private final Activity mContext;
    private OrderDetailAdapter2 actAdapter2;
    private AlertDialog dialog;
    private int smallCardHeight;
    private int largeCardHeight;
    /**
     * Cleared at the start of every bind.
     */
    private List<ActBean> list2 = new ArrayList<>();

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View line;
        public NewsListView lv_img;
        public LinearLayout rootView;
        public TextView status;
        public TextView wuliu;

        /**
         * Child views are looked up only when isItem is true; holders built with false keep every
         * field null.
         */
        public SimpleAdapterViewHolder(View v, boolean isItem) {
            super(v);
            if (isItem) {
                line = v.findViewById(R.id.view_line);
                title = v.findViewById(R.id.tv_name);
                rootView = v.findViewById(R.id.ll_root);
                status = v.findViewById(R.id.tv_status);
                wuliu = v.findViewById(R.id.tv_wuliu);
                lv_img = v.findViewById(R.id.lv_img);
            }
        }
    }

    /**
     * The caller's list is kept by reference, so later changes the caller makes to it show up here
     * after a refresh. Both card heights come from the same StreamUtils.dip2px(context, 1) call.
     */
    public OrderAdapter2(List<ActBean> list, Activity context, String type) {
        this.list = list;
        this.mContext = context;
        this.lastpage = type;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the single view type 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        ActBean data = list.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the last card hides its divider. With three items, positions 0 and 1 show it and
        // position 2 hides it. The else branch is needed because a recycled holder may still be
        // GONE from an earlier bind.
        if (position == list.size() - 1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        list2.clear();
        // A null bean skips the nested list and title, so a recycled holder keeps what it showed
        // before.
        if(data != null){
            // The field is overwritten on each bind, so it only ever refers to the adapter of the
            // most recently bound card.
            actAdapter2 = new OrderDetailAdapter2(data.list, mContext);
            holder.lv_img.setAdapter(actAdapter2);

            setProjectInfo(holder, data);
        }

        // Heights are set only under a staggered grid. Odd positions get largeCardHeight and even
        // ones get smallCardHeight, so position 3 gets the large value and position 4 the small.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (position % 2 != 0) {
                holder.rootView.getLayoutParams().height = largeCardHeight;
            } else {
                holder.rootView.getLayoutParams().height = smallCardHeight;
            }
        }
    }

    /**
     * Sets the title, then replaces the click listener that onBindViewHolder attached just before.
     */
    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean data) {

        holder.title.setText(data.getTitle());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Builds a holder with isItem false, so none of its child view fields are looked up.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Swaps in the new list by reference and redraws every row.
     */
    public void setData(List<ActBean> datas){
        list = datas;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false so the RecyclerView itself attaches the inflated card.
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item2, parent, false);
        return new SimpleAdapterViewHolder(root, true);
    }

    public void insert(ActBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public ActBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }


}
