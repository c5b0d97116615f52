/*
 * Shows a list of NoticeBean notices as RecyclerView rows, each with a date, two text lines, a
 * type icon and a number badge, and opens a detail screen when a row is tapped. onCreateViewHolder
 * inflates notice_item and builds a holder with isItem true, which finds the views, keeps the type
 * icon's layout background and binds a QBadgeView to ll_image. getViewHolder builds a holder with
 * isItem false, whose view fields stay null. The adapter keeps the caller's list by reference:
 * setData swaps it, and insert, remove and clear hand that same list to the base adapter's
 * helpers.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.MyActivityActivity;
import cn.drarenia.buy.Activity.MyMessageFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.view.Badge;
import cn.drarenia.buy.view.QBadgeView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 *
 * @Description:我的消息列表数据适配器
 *
 */
public class NoticeAdapter extends BaseRecyclerAdapter<NoticeAdapter.SimpleAdapterViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show up on the next bind or
     * refresh.
     */
    private List<NoticeBean> list;
    private final Activity mContext;
    /**
     * Both heights come from 1 dp converted to pixels, so the odd and even rows in a staggered
     * grid get the same height.
     */
    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * These three colours are looked up again on every bind that has a bean.
     */
    private int black;
    private int red;
    private int gray;

    public NoticeAdapter(List<NoticeBean> list, Activity cust) {
        this.list = list;
        mContext = cust;
        largeCardHeight = StreamUtils.dip2px(cust, 1.0F);
        smallCardHeight = StreamUtils.dip2px(cust, 1.0F);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // Read once for the text, badge and icon; the click handler below looks up list at the
        // same index again when tapped, so it uses whatever item sits there at click time.
        final NoticeBean mModel = list.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // position is the index captured at bind time, so a negative value skips the whole
                // click.
                if(position>-1){
                    NoticeBean model = list.get(position);
                    // A notice with a positive num sets the shared static flag
                    // PublicResources.MYISREFRESH4 before navigating.
                    if(model.getNum()>0){
                        PublicResources.MYISREFRESH4=true;
                    }
                    // Status 1 opens MyMessageFragment with only a status extra. Every other
                    // status opens MyActivityActivity and also passes a title extra.
                    if(model.getStatus()==1){
                        Intent intent1 = new Intent(NoticeAdapter.this.mContext,
                                MyMessageFragment.class);
                        intent1.putExtra("status", "" + model.getStatus());
                        mContext.startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(NoticeAdapter.this.mContext,
                                MyActivityActivity.class);
                        // Status 3 and all other statuses both send getMode_msg as the title
                        // extra.
                        if(model.getStatus()==3){
                            intent1.putExtra("title", list.get(position).getMode_msg());
                        }else{
                            intent1.putExtra("title", list.get(position).getMode_msg());
                        }
                        // The status goes out as a string built by concatenation, so status 3 is
                        // sent as "3".
                        intent1.putExtra("status", "" + model.getStatus());
                        mContext.startActivity(intent1);
                    }
                }
            }
        });
        if (mModel != null) {
            // The overlay is hidden on every bind, so a recycled row never keeps it visible.
            holder.ovl.setVisibility(View.GONE);
            // Only the text before the first space is shown as the date. A value with no space is
            // shown whole.
            String[] time = mModel.getPublishTime().split(" ");
            holder.date.setText(time[0]);
            // The status view shows the bean's title, and the title view shows its mode message.
            holder.status.setText(mModel.getTitle());
            holder.title.setText(mModel.getMode_msg());
            red = ContextCompat.getColor(mContext, R.color.titlegrey);
            black = ContextCompat.getColor(mContext, R.color.home_black090);
            gray = ContextCompat.getColor(mContext, R.color.homegrey);
            // Status 2 sets the announcement icon background. Other statuses get back the
            // background the layout gave.
            if(mModel.getStatus()==2){
                holder.ivtype.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gonggao));
            }else{
                holder.ivtype.setBackground(holder.typeBackground);
            }
        }
        // The badge style is set again on every bind: text size 9, a white stroke of width 1 and
        // no shadow.
        holder.badge.setBadgeTextSize(9f,true);
        holder.badge.stroke(mContext.getResources().getColor(R.color.white), 1f, true);
        holder.badge.setShowShadow(false);
        // Drag state changes on the badge are received and ignored.
        holder.badge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {

            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {

            }
        });
        // This line is outside the null check above and reads num from mModel.
        holder.badge.setBadgeNumber(mModel.getNum());
        // Height is set only when the row sits in a StaggeredGridLayoutManager. Position 3 gets
        // largeCardHeight and position 4 gets smallCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (position % 2 != 0) {
                holder.rootView.getLayoutParams().height = largeCardHeight;
            } else {
                holder.rootView.getLayoutParams().height = smallCardHeight;
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same view type, 0.
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // The holder is built with isItem false, so none of its view fields are looked up.
        return new SimpleAdapterViewHolder(view,false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false);
        return new SimpleAdapterViewHolder(inflate, true);
    }

    public void insert(NoticeBean object, int position) {
        insert(list, object, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public NoticeBean getItem(int position) {
        // A position at or past the end returns null instead of throwing. A negative position
        // still goes to list.get.
        return position < list.size() ? list.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public TextView status;
        public LinearLayout rootView;
        public ImageView ovl;
        public ImageView ivtype;
        public QBadgeView badge;
        /**
         * Captured when the holder is created, so a bind can restore the icon after a status 2 row
         * has replaced it.
         */
        private Drawable typeBackground;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.rootview);
                title = view.findViewById(R.id.tv_title);
                date = view.findViewById(R.id.tv_date);
                status = view.findViewById(R.id.tv_info);
                ivtype = view.findViewById(R.id.iv_type);
                typeBackground = ivtype.getBackground();
                ovl = view.findViewById(R.id.iv_ovl);
                // The badge is built with the adapter's activity and attached to the ll_image
                // container, not to the whole row.
                badge = (QBadgeView) new QBadgeView(mContext).bindTarget(view.findViewById(R.id.ll_image));
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row, because no per-item change is reported.
     */
    public void setData(List<NoticeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
