/*
 * RecyclerView adapter on the refreshview BaseRecyclerAdapter that lists MessageBean entries with
 * their title, content and time, showing a same-day time as "今天" (today) plus its clock part. The
 * view1 spacer is shown only on the last item. A tap opens CommonWebViewActivity with the entry's
 * url and a title chosen by its status. setData swaps the whole list, while insert, remove and
 * clear pass the current list to the base class's helpers of the same names.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ActivityAdapter extends BaseRecyclerAdapter<ActivityAdapter.SimpleAdapterViewHolder> {

    private List<MessageBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private Context mContext;

    /**
     * Both card heights come from dip2px of 1dp; they are applied only when the item sits in a
     * staggered grid.
     */
    public ActivityAdapter(List<MessageBean> list, Context context){
        this.list = list;
        largeCardHeight = StreamUtils.dip2px(context,1.0f);
        smallCardHeight =  StreamUtils.dip2px(context,1.0f);
        mContext = context;
    }



    @Override
    public void onBindViewHolder(ActivityAdapter.SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final MessageBean data = list.get(position);
        // The click reads list.get(position) at tap time using the position captured at bind, so
        // it reflects the current list contents at that index.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position>-1){
                    MessageBean bean = list.get(position);
                    Intent intent=new Intent(mContext,CommonWebViewActivity.class);
                    intent.putExtra("url",bean.getUrl());
                    // Status 1 titles the page "活动事件" (event); any other status gives "平台公告"
                    // (platform notice).
                    if (bean.getStatus()==1){
                        intent.putExtra("title","活动事件");
                    }else {
                        intent.putExtra("title","平台公告");
                    }
                    mContext.startActivity(intent);
                }
            }
        });
         if (data != null) {
            holder.titleTv.setText(data.getTitle());
            holder.contentTv.setText(data.getContent());
            try {
              //判断这一天是否为今天
                if (DateUtils.IsToday(data.getTime())){
                String[] split = data.getTime().split(" ");
                    holder.timeTv.setText("今天  "+split[1]);
                }else {
                    holder.timeTv.setText(data.getTime());
                }

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
        if (position==list.size()-1){
            holder.view1.setVisibility(View.VISIBLE);
        }else {
            holder.view1.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams itemLP = holder.itemView.getLayoutParams();
        // In a staggered grid, odd positions get largeCardHeight and even ones smallCardHeight;
        // other layout managers leave the height untouched.
        if (itemLP instanceof StaggeredGridLayoutManager.LayoutParams) {//处理瀑布流显示
            if (position % 2 != 0) {
                holder.rootView.getLayoutParams().height = largeCardHeight;
            } else
                holder.rootView.getLayoutParams().height = smallCardHeight;

        }

    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every item uses the single view type 0.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Builds a holder with isItem false, so none of its child views are looked up and its fields
     * stay null.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view,false);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView timeTv;
        public LinearLayout rootView;
        LinearLayout rlTop;
        TextView contentTv;
        View view1;
        TextView titleTv;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Child views are looked up only for item holders created in onCreateViewHolder.
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                rlTop =  view.findViewById(R.id.rl_top_bar);
                titleTv =  view.findViewById(R.id.tv_message_title);
                contentTv =  view.findViewById(R.id.tv_message_content);
                timeTv =  view.findViewById(R.id.tv_message_time);
                view1 =  view.findViewById(R.id.view1);
            }
        }

    }

    /**
     * Replaces the list reference itself, so later insert, remove and clear act on the new list,
     * and then redraws every item.
     */
    public void setData(List<MessageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean isItem) {
        // Inflated against the parent without attaching it, so the RecyclerView supplies the
        // layout params that onBindViewHolder inspects.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_my_activity_item,viewGroup,false);
        return new SimpleAdapterViewHolder(view,true);
    }

    public  void insert(MessageBean data ,int position){
        insert(list,data,position);
    }

    public void remove(int position){
        remove(list,position);
    }

    public void clear(){
        clear(list);
    }

    public MessageBean getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position<list.size()){
            return list.get(position);
        }
        return null;
    }

}
