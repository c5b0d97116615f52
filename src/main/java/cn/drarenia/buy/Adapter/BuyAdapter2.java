/*
 * Binds ActBean records into act_item_new cards for a BaseRecyclerAdapter list. Each card shows
 * image, title, totals, rate and price, and a tap opens AdvancedPlayActivity2 with the record's
 * fields as extras once the login check passes. A share button sends a fixed link, text and
 * drawable through RequestSender.sharebitmap. The list reference is shared by binding, clicks,
 * getItem and the insert, remove, clear and updateListView helpers, so any change to it needs a
 * notify call before the RecyclerView shows it.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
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
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;
import java.util.Timer;

public class BuyAdapter2 extends BaseRecyclerAdapter<BuyAdapter2.SimpleAdapterViewHolder> {

    private List<ActBean> list;

    /**
     * Kept as an Activity so binding can check isFinishing and clicks can start activities
     * directly.
     */
    private final Activity mContext;
    private int smallCardHeight;
    private int largeCardHeight;
    private Timer timer;
    private int pos;
    private DisplayMetrics dm;

    public BuyAdapter2(List<ActBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
        // Both card heights wrap the card's content.
        largeCardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        smallCardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    }


    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        ActBean bean = list.get(position);
        setProjectInfo(holder, bean, position);
        // This empty listener is replaced straight away by the one set next, since a view keeps
        // only one click listener.
        holder.rootView.setOnClickListener(new View.OnClickListener() {  //点击布局
            @Override
            public void onClick(View view) {

            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {  //点击布局
            @Override
            public void onClick(View view) {
                // When validateLoginStatus returns false the tap does nothing further.
                if (!PublicResources.validateLoginStatus(mContext)) {
                    return;
                }
                // The position is read at click time, so it matches the list current then.
                final int position = holder.getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the holder has no valid
                // position, and then the tap is ignored.
                if (position > -1) {
                    ActBean bean = list.get(position);
                    Intent intent = new Intent(mContext, AdvancedPlayActivity2.class);
                    // Most values are prefixed with an empty string so they travel as String
                    // extras, while date, status, po_rate, channel_type and payment_mode go in
                    // with their getter types. Keys and getters differ in places, e.g. po_rate
                    // carries getDeadTime and total_copies carries getMoney, so the receiver must
                    // read them by these keys.
                    intent.putExtra("category", "" + bean.getCategory());

                    intent.putExtra("title", "" + bean.getTitle());
                    intent.putExtra("haspwd", "" + bean.getHaspwd());
                    intent.putExtra("total", "" + bean.getTotal());
                    intent.putExtra("rate", "" + bean.getAnnualRate());//年化利率
                    intent.putExtra("date", bean.getPass());
                    intent.putExtra("status", bean.getStatus());
                    intent.putExtra("po_rate", bean.getDeadTime());
                    intent.putExtra("total_copies", "" + bean.getMoney());
                    intent.putExtra("bid", "" + list.get(position).getBid());
                    intent.putExtra("storeType", "" + list.get(position).getStoreType());
                    intent.putExtra("banner_url", "" + list.get(position).getImgPath());
                    intent.putExtra("agency", "" + list.get(position).getHas_agency());
                    intent.putExtra("channel_type", list.get(position).getChannel_type());
                    intent.putExtra("payment_mode", list.get(position).getPayment_mode());
                    mContext.startActivity(intent);
                }

            }
        });

        holder.tv_share.setOnClickListener(new View.OnClickListener() {  //点击布局
            @Override
            public void onClick(View view) {
                // The last argument is passed as 0, and the bitmap is decoded from the
                // feed_backg_finish drawable anew on each tap.
                RequestSender.sharebitmap("https://open.weixin.qq.com/ ",
                        "测试分享",
                        "这是一个测试分享",
                        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feed_backg_finish, null),
                        0);
            }
        });

        /**
         * 瀑布流，我们设置错开效果
         */
        if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
            //处理StaggeredGridLayoutManager 瀑布流
            holder.rootView.getLayoutParams().height = (position % 2 != 0 ? largeCardHeight:smallCardHeight);

        }

    }

    private void setProjectInfo(final SimpleAdapterViewHolder holder, ActBean pmb, int position) {

        // Image loading is skipped when the activity is finishing, so no load starts for a closing
        // screen; title and prices are still set.
        if (!mContext.isFinishing()) {
            DownImage.displayRoundImage2(pmb.getImgPath(), holder.image, mContext, 4);
            holder.image.updateDate(4, mContext);
        }
        holder.title.setText(pmb.getTitle());
        // The image box is made square at 0.266 of the screen width, e.g. a 1080 px wide screen
        // gives (int) 287.28 = 287 px per side.
        dm = mContext.getResources().getDisplayMetrics();
        // The cast holds only while rl_img sits inside a LinearLayout in act_item_new.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();

        params.height = (int) (dm.widthPixels * 0.266);
        params.width = (int) (dm.widthPixels * 0.266);
        holder.rl_img.setLayoutParams(params);

        holder.total.setText("" + pmb.getTotal());
        // The rate is shown with a percent sign appended, e.g. a rate of 6 shows as "6%".
        holder.tv_rate.setText(pmb.getAnnualRate() + "%");

        // storeType "1" shows "--" in both price fields and hides ll_top2. Other values show
        // total_money in both and ll_top2.
        if (pmb.getStoreType().equals("1")) {
            holder.money.setText("--");
            holder.tv_ding.setText("--");
            holder.ll_top2.setVisibility(View.GONE);
        } else {
            holder.money.setText(pmb.getTotal_money());
            holder.tv_ding.setText(pmb.getTotal_money());
            holder.ll_top2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so none of their view fields are looked up and all
        // stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * 刷新数据
     */
    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_item_new, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every data row uses the same single view type.
        return 0;
    }

    public void insert(ActBean model, int position) {
        // Delegates to BaseRecyclerAdapter with this adapter's current list, so the change lands
        // in the list setData last set.
        insert(list, model, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public void updateListView(List<ActBean> sz) {
        // Replaces elements by index from 0 up to sz.size()-1 and leaves later entries in place;
        // sz must not be longer than list, or List.set throws IndexOutOfBoundsException. Every row
        // is then redrawn.
        for (int i = 0; i < sz.size(); i++) {
            sz.get(i).getEndTime();

            list.set(i, sz.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position at or past the end of the list.
     */
    public ActBean getItem(int position) {
        if(position<list.size()){
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView money, unit;
        public VolleyRoundImageView image;

        public LinearLayout rootView;
        public TextView title, tv_type1, tv_type2, tv_rate, date, number, size, daili_type, tv_icon, tv_ding, tv_day, tv_shi, tv_fen, tv_miao;
        public TextView total;
        public View view1;
        public LinearLayout ll_top2, ll_part2;
        public RelativeLayout rl_img;
        public TextView timeTv;
        private TextView tv_share;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Only holders built with isItem true look up their views; onCreateViewHolder always
            // builds them that way.
            if (isItem) {
                image = view.findViewById(R.id.iv_image);
                rootView = view.findViewById(R.id.rootview);
                money = view.findViewById(R.id.tv_money);
                unit = view.findViewById(R.id.tv_unit);
                title = view.findViewById(R.id.tv_name);
                tv_type1 = view.findViewById(R.id.tv_type1);
                tv_type2 = view.findViewById(R.id.tv_type2);
                total = view.findViewById(R.id.tv_total);
                tv_rate = view.findViewById(R.id.tv_rate);
                date = view.findViewById(R.id.tv_date);
                view1 = view.findViewById(R.id.view1);
                number = view.findViewById(R.id.tv_number);
                ll_top2 = view.findViewById(R.id.ll_top2);
                size = view.findViewById(R.id.tv_size);
                daili_type = view.findViewById(R.id.tv_daili_type);
                tv_icon = view.findViewById(R.id.tv_icon);
                tv_ding = view.findViewById(R.id.tv_ding);
                ll_part2 = view.findViewById(R.id.ll_part2);
                rl_img = view.findViewById(R.id.rl_img);
                tv_day = view.findViewById(R.id.tv_day);
                tv_shi = view.findViewById(R.id.tv_shi);
                tv_fen = view.findViewById(R.id.tv_fen);
                tv_miao = view.findViewById(R.id.tv_miao);
                tv_share = view.findViewById(R.id.tv_share);

            }
        }
    }

}
