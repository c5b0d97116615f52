/*
 * Binds CapitalBean groups into view_my_capti_out_item cards, each holding year, month, amounts
 * and an inner non-scrolling RecyclerView of its own records through Capital_in_Adapter. The
 * is_pay value picks the label texts and whether the second total is shown. onCreateViewHolder
 * gives every inner list the adapter's shared RecycledViewPool, but each bind then sets a new pool
 * of its own on that list.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for grouped capital records. Each CapitalBean row shows its totals plus its own items in
 * the nested lv_list.
 */
public class CapitalAdapter extends BaseRecyclerAdapter<CapitalAdapter.SimpleAdapterViewHolder> {

    private List<CapitalBean> list;

    private final Activity mContext;
    private int smallCardHeight;
    private int largeCardHeight;
    /**
     * One pool created in the constructor and handed to the inner list of each holder as it is
     * created.
     */
    private final RecyclerView.RecycledViewPool viewPool;
    /**
     * Holds the inner adapter of the most recently bound row; each bind replaces it.
     */
    private Capital_in_Adapter actAdapter2;
    public List<ShopBean> list2 = new ArrayList<ShopBean>();


    public CapitalAdapter(List<CapitalBean> list, Context context, Activity mContext) {
        actAdapter2 = null;
        this.list = list;

        this.mContext = mContext;
        // Both heights come from the same call, so the staggered-grid branch in binding gives odd
        // and even rows the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);

        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {

        final CapitalBean bean = list.get(position);

        holder.rootView.setOnClickListener(new View.OnClickListener() {  //点击布局
            @Override
            public void onClick(View view) {

            }
        });

        // A new inner adapter is built on every bind from this group's own list, so the inner rows
        // always match the current bean.
        actAdapter2 = new Capital_in_Adapter(bean.list, mContext);

        // The inner list is hidden when the group has no records.
        if (bean.list.size() > 0) {
            holder.lv_list.setVisibility(View.VISIBLE);
        } else {
            holder.lv_list.setVisibility(View.GONE);
        }

        holder.lv_list.setFocusableInTouchMode(false);
        holder.lv_list.requestFocus();


        // A group with records gets the halfk2 header background; an empty group gets the k2 one.
        if (bean.list.size() > 0) {
            holder.ll_top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_greydetil_halfk2));
        } else {
            holder.ll_top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_greydetil_k2));
        }

        // Vertical scrolling is turned off so the inner list never scrolls on its own and the
        // outer list carries all scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Up to 10 inner rows may be prefetched when the outer list prefetches this row.
        manager.setInitialPrefetchItemCount(10);
        holder.lv_list.setLayoutManager(manager);

        //解决嵌套问题
        holder.lv_list.setHasFixedSize(true);
        holder.lv_list.setNestedScrollingEnabled(false);

        // This pool, created per bind, replaces the shared one set in onCreateViewHolder; it
        // allows 30 recycled views for the view type whose id equals this row's position.
        RecyclerView.RecycledViewPool viewPool =  new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(position, 30);
        holder.lv_list.setRecycledViewPool(viewPool);
        // Keeps up to 8000 off-screen inner views cached before they go to the pool.
        holder.lv_list.setItemViewCacheSize(8000);

        holder.lv_list.setAdapter(actAdapter2);

        if (bean != null) {
            holder.recordTime.setText(bean.getRepayYear());
            holder.tv_month.setText(bean.getRepayMonth());
        }

        // Amounts are shown with a ¥ prefix, e.g. a value of 120 reads "¥120".
        holder.income.setText("¥" + bean.getReciveMoney());
        holder.tv_total.setText("¥" + bean.getHandleSum());

        // TRANSFER and SETTLE show one label and hide tv_total and tv_info2; AGENCY_FEE, DEPOSIT
        // and OTHER show both labels and both views. Any other value leaves labels and visibility
        // as the recycled holder last had them.
        switch (bean.getIs_pay()) {
            case "TRANSFER":
                holder.tv_info1.setText("累计转入：");

                holder.tv_total.setVisibility(View.GONE);
                holder.tv_info2.setVisibility(View.GONE);
                break;
            case "AGENCY_FEE":
                holder.tv_info1.setText("待收入：");
                holder.tv_info2.setText("已收入：");

                holder.tv_total.setVisibility(View.VISIBLE);
                holder.tv_info2.setVisibility(View.VISIBLE);
                break;
            case "SETTLE":
                holder.tv_info1.setText("累计结算：");
                holder.tv_total.setVisibility(View.GONE);
                holder.tv_info2.setVisibility(View.GONE);
                break;
            case "DEPOSIT":
                holder.tv_info1.setText("已收订金：");

                holder.tv_info2.setText("已付订金：");

                holder.tv_total.setVisibility(View.VISIBLE);
                holder.tv_info2.setVisibility(View.VISIBLE);
                break;
            case "OTHER":// 支出：  收入：
                holder.tv_info1.setText("支出：");
                holder.tv_info2.setText("收入：");

                holder.tv_total.setVisibility(View.VISIBLE);
                holder.tv_info2.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        /**
         * 瀑布流，我们设置错开效果
         */
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            //处理StaggeredGridLayoutManager 瀑布流
            holder.rootView.getLayoutParams().height = (position % 2 != 0 ? largeCardHeight : smallCardHeight);

        }
    }


    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so their view fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * 刷新数据
     */
    public void setData(List<CapitalBean> list) {
        this.list = list;
        // The new list replaces the old one and all rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_capti_out_item, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        //给内层列表设置共用的ViewPool
        viewHolder.lv_list.setRecycledViewPool(viewPool);
        return viewHolder;
    }

    public void insert(CapitalBean model, int position) {
        // Delegates to BaseRecyclerAdapter with the current list.
        insert(list, model, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }


    /**
     * Returns null for a position at or past the end of the list.
     */
    public CapitalBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView, ll_top;
        public LinearLayout ll_zhijin;
        public ImageView iv_icon;

        public TextView income;
        public TextView recordTime;
        public TextView tv_month, tv_total, tv_info1, tv_info2;
        public RecyclerView lv_list;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Views are looked up only when isItem is true; otherwise every field stays null.
            if (isItem) {
                ll_top = view.findViewById(R.id.ll_top);
                rootView = view.findViewById(R.id.rootview);
                income = view.findViewById(R.id.tv_money);
                recordTime = view.findViewById(R.id.tv_year);
                tv_month = view.findViewById(R.id.tv_month);

                lv_list = view.findViewById(R.id.lv_list);
                tv_month = view.findViewById(R.id.tv_month);
                tv_total = view.findViewById(R.id.tv_total);
                tv_info1 = view.findViewById(R.id.tv_info1);
                tv_info2 = view.findViewById(R.id.tv_info2);
            }
        }
    }


}
