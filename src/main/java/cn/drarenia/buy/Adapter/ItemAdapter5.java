/*
 * Shows a list of ActBean products in a RecyclerView, one home_item row per list entry, and opens
 * AdvancedPlayActivity2 for the tapped product. RecyclerView asks getItemCount for the size and
 * getItemViewType for a type, then calls onCreateViewHolder for a NormalHolder and
 * onBindViewHolder to fill it. The holder caches the row's child views so binding does no lookups.
 * The list passed to the constructor is held by reference, so the caller's later changes to it
 * show once the adapter is notified.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.VolleyRoundImageView;

import java.util.List;

public class ItemAdapter5  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Assigned straight from the constructor argument; every count, bind and click reads this same
     * list.
     */
    private List<ActBean> datas;
    private Context context;
    //是否还有更多数据
    private boolean hasMore = true;
    private boolean fadeTips = false;
    private int normalType = 0; //第一种ViewType，正常的item
    private int footType = 1; //第二种ViewType，底部的提示View
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ItemAdapter5(List<ActBean> datas, Context context, boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }

    //返回RecyclerView中Item的总数
    @Override
    public int getItemCount() {
        // Each list entry maps to exactly one row; no extra row is counted for a footer.
        return datas.size();
    }

    //获取数据中最后一个有效元素的位置 在RecyclerView中有效元素还应该包含底部的提示View
    public int getRealLastPosition() {
        // Returns the same value as getItemCount, the list size, e.g. 5 for five products.
        return datas.size();
    }

    //显示不同类型的Item
    @Override
    public int getItemViewType(int position) {
        //底部item的位置是item的总个数-1
        if (position == getItemCount() - 1) {
            // The last position gets footType, e.g. position 4 of 5 items, but onCreateViewHolder
            // does not look at the type, so that position still gets a normal product row.
            return footType;
        } else {
            return normalType;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params declared on the root of home_item
        // are not applied; the same row layout is used for every view type.
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.home_item, null));

    }

    /**
     * Holders are recycled, so each value set here overwrites what the row showed before; rows
     * whose title is null keep their previous text and image.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((NormalHolder) holder).tv_rate.setVisibility(View.VISIBLE);
        if(datas.get(position).getTitle()!= null){
            ((NormalHolder) holder).textView.setText(datas.get(position).getTitle());
            // Image is loaded from the item's URL into the rounded view; the labels then prefix
            // the values, e.g. canbuy 12 shows 每件赚¥12 and commission rate 5 shows 代理费率5%.
            DownImage.displayRoundImage2(datas.get(position).getUrl(),((NormalHolder) holder). iv_image,context,4);
            ((NormalHolder) holder). tv_income.setText("每件赚¥"+datas.get(position).getCanbuy());
            ((NormalHolder) holder). tv_price.setText(datas.get(position).getPriceStr());
            ((NormalHolder) holder). tv_unit.setText("/"+datas.get(position).getUnit());
            ((NormalHolder) holder). tv_rate.setText("代理费率"+datas.get(position).getCommissionRate()+"%");
        }
        ((NormalHolder) holder).ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared PublicResources.ACTIVITYLIST2 before each launch of the
                // detail screen.
                PublicResources.ACTIVITYLIST2.clear();
                Intent intent1 = new Intent(context ,AdvancedPlayActivity2.class);
                // Reads the list at tap time with the position captured at bind, so the extras
                // carry whatever item sits at that index when tapped.
                intent1.putExtra("bid",datas.get(position).getBid());
                intent1.putExtra("title", datas.get(position).getTitle());
                intent1.putExtra("hot", datas.get(position).getHot());
                intent1.putExtra("rate", datas.get(position).getCommissionRate());
                intent1.putExtra("price", datas.get(position).getPriceStr());
                intent1.putExtra("unit", datas.get(position).getUnit());
                intent1.putExtra("channel_type", datas.get(position).getChannel_type());
                intent1.putExtra("payment_mode", datas.get(position).getPayment_mode());
                context.startActivity(intent1);
            }
        });
    }


    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    class NormalHolder extends RecyclerView.ViewHolder{
        private TextView textView,tv_income,tv_price,tv_unit,tv_rate;
        private VolleyRoundImageView iv_image;
        private LinearLayout ll_root;
        View view_line2;

        public NormalHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.act_title);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_income = itemView.findViewById(R.id.tv_income);
            tv_price = itemView.findViewById(R.id.tv_money);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            ll_root = itemView.findViewById(R.id.ll_root);
            view_line2 = itemView.findViewById(R.id.view_line2);
        }
    }




}
