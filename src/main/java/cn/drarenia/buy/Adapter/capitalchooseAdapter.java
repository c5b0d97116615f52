/*
 * Shows CategoryBean names as selectable rows. The row whose position equals clickTemp gets a red
 * background with white text, and every other row gets grey with dark text. The selection starts
 * at 0 and is changed by setSelection or setSelectedItem, which also logs the new value. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CategoryBean;

import java.util.List;

public class capitalchooseAdapter extends BaseAdapter {
    private List<CategoryBean> newsList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    private int clickTemp = 0;
    public capitalchooseAdapter(List<CategoryBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    public void setSelection(int position) {
        clickTemp = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.capital_choose_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root=convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryBean newsInfo = newsList.get(position);
        // Rewritten on every bind, so after recycling the root's tag always holds the position of
        // the row it currently shows.
        holder.root.setTag(position);
        // Both branches set the background and text colour, so a recycled row never keeps the
        // previous row's highlight. For example, with clickTemp 2, row 2 is red with white text
        // and the rest are grey.
        if (position == clickTemp){
            holder.root.setBackground(mContext.getResources().getDrawable(R.drawable.commit_shapered19));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        }else
        {
            holder.root.setBackground(mContext.getResources().getDrawable(R.drawable.commit_shape_grey));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black131));
        }
        // A null entry still gets the highlight colours but keeps the text of the row it last
        // showed.
        if (newsInfo != null) {
            holder.newsTitle.setText(newsInfo.getName());
        }
        return convertView;
    }
    /**
     * Neither this nor setSelection redraws, so the caller must call notifyDataSetChanged
     * afterwards; this one also logs the value under "itcast".
     */
    public void setSelectedItem(int clickTemp) {
        this.clickTemp = clickTemp;
        Log.i("itcast", this.clickTemp + "clickTemp111");
    }
    private static class ViewHolder {
        LinearLayout root;
        TextView newsTitle;
    }
}
