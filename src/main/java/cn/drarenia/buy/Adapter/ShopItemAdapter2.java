/*
 * Lists article-style ActBean records as hot_item rows inside the refresh library's
 * BaseRecyclerAdapter. Each row has a rounded top image from getImgPath, a title, a source line
 * built from the name and the formatted start time, and a description taken from getUrl. Tapping a
 * row opens ZixunDetialActivity with the record's bid. Data rows come from onCreateViewHolder with
 * child lookups, while getViewHolder builds holders with none. The list can be replaced through
 * setData or updateListView, or edited through the base class helpers.
 */
package cn.drarenia.buy.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.ZixunDetialActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter2 extends BaseRecyclerAdapter<ShopItemAdapter2.SimpleAdapterViewHolder> {

    private List<ActBean> list;
    private final BaseActivity2 mContext;
    private int largeCardHeight, smallCardHeight;


    public ShopItemAdapter2(List<ActBean> list, BaseActivity2 context) {
        this.list = list;
        this.mContext = context;
        largeCardHeight = StreamUtils.dip2px(context,1);
        smallCardHeight = StreamUtils.dip2px(context,1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final ActBean bean = list.get(position);
        // Only the last row shows its bottom line. Both branches set it, so recycled holders are
        // reset.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        holder.rootView.setVisibility(View.VISIBLE);
        holder.iv_top.setVisibility(View.VISIBLE);
        // The image load is skipped once the hosting activity is finishing, so no load starts for
        // a closing screen.
        if (!mContext.isFinishing()) {
            DownImage.displayRoundImage22(list.get(position).getImgPath(), holder.iv_top, mContext, 5, R.drawable.backg2);
        }
        if (bean != null) {
            // Passes list.get(position), the same record as bean, read again by index.
            setProjectInfo(holder, list.get(position));
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZixunDetialActivity.class);
                // The bid is read from the list when the row is tapped, using the position
                // captured at bind time, and is sent under the extra key "bid".
                intent.putExtra("bid", list.get(position).getBid());
                mContext.startActivity(intent);

            }
        });

        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // 改变item的高度
            ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
            // Odd positions take largeCardHeight and even ones smallCardHeight. Both equal 1 dp
            // converted by dip2px, so under a staggered grid every row gets the same height.
            params.height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }

    }


    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean bean) {
        holder.title.setText(bean.getTitle());
        // A name "Daily" produces "来源：Daily | " followed by DateUtils.time_date applied to the
        // start time.
        holder.discount.setText("来源：" + bean.getName() + " | " + DateUtils.time_date(bean.getStartTime()));
        holder.description.setText(bean.getUrl());
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }



    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here get false and keep every field null, so binding must only receive
        // holders from onCreateViewHolder.
        return new SimpleAdapterViewHolder(view,false);
    }


    /**
     * Replaces the list without a null check. updateListView substitutes an empty list for null
     * instead.
     */
    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }



    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    public void insert(ActBean data, int position) {
        insert(list, data, position);
    }


    public void remove(int position) {
        remove(list, position);
    }


    public void clear() {
        clear(list);
    }


    /**
     * A null list becomes an empty ArrayList, so getAdapterItemCount still returns 0.
     */
    public void updateListView(List<ActBean> list) {
        if (list == null) {
            this.list = new ArrayList<ActBean>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }


    /**
     * Returns null for i at or past the size. A negative i reaches List.get, which throws
     * IndexOutOfBoundsException.
     */
    public ActBean getItem(int i) {
        if (i < list.size())
            return list.get(i);
        return null;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView, ll_top;
        public TextView discount, description;
        public TextView title, tv_value;
        public View line, view1;
        public VolleyRoundImageView iv_top;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                rootView = itemView.findViewById(R.id.rootview);
                line = itemView.findViewById(R.id.view_line);
                iv_top = itemView.findViewById(R.id.iv_top);
                discount = itemView.findViewById(R.id.tv_name);
                // The title is looked up by the id iv_image. That view in hot_item must be a
                // TextView, or the typed assignment fails with ClassCastException.
                title = itemView.findViewById(R.id.iv_image);
                description = itemView.findViewById(R.id.tv_description);
            }
        }
    }
}
