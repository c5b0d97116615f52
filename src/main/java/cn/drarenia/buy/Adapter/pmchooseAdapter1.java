/*
 * Lists ProductBean names as selectable chips, with the chip at clickTemp outlined in red and the
 * others in gray. Both setters only store the index and never redraw, so the caller must refresh
 * the list for a change to show. getView derives each row's style from that index and appends a
 * suffix to one specific product id.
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
import cn.drarenia.buy.bean.ProductBean;

import java.util.List;

public class pmchooseAdapter1 extends BaseAdapter {

    private List<ProductBean> newsList = null;
    /**
     * Starts at 0, so the first chip is highlighted before any selection is made.
     */
    private int clickTemp = 0;
    private Context mContext;
    private LayoutInflater mInflater;

    public pmchooseAdapter1(List<ProductBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    /**
     * Same effect as setSelectedItem except for the logging. Neither one calls
     * notifyDataSetChanged.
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
            convertView = mInflater.inflate(R.layout.pingm_choose_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductBean bean = newsList.get(position);
        // Tags the root with its position so a click handler can tell which chip was tapped.
        holder.root.setTag(position);
        // Background and text colour are set in both branches so recycled chips do not keep an old
        // highlight.
        if (position == clickTemp) {
            holder.root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_red_k3));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.reve_red2));
        } else {
            holder.root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_grey_k3));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black131));
        }
        if (bean != null) {
            // Only the product whose id is "4" gets 及以上 ("and above") appended to its name. For
            // example, a name X is shown as X及以上.
            if (bean.getId().equals("4")){
                holder.newsTitle.setText(bean.getName()+"及以上");
            }else {
                holder.newsTitle.setText(bean.getName());
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout root;
        TextView newsTitle;
    }

    /**
     * Logs the new index but does not redraw. The highlight moves only after the list is
     * refreshed.
     */
    public void setSelectedItem(int selectTemp) {
        clickTemp = selectTemp;
        Log.i("itcast", clickTemp + " clickTemp");

    }
}
