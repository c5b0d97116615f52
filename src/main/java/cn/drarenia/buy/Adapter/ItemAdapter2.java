/*
 * Lists SortModel entries in a RecyclerView through the andview BaseRecyclerAdapter, one recy_item
 * row per entry, with the name in tv_name and the number in tv_value. The base adapter creates
 * holders with onCreateViewHolder, fills them with onBindViewHolder and sizes the list with
 * getAdapterItemCount. setData, insert, remove and clear change the list that all of these read.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ItemAdapter2 extends BaseRecyclerAdapter<ItemAdapter2.SimpleAdapterViewHolder> {

    private List<SortModel> list;
    private final Activity mContext;
    private int largeCardHeight;
    private int smallCardHeight;


    public ItemAdapter2(List<SortModel> l, Activity mContext) {
        this.list = l;
        this.mContext = mContext;
        // Both heights come from the same dip2px(mContext, 1) call, so odd and even rows get one
        // height under a staggered grid.
        largeCardHeight = StreamUtils.dip2px(mContext, 1);
        smallCardHeight = StreamUtils.dip2px(mContext, 1);
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean normal) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item, parent, false);
        return new SimpleAdapterViewHolder(root, true);
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here skip the view lookups, so their fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // A position outside the list, or a null entry, throws here, since the fields are read
        // without a check.
        final SortModel project = list.get(position);
        holder.title.setText(project.name);
        holder.date.setText(project.number);

        // The row height is forced only under StaggeredGridLayoutManager: odd positions take
        // largeCardHeight and even ones smallCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    private void setProjectInfo(SimpleAdapterViewHolder holder, SortModel project) {
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    @Override
    public int getAdapterItemViewType(int position) {
        //设置多种类型布局样式，默认为0
        return 0;
    }

    public void setData(List<SortModel> l) {
        // Replaces the list reference and rebinds all rows.
        this.list = l;
        notifyDataSetChanged();
    }

    public void insert(SortModel data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public SortModel getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position < list.size())
            return list.get(position);
        return null;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView title,date;
        public LinearLayout ll_top;
        public TextView total, size, discount;
        public TextView unit, money,tv_rate,tv_type1,tv_type2;
        public LinearLayout rootView,ll_top2;
        public View line,view1;
        public ImageView image;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Only line, title and date are looked up; rootView and the other fields stay null.
            if (isItem) {
                line = view.findViewById(R.id.view_line);
                title = view.findViewById(R.id.tv_name);
                date = view.findViewById(R.id.tv_value);
            }

        }

    }


}
