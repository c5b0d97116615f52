/*
 * Feeds a list of CategoryBean entries into an AdapterView, one shop_choose_item row per entry
 * showing its name. The row whose index equals clickTemp gets the red background and text color,
 * and all others get grey. Callers move that index with setSelection or setSelectedItem. They must
 * then have the view rebind its rows, since neither setter refreshes anything.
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
import cn.drarenia.buy.bean.CategoryBean;

import java.util.List;

public class shopchooseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CategoryBean> newsList = null;
    /**
     * Highlighted row index; starting at 0 highlights the first row before any choice is made.
     */
    private int clickTemp = 0;
    private Context mContext;

    public shopchooseAdapter(List<CategoryBean> aList, Context context){
        newsList = aList;
        mContext = context;
        mInflater= LayoutInflater.from(context);
    }

    public int getCount() {
        return newsList.size();
    }
    public void setSelection(int position){
        clickTemp=position;
    }
    public Object getItem(int position) {
        return newsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and looks up its two child views only when there is no view to recycle; a
        // recycled row reuses the holder stored in its tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView=mInflater.inflate(R.layout.shop_choose_item, null);
            holder.newsTitle=convertView.findViewById(R.id.tv_real_title);
            holder.root=convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryBean ci=newsList.get(position);
        holder.root.setTag(position);
        // Both branches set the background and the color because a recycled row keeps the look of
        // the row it last showed; e.g. after setSelectedItem(2) and a rebind, only row 2 turns
        // red.
        if(position==clickTemp){
            holder.root.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_red2));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.reve_red2));
        }else{
            holder.root.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_grey_k2));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black131));
        }
        // A null entry leaves the title unset, so a recycled row keeps its previous text.
        if(ci != null){
            holder.newsTitle.setText(ci.getName());
        }
        return convertView;
    }

    public void setSelectedItem(int clickTemp) {
        this.clickTemp = clickTemp;
        Log.i("itcast",this.clickTemp+"clickTemp111");
    }


    private static class ViewHolder {
        LinearLayout root;
        TextView newsTitle;
    }
}
