/*
 * Lists RealTimeBean titles as selectable chips and shows one chosen position in red while the
 * rest stay gray. clickTemp is shared between the two setters and getView. setSelection only
 * stores the index, while setSelectedItem also logs it and calls notifyDataSetChanged so the rows
 * redraw at once. getView restyles every bound row from that index.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;

import java.util.List;

public class fundChooseAdapter extends BaseAdapter {

    private List<RealTimeBean> newsList = null;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int clickTemp = 0;
    private Context mContext;
    private LayoutInflater mInflater;

    public fundChooseAdapter(List<RealTimeBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    /**
     * Changes the highlight without a refresh. The caller must refresh the list, or use
     * setSelectedItem instead.
     */
    public void setSelection(int temp) {
        clickTemp = temp;
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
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
            convertView = mInflater.inflate(R.layout.fund_choose_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RealTimeBean bean = newsList.get(position);
        // Tags the root layout with its position, so a click handler on that view can read which
        // row it belongs to.
        holder.root.setTag(position);
        // Both the background and the text colour are reset in each branch, so reused rows do not
        // keep a stale highlight.
        if (position == clickTemp) {
            holder.root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_red2));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.reve_red2));
        } else {
            holder.root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shapegrey_shop));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black131));
        }
        // A null bean leaves the title text that the recycled view already had.
        if (bean != null)
            holder.newsTitle.setText(bean.getRealtimetitle());
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout root;
        TextView newsTitle;

    }

    /**
     * Stores the selection and triggers a redraw, so the highlight moves immediately after, for
     * example, a tap.
     */
    public void setSelectedItem(int clickTemp) {
        this.clickTemp = clickTemp;
        Log.i("itcast", this.clickTemp + "clickTemp111");
        notifyDataSetChanged();
    }
}
