/*
 * Feeds a list of ActBean records into a BaseRecyclerAdapter from the refresh view library,
 * showing each record's number and time in a recy_item4 row. Tapping a row's value text opens
 * CommonWebViewActivity with that record's URL, but only after a login check. The base class calls
 * onCreateViewHolder for data rows and getViewHolder for other views it hands in, and the isItem
 * flag decides whether SimpleAdapterViewHolder looks up child views. The insert, remove and clear
 * methods edit the list the adapter reads, while setData swaps in a whole new list and refreshes
 * every row.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.ParseException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;
import java.util.Timer;

/**
 * 描述：BaseRecyclerAdapter
 */
public class ItemAdapter8 extends BaseRecyclerAdapter<ItemAdapter8.SimpleAdapterViewHolder> {
    private int pos;
    /**
     * The current data list; setData replaces this reference, and the insert, remove and clear
     * methods edit whichever list it points to.
     */
    private List<ActBean> list;
    private int smallCardHeight;
    private DisplayMetrics dm;
    private Timer timer;
    private int largeCardHeight;
    /**
     * Must be an Activity, because it is passed to validateLoginStatus and used to start
     * CommonWebViewActivity.
     */
    private final Activity mContext;

    public ItemAdapter8(List<ActBean> list, Activity c) {
        this.list = list;
        this.mContext = c;
        // Both heights come from the same dip2px call with 1.0f, so the staggered-grid branch
        // below gives even and odd positions the same height.
        largeCardHeight = StreamUtils.dip2px(c, 1.0f);
        smallCardHeight = StreamUtils.dip2px(c, 1.0f);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
         // Fetched once for binding; the click handler fetches again when tapped.
         ActBean bean = list.get(position);
        holder.tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed login check ends the tap without opening anything.
                if (!PublicResources.validateLoginStatus(mContext)) return;
                if (position > -1) {
                    // Reads the list at tap time, so if setData has since swapped the list, the
                    // item now at this index is used.
                    ActBean bean1 = list.get(position);
                    Intent intent1 = new Intent(mContext, CommonWebViewActivity.class);
                    intent1.putExtra("url", bean1.getUrl());
                    intent1.putExtra("title", "溯源信息");
                    mContext.startActivity(intent1);
                }
            }
        });
        // A null entry skips the number and time, leaving what the recycled row showed.
        if (bean != null) {
            setProjectInfo(holder, bean, position);
        }
        try {
            // Only the first row shows the top section; e.g. with 3 items, position 0 shows it
            // while 1 and 2 hide it.
            if (position == 0) {
                holder.ll_top.setVisibility(View.VISIBLE);
            } else {
                holder.ll_top.setVisibility(View.GONE);
            }
            // The divider is hidden only on the last row, e.g. position 2 of 3.
            if (position == list.size() -1) {
                holder.view1.setVisibility(View.GONE);
            } else {
                holder.view1.setVisibility(View.VISIBLE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Applies only when a StaggeredGridLayoutManager lays out the list; other layout managers
        // keep the layout's own height.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            //判断是否是瀑布流效果
            holder.rootView.getLayoutParams().height = (position % 2 == 0) ? smallCardHeight : largeCardHeight;

        }
    }

    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean bean, final int position) {
         // Time goes to the date view and the number to the name view.
         holder.date.setText(bean.getTime());
        holder.number.setText(bean.getNumber());
    }


    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here have every field null, so onBindViewHolder can only handle holders
        // made by onCreateViewHolder.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ActBean> list) {
        // Replaces the reference rather than copying, then redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates against the parent without attaching, so the row keeps the layout params from
        // its XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item4, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    public void insert(ActBean item, int position) {
        // Delegates to the base class helper with the list currently held, so after setData it
        // edits the new list.
        insert(list, item, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All data rows share the single view type 0.
        return 0;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView number;
        public TextView date;
        public LinearLayout rootView;
        public View view1;
        public TextView tv_value;
        public LinearLayout ll_top;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Child views are looked up only for data rows; for other views these fields stay
            // null.
            if (isItem) {
                rootView = itemView.findViewById(R.id.root_view);
                number = itemView.findViewById(R.id.tv_name);
                tv_value = itemView.findViewById(R.id.tv_value);
                date = itemView.findViewById(R.id.tv_time);
                view1 =itemView.findViewById(R.id.view_line);
                ll_top = itemView.findViewById(R.id.ll_top);
            }

        }
    }

}
