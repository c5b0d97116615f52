/*
 * Shows each RealTimeBean's title in a recycled ListView row and highlights at most one row.
 * setSelection stores a position, and getView compares every row's position with it to choose red
 * text on a red shape or black text on a grey shape. Views are found once per inflated row and
 * cached in a ViewHolder kept as the row's tag.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.view.VolleyRoundImageView;

import java.util.List;

public class RealTimeAdapter3 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RealTimeBean> newsList = null;
    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until
     * setSelection is called.
     */
    private int clickTemp = -1;

    public RealTimeAdapter3(List<RealTimeBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return newsList.size();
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
            // With a null parent, the layout_* attributes on the layout's root are ignored.
            convertView = mInflater.inflate(R.layout.search_choose_item, null);
            holder.newsTitle = (TextView) convertView
                    .findViewById(R.id.tv_real_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RealTimeBean news = newsList.get(position);
        if (news != null) {

            holder.newsTitle.setText(news.getRealtimetitle());
            int blackColor = GlobalApplication.getContext().getResources().getColor(R.color.home_black131);
            int redColor = GlobalApplication.getContext().getResources().getColor(R.color.reve_red2);

            // Both branches set the colour and the background, because a recycled row may still
            // carry the previous highlight.
            if (clickTemp == position) {

                holder.newsTitle.setTextColor(redColor);


                holder.newsTitle.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_red13));
            } else {
                holder.newsTitle.setTextColor(blackColor);
                holder.newsTitle.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_grey_all));
            }
        }
        return convertView;
    }

    /**
     * Only stores the position. Rows show the new highlight the next time getView runs for them,
     * for example after notifyDataSetChanged.
     */
    public void setSelection(int position) {
        clickTemp = position;
    }

    private static class ViewHolder {
        TextView newsTitle;
        VolleyRoundImageView newsImg;
        public View view_end;
    }
}
