/*
 * Shows PurchaseBean answer choices and marks the one picked through checkItem. When answer is
 * anything other than the text "null", the picked row turns blue with a tick if its name equals
 * answer, or red with a cross if not. It also enables or disables the host's tv_next button and
 * hides or shows the tishi hint. When answer is "null", any pick is drawn blue and accepted. Rows
 * that are not picked are drawn grey.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.PurchaseBean;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private List<PurchaseBean> investList = null;
    private Context mContext;
    /**
     * -1 means nothing is picked: every row is grey and tv_next and tishi are left untouched.
     */
    private int checkitem = -1;
    private LayoutInflater mInflater;
    /**
     * Must be non-null; it is compared with the literal text "null" to decide whether picks are
     * checked.
     */
    private String answer;
    private TextView tishi;
    /**
     * tv_next and tishi belong to the host screen; this adapter changes their state from getView.
     */
    private Button tv_next;

    public QuestionAdapter(List<PurchaseBean> newsList,Context context, String answer, Button tv_next, TextView tishi) {
        mContext = context;
        investList = newsList;
        this.answer = answer;
        this.tv_next = tv_next;
        this.tishi = tishi;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return investList.size();
    }

    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView newsTitle;
        public ImageView iv_check;
        public RelativeLayout rl_root;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent.
            convertView = mInflater.inflate(R.layout.view_question_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_phone);
            holder.rl_root = convertView.findViewById(R.id.rl_root);
            holder.iv_check = convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = investList.get(position).getName();
        holder.newsTitle.setText(title);
        // tv_next and tishi are updated only while the picked row itself is being bound, so they
        // change only when that row is drawn.
        if(checkitem == position){
            if(!	answer.equals("null")){
                // With answer "B", picking the row named "B" turns it blue, makes tv_next
                // clickable and hides tishi. Picking the row named "C" turns it red, makes tv_next
                // unclickable with a grey background and shows tishi.
                if(answer.equals(investList.get(position).getName())){
                    holder.rl_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_bule5));
                    holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.buy_bule477));
                    holder.iv_check.setBackground(ContextCompat.getDrawable(mContext, R.drawable.check_right_bule));
                    tv_next.setClickable(true);
                    tv_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape11));
                    tishi.setVisibility(View.GONE);

                }else{
                    holder.rl_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_red5));
                    holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.reve_red2));
                    holder.iv_check.setBackground(ContextCompat.getDrawable(mContext, R.drawable.check_wrong_red));
                    tv_next.setClickable(false);
                    tishi.setVisibility(View.VISIBLE);
                    tv_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_gray_all2));
                }
                holder.iv_check.setVisibility(View.VISIBLE);
            }else{
                holder.rl_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_bule5));
                holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.buy_bule477));
                holder.iv_check.setVisibility(View.GONE);
                tv_next.setClickable(true);
                tv_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape11));
                tishi.setVisibility(View.GONE);
            }

        }else{
            // Unpicked rows restore the grey style and hide the tick, because a recycled row may
            // still carry a picked style.
            holder.rl_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_grey5));
            holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.home_black131));
            holder.iv_check.setVisibility(View.GONE);
        }





        return convertView;
    }

    /**
     * Stores the picked position and redraws every row; -1 clears the pick.
     */
    public void checkItem(int checkitem) {
        this.checkitem = checkitem;
        notifyDataSetChanged();
    }
}
