/*
 * Binds a list of ActBean records to rows inflated from schedle_item, and styles each row by the
 * record's status. onCreateViewHolder inflates a row and caches its child views in a
 * ScheduleViewHolder. onBindViewHolder copies the record at the position into the shared bean
 * field, then fills the start time, amount, title, pass text and deadline. The last row swaps its
 * divider for two closing views. The list is kept by reference, so the caller's later changes
 * appear only after one of RecyclerView's notify calls.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.util.List;

public class ScheduleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference. getItemCount and onBindViewHolder call it directly, so
     * it must be non-null before the RecyclerView asks for a count.
     */
    private List<ActBean> ActList = null;

    private Context mContext;
    /**
     * Scratch field overwritten on every bind, so it holds only the record bound most recently,
     * not the record of any particular row.
     */
    private ActBean bean;
    private String date, timeri, timeri2;

    public ScheduleAdapter2(List<ActBean> Actlist, Context mContext) {
        this.mContext = mContext;
        this.ActList = Actlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View viewholder = LayoutInflater.from(mContext).inflate(R.layout.schedle_item, viewGroup, false);

        return new ScheduleViewHolder(viewholder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ScheduleViewHolder) {
            final ScheduleViewHolder bottomViewHolder = (ScheduleViewHolder) viewHolder;
            // Positions map straight to list indexes, since there are no header or footer rows.
            bean = ActList.get(i);
            if (bean != null) {
                // With three records, position 2 hides view_line and shows view_line2 and
                // view_line3, and positions 0 and 1 do the reverse. Both branches set all three
                // views, so a recycled holder never keeps last-row state.
                if (i == ActList.size() - 1) {
                    bottomViewHolder.view_line.setVisibility(View.GONE);
                    bottomViewHolder.view_line2.setVisibility(View.VISIBLE);
                    bottomViewHolder.view_line3.setVisibility(View.VISIBLE);
                } else {
                    bottomViewHolder.view_line.setVisibility(View.VISIBLE);
                    bottomViewHolder.view_line2.setVisibility(View.GONE);
                    bottomViewHolder.view_line3.setVisibility(View.GONE);
                }
                bottomViewHolder.tv_riqi.setText(bean.getStartTime());
                bottomViewHolder.money.setText("¥ " + bean.getMoney());
                bottomViewHolder.messageTime.setText(bean.getTitle());
                bottomViewHolder.tvScheduleTitle.setText(bean.getPass());
                bottomViewHolder.tv_incomeDate.setText(bean.getDeadTime());
                // Status "1" gives the finished style: grey text and a visible deadline. Any other
                // value gets the unfinished style. Because equals is called on getStatus, the
                // status must be non-null.
                if (bean.getStatus().equals("1")) {
                    bottomViewHolder.tv_date.setText("已完成");
                    bottomViewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
                    bottomViewHolder.messageTime.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
                    bottomViewHolder.tv_riqi.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
                    bottomViewHolder.money.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
                    bottomViewHolder.tvScheduleTitle.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
                    bottomViewHolder.tv_incomeDate.setVisibility(View.VISIBLE);
                } else {
                    // The deadline is hidden for unfinished rows. Both branches set its
                    // visibility, so recycling does not carry over the previous row's setting.
                    bottomViewHolder.tv_incomeDate.setVisibility(View.GONE);
                    bottomViewHolder.tv_date.setText("未完成");
                    bottomViewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.reve_red2));
                    bottomViewHolder.money.setTextColor(ContextCompat.getColor(mContext, R.color.home_black131));
                    bottomViewHolder.messageTime.setTextColor(ContextCompat.getColor(mContext, R.color.home_black131));
                    bottomViewHolder.tv_riqi.setTextColor(ContextCompat.getColor(mContext, R.color.home_black131));
                    bottomViewHolder.tvScheduleTitle.setTextColor(ContextCompat.getColor(mContext, R.color.home_black666));

                }
            }
            bottomViewHolder.ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    public void setdate(String date) {
        this.date = date;
    }

    @Override
    public int getItemCount() {
        return ActList.size();
    }

    protected class ScheduleBottomViewHolder extends RecyclerView.ViewHolder {
        public ScheduleBottomViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binds do not repeat findViewById.
     */
    protected class ScheduleViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvScheduleTitle;
        protected View line;
        protected TextView tvScheduleState;
        protected LinearLayout tonext;
        protected TextView tv_type1;
        private ImageView iv_left;
        private TextView tv_date;
        private TextView tv_riqi;
        protected LinearLayout ll_top;
        private TextView money;
        private TextView messageTime;
        private View view_line;
        /**
         * view_line2 is typed as a LinearLayout, while the other two line views are plain Views.
         * The ids in schedle_item must match these types.
         */
        private LinearLayout view_line2;
        private View view_line3;
        private TextView tv_incomeDate;


        public ScheduleViewHolder(View view) {
            super(view);
            tvScheduleTitle = view.findViewById(R.id.tv_name);
            ll_top = view.findViewById(R.id.ll_top);
            messageTime = view.findViewById(R.id.tv_messagename);
            money = view.findViewById(R.id.tv_money);
            tv_type1 = view.findViewById(R.id.tv_type1);
            iv_left = view.findViewById(R.id.iv_left);
            tv_date = view.findViewById(R.id.tv_date);
            tv_riqi = view.findViewById(R.id.tv_riqi);
            tv_incomeDate = view.findViewById(R.id.tv_incomeDate);
            view_line = view.findViewById(R.id.view_line);
            view_line2 = view.findViewById(R.id.view_line2);
            view_line3 = view.findViewById(R.id.view_line3);
        }
    }

}
