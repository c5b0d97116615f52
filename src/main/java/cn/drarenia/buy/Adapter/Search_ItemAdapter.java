/*
 * Shows search results from a list of ActBean records as search_item rows. Each row shows a name,
 * a rounded image, hot text, start time, title, price with unit, and the canbuy text. Every
 * position uses the single view type and a NormalHolder. Content is filled only for records that
 * have a title, while the bottom line and the click handler are set on every row. A tap clears
 * PublicResources.ACTIVITYLIST2 and opens Supply_detailActivity for the record's bid.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.Supply_detailActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.RoundImageView;

import java.util.List;

public class Search_ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The one view type returned for every position.
     */
    private int normalType = 0;
    private List<ActBean> datas;
    private Activity context;

    private boolean hasMore = true;
    private boolean fadeTips = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Search_ItemAdapter(List<ActBean> datas, Activity context, boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the list size, which is one past the last valid index. For example, five results
     * give 5, the same value as getItemCount.
     */
    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = new NormalHolder(LayoutInflater.from(context).inflate(
                R.layout.search_item, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only ever creates a NormalHolder.
        NormalHolder holder = (NormalHolder) holder1;
        holder.tv_rate.setVisibility(View.VISIBLE);
        // Text and image fields are filled only when the record has a non-null title.
        if (datas.get(position).getTitle() != null) {
            holder.textView.setText("" + datas.get(position).getName());
            DownImage.displayRoundImage4(datas.get(position)
                            .getUrl(), holder.iv_image, context, 30,
                    R.drawable.my_head_xiaolan2);
            holder.tv_income.setText(datas.get(position).getHot());
            holder.tv_rate.setText(datas.get(position)
                    .getStartTime());
            holder.tv_size.setText(datas.get(position).getTitle());
            // The price "面议" is shown as is, with the unit hidden. Otherwise a price "12" with
            // unit "kg" shows "¥12" and "/kg". getPriceStr must be non-null because equals is
            // called on it.
            if (datas.get(position).getPriceStr().equals("面议")) {
                holder.tv_price.setText(datas.get(position).getPriceStr());
                holder.tv_unit.setVisibility(View.GONE);
            } else {
                holder.tv_price.setText("¥" + datas.get(position).getPriceStr());
                holder.tv_unit.setText("/" + datas.get(position).getUnit());
                holder.tv_unit.setVisibility(View.VISIBLE);
            }

            holder.tv_detail.setText("" + datas.get(position).getCanbuy());

        }
        // Only the final row shows view_line2. Both branches set it, so recycled holders are
        // reset.
        if (position == datas.size() - 1) {
            holder.view_line2.setVisibility(View.VISIBLE);
        } else {
            holder.view_line2.setVisibility(View.GONE);
        }

        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared static list before the detail screen opens. The record's bid
                // travels under the extra key "shopId".
                PublicResources.ACTIVITYLIST2.clear();
                Intent intent = new Intent(context, Supply_detailActivity.class);
                intent.putExtra("shopId", datas.get(position).getBid());
                context.startActivity(intent);
            }
        });
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RoundImageView iv_image;
        TextView tv_income, tv_price, tv_size, tv_unit, tv_detail, tv_rate;
        View view_line2;
        private LinearLayout ll_root;
        public NormalHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.act_title);
            iv_image = view.findViewById(R.id.iv_image);
            tv_income = view.findViewById(R.id.tv_income);
            tv_price = view.findViewById(R.id.tv_money);
            tv_unit = view.findViewById(R.id.tv_unit);
            tv_rate = view.findViewById(R.id.tv_rate);
            ll_root = view.findViewById(R.id.ll_root);
            tv_detail = view.findViewById(R.id.tv_detail);
            tv_size = view.findViewById(R.id.tv_size);
            view_line2 = view.findViewById(R.id.view_line2);
        }
    }


}
