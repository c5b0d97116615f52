/*
 * Shows CapitalBean records in a RecyclerView through the andview BaseRecyclerAdapter.
 * onCreateViewHolder inflates fragment_handle and looks up its views once. onBindViewHolder then
 * copies each bean's amounts, dates and title into those views and picks a channel label and icon.
 * Count, getItem and binding all read one list, which setData, updateItemData, insert, remove and
 * clear change.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.WithdrawHandleActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * Binds CapitalBean records into R.layout.fragment_handle rows for WithdrawHandleActivity. The list
 * is kept by reference, so changes the caller makes to it show up here.
 */
public class HandleAdapter extends BaseRecyclerAdapter<HandleAdapter.SimpleAdapterViewHolder> {

    private List<CapitalBean> list;
    private onChangListener mSelectListener;
    private final WithdrawHandleActivity mContext;
    private incomeDetailAdapter actAdapter2;
    private AlertDialog dialog;
    private int largeCardHeight;
    private int smallCardHeight;
    private int red;
    private int gray;
    private int black;


    public HandleAdapter(List<CapitalBean> l, WithdrawHandleActivity mContext) {
        this.list = l;
        this.mContext = mContext;
        // Both heights come from the same StreamUtils.dip2px(mContext, 1) call, so the odd/even
        // pick in onBindViewHolder gives every row one height.
        largeCardHeight = StreamUtils.dip2px(mContext, 1);
        smallCardHeight = StreamUtils.dip2px(mContext, 1);
        // The field is still unset when the constructor runs, so this always builds a new
        // full-screen AlertDialog; nothing in this class shows it.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
        }
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean normal) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_handle, parent, false);
        // Passing true makes the holder look up every child view; holders from getViewHolder pass
        // false and keep all view fields null.
        return new SimpleAdapterViewHolder(root, true);
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // A position outside the list throws from get; a null bean skips the text step but still
        // gets the height step.
        final CapitalBean bean = list.get(position);
        if (bean != null) {
            holder.num.setText(bean.getRecivedPrincipal()+"元");
            holder.date.setText(bean.getRepayYear());
            holder.reach_date.setText(bean.getRecordTime());
            holder.title.setText(bean.getTitle());
            // Concatenating with an empty string turns the sum into text; a bare int passed to
            // setText would be read as a string resource id.
            holder.money.setText("" + bean.getHandleSum());
            holder.daozhang.setText(bean.getReciveMoney()+"元");
            // Codes match exactly and are case-sensitive. HF, RB and YST each set their own label
            // and drawable, and any other code hides tv_channel. Each branch sets visibility again
            // because a recycled holder may have been hidden by an earlier row.
            if(bean.getChannel_type().equals("HF")){
                holder.tv_channel.setText("汇付账户");
                holder.ivtype.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_huifu));
                holder.tv_channel.setVisibility(View.VISIBLE);
            }else if(bean.getChannel_type().equals("RB")){
                holder.tv_channel.setText("苏宁账户");
                holder.ivtype.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_suning));
                holder.tv_channel.setVisibility(View.VISIBLE);
            }else if(bean.getChannel_type().equals("YST")){
                holder.tv_channel.setText("通联账户");
                holder.ivtype.setBackground(ContextCompat.getDrawable(mContext,R.drawable.zijing_tonglian));
                holder.tv_channel.setVisibility(View.VISIBLE);
            }else{
                holder.tv_channel.setVisibility(View.GONE);
            }
        }
        // Heights are forced only under StaggeredGridLayoutManager; with other layout managers the
        // row keeps its height from fragment_handle. Odd positions take largeCardHeight and even
        // ones smallCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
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

    /**
     * Swaps in a new list reference and rebinds every row; later edits to the old list no longer
     * reach the adapter.
     */
    public void setData(List<CapitalBean> l) {
        this.list = l;
        notifyDataSetChanged();
    }

    // 更新item每个数据
    public void updateItemData(CapitalBean data, int position) {
        // Replaces in place, so position must be below list.size() and the list must support set.
        // The whole list is then redrawn, not just the one row.
        list.set(position, data);
        this.notifyDataSetChanged();
    }


    public void insert(CapitalBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public CapitalBean getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (position < list.size())
            return list.get(position);
        return null;
    }

    public void setOnChangListener(onChangListener title1) {
        this.mSelectListener = title1;
    }

    public interface onChangListener {
        void onSelect(String tag, int position);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, num, is_cancel, is_repay, money,reach_date,daozhang,tv_channel;
        public ImageView ivtype;
        public LinearLayout rootView;
        public LinearLayout ll_buttom;
        public View ll_view;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.rootview);
                ll_buttom = view.findViewById(R.id.ll_buttom);
                money = view.findViewById(R.id.tv_money);
                num = view.findViewById(R.id.tv_shouxufei);
                ivtype = view.findViewById(R.id.iv_type);
                title = view.findViewById(R.id.tv_title);
                date = view.findViewById(R.id.tv_date);
                reach_date = view.findViewById(R.id.tv_reach_date);
                daozhang = view.findViewById(R.id.tv_daozhang);
                is_cancel = view.findViewById(R.id.tv_is_cancel);
                is_repay = view.findViewById(R.id.tv_is_repay);
                tv_channel=view.findViewById(R.id.tv_channel);
            }

        }

    }


}
