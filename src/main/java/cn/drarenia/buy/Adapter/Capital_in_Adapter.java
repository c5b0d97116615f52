/*
 * Binds a list of ShopBean records to rows of view_my_captil_item in a refreshable RecyclerView
 * built on BaseRecyclerAdapter. onCreateViewHolder inflates a row and looks up its views.
 * onBindViewHolder fills in title, time and price, colours the price by its sign, hides the
 * divider on the last row and opens a detail screen when the row is tapped. The adapter holds the
 * caller's list by reference: setData swaps it and redraws, while insert, remove and clear pass
 * that same list to the base class helpers.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.AddcaptialdetialFragment;
import cn.drarenia.buy.Activity.MycapitalNowActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class Capital_in_Adapter extends BaseRecyclerAdapter<Capital_in_Adapter.SimpleAdapterViewHolder> {
    SimpleAdapterViewHolder vh;
    private final Context mContext;
    private int largeCardHeight;
    private int smallCardHeight;

    // 定义一个引用
    private List<ShopBean> ActList;

    public Capital_in_Adapter(List<ShopBean> capital_Beans, Context context) {
        // 通过构造方法将数据源与数据设配器关联起来
        this.ActList = capital_Beans;
        // Both card heights are the pixel size of 1 dp, so the staggered-grid branch in
        // onBindViewHolder gives odd and even rows the same height.
        this.largeCardHeight = StreamUtils.dip2px(context, 1);
        this.smallCardHeight = StreamUtils.dip2px(context, 1);
        this.mContext = context;

    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position, boolean isItem) {
        final ShopBean capital_detailBean = ActList.get(position);
        if (capital_detailBean != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "come" extra is "now" when mContext is a MycapitalNowActivity and
                    // "detail" for any other context; "id" carries the tapped item's id.
                    mContext.startActivity(new Intent(mContext, AddcaptialdetialFragment.class).putExtra("id", capital_detailBean.getId())
                            .putExtra("come", mContext instanceof MycapitalNowActivity ? "now" : "detail"));
                }
            });
            // The divider is hidden only under the last row, and every other row sets it visible
            // again, because a recycled holder may last have shown the final row.
            if (position == ActList.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            if (capital_detailBean != null) {
                holder.fundMode.setText(capital_detailBean.getTitle());
                holder.orderNo.setText(capital_detailBean.getTime());
                holder.title.setText(capital_detailBean.getPrice());
                // A price containing a minus sign gets the home_black131 colour and any other
                // price gets reve_red2; for example "-30.00" is drawn in home_black131 and "30.00"
                // in reve_red2.
                if (capital_detailBean.getPrice().contains("-")) {
                    holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.home_black131));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.reve_red2));
                }

            }

        }

        // Only applies when the RecyclerView uses a StaggeredGridLayoutManager, whose items carry
        // that LayoutParams type.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // 如果是瀑布流布局为项目视图设置高度
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;

        }

    }

    @Override
    public int getAdapterItemCount() {
        return ActList.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here get isItem false, so none of their child views are looked up and
        // their view fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws all rows; later insert, remove
     * and clear act on this list.
     */
    public void setData(List<ShopBean> capital_Beans) {
        this.ActList = capital_Beans;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_captil_item, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    public void insert(ShopBean capital_detailBean, int position) {
        insert(ActList, capital_detailBean, position);
    }

    public void remove(int position) {
        remove(ActList, position);
    }

    public void clear() {
        clear(ActList);
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public ShopBean getItem(int position) {
        if (position < ActList.size()) {
            return ActList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same layout, so a single view type 0 is reported.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public View view_line;
        private TextView fundMode;
        private TextView orderNo;
        private TextView title;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);

            if (isItem) {
                rootView = view.findViewById(R.id.rootview);
                orderNo = view.findViewById(R.id.tv_messagename);
                fundMode = view.findViewById(R.id.tv_name);
                title = view.findViewById(R.id.tv_money);
                view_line = view.findViewById(R.id.view_line);
            }
        }

    }

}
