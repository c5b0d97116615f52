/*
 * Binds each ShopBean into a schedule row showing time, category, price, title and a done or
 * undone label. A tap on a row opens MyRepayPlanDetailFragment2 with the item's fields as extras,
 * but only when the fee is "0". incomAdapter creates one instance for each card it binds. Holders
 * come from onCreateViewHolder with enableLoadMore true; holders from getViewHolder keep null
 * fields.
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

import cn.drarenia.buy.Activity.MyRepayPlanDetailFragment2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class incomeDetailAdapter extends BaseRecyclerAdapter<incomeDetailAdapter.SimpleAdapterViewHolder> {
    private List<ShopBean> ActList;
    private int smallCardHeight;
    private int largeCardHeight;
    private final Context mContext;
    SimpleAdapterViewHolder vh;

    public incomeDetailAdapter(List<ShopBean> list, Context context) {
        this.ActList = list;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
        this.mContext = context;

    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean enableLoadMore) {

        ShopBean model = ActList.get(position);
        if (model != null) {

            // The listener reads ActList at click time using the position captured during binding.
            // If the list is swapped afterwards, the click can refer to a different item.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyRepayPlanDetailFragment2.class);

                    // The category is sent under both "category" and "title", and the fee goes
                    // under "pwd".
                    intent.putExtra("money", ActList.get(position).getPrice());
                    intent.putExtra("status", ActList.get(position).getStyle());
                    intent.putExtra("bid", ActList.get(position).getId());

                    intent.putExtra("category", ActList.get(position).getCategory());
                    intent.putExtra("title", ActList.get(position).getCategory());
                    intent.putExtra("pwd", ActList.get(position).getFee());


                    // The detail screen opens only when the fee is exactly "0". With any other fee
                    // the tap does nothing.
                    if (ActList.get(position).getFee().equals("0")){
                        mContext.startActivity(intent);
                    }
                }
            });
            // Hides the divider on the last row, so the final entry has no trailing line. Every
            // other row shows it explicitly, because a recycled view may still be hidden.
            if (position == ActList.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }


            if (model != null) {

                holder.tv_date2.setText(model.getTime());
                holder.tvScheduleTitle.setText(model.getCategory());
                holder.money.setText("¥ " + model.getPrice());
                holder.messageTime.setText(model.getTitle());

                // A style of exactly "0" shows 未完成 (unfinished) in red. Any other value shows 已完成
                // (finished) in the muted colour.
                if (model.getStyle().equals("0")) {
                    holder.tv_data.setText("未完成");
                    holder.tv_data.setTextColor(ContextCompat.getColor(mContext,R.color.reve_red2));
                } else {
                    holder.tv_data.setText("已完成");
                    holder.tv_data.setTextColor(ContextCompat.getColor(mContext,R.color.homeblack9CA));
                }

            }

        }

        // Only applies under a staggered grid. Both heights are 1 dp, so odd and even rows end up
        // the same height.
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
        private TextView tvScheduleTitle;
        private TextView messageTime;
        private TextView money;
        private TextView tv_type1;
        private TextView tv_data;
        public LinearLayout rootView;
        private TextView tv_date2;
        public View  view_line;


        public SimpleAdapterViewHolder(View view, boolean enableLoadMore) {

            super(view);

            // Views are looked up only when true. Holders from getViewHolder leave every field
            // null.
            if (enableLoadMore) {
                view_line = view.findViewById(R.id.view_line);
                tvScheduleTitle = view.findViewById(R.id.tv_name);
                rootView = view.findViewById(R.id.ll_top);
                messageTime = view.findViewById(R.id.tv_messagename);
                money = view.findViewById(R.id.tv_money);

                tv_type1 = view.findViewById(R.id.tv_type1);
                tv_data = view.findViewById(R.id.tv_date);
                tv_date2 = view.findViewById(R.id.tv_date2);


            }
        }
    }

    /**
     * Replaces the list reference and redraws all rows. Click listeners bound earlier read the new
     * list.
     */
    public void setData(List<ShopBean> list) {
        ActList = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean enableLoadMore) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedle_item3, parent, false);
        return new SimpleAdapterViewHolder(itemView, true);
    }

    public void insert(ShopBean data, int position) {
        insert(ActList, data, position);
    }

    public void remove(int position) {
        remove(ActList, position);
    }

    public void clear() {
        clear(ActList);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public ShopBean getItem(int position) {
        if (position < ActList.size()) {
            return ActList.get(position);
        }

        return null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return  0;
    }

    @Override
    public int getAdapterItemCount() {
        return ActList.size();
    }
}
