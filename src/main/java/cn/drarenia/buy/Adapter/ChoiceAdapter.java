/*
 * Shows ActBean orders as rows of act_item2 in a refreshable RecyclerView built on
 * BaseRecyclerAdapter. onBindViewHolder wires two click targets and hands the text, icon, image
 * and status display to setProjectInfo. The point field is shared by all rows: tapping a row's
 * tv_touch opens its sc_question panel and closes any other, and tapping the row itself clears
 * that state and opens DailiDetialActivity. The list is kept by reference, replaced by setData and
 * edited through the base class insert, remove and clear.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.DailiDetialActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.ShadowContainer;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ChoiceAdapter extends BaseRecyclerAdapter<ChoiceAdapter.SimpleAdapterViewHolder> {

    /**
     * This field holds the Activity passed to this instance's constructor.
     */
    private Context mContext;
    /**
     * The same Activity as mContext, kept with the Activity type so isFinishing can be checked
     * before images load; the constructor's context2 argument is not stored.
     */
    private Activity mContext2;
    private List<ActBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private static int mCircleRadius;
    /**
     * Reassigned on each bind; the posted title runnable reads this field when it runs, not when
     * it was posted.
     */
    private DisplayMetrics dm;
    /**
     * Position of the single row whose sc_question panel is open, or -1 when no panel is open.
     */
    private int point = -1;

    public ChoiceAdapter(List<ActBean> list, Activity context, Context context2) {
        this.list = list;
        mContext = context;
        mContext2 = context;
        // Both heights are 1 dp in pixels, so the staggered-grid branch gives odd and even rows
        // the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        final ActBean bean = list.get(position);
        if (bean != null) {
            viewHolder.tv_touch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open row closes it by setting point back to -1, and tapping any
                    // other row moves point there. Example: with point at -1, tapping row 2 sets
                    // 2; tapping row 5 then sets 5 and row 2 closes; tapping row 5 again sets -1.
                    if (point == position) {
                        point = -1;
                    } else {
                        point = position;
                    }
                    // Every row is rebound so each one compares its own position with the new
                    // point and shows or hides its panel.
                    notifyDataSetChanged();
                }
            });
            // Set in both branches because a recycled holder may still show the panel of the row
            // it was bound to before.
            if (position == point) {
                viewHolder.sc_question.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sc_question.setVisibility(View.GONE);
            }
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the open-panel state and hides this row's panel right away, without
                    // rebinding the other rows.
                    point = -1;
                    viewHolder.sc_question.setVisibility(View.GONE);
                    Intent intent = new Intent(mContext, DailiDetialActivity.class);
                    // Each value is prefixed with an empty string so it is put as a String extra
                    // whatever type the getter returns; position is the one captured when this row
                    // was bound.
                    intent.putExtra("bid", "" + list.get(position).getBid());
                    intent.putExtra("ctype", bean.getChannel_type());
                    intent.putExtra("id", "" + bean.getId());
                    intent.putExtra("detailId", "" + list.get(position).getStoreType());

                    intent.putExtra("detailId", "" + list.get(position).getStoreType());
                    mContext.startActivity(intent);
                }
            });
            // view1 is shown only under the last row and hidden on every other row, so recycled
            // holders are always reset.
            if (position == list.size() - 1) {
                viewHolder.view1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view1.setVisibility(View.GONE);
            }
            setProjectInfo(viewHolder, bean);
        }

        // Only applies when the RecyclerView uses a StaggeredGridLayoutManager, whose items carry
        // that LayoutParams type.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // 如果是瀑布流布局为项目视图设置高度
            viewHolder.root.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }

    }


    private void setProjectInfo(final SimpleAdapterViewHolder viewHolder, ActBean bean) {


        Log.i("icast", bean.getTitle());

        viewHolder.title.setText(bean.getTitle());
        dm = mContext.getResources().getDisplayMetrics();
        // The max width is applied in a posted runnable, so it takes effect on a later pass of the
        // UI thread's queue. It is widthPixels / 2.1, truncated: on a screen 1080 pixels wide that
        // gives 514 pixels, just under half the width.
        viewHolder.title.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.title.setMaxWidth((int) (dm.widthPixels / 2.1));
            }
        });

        // Rate and time are formatted separately. A view whose value fails to format is cleared,
        // so it does not keep the text of the item the recycled holder showed before.
        try {
            viewHolder.tv_rate.setText("" + Decimal.getDate2(bean.getAnnualRate()));
        } catch (Exception e) {
            //format 异常
            Log.w("icast", "rate format failed", e);
            viewHolder.tv_rate.setText("");
        }
        try {
            viewHolder.time.setText("下单时间：" + DateUtils.timedate(bean.getTime()));
        } catch (Exception e) {
            //format 异常
            Log.w("icast", "time format failed", e);
            viewHolder.time.setText("");
        }
        // Number and unit are joined with no space, so a number of 20 with unit 件 shows "商品库存:
        // 20件".
        viewHolder.tv_unit.setText("商品库存: " + bean.getNumber() + bean.getUnit());
        viewHolder.discount.setText("" + bean.getDeadTime());
        viewHolder.money.setText("¥ " + bean.getTotal_money());

        // getHaspwd must be non-null here because equals is called on it; "1" shows tv_icon and
        // any other value hides it.
        if (bean.getHaspwd().equals("1")) {
            viewHolder.tv_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_icon.setVisibility(View.GONE);
        }

        // No image request is made once the Activity is finishing, and the holder then keeps
        // whatever image it showed before.
        if (!mContext2.isFinishing()) {
            DownImage.displayRoundImage2(bean.getImgPath(), viewHolder.image, mContext, 4);
        }

        //悬浮Layout隐藏
        viewHolder.ll_top2.setVisibility(View.GONE);
        // An alpha of 122 out of 255 gives the ll_top2 background about 48% opacity.
        viewHolder.ll_top2.getBackground().setAlpha(122);//0~255透明度值

        // Reset first so a recycled holder keeps neither the status image nor the empty text of an
        // ENDING row; only the ENDING case shows iv_status again.
        viewHolder.iv_status.setVisibility(View.GONE);
        viewHolder.tv_status.setVisibility(View.VISIBLE);
        // A status matching none of the four cases leaves tv_status with the text and colour of
        // its previous bind. A null status throws, because a switch on a String calls hashCode on
        // it.
        switch (bean.getStatus()){
            case "INIT":
                //审核中
                viewHolder.tv_status.setText("审核中");
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.btnred));
                break;
            case "EFFECT":
                //进行中
                viewHolder.tv_status.setText("进行中");
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.btnred));
                break;
            case "CANCEL":
                //取消
                viewHolder.tv_status.setText("已取消");
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.homegreyc47));
                break;
            case "ENDING":
                //成交
                viewHolder.iv_status.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setText("");
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here get isItem false, so none of their child views are looked up and
        // their view fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Keeps the caller's list rather than a copy and redraws every row; point is not reset, so an
     * open panel stays at the same position in the new list.
     */
    public void setData(List<ActBean> capital_Beans) {
        this.list = capital_Beans;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_item2, parent, false);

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
        // All rows share act_item2, so only view type 0 is used.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type1;
        public TextView tv_type2;
        public TextView title;
        public TextView tv_unit;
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
        public VolleyRoundImageView image;
        public TextView tv_rate;
        public TextView tv_icon;
        public TextView tv_touch;
        public ImageView iv_status;
        public TextView tv_status;
        public View view1;
        public ShadowContainer sc_question;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);

            // Views are looked up only for rows inflated by onCreateViewHolder; holders made by
            // getViewHolder skip this block.
            if (isItem) {
                tv_icon = view.findViewById(R.id.tv_icon);
                image = view.findViewById(R.id.iv_image);
                time = view.findViewById(R.id.tv_time);
                iv_status = view.findViewById(R.id.iv_status);
                money = view.findViewById(R.id.tv_money);
                title = view.findViewById(R.id.tv_name);
                tv_type1 = view.findViewById(R.id.tv_type1);
                tv_type2 = view.findViewById(R.id.tv_type2);
                discount = view.findViewById(R.id.tv_discount);
                size = view.findViewById(R.id.tv_size);
                root = view.findViewById(R.id.ll_root);
                total = view.findViewById(R.id.tv_total);
                tv_rate = view.findViewById(R.id.tv_rate);
                view1 = view.findViewById(R.id.view1);
                ll_top = view.findViewById(R.id.ll_top);
                ll_top2 = view.findViewById(R.id.ll_top2);
                top_full = view.findViewById(R.id.ll_top_full);
                top_lock = view.findViewById(R.id.ll_top_lock);
                tv_unit = view.findViewById(R.id.tv_stok);
                tv_status = view.findViewById(R.id.tv_status);
                tv_touch = view.findViewById(R.id.tv_touch);
                sc_question = view.findViewById(R.id.sc_question);
            }
        }

    }
}
