/*
 * Shows ActBean entries as ListView rows labelled with each entry's status string. Each row's
 * background shape and three divider views depend on whether the row is first, last or in the
 * middle. Its colour depends on whether its position equals the index stored by setSelection: the
 * selected row gets a gray drawable and every other row a white one. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.util.List;

public class ZiJingAdapter extends BaseAdapter {
    private List<ActBean> newsList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 matches no position, so every row is white until setSelection is called.
     */
    private int clickTemp = -1;
    public ZiJingAdapter(List<ActBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.zijing_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.ll_root = convertView.findViewById(R.id.ll_root);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.view_line2 = convertView.findViewById(R.id.view_line2);
            holder.view_line3 = convertView.findViewById(R.id.view_line3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActBean newsInfo = newsList.get(position);

        // A null entry leaves the recycled view's text, lines and background exactly as the
        // previous row set them.
        if (newsInfo != null) {
            holder.newsTitle.setText(newsInfo.getStatus());

            // Position 0 shows the first two lines, the last position shows only the third, and
            // middle rows show only the first. With a single entry, position 0 is also the last,
            // and this first branch wins.
            if (position == 0) {
                holder.view_line.setVisibility(View.VISIBLE);
                holder.view_line2.setVisibility(View.VISIBLE);
                holder.view_line3.setVisibility(View.GONE);
                // This background and the one set for the last row are always replaced by the
                // selection block below, so the final drawable comes from there.
                holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_gray_left));
            } else {
                if (position == newsList.size() - 1) {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_gray_right));
                    holder.view_line.setVisibility(View.GONE);
                    holder.view_line2.setVisibility(View.GONE);
                    holder.view_line3.setVisibility(View.VISIBLE);
                } else {
                    holder.view_line3.setVisibility(View.GONE);
                    holder.view_line.setVisibility(View.VISIBLE);
                    holder.view_line2.setVisibility(View.GONE);
                }
            }
            // For example, with three entries and clickTemp 1, row 1 gets commit_gray_mid, while
            // rows 0 and 2 get commit_white_left and commit_white_right.
            if (clickTemp == position){
                if (position == 0) {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_gray_left));
                } else if (position == newsList.size() - 1) {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_gray_right));
                } else {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_gray_mid));
                }
            }else {

                if (position == 0) {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_white_left));
                } else if (position == newsList.size() - 1) {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_white_right));
                } else {
                    holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_white_mid));
                }
            }
        }
        return convertView;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setSelection(int position) {
        clickTemp = position;
    }

    private static class ViewHolder {
        TextView newsTitle;
        public View view_line,view_line2,view_line3;
        public LinearLayout ll_root;
    }

}
