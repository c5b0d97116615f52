/*
 * Feeds a list of MessageBean items into a refreshable RecyclerView through BaseRecyclerAdapter,
 * which calls this class's hooks for the item count, view type and holder creation. Each card
 * shows the title, a rounded image, the price per unit, the commission rate and the income per
 * item. Tapping a card clears the shared PublicResources.ACTIVITYLIST2 and opens
 * AdvancedPlayActivity2 with the item's fields as extras. insert, remove and clear pass the
 * current list to the base class helpers, and setData swaps the list and redraws.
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

public class TuijianAdapter extends BaseRecyclerAdapter<TuijianAdapter.SimpleAdapterViewHolder> {

    /**
     * Both heights are 1 dp converted to pixels in the constructor; on a staggered grid, binding
     * writes one of them into the card's height.
     */
    private int largeCardHeight;
    private int smallCardHeight;

    private List<MessageBean> list;
    private Context mContext;
    /**
     * mContext must be non-null here, because dip2px uses it before it is stored.
     */
    public TuijianAdapter( List<MessageBean> list,Context mContext) {
        this.list=list;
        this.largeCardHeight = StreamUtils.dip2px(mContext, 1F);
        this.smallCardHeight =StreamUtils.dip2px(mContext, 1F);
        this.mContext=mContext;
    }


    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // bean drives the display, but the click handler rereads the list at the captured position
        // when tapped, so a list swapped through setData before the tap supplies the newer entry.
        final MessageBean bean = list.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position>-1){
                    MessageBean dataEntity = list.get(position);
                    // Cleared before the launch so the next screen starts with an empty shared
                    // list instead of data left from an earlier visit.
                    PublicResources.ACTIVITYLIST2.clear();
                    Intent intent=new Intent(mContext, AdvancedPlayActivity2.class);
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
                    // Several extra keys differ from the getters that fill them: "discount"
                    // carries getPass, "product_surplus" carries getCanbuy and "priceStr" carries
                    // getHighPrice. The receiving activity must read these exact keys.
                    intent.putExtra("discount", list.get(position).getPass());
                    intent.putExtra("product_surplus", list.get(position).getCanbuy());
                    intent.putExtra("priceStr", list.get(position).getHighPrice());
                    mContext.startActivity(intent);
                }
            }
        });
        if(bean!=null){
            holder.titleTv.setText(bean.getTitle());
            DownImage.displayRoundImage2(bean.getUrl(), holder.iv_image, mContext,4);
            holder.tv_price.setText(bean.getPriceStr());
            // The unit gets a leading slash, so price "9.9" and unit "件" show as "9.9" beside
            // "/件".
            holder.tv_unit.setText("/"+bean.getUnit());
            holder.tv_rate.setText(bean.getCommissionRate()+"%");
            // The content value follows a fixed label, so content "3" shows as "每件赚¥3".
            holder.tv_income.setText("每件赚¥"+bean.getContent());
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Odd positions take largeCardHeight and even positions take smallCardHeight; for
            // example, position 3 takes the large value. Both are currently the same pixel count.
            int height = position % 2 != 0 ?     largeCardHeight :     smallCardHeight;
            // The height is written into rootView's existing params object, not itemView's, and
            // takes effect at the next layout pass.
            ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
            params.height = height;
        }

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, which skips every lookup, so all of their view
        // fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * @param data 绑定数据源
     */
    public void setData(List<MessageBean> data) {
        // Replaces the list reference rather than copying into it, then redraws everything.
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_tuijan_item, parent, false);
        // Holders made here pass isItem true, so all their view fields are looked up from
        // view_my_tuijan_item.
        return new SimpleAdapterViewHolder(view, true);
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        TextView tv_income,tv_price,tv_rate,tv_unit;

        LinearLayout rlTop;
        VolleyRoundImageView iv_image;
        public RelativeLayout rootView;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                rlTop = view.findViewById(R.id.rl_top_bar);
                titleTv = view.findViewById(R.id.tv_name);
                tv_rate = view.findViewById(R.id.tv_rate);
                iv_image=view.findViewById(R.id.iv_image);
                tv_income=view.findViewById(R.id.tv_next);
                tv_price=view.findViewById(R.id.tv_price);
                tv_unit=view.findViewById(R.id.tv_unit);
            }
        }
    }

    /**
     * 插入一条数据
     *
     * @param position 位置
     */
    public void insert(MessageBean object, int position) {
        // Hands the current list to the base class helper, so after setData it works on the new
        // list.
        insert(list, object, position);
    }

    /**
     * 移除指定位置的数据
     *
     * @param position 位置
     */
    public void remove(int position) {
        remove(list, position);
    }

    /**
     * 清空
     */
    public void clear() {
        clear(list);
    }

    /**
     * 按下标取数据
     *
     * @param position 下标
     * @return 下标越界时为 null
     */
    public MessageBean getItem(int position) {
        // Only an index at or past the end returns null; a negative index reaches list.get and
        // throws.
        if (position < list.size()) return list.get(position);
        return null;
    }

}
