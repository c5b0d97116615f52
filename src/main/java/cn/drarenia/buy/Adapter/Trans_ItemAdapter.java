/*
 * Binds a list of ActBean records to a RecyclerView, with one trans_item card per record and a
 * single view type for every position. Binding fills the title, start time, name, price and hot
 * fields. It colours the title from the record's status string and shows the detail button only
 * when the record can be bought. Tapping that button starts Tansfer_InActivity with the record's
 * number as the "shopId" extra. NormalHolder saves the title's original colours when it is
 * created, so a recycled card can be reset to them.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.Tansfer_InActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.util.List;

public class Trans_ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    /**
     * Held by reference; the item count and binding both read it directly, so the caller must
     * notify the adapter after changing it.
     */
    private List<ActBean> datas;
    /**
     * Always 0, so every row shares one view type and onCreateViewHolder never needs to branch on
     * viewType.
     */
    private int normalType = 0;
    private boolean hasMore = true;

    public Trans_ItemAdapter(List<ActBean> datas, Activity context, boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }



    private boolean fadeTips = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the list size, the same value as getItemCount, which is one past the last valid
     * index.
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

        // Inflated with attachToRoot false, so RecyclerView adds the view itself while the
        // parent's layout params still apply.
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.trans_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A record with a null title skips every field update, so a recycled card keeps the
        // previous record's text, colour and fail banner; the click listener below is still
        // replaced.
        if(datas.get(position).getTitle()!=null){
            NormalHolder nHolder = (NormalHolder) holder;

            nHolder.textView.setText(datas.get(position).getTitle());
            nHolder.tv_income.setText(datas.get(position).getStartTime());
            nHolder.tv_size.setText(datas.get(position).getName()+"");
            // The price is prefixed with the yuan sign, so "12.50" shows as "¥12.50".
            nHolder.tv_price.setText("¥"+datas.get(position).getPriceStr());
            nHolder.tv_reson.setText(datas.get(position).getHot());
            // The fail banner is hidden first so that only status "4" turns it back on; otherwise
            // a card recycled from a failed record would keep showing it.
            nHolder.ll_fail.setVisibility(View.GONE);
            // getStatus() must not be null or equals throws. Statuses other than "2", "3" and "4"
            // get the layout's own title colour back.
            if (datas.get(position).getStatus().equals("2")){
                nHolder.textView.setTextColor(ContextCompat.getColor(context,R.color.ff099));

            }else if (datas.get(position).getStatus().equals("3")){
                nHolder.textView.setTextColor(ContextCompat.getColor(context,R.color.home_black131));
            }else if (datas.get(position).getStatus().equals("4")){
                nHolder.ll_fail.setVisibility(View.VISIBLE);
                nHolder.textView.setTextColor(ContextCompat.getColor(context,R.color.red_F40));
            }else {
                nHolder.textView.setTextColor(nHolder.titleColors);
            }
            // getCanbuy must also be non-null. "1" shows the detail button and any other value
            // hides it.
            if (datas.get(position).getCanbuy().equals("1")){
                nHolder.tv_detail.setVisibility(View.VISIBLE);
            }else {
                nHolder.tv_detail.setVisibility(View.GONE);
            }

        }
        ((NormalHolder) holder).tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, Tansfer_InActivity.class);
                i.putExtra("shopId", datas.get(position).getNumber());
                context.startActivity(i);
            }
        });
    }

    class NormalHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        TextView tv_income;
        TextView tv_price;
        private LinearLayout ll_root;
        TextView tv_detail;
        TextView tv_size;
        TextView tv_reson;
        private LinearLayout ll_fail;
        /**
         * The colours are read right after lookup, before any bind changes them, so they hold the
         * layout's default title colours.
         */
        private ColorStateList titleColors;

        public NormalHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.act_title);
            titleColors = textView.getTextColors();
            tv_income=view.findViewById(R.id.tv_income);
            tv_price=view.findViewById(R.id.tv_money);
            ll_root=view.findViewById(R.id.ll_root);
            tv_detail=view.findViewById(R.id.tv_detail);
            tv_size=view.findViewById(R.id.tv_size);
            tv_reson=view.findViewById(R.id.tv_reson);
            ll_fail=view.findViewById(R.id.ll_fail);
        }

    }


}
