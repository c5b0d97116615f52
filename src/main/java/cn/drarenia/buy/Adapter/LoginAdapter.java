/*
 * Feeds a list of stored phone numbers to a ListView, showing each one masked to its first three
 * and last four characters.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarenia.buy.R;

import java.util.ArrayList;
import java.util.List;

public class LoginAdapter extends BaseAdapter {
    private List<String> investList = null;
    private Context mContext;
    private LayoutInflater mInflater;
    public LoginAdapter(ArrayList<String> user, Context mContext) {
        this.mContext = mContext;
        this.investList = user;
        this.mInflater = LayoutInflater.from(mContext);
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
        // The row id is simply the position.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled view carries its ViewHolder as its tag, so only fresh views are inflated and
        // searched.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.view_news_item, null);
            holder.newsTitle = view.findViewById(R.id.tv_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        String phone = investList.get(position);
        // Null values and those of 8 characters or fewer leave the TextView unchanged, so a
        // recycled row keeps its earlier text; e.g. 12345678901 becomes 123****8901.
        if (phone != null && phone.length() > 8) {
            String p1 = phone.substring(0, 3);//取前3位
            String p2 = phone.substring(phone.length()-4, phone.length());//取后4位
                  holder.newsTitle.setText(p1+"****"+p2);
        }
        return view;
    }
    private static class ViewHolder {
        TextView newsTitle;
    }
}
