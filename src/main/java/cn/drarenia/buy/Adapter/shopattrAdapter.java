/*
 * Shows one ListView row per ProductBean, with its name, state and price in the title, kucun and
 * danjia text views of shop_attr_item. Rows are recycled through a ViewHolder kept in the row's
 * tag, and each bind rewrites all three texts from the bean at that position. setSelection and
 * setSelectedItem record an index in clickTemp, which starts at 0.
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
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.view.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class shopattrAdapter extends BaseAdapter
{
    private List<ProductBean> newsList = null;

    private List<String> realtimeitems=new ArrayList<>();

    private Context mContext;

    /**
     * Starts at 0, the first position, rather than -1.
     */
    private int clickTemp = 0;

    private LayoutInflater mInflater ;

    public shopattrAdapter(List<ProductBean> objects, Context context)
    {
        newsList = objects;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // The row count follows the backing list directly, so changes to that list show up after
        // notifyDataSetChanged.
        return newsList.size();
    }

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
        public TextView kucun;
        public TextView danjia;
        public WarpLinearLayout warp;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // The layout and its views are looked up only for a newly inflated row; reused rows take
        // the holder from their tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_attr_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_title);
            holder.kucun = convertView.findViewById(R.id.tv_kucun);
            holder.danjia = convertView.findViewById(R.id.tv_danjia);
            holder.root=convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductBean bean = newsList.get(position);

        // A null bean leaves the row's texts as they were.
        if (bean != null)
        {
            holder.newsTitle.setText(bean.getName());
            holder.kucun.setText(bean.getState());
            holder.danjia.setText(bean.getPrice());
        }


        return convertView;
    }


    /**
     * Records the index and logs it; no redraw is requested here.
     */
    public void setSelectedItem(int temp)
    {
        clickTemp = temp;
        Log.i("itcast",clickTemp+"clickTemp111");
    }

}
