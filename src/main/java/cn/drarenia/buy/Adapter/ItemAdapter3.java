package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.util.List;

/**
 * Stock-tracking rows (status message and time) followed by one footer row that says whether more
 * rows are loading. The footer counts in getItemCount; it is blank while there are no rows, and
 * isFadeTips then reports it as hidden.
 */
public class ItemAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ActBean> datas;
    private Context context;
    private boolean hasMore;
    private static final int normalType = 0;
    private static final int footType = 1;

    public ItemAdapter3(List<ActBean> datas, Context context, boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    /**
     * True while the footer shows nothing, so the last data row is the second to last item.
     */
    public boolean isFadeTips() {
        return datas.isEmpty();
    }

    /**
     * Appends newData (when not null), records whether more can come, and redraws.
     */
    public void updateList(List<ActBean> newData, boolean hasMore) {
        if (newData != null) {
            datas.addAll(newData);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? footType : normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footType) {
            TextView tips = new TextView(context);
            tips.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tips.setGravity(Gravity.CENTER);
            tips.setPadding(0, 30, 0, 30);
            return new FootHolder(tips);
        }
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.schedle_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootHolder) {
            TextView tips = (TextView) holder.itemView;
            if (datas.isEmpty()) {
                tips.setText("");
            } else {
                tips.setText(hasMore ? "正在加载更多…" : "没有更多了");
            }
            return;
        }
        ActBean bean = datas.get(position);
        ((NormalHolder) holder).title.setText(bean.getTitle());
        ((NormalHolder) holder).time.setText(bean.getTime());
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        TextView title, time;

        NormalHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_date);
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        FootHolder(View itemView) {
            super(itemView);
        }
    }
}
