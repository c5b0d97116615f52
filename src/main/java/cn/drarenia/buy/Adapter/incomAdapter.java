/*
 * Cards come from onCreateViewHolder with enableLoadMore true, so their holders look up all child
 * views. Holders made through getViewHolder pass false and keep null fields. Each bind of a card
 * builds a new detail adapter and layout manager for its inner RecyclerView. The data list is held
 * by reference, and the insert, remove and clear methods hand it to helpers of the base class.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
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
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * RecyclerView adapter with one card per CapitalBean showing year, month, count and amounts. Each
 * card holds a nested, non-scrolling list of that bean's ShopBean rows, drawn by
 * incomeDetailAdapter.
 */
public class incomAdapter extends BaseRecyclerAdapter<incomAdapter.SimpleAdapterViewHolder> {

    private List<CapitalBean> list;
    private int gray;
    private int black;
    private final Activity mContext;
    private int smallCardHeight;
    private int largeCardHeight;
    /**
     * Reassigned on every bind, so it only refers to the adapter of the card bound most recently.
     */
    private incomeDetailAdapter actAdapter2;
    private int red;

    public incomAdapter(List<CapitalBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
        // Both heights are 1 dp, so the staggered-grid branch in onBindViewHolder gives odd and
        // even cards the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean enableLoadMore) {
        View itemView =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.income_item, parent, false);
        return new SimpleAdapterViewHolder(itemView, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean enableLoadMore) {

        CapitalBean bean = list.get(position);
        // A card that has detail rows gets the half-rounded top background so it joins the inner
        // list below it. An empty card gets the fully rounded one.
        if (bean.list.size() > 0) {
            holder.ll_top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_greydetil_halfk2));
        } else {
            holder.ll_top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_greydetil_k2));
        }

        // A new inner adapter is made for each bind, because a recycled card can belong to a
        // different CapitalBean.
        actAdapter2 = new incomeDetailAdapter(bean.list, mContext);
        holder.lv_list.setFocusableInTouchMode(false);
        holder.lv_list.requestFocus();

        // Turning off vertical scrolling lets the inner list lay out all of its rows inside the
        // outer list. Only the outer list scrolls.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        manager.setInitialPrefetchItemCount(20);
        holder.lv_list.setLayoutManager(manager);

        holder.lv_list.setHasFixedSize(true);
        holder.lv_list.setNestedScrollingEnabled(false);

        // A separate pool per card means inner rows are never shared between cards. The limit of
        // 30 is registered under the view type equal to this card's position.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(position, 30);
        holder.lv_list.setRecycledViewPool(pool);
        holder.lv_list.setItemViewCacheSize(8000);


        holder.lv_list.setAdapter(actAdapter2);
        if (bean != null) {

            // The year is prefixed with "/" so it reads after the month label. Amounts are
            // prefixed with "¥", and the count gets the unit 笔 appended.
            holder.tv_year.setText("/" + bean.getRepayYear());
            holder.tv_month.setText(bean.getRepayMonth());
            holder.total.setText(bean.getHandleSum() + "笔");
            holder.money.setText("¥" + bean.getReciveMoney());
            holder.tv_income.setText("¥" + bean.getFundMode());
        }


        // Only applies under a staggered grid layout manager. Odd positions take largeCardHeight
        // and even ones smallCardHeight; for example, position 3 gives 3 % 2 = 1, so the large
        // height is used.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
            layoutParams.height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }


    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView, ll_top;
        public View ll_view;
        public TextView tv_month, tv_year, money, total;
        TextView tv_income;
        public ImageView ivtype;
        public RecyclerView lv_list;

        public SimpleAdapterViewHolder(View view, boolean enableLoadMore) {
            super(view);

            if (enableLoadMore) {
                rootView = view.findViewById(R.id.rootview);
                ll_top = view.findViewById(R.id.ll_top);

                tv_month = view.findViewById(R.id.tv_month);
                tv_year = view.findViewById(R.id.tv_year);
                money = view.findViewById(R.id.tv_money);
                total = view.findViewById(R.id.tv_total);

                ivtype = view.findViewById(R.id.iv_type);

                tv_income = view.findViewById(R.id.tv_income);

                lv_list = view.findViewById(R.id.lv_list);
                ll_view = view.findViewById(R.id.ll_view1);

            }
        }
    }
    /**
     * Replaces the held list reference, not its contents, and redraws every card.
     */
    public void setData(List<CapitalBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void insert(CapitalBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public CapitalBean getItem(int position) {
        if (position < list.size())
            return list.get(position);

        return null;
    }

    /**
     * Every card uses the single view type 0.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }
}
