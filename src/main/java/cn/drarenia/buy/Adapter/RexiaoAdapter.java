/*
 * Shows a ranked list of MessageBean items through BaseRecyclerAdapter, marking the first six
 * positions with numbered rank icons. Binding fills title, commission rate, per-item earnings,
 * price, unit and a round image. Tapping a row empties the shared PublicResources.ACTIVITYLIST2
 * and starts AdvancedPlayActivity2 with the item's fields as extras. The click listener, setData,
 * insert, remove and clear all read or change the same list field, so a tap reads whatever item
 * sits at the bound index at tap time.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class RexiaoAdapter extends BaseRecyclerAdapter<RexiaoAdapter.SimpleAdapterViewHolder> {
    private List<MessageBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private Context mContext;

    /**
     * Both heights are 1dp, so the staggered-grid branch in binding gives every row the same
     * height.
     */
    public RexiaoAdapter(List<MessageBean> list, Context context) {
        this.list = list;
        largeCardHeight = StreamUtils.dip2px(context, 1.0f);
        smallCardHeight = StreamUtils.dip2px(context, 1.0f);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean header) {
        final MessageBean info = list.get(position);

        // The listener keeps the position from bind time and reads list.get(position) when tapped.
        // If the list shrinks without a rebind, the tap can throw IndexOutOfBoundsException.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position>-1){

                        // Empties the shared static list before the detail screen opens, so it
                        // holds nothing left over from an earlier item.
                        PublicResources.ACTIVITYLIST2.clear();

                        Intent intent = new Intent();
                        intent.setClass(mContext, AdvancedPlayActivity2.class);
                        // The receiving activity reads these extras by key. Note that "price"
                        // carries getPriceStr while "priceStr" carries getHighPrice.
                        intent.putExtra("bid", list.get(position).getId());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("hot", list.get(position).getHot());
                        intent.putExtra("rate", list.get(position).getCommissionRate());
                        intent.putExtra("price", list.get(position).getPriceStr());
                        intent.putExtra("unit", list.get(position).getUnit());
                        intent.putExtra("channel_type", list.get(position).getChannel_type());
                        intent.putExtra("payment_mode", list.get(position).getPayment_mode());
                        intent.putExtra("total", list.get(position).getTotal_money());
                        intent.putExtra("a_start", list.get(position).getStart_copies());
                        intent.putExtra("d_step_size", list.get(position).getStep_size());
                        intent.putExtra("discount", list.get(position).getPass());
                        intent.putExtra("product_surplus", list.get(position).getCanbuy());
                        intent.putExtra("priceStr", list.get(position).getHighPrice());
                        mContext.startActivity(intent);




                }

            }
        });
        // Only positions 0 to 5 get a rank icon (1 to 6). Later positions have the icon's
        // background cleared.
        switch (position){
            case 0:
                holder.rexiao_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rexiao_icon1));
                break;
            case 1:
                holder.rexiao_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rexiao_icon2));
                break;
            case 2:
                holder.rexiao_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rexiao_icon3));
                break;
            case 3:
                holder.rexiao_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rexiao_icon4));
                break;
            case 4:
                holder.rexiao_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rexiao_icon5));
                break;
            case 5:
                holder.rexiao_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rexiao_icon6));
                break;
            // Clearing is needed because a recycled holder may still show the icon from its
            // earlier top-six position.
            default:
                holder.rexiao_icon.setBackground(null);
                break;
        }




        // A null item leaves the texts and image from the holder's previous binding in place.
        if(info!=null) {
            holder.titleTv.setText(info.getTitle());
            // Appends a percent sign, so a rate of 12 shows as "12%".
            holder.tv_rate.setText(info.getCommissionRate()+"%");
            // Prefixes the content with the per-item earnings label, so content 5 shows as
            // "每件赚¥5".
            holder.tv_income.setText("每件赚¥"+info.getContent());

            DownImage.displayRoundImage2( info.getUrl(),holder.iv_image,mContext, 4);
            holder.tv_price.setText(info.getPriceStr());
            // Prefixes the unit with a slash, so "kg" shows as "/kg" after the price.
            holder.tv_unit.setText("/"+info.getUnit());


        }
        // Only applies under a StaggeredGridLayoutManager: even positions get smallCardHeight and
        // odd ones largeCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 == 0 ? smallCardHeight : largeCardHeight;
        }

    }

    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Passes isItem false, so no views are looked up and every holder field stays null.
     */
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }
    /**
     * Replaces the list reference and redraws everything. Click listeners bound afterwards read
     * this new list.
     */
    public void setData(List<MessageBean> data){
        this.list = data;
        notifyDataSetChanged();
    }

    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean header) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_rexiao_item, parent, false);
        return new SimpleAdapterViewHolder(v, true);
    }

    public void insert(MessageBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the end return null. A negative position still throws from List.get.
     */
    public MessageBean getItem(int position) {
        if(position<list.size()){
            return list.get(position);
        }else {
            return null;
        }

    }

    /**
     * All rows share view type 0 and the one view_my_rexiao_item layout.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        TextView titleTv;
        VolleyRoundImageView iv_image;
        TextView tv_rate;
        TextView rexiao_icon;
        TextView tv_price;
        TextView tv_unit;
        TextView tv_income;
        LinearLayout rlTop;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Only item holders look up views. Binding a holder made with isItem false would hit
            // null fields.
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                rlTop = view.findViewById(R.id.rl_top_bar);
                titleTv = view.findViewById(R.id.tv_name);
                tv_rate = view.findViewById(R.id.tv_rate);
                rexiao_icon = view.findViewById(R.id.tv_rexiao_icon);
                iv_image = view.findViewById(R.id.iv_image);
                tv_income = view.findViewById(R.id.tv_income);
                tv_price = view.findViewById(R.id.tv_price);
                tv_unit = view.findViewById(R.id.tv_unit);


            }
        }

    }



}
