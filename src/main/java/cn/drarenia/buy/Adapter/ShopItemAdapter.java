/*
 * Shows ActBean records as recy_item3 rows inside the refresh library's BaseRecyclerAdapter, each
 * with a title, a time and a status label coloured by its value. Data rows come from
 * onCreateViewHolder, which looks up the child views. getViewHolder builds holders with no lookups
 * for the base class's other views. Only position 0 shows the ll_top header. setData and
 * updateListView replace the list and refresh every row, and insert, remove and clear act on
 * whichever list is held at call time.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter extends BaseRecyclerAdapter<ShopItemAdapter.SimpleAdapterViewHolder> {

    private List<ActBean> list;
    private final Activity mContext;
    /**
     * Both heights are dip2px of 1 dp, so odd and even rows get the same height under a staggered
     * grid.
     */
    private int largeCardHeight, smallCardHeight;


    public ShopItemAdapter(List<ActBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
        largeCardHeight = StreamUtils.dip2px(context,1);
        smallCardHeight = StreamUtils.dip2px(context,1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
        final ActBean bean = list.get(position);
        // The ll_top header appears only above the first row. Both branches set it, so a recycled
        // holder loses the header when it moves down the list.
        if (position != 0) {
            holder.ll_top.setVisibility(View.GONE);
        } else {
            holder.ll_top.setVisibility(View.VISIBLE);
        }
        if (bean != null) {
            setProjectInfo(holder, bean);
        }
        // Runs only under StaggeredGridLayoutManager. Odd positions such as 3 take largeCardHeight
        // and even ones such as 2 take smallCardHeight, applied to rootView's existing params
        // object.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // 改变item的高度
            ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
            params.height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }

    }


    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean bean) {
        holder.title.setText(bean.getTitle());
        holder.discount.setText(bean.getTime());
        holder.tv_value.setText(bean.getStatus());
        // "已完成" and any unknown value get grey 666, and "未完成" gets red. A switch on a null String
        // throws NullPointerException, so the status must be non-null.
        switch (bean.getStatus()) {
            case "已完成":
                holder.tv_value.setTextColor(ContextCompat.getColor(mContext, R.color.home_black666));
                break;
            case "未完成":
                holder.tv_value.setTextColor(ContextCompat.getColor(mContext, R.color.reve_red2));
                break;
            default:
                holder.tv_value.setTextColor(ContextCompat.getColor(mContext, R.color.home_black666));
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }



    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // The false flag skips every lookup and leaves all fields null, so onBindViewHolder must
        // only receive holders built by onCreateViewHolder.
        return new SimpleAdapterViewHolder(view,false);
    }


    /**
     * Replaces the list with no null check, unlike updateListView. A null here makes
     * getAdapterItemCount throw.
     */
    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item3, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }



    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    /**
     * These three delegate to the base class helpers, passing the list held at call time, so a
     * list swapped in by setData is the one changed.
     */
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
     * A null list becomes an empty ArrayList, so getAdapterItemCount still returns 0 instead of
     * throwing.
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
     * Returns null for i at or past the size. A negative i still reaches List.get, which throws
     * IndexOutOfBoundsException.
     */
    public ActBean getItem(int i) {
        if (i < list.size())
            return list.get(i);
        return null;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView;
        public TextView discount, tv_value;
        public TextView title;
        public View line, view1;
        public LinearLayout ll_top;

        /**
         * isItem is true only from onCreateViewHolder, and only then are the child views looked
         * up.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                line = itemView.findViewById(R.id.view_line);
                rootView = itemView.findViewById(R.id.root_view);
                discount = itemView.findViewById(R.id.tv_time);
                title = itemView.findViewById(R.id.tv_name);
                tv_value = itemView.findViewById(R.id.tv_value);
                ll_top = itemView.findViewById(R.id.ll_top);

            }
        }
    }
}
