/*
 * Feeds CategoryBean entries into a RecyclerView through the refresh library's
 * BaseRecyclerAdapter, showing each entry's id in the money view and its name in the title view.
 * onCreateViewHolder builds item holders with their child views looked up, while getViewHolder
 * builds holders that skip the lookup. When the list is laid out by a staggered grid,
 * onBindViewHolder sets each card's height by position parity. setData swaps the whole backing
 * list, and insert, remove and clear pass the current list to the base class helpers.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class reportItemAdapter extends BaseRecyclerAdapter<reportItemAdapter.SimpleAdapterViewHolder> {


    private List<CategoryBean> list;
    private final Activity mContext;
    private int largeCardHeight;
    private int smallCardHeight;

    public reportItemAdapter(List<CategoryBean> list, Activity context) {
        this.list = list;
        this.mContext=context;
        // Both heights are 1 dp converted to pixels, so odd and even positions end up the same
        // height.
        largeCardHeight=StreamUtils.dip2px(mContext,1);
        smallCardHeight=StreamUtils.dip2px(mContext,1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // There is a single view type, so every data row uses the report_item layout.
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false so the RecyclerView adds the view itself; passing parent keeps the
        // layout's own params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item,parent,false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
        final CategoryBean model = list.get(position);

        // A null entry skips text binding but still gets its height set below.
        if (model != null) {
            setProjectInfo(holder, model);
        }
        android.view.ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The height rule runs only under a staggered grid. For example, position 3 is odd and
        // gets largeCardHeight, while position 4 gets smallCardHeight.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
           android.view.ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
            layoutParams.height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    private void setProjectInfo(SimpleAdapterViewHolder holder, CategoryBean model) {
        holder.discount.setText(model.getId());
        holder.title.setText(model.getName());
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public TextView discount;
        public TextView title;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Holders from getViewHolder pass false and keep null fields, so they must not reach
            // setProjectInfo.
            if (isItem) {
                rootView = itemView.findViewById(R.id.root_view);
                discount = itemView.findViewById(R.id.money);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Swaps in the given list by reference and then refreshes every row.
     */
    public void setData(List<CategoryBean> productBeanList) {
        this.list = productBeanList;
        this.notifyDataSetChanged();
    }

    public void insert(CategoryBean categoryBeanList, int position) {
        // Passes the current backing list, so an insert after setData goes into the list given
        // there.
        insert(list, categoryBeanList, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public CategoryBean getItem(int position) {
        // Positions past the end return null instead of throwing; a negative position still
        // reaches list.get.
        if (position < list.size())
            return list.get(position);
        else
            return null;
    }
}
