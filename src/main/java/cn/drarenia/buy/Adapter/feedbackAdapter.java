/*
 * Shows each PurchaseBean's name as a row in a list and marks one row as selected. The selected
 * index is stored by setSelectedItem and read in getView, where the matching row gets the red
 * check drawable and every other row the gray one. Setting the index does not redraw anything, so
 * the caller has to refresh the list afterwards.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.PurchaseBean;

import java.util.List;

public class feedbackAdapter extends BaseAdapter {

    private List<PurchaseBean> list = null;

    /**
     * Index of the selected row. -1 matches no position, so at first every row draws the gray
     * drawable.
     */
    private int clickTemp = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean showDelete = true;

    public feedbackAdapter(List<PurchaseBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the index. Rows show it after the list view rebinds them, for example through
     * notifyDataSetChanged.
     */
    public void setSelectedItem(int Temp) {
        clickTemp = Temp;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given. The holder kept in the view's tag
        // saves repeated findViewById calls on reused rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_feed_item1, null);
            holder.bankNameTv = convertView.findViewById(R.id.tv_item_text);
            holder.deleteBank = convertView.findViewById(R.id.lv_question1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PurchaseBean bean = list.get(position);
        String text1 = bean.getName();
        holder.bankNameTv.setText(text1);

        // Each bind sets the background in both branches, so a recycled row never keeps the
        // previous row's check state.
        if (position == clickTemp) {
            holder.deleteBank.setBackground(mContext.getResources().getDrawable(R.drawable.checked_red));
        } else {
            holder.deleteBank.setBackground(mContext.getResources().getDrawable(R.drawable.checked_gray));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView bankNameTv;
        ImageView deleteBank;
    }

}
