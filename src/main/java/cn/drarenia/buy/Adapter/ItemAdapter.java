/*
 * Lists SortModel entries in a RecyclerView through the andview BaseRecyclerAdapter, one
 * recy_item2 row per entry. onCreateViewHolder inflates the row and looks up its views.
 * onBindViewHolder shows the ll_top block on the first row only and writes each entry's name and
 * number. Count, getItem and binding read the list that setData, insert, remove and clear change.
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

public class ItemAdapter extends BaseRecyclerAdapter<ItemAdapter.SimpleAdapterViewHolder> {

    private List<SortModel> list;
    private final Activity mContext;
    private int largeCardHeight;
    private int smallCardHeight;


    public ItemAdapter(List<SortModel> l, Activity mContext) {
        this.list = l;
        this.mContext = mContext;
        // Both heights come from the same dip2px(mContext, 1) call, so odd and even rows get one
        // height under a staggered grid.
        largeCardHeight = StreamUtils.dip2px(mContext, 1);
        smallCardHeight = StreamUtils.dip2px(mContext, 1);
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean normal) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item2, parent, false);
        return new SimpleAdapterViewHolder(root, true);
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here skip the view lookups, so their fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // Both branches are needed: a recycled holder that once showed position 0 would otherwise
        // keep ll_top visible further down.
        if(position==0){
            holder.ll_top.setVisibility(View.VISIBLE);
        }else{
            holder.ll_top.setVisibility(View.GONE);
        }
        final SortModel project = list.get(position);
        // The name goes into the tv_value view (date) and the number into tv_name (title).
        holder.date.setText(project.name);
        holder.title.setText(project.number);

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
        public TextView title, date;
        public LinearLayout ll_top;
        public TextView total, size, discount;
        public TextView unit, money,tv_rate,tv_type1,tv_type2;
        public LinearLayout rootView,ll_top2;
        public View line,view1;
        public ImageView image;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Only line, title, date, ll_top and rootView are looked up; the other fields stay
            // null.
            if (isItem) {
                line = view.findViewById(R.id.view_line);
                title = view.findViewById(R.id.tv_name);
                date = view.findViewById(R.id.tv_value);
                ll_top = view.findViewById(R.id.ll_top);

                rootView = view.findViewById(R.id.root_view);
            }

        }

    }


}
