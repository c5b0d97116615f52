/*
 * Shows order rows built from MessageBean entries: product name, price prefixed with ￥, commission
 * rate, order number, a settlement marker and a rounded image. A tap opens DingdanDateActivity
 * with the row's id, status text, image url and title, all read from the list at tap time. The
 * divider below each row is hidden on the last one, and setData, insert, remove and clear all act
 * on the same list that rows are bound from.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.DingdanDateActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class DailiwudingAdapter extends BaseRecyclerAdapter<DailiwudingAdapter.SimpleAdapterViewHolder> {
    private List<MessageBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private Context mContext;

    public DailiwudingAdapter(List<MessageBean> beans, Context context) {
        this.list = beans;
        // Both card heights are 1dp converted to pixels, so the staggered-grid branch gives every
        // row the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
        this.mContext = context;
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
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<MessageBean> date) {
        this.list = date;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean headerOrFooter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_daili_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final MessageBean item = list.get(position);
        // The listener reads the row's current adapter position and looks the entry up again, so
        // it opens the entry now at that row instead of relying on the bind-time position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A position of -1 means the holder currently has no place in the list; the size
                // check also covers a list that was replaced since binding.
                if (pos > -1 && pos < list.size()) {
                    MessageBean item = list.get(pos);
                    Intent intent = new Intent(mContext, DingdanDateActivity.class);
                    // Every extra comes from the entry at the tap-time position; the entry's id is
                    // sent under the key "pid".
                    intent.putExtra("pid",list.get(pos).getId());
                    intent.putExtra("statusStr",list.get(pos).getStatusStr());
                    intent.putExtra("url",list.get(pos).getUrl());
                    intent.putExtra("title",list.get(pos).getTitle());
                    mContext.startActivity(intent);
                }
            }
        });
        // The last row hides its divider: with 3 entries, position 2 hides it while positions 0
        // and 1 show it. Both branches set visibility because recycled holders keep the previous
        // row's state.
        if (position == list.size()-1){
            holder.view2.setVisibility(View.GONE);
        }else {
            holder.view2.setVisibility(View.VISIBLE);
        }
        if (item != null) {
            holder.titleTv.setText(item.getTitle());//产品名字
            holder.tv_price.setText("￥"+ item.getPriceStr());//产品金额
            holder.tv_income.setText(item.getCommissionRate());//产品佣金
            holder.tv_num.setText("订单编号："+item.getContent());//产品订单号
            // Only status 3 shows the settlement marker; any other status hides it, so a recycled
            // holder does not keep a stale marker.
            if (item.getStatus()==3){
                holder.jiesuan.setVisibility(View.VISIBLE);
            }else {
                holder.jiesuan.setVisibility(View.GONE);
            }
            // The entry's url, the round image view and the context are passed to
            // DownImage.displayRoundImage2 on every bind.
            DownImage.displayRoundImage2(item.getUrl(), holder.iv_image, mContext,4);
        }

        // Heights are forced only under a staggered grid: even positions get smallCardHeight and
        // odd ones get largeCardHeight.
        if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
            if(position % 2 == 0) {
                int height = smallCardHeight;
                holder.rootView.getLayoutParams().height = height;
            } else {
                int height = largeCardHeight ;
                holder.rootView.getLayoutParams().height = height;
            }
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        LinearLayout rlTop;
        VolleyRoundImageView iv_image;
        TextView titleTv;
        TextView tv_price;
        TextView tv_income;
        private TextView tv_num;
        ImageView jiesuan;
        View view2;
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                rootView = itemView.findViewById(R.id.ll_project_item);
                rlTop = itemView.findViewById(R.id.rl_top_bar);
                titleTv = itemView.findViewById(R.id.tv_name);
                iv_image = itemView.findViewById(R.id.iv_image);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_income = itemView.findViewById(R.id.tv_income);
                tv_num = itemView.findViewById(R.id.tv_num);
                jiesuan = itemView.findViewById(R.id.iv_jiesuan);
                view2 = itemView.findViewById(R.id.view2);
            }
        }
    }

    public void insert(MessageBean object, int position) {
        insert(list, object, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public MessageBean getItem(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches list.get and throws.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
