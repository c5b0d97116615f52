/*
 * Backs a list widget with ShopBean entries: each row inflates schedle_item2 once and is then
 * reused through a ViewHolder kept in the view's tag, while the count comes from the list given to
 * the constructor and each row's id is its position.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ShopBean;

import java.util.List;

public class OrderDetailAdapter2 extends BaseAdapter {
    // 填充数据的list
    private List<ShopBean> ActList = null;
    // 上下文
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Records the position most recently passed to getItem.
     */
    private int weiz;

    public OrderDetailAdapter2(List<ShopBean> ActList, Context mContext) {
        this.ActList = ActList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ActList.size();
    }

    @Override
    public Object getItem(int position) {
        // Stores the position in weiz before returning the entry.
        this.weiz = position;
        return ActList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        protected TextView tvScheduleState;
        protected TextView tv_type1;
        protected TextView tvScheduleTitle;
        private TextView tv_date;
        private TextView messageTime;
        private TextView money;
        protected LinearLayout tonext;
        private ImageView iv_left;
        protected LinearLayout ll_top;
        protected View line;
        private TextView tv_date2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Child views are looked up only when a new row is inflated. Recycled rows fetch the same
        // holder back from the tag, which avoids a repeat of the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent.
            convertView = mInflater.inflate(R.layout.schedle_item2, null);

            holder.tvScheduleTitle = convertView.findViewById(R.id.tv_name);
            holder.ll_top = convertView.findViewById(R.id.ll_top);
            holder.messageTime = convertView.findViewById(R.id.tv_messagename);
            holder.money = convertView.findViewById(R.id.tv_money);
            holder.tv_type1 = convertView.findViewById(R.id.tv_type1);
            holder.iv_left = convertView.findViewById(R.id.iv_left);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new empty click listener replaces any earlier one on each call.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        // The entry is fetched by position, so a position outside the list throws.
        ShopBean data = ActList.get(position);
        return convertView;
    }
}
