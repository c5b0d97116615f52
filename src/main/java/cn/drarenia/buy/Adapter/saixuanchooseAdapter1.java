/*
 * Lists ShopBean names in a ListView as selectable chips, drawing one position with a red
 * background and red text while the rest stay grey. The selected index lives in clickTemp and is
 * set through setSelection or setSelectedItem. Neither of these refreshes the list, so the caller
 * must trigger a redraw for a new highlight to appear. getView reuses rows through a ViewHolder
 * kept in the row's tag and stores the position on each chip's root view.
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
import cn.drarenia.buy.bean.ShopBean;

import java.util.List;

public class saixuanchooseAdapter1 extends BaseAdapter
{
    private List<ShopBean> newsList = null;

    private Context mContext;


    private LayoutInflater mInflater ;

    public saixuanchooseAdapter1(List<ShopBean> objects, Context context)
    {
        newsList = objects;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return newsList.size();
    }
    /**
     * The value -1 means no chip is highlighted, since no position equals it.
     */
    private int clickTemp = -1;
    public void setSelection(int position) {
        clickTemp = position;
    }
    @Override
    public Object getItem(int position)
    {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private static class ViewHolder
    {
        TextView newsTitle;
        LinearLayout root;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_choose_item2, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        ShopBean bean = newsList.get(position);
        // The root carries its position, so code that holds the root view can tell which row it
        // belongs to.
        holder.root.setTag(position);
        // Both branches set the background and text colour, because a recycled row may arrive
        // styled for a different position.
        if(position == clickTemp){
            holder.root.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_red13));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.reve_red2));
        }else{
            holder.root.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_grey_all));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black131));
        }
        if (bean != null)
        {
            holder.newsTitle.setText(bean.getName());
        }

        return convertView;
    }


    /**
     * Does the same as setSelection and also logs the new index; it does not redraw.
     */
    public void setSelectedItem(int temp)
    {
        clickTemp = temp;
        Log.i("itest",clickTemp+"clickTemp111");
    }

}
