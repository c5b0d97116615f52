/*
 * Shows ActBean records as rows of act_item3 in a refreshable RecyclerView built on
 * BaseRecyclerAdapter. onBindViewHolder sets a click that opens DailiDetialActivity, toggles the
 * divider and passes the record to setProjectInfo. setProjectInfo fills in the texts, chooses the
 * price and lock display by store type, maps numeric status codes to labels and loads the image.
 * The list is held by reference: setData replaces it, and insert, remove and clear pass it to the
 * base class helpers.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.DailiDetialActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ChoiceAdapter2 extends BaseRecyclerAdapter<ChoiceAdapter2.SimpleAdapterViewHolder> {

    /**
     * Static, so every ChoiceAdapter2 instance shares it and uses the Activity passed to the most
     * recently constructed one for intents and image loading.
     */
    private static Context mContext;
    private Activity mContext2;
    private List<ActBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private static int mCircleRadius;

    public ChoiceAdapter2(List<ActBean> list, Activity context, Context context2) {
        this.list = list;
        mContext = context;
        mContext2 = context;
        // Both heights are 1 dp in pixels, so the staggered-grid branch below gives odd and even
        // rows the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);


    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
        final ActBean bean = list.get(position);
        if (bean != null) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only bid and detailId are sent, both turned into Strings by the empty-string
                    // prefix. position is the value captured at bind time, so the list must still
                    // hold an item there when the row is tapped.
                    Intent intent = new Intent(mContext, DailiDetialActivity.class);
                    intent.putExtra("bid", "" + list.get(position).getBid());
                    intent.putExtra("detailId", "" + list.get(position).getStoreType());
                    mContext.startActivity(intent);
                }
            });

            // The divider view1 is hidden under the last row and shown on all others; both
            // branches are needed because holders are recycled.
            if (position == list.size() - 1) {
                holder.view1.setVisibility(View.GONE);

            } else {
                holder.view1.setVisibility(View.VISIBLE);
            }

            setProjectInfo(holder, bean);
        }

        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {

            // Only applies when the RecyclerView uses a StaggeredGridLayoutManager, whose items
            // carry that LayoutParams type.
            holder.root.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;

        }

    }


    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean bean) {

        Log.i("icast", bean.getTitle());


        holder.title.setText(bean.getTitle());
        holder.tv_type1.setText(bean.getSize());
        holder.com_name.setText(bean.getAdress());
        // The rate and term get unit suffixes: an annual rate of 8.5 shows "8.5%" and a dead time
        // of 12 shows "12个月".
        holder.tv_rate.setText(bean.getAnnualRate() + "%");
        holder.time.setText(bean.getTime());
        holder.discount.setText(bean.getDeadTime() + "个月");

        // Store type "1" hides the top area, tv_icon and top_lock and shows "--" as the price. Any
        // other type shows the price followed by 元 and lets a haspwd of "1" show both tv_icon and
        // top_lock. getStoreType and getHaspwd must be non-null here, because equals is called on
        // them.
        if (bean.getStoreType().equals("1")) {
            holder.ll_top.setVisibility(View.GONE);
            holder.money.setText("--");
            holder.tv_icon.setVisibility(View.GONE);
            holder.top_lock.setVisibility(View.GONE);

        } else {
            holder.ll_top.setVisibility(View.VISIBLE);
            holder.money.setText(bean.getTotal_money() + "元");
            if (bean.getHaspwd().equals("1")) {
                holder.tv_icon.setVisibility(View.VISIBLE);
                holder.top_lock.setVisibility(View.VISIBLE);
            }else {
                holder.tv_icon.setVisibility(View.GONE);
                holder.top_lock.setVisibility(View.GONE);
            }

        }

        // The background is set to alpha 122 out of 255, about 48% opacity, before the layout is
        // hidden.
        holder.ll_top2.getBackground().setAlpha(122);//0~255透明度值
        //悬浮Layout隐藏
        holder.ll_top2.setVisibility(View.GONE);

        // Codes "1", "2" and "4" hide iv_status and set a label, and "3" shows iv_status with
        // empty text. Any other code changes neither view, and this method never sets the
        // tv_status colour.
        switch (bean.getStatus()){
            case "1":
                //审核中
                holder.iv_status.setVisibility(View.GONE);
                holder.tv_status.setText("审核中");
                break;
            case "2":
                //代理中
                holder.iv_status.setVisibility(View.GONE);
                holder.tv_status.setText("代理中");
                break;
            case "3":
                //成交
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("");
                break;
            case "4":
                //取消
                holder.iv_status.setVisibility(View.GONE);
                holder.tv_status.setText("已取消");
                break;
        }
        // With a null path the recycled holder's image is cleared. Any loading exception is
        // swallowed so binding continues.
        if (bean.getImgPath() != null) {
            try {
                DownImage.displayRoundImage2(bean.getImgPath(), holder.image, mContext, 3);
            } catch (Exception e) {

            }
        } else {
            holder.image.setImageDrawable(null);
        }

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here get isItem false, so no child views are looked up and their view
        // fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Keeps the caller's list rather than a copy and redraws all rows.
     */
    public void setData(List<ActBean> capital_Beans) {
        this.list = capital_Beans;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_item3, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    public void insert(ActBean capital_detailBean, int position) {
        insert(list, capital_detailBean, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public ActBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses act_item3, so only view type 0 is reported.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type1;
        public TextView tv_type2;
        public TextView title;
        public TextView com_name;
        public TextView time;
        public TextView money;
        public TextView discount;
        public TextView total;
        public TextView total_all;
        public TextView size;
        public LinearLayout root;
        public LinearLayout ll_top;
        public LinearLayout ll_top2;
        public LinearLayout top_lock;
        public LinearLayout top_full;
        public ImageView image;
        public TextView tv_rate;
        public TextView tv_icon;
        public ImageView iv_status;
        public TextView tv_status;
        public View view1;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);

            if (isItem) {
                tv_icon = view.findViewById(R.id.tv_icon);
                image = view.findViewById(R.id.iv_image);
                time = view.findViewById(R.id.tv_time);
                iv_status = view.findViewById(R.id.iv_status);
                money = view.findViewById(R.id.tv_money);
                com_name = view.findViewById(R.id.tv_com_name);
                title = view.findViewById(R.id.tv_name);
                tv_type1 = view.findViewById(R.id.tv_type1);
                tv_type2 = view.findViewById(R.id.tv_type2);
                discount = view.findViewById(R.id.tv_discount);
                size = view.findViewById(R.id.tv_size);
                root = view.findViewById(R.id.ll_root);
                total = view.findViewById(R.id.tv_total);
                tv_rate = view.findViewById(R.id.tv_rate);
                // In this layout the divider's id is line_view1, not view1.
                view1 = view.findViewById(R.id.line_view1);
                ll_top = view.findViewById(R.id.ll_top);
                ll_top2 = view.findViewById(R.id.ll_top2);
                top_lock = view.findViewById(R.id.ll_top_lock);
                top_full = view.findViewById(R.id.ll_top_full);
                tv_status = view.findViewById(R.id.tv_status);


            }
        }

    }
}
