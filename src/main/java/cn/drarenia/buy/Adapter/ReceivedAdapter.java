/*
 * Feeds a ListView from a list of CapitalBean, inflating view_recivied_item once per new row.
 * Lookups of the row's child views are cached in a ViewHolder stored as the view's tag. Recycled
 * rows reuse that holder.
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
import cn.drarenia.buy.bean.CapitalBean;

import java.util.List;

/**
 * Adapter for CapitalBean rows. Each row is bound only by showing or hiding the view2 divider.
 */
public class ReceivedAdapter extends BaseAdapter {
    /**
     * Kept only as given. Later size and get calls read this same list, so changes made to it by
     * the caller show on the next layout pass.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CapitalBean> investList = null;
    public ReceivedAdapter(List<CapitalBean> newsList, Context mContext) {
        this.investList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // Reads the size straight from the list, so a null list passed to the constructor fails
        // here with a NullPointerException.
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null parent means the layout root's layout_* attributes are ignored.
            convertView = mInflater.inflate(R.layout.view_recivied_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.money = (TextView) convertView
                    .findViewById(R.id.tv_remoney);
            holder.repayPeriod = (TextView) convertView
                    .findViewById(R.id.tv_period);
            // findViewById's generic return type lets these assignments skip the casts used above.
            holder.reback = convertView.findViewById(R.id.ll_reback);
            holder.ivback = convertView.findViewById(R.id.iv_recived);
            holder.tv_type1 = convertView.findViewById(R.id.tv_type1);
            holder.tv_type2 = convertView.findViewById(R.id.tv_type2);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view2 = convertView.findViewById(R.id.view2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // The last row hides its divider and every other row shows it. For example, with 3
            // items only position 2 hides view2. The else branch is needed because a recycled row
            // may have been the last one before.
            if(position==investList.size()-1){
                holder.view2.setVisibility(View.GONE);
            }else {
                holder.view2.setVisibility(View.VISIBLE);
            }
        CapitalBean news = investList.get(position);

        return convertView;
    }

    private static class ViewHolder {
        public View view1;
        public View view2;
        public LinearLayout reback;
        public ImageView ivback;
        public TextView money;
        public TextView repayPeriod;
        public TextView repayDate;
        public TextView recivedPrincipal;
        public TextView title;
        public TextView tv_type1;
        public TextView tv_type2;
    }
}
