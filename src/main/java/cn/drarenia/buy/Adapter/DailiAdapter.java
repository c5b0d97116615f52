/*
 * Lists ActBean entries by title and name inside a ZixunDetialActivity. A tap on a row opens
 * ZixunDetialActivity2 with that row's bid, closes the current screen and turns off the transition
 * animation. setData replaces the whole list and redraws, while insert, remove and clear hand the
 * current list to the matching BaseRecyclerAdapter helpers.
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
import cn.drarenia.buy.Activity.ZixunDetialActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class DailiAdapter extends BaseRecyclerAdapter<DailiAdapter.SimpleAdapterViewHolder> {
    private List<ActBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private ZixunDetialActivity mContext;

    /**
     * The context is typed as ZixunDetialActivity because a row tap has to finish it and set its
     * transition.
     */
    public DailiAdapter(List<ActBean> beans, ZixunDetialActivity context) {
        this.list = beans;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
        this.mContext = context;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass false, so their views stay null; binding such a holder relies on
        // the try block below.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ActBean> date) {
        this.list = date;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean headerOrFooter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_daili_item2, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        ActBean item = list.get(position);
        if (item != null) {
            // Exceptions from setting text, such as on a holder whose views were never looked up,
            // are swallowed and leave the row's text as it was.
            try {
                holder.titleTv.setText(item.getTitle());
                holder.tv_unit.setText(item.getName());
            } catch (Exception e) {
            }
        }
        // The position is read from the holder when the tap happens, so it follows inserts and
        // removals made after binding.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // getAdapterPosition returns -1 while the holder has no position, for example
                // during removal; the size check also covers a list that was replaced since
                // binding.
                if (pos > -1 && pos < list.size()) {
                    Intent intent = new Intent(mContext, ZixunDetialActivity2.class);
                    intent.putExtra("bid", list.get(pos).getBid());
                    mContext.startActivity(intent);
                    // Finishing after starting the next screen takes this one off the back stack,
                    // and overridePendingTransition(0,0) removes both animations.
                    mContext.finish();
                    mContext.overridePendingTransition(0,0);
                }
            }
        });
        // Heights are forced only under a staggered grid: even positions get smallCardHeight and
        // odd ones get largeCardHeight, both 1dp in pixels.
        if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
            if(position % 2 == 0) {
                int height = smallCardHeight;
                holder.rootView.getLayoutParams().height = height;
            } else {
                int height = largeCardHeight ;
                holder.rootView.getLayoutParams().height = height;
            }
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        TextView titleTv;
        TextView tv_unit;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                rootView = itemView.findViewById(R.id.ll_root);
                titleTv = itemView.findViewById(R.id.tv_name);
                tv_unit = itemView.findViewById(R.id.tv_unit);
            }
        }
    }

    public void insert(ActBean object, int position) {
        insert(list, object, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public ActBean getItem(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches list.get and throws.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
