/*
 * Shows each ActBean's title in an act_item8 row, reusing rows through a ViewHolder kept in the
 * view tag. A tap clears the shared PublicResources.ACTIVITYLIST2 list and opens
 * Supply_detailActivity, passing the bean's getBid value as the "shopId" extra.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.Supply_detailActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.VolleyRoundImageView;

import java.util.List;

public class ActAdapter3 extends BaseAdapter {
    private List<ActBean> ActList = null;
    private Activity mContext;
    private LayoutInflater mInflater;
    private int weiz;

    public ActAdapter3(List<ActBean> list, Activity mContext) {
        ActList = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ActList.size();
    }

    @Override
    public Object getItem(int i) {
        // Side effect: the requested index is stored in weiz.
        weiz = i;
        return ActList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.act_item8, null);
            holder.image = view.findViewById(R.id.iv_image);
            holder.title = view.findViewById(R.id.tv_name);
            holder.ll_top = view.findViewById(R.id.rootview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ActBean actBean = ActList.get(position);
        // The listener is attached before the null check and reads ActList.get(position) at click
        // time, so it opens whatever item sits at that index when tapped.
        holder.ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static list is emptied before the detail screen starts.
                PublicResources.ACTIVITYLIST2.clear();
                Intent intent = new Intent(mContext, Supply_detailActivity.class);
                intent.putExtra("shopId", ActList.get(position).getBid());
                mContext.startActivity(intent);
            }
        });
        if (null != actBean) {
            setProjectInfo(holder, actBean);
        }

        return view;
    }

    /**
     * Only image, title and ll_top are assigned in getView; the other fields stay null here.
     */
    public static class ViewHolder {
        public VolleyRoundImageView image;
        public TextView date;
        public TextView money;
        public TextView unit;
        public TextView title, total, size, discount, tv_type1, tv_type2, tv_rate;
        public RelativeLayout rl_image;
        public LinearLayout ll_top;

    }

    /**
     * Only the title is bound; a null bean never reaches this method.
     */
    private void setProjectInfo(ViewHolder holder, final ActBean actBean) {
        holder.title.setText(actBean.getTitle());
    }
}
