/*
 * Feeds a RecyclerView of message rows with one extra leading view. Adapter position 0 uses the
 * add_img2 layout through FootHolder, and every later position p shows list element p-1 in a
 * SimpleAdapterViewHolder. getItemViewType chooses the layout and onCreateViewHolder inflates it.
 * onBindViewHolder fills title, content and time, and wires a tap that opens
 * CommonX5WebViewActivity with the message URL. setData swaps the whole list and redraws.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.CommonX5WebViewActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.StreamUtils;

import java.util.List;

public class ActivityAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View normalItemView;
    private View footItemView;
    /**
     * Values returned by getItemViewType and compared in onCreateViewHolder; the two must stay
     * distinct.
     */
    private int normalType = 0; //普通布局
    private int footType = 1; //脚布局
    private int smallCardHeight;
    private int largeCardHeight;
    private List<MessageBean> list;
    private Context mContext;

    public ActivityAdapter2(List<MessageBean> list, Context mContext) {
        this.list = list;

        largeCardHeight = StreamUtils.dip2px(mContext, 1);
        smallCardHeight = StreamUtils.dip2px(mContext, 1);
        this.mContext = mContext;
    }

    /**
     * 与getItemViewType函数一起实现多个布局的功能，位置0是脚布局
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only message rows are bound; the position-0 holder is a FootHolder and gets no data.
        if (holder instanceof SimpleAdapterViewHolder) {
            // Adapter positions are shifted by one against the list: with three messages
            // getItemCount is 4, and positions 1, 2 and 3 read elements 0, 1 and 2.
            final MessageBean bean2 =  list.get(position-1);
            final SimpleAdapterViewHolder viewHolder = (SimpleAdapterViewHolder) holder;
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {  //点击布局
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is used here, so the tap opens the
                    // message that sat at this position when the row was last bound.
                    if (position > -1) {
                        MessageBean bean = list.get(position - 1);
                        Intent intent = new Intent(mContext, CommonX5WebViewActivity.class);
                        intent.putExtra("url", bean.getUrl());
                        // Status 1 titles the web page as an activity event; every other status
                        // titles it as a platform notice.
                        if (bean.getStatus() == 1) {
                            intent.putExtra("title", "活动事件");
                        } else {
                            intent.putExtra("title", "平台公告");
                        }
                        mContext.startActivity(intent);
                    }
                }
            });

            if (bean2 != null) {
                viewHolder.titleTv.setText(bean2.getTitle());
                viewHolder.contentTv.setText(bean2.getContent());
                try {
                    // For a time on today's date only the part after the first space is shown
                    // behind the 今天 prefix, e.g. "<date> 14:30" gives "今天  14:30"; otherwise the
                    // full string is shown.
                    if (DateUtils.IsToday(bean2.getTime())) {
                        String[] sz = bean2.getTime().split(" ");
                        viewHolder.timeTv.setText("今天  " + sz[1]);
                    } else {
                        viewHolder.timeTv.setText(bean2.getTime());
                    }
                } catch (ParseException | java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
            // view1 is shown only under the last message row, where position equals list.size();
            // every other row hides it so recycled rows do not keep it visible.
            if (position == list.size()) {
                viewHolder.view1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view1.setVisibility(View.GONE);
            }

            holder.itemView.getLayoutParams();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return footType;
        return normalType;
    }


    @Override
    public int getItemCount() {
        // One extra slot for the leading view at position 0, so an empty list still yields one
        // item.
        return list.size()+1;
    }

    /**
     * 刷新数据
     */
    public void setData(List<MessageBean> list) {
        // The passed list is kept as is and notifyDataSetChanged redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            // The last inflated views are also kept in normalItemView and footItemView; each call
            // overwrites them.
            normalItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_activity_item, parent, false);
            return new SimpleAdapterViewHolder(normalItemView, true);
        } else {

            footItemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.add_img2, parent, false);

            return new FootHolder(footItemView,true);
        }
    }

    /**
     * Indexes the list directly, so it expects a list index rather than an adapter position; at or
     * past the end it returns null.
     */
    public MessageBean getItem(int position) {
        if(position<list.size()){
            return list.get(position);
        }
        return null;
    }

    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rlTop;

        public LinearLayout rootView;
        public View view1;
        public TextView timeTv;
        public TextView contentTv,titleTv;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Views are looked up only when isItem is true; otherwise every field stays null.
            if (isItem) {

                rootView = view.findViewById(R.id.ll_project_item);
                rlTop = view.findViewById(R.id.rl_top_bar);
                titleTv = view.findViewById(R.id.tv_message_title);
                contentTv = view.findViewById(R.id.tv_message_content);
                timeTv = view.findViewById(R.id.tv_message_time);
                view1 = view.findViewById(R.id.view1);

            }
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;
        TextView tips2;
        private ProgressBar progressbar;

        public FootHolder(View itemView,boolean isItems) {
            super(itemView);
        }
    }

}
