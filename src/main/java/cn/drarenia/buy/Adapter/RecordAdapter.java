/*
 * Lists NoticeBean items in a RecyclerView through the refresh library's BaseRecyclerAdapter,
 * choosing the layout by storeType. "1" inflates record_item2 with only title and date. Any other
 * value inflates record_item, which adds money, discount and a top bar that shows only above the
 * first row. storeType is checked in onCreateViewHolder, in the holder constructor and in
 * onBindViewHolder, and all three must agree, because views of the other layout stay null.
 * setData, insert, remove and clear all act on the single list field.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class RecordAdapter extends BaseRecyclerAdapter<RecordAdapter.SimpleAdapterViewHolder> {
    private List<NoticeBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private View v;
    private Activity mContext;
    /**
     * Must not be null: equals is called on it when creating, holding and binding views.
     */
    private String storeType;

    public RecordAdapter(List<NoticeBean> list, Activity context,String storeType) {
        this.list = list;
        this.mContext = context;
        this.storeType = storeType;
        // Both heights are 1dp, so the staggered-grid branch in binding sets the same height for
        // even and odd positions.
        largeCardHeight = StreamUtils.dip2px(context, 1.0f);
        smallCardHeight = StreamUtils.dip2px(context, 1.0f);
    }
    private int red;
    private int black;
    private int gray;
    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean header) {
        final NoticeBean info = list.get(position);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position>-1){
                    NoticeBean info  = list.get(position);
                }

            }
        });
        // the record_item2 layout (storeType "1") has no top bar views
        if(!storeType.equals("1")){
            // Position 0 shows ll_top and hides the view_top bar; every later row does the
            // reverse. Both are set each time because holders are recycled.
            if(position==0){
                holder.ll_top.setVisibility(View.VISIBLE);
                holder.view_top.setVisibility(View.GONE);
            }else {
                holder.ll_top.setVisibility(View.GONE);
                holder.view_top.setVisibility(View.VISIBLE);
            }
        }


        if(info!=null) {
            holder.date.setText(info.getPublishTime());
            holder.title.setText(info.getTitle());
            if(!storeType.equals("1")){
                holder.money.setText(""+info.getInfo());
                holder.discount.setText(""+info.getNum());
            }



        }
        // Only applies under a StaggeredGridLayoutManager. Even positions get smallCardHeight and
        // odd ones largeCardHeight, so position 3 gets largeCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 == 0 ? smallCardHeight : largeCardHeight;
        }

    }

    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Passes isItem false, so the holder's view fields are not looked up and stay null.
     */
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }
    /**
     * Replaces the list reference and redraws everything. Later insert, remove and clear calls
     * then act on this new list.
     */
    public void setData(List<NoticeBean> data){
        this.list = data;
        notifyDataSetChanged();
    }

    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean header) {
        if(storeType.equals("1")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item2, parent, false);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false);
        }

        return new SimpleAdapterViewHolder(v, true);
    }

    /**
     * Delegates to the base adapter's helper with the current list field.
     */
    public void insert(NoticeBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the end return null. A negative position still reaches List.get and
     * throws IndexOutOfBoundsException.
     */
    public NoticeBean getItem(int position) {
        if(position<list.size()){
            return list.get(position);
        }else {
            return null;
        }

    }

    /**
     * Every row uses the single view type 0; the layout choice depends only on storeType.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Declared non-static so the constructor can read the adapter's storeType.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public TextView title;
        public TextView date;
        public LinearLayout ll_top;
        public TextView discount;
        public View view_top;
        public TextView money;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Holders built with isItem false keep all fields null.
            if (isItem) {
                rootView = view.findViewById(R.id.rootview);
                title = view.findViewById(R.id.tv_title);
                if(!storeType.equals("1")){
                    money = view.findViewById(R.id.tv_money);
                    discount = view.findViewById(R.id.tv_discount);
                    view_top = view.findViewById(R.id.view_top);
                    ll_top = view.findViewById(R.id.ll_top);
                }
                date = view.findViewById(R.id.tv_date);


            }
        }

    }



}
