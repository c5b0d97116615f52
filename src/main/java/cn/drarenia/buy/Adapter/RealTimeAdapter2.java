/*
 * Lists RealTimeBean entries as realtime_item2 rows, each with a title and a rounded image drawn
 * by DownImage, reusing rows through a ViewHolder kept in the view's tag. One row can be marked
 * with setSelection: its title turns red and its ll_content block is hidden, while every other row
 * gets a white title and a visible block.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.view.VolleyRoundImageView;

import java.util.List;

public class RealTimeAdapter2 extends BaseAdapter {

    private List<RealTimeBean> newsList = null;
    private Context mContext;
    /**
     * -1 means no row is selected.
     */
    private int clickTemp = -1;
    private LayoutInflater mInflater;

    public RealTimeAdapter2(List<RealTimeBean> newsList, Context context) {
        mContext = context;
        this.newsList = newsList;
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

    private static class ViewHolder {
        TextView newsTitle;
        VolleyRoundImageView newsImg;
        public LinearLayout view_end;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RealTimeAdapter2.ViewHolder holder = null;
        if (convertView == null) {
            holder = new RealTimeAdapter2.ViewHolder();
            // Inflated with a null parent.
            convertView = mInflater.inflate(R.layout.realtime_item2, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.newsImg = convertView.findViewById(R.id.iv_real_image);
            holder.view_end = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (RealTimeAdapter2.ViewHolder) convertView.getTag();

        }

        final RealTimeBean data = newsList.get(position);
        // A null entry skips all binding, so a recycled row keeps its earlier contents.
        if(data != null) {
            holder.newsTitle.setText(data.getRealtimetitle());
            if(data.getRealtimeImg() != null){
                // Any exception from the image calls is swallowed so the title and colours below
                // are still applied. The same value 5 goes to updateDate and displayRoundImage2.
                try{
                    holder.newsImg.updateDate(5, mContext);
                    DownImage.displayRoundImage2(data.getRealtimeImg(), holder.newsImg, mContext, 5);
                }catch(Exception e){}
            }

            // Colours are read through GlobalApplication's context rather than mContext, on every
            // bind.
            int white = GlobalApplication.getContext().getResources().getColor(R.color.white);// 点击前的颜色
            int selectItem = GlobalApplication.getContext().getResources().getColor(R.color.reve_red2);// 点击后的颜色
            // Both branches set colour and visibility because recycled rows keep the state of
            // their last bind.
            if (clickTemp == position) {
                holder.newsTitle.setTextColor(selectItem);
                holder.view_end.setVisibility(View.GONE);
            } else {
                holder.newsTitle.setTextColor(white);
                holder.view_end.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Only stores the position without redrawing; the list must be refreshed, for example with
     * notifyDataSetChanged, before the change appears.
     */
    public void setSelection(int n){
        this.clickTemp = n;
    }
}
