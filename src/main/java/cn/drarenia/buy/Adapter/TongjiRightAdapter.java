/*
 * Adapts a list of ShopBean entries to a ListView, showing each entry's name and level in a row
 * inflated from tongji_right_item. Rows are recycled through a ViewHolder kept in each row view's
 * tag. The first five positions each get their own colour swatch on the image view, and every
 * later position shares one grey.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ShopBean;

import java.util.List;

public class TongjiRightAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged; getCount and getView both read it directly.
     */
    private List<ShopBean> newsList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Selected position, starting at 0; setSelection and setSelectedItem both overwrite it.
     */
    private int clickTemp = 0;
    public TongjiRightAdapter(List<ShopBean> newsList, Context mContext) {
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
        // A recycled row brings its holder in the tag, so the findViewById lookups run only once
        // for each newly inflated row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tongji_right_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.balance = convertView.findViewById(R.id.tv_balance);
            holder.img=convertView.findViewById(R.id.iv_item_img);
            holder.iv_next=convertView.findViewById(R.id.iv_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopBean newsInfo = newsList.get(position);

        // A null entry leaves the title and balance text from whatever row this view showed last.
        if (newsInfo != null) {
            holder.newsTitle.setText(newsInfo.getName());
            holder.balance.setText(newsInfo.getLevel());
        }
        // The arrow is hidden on every bind, for new and recycled rows alike.
        holder.iv_next.setVisibility(View.GONE);
        // The colour depends only on the position, not the data. Position 0 gets zj_F46, position
        // 3 gets zj_bfa, and position 7 falls to the default grey. Every branch sets a colour, so
        // a recycled view never keeps the previous row's swatch.
        switch (position){
            case 0:
                holder.img.setBackgroundColor(ContextCompat.getColor(mContext,R.color.zj_F46));
                break;
            case 1:
                holder.img.setBackgroundColor(ContextCompat.getColor(mContext,R.color.zj_057));
                break;
            case 2:
                holder.img.setBackgroundColor(ContextCompat.getColor(mContext,R.color.zj_425));
                break;
            case 3:
                holder.img.setBackgroundColor(ContextCompat.getColor(mContext,R.color.zj_bfa));
                break;
            case 4:
                holder.img.setBackgroundColor(ContextCompat.getColor(mContext,R.color.zj_zyyu));
                // Only position 4 sets a listener here, and no other branch replaces it, so a view
                // recycled from position 4 keeps this listener.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                break;
            default:
                holder.img.setBackgroundColor(ContextCompat.getColor(mContext,R.color.homegreyc47));
                break;
        }

        return convertView;
    }
    /**
     * Has the same effect as setSelection, and also writes the new value to the info log under the
     * tag "itcast".
     */
    public void setSelectedItem(int clickTemp) {
        this.clickTemp = clickTemp;
        Log.i("itcast", this.clickTemp + "clickTemp111");
    }
    /**
     * Cached child views of one row, stored as the row view's tag so recycling skips the lookups.
     */
    private static class ViewHolder {
        public TextView balance;
        LinearLayout root;
        TextView newsTitle;
        public ImageView img,iv_next;

    }
}
