/*
 * Lists ActBean specification rows in a refreshable RecyclerView, with the row layout chosen by
 * salesProductType. The constructor fixes that type, and onCreateViewHolder inflates guige_item2
 * for "0" and guige_item for anything else. The inner holder and setProjectInfo both read the same
 * type to decide whether a title view exists and gets text. Each bind writes the size, total and
 * price text, and only the first row also shows view1.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class SpecsAdapter extends BaseRecyclerAdapter<SpecsAdapter.SimpleAdapterViewHolder> {

    private List<ActBean> list;
    private Context mContext;
    private static int mCircleRadius;
    private int largeCardHeight;
    private int smallCardHeight;
    private Activity mContext2;
    private View view;
    private String salesProductType="0";
    private DisplayMetrics dm;

    /**
     * salesProductType must be non-null, because equals is called on it whenever views are created
     * and bound.
     */
    public SpecsAdapter(List<ActBean> list, Activity context, Context mContext, String salesProductType) {
        this.list = list;
        this.mContext =context;
        mContext2=context;
        this.salesProductType=salesProductType;
        largeCardHeight = StreamUtils.dip2px(context, 1f);
        smallCardHeight = StreamUtils.dip2px(context, 1f);

    }


    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        ActBean bean = list.get(position);
        if (bean != null) {
            // view1 is set on every bind, shown at position 0 and hidden elsewhere, so a recycled
            // holder never carries it over to a later row.
            if (position==0){
                viewHolder.view1.setVisibility(View.VISIBLE);
            }else {
                viewHolder.view1.setVisibility(View.GONE);
            }
            setProjectInfo(viewHolder, list.get(position));
        }
        // Odd positions take largeCardHeight and even ones take smallCardHeight, both derived from
        // 1f. The value is written to the ll_root view only under a StaggeredGridLayoutManager.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            int height = largeCardHeight;
            if (position % 2 != 0) {
              height = largeCardHeight;
            } else {
                height = smallCardHeight;
            }
            //动态给卡片赋高度
            viewHolder.root.getLayoutParams().height = height;
        }

    }

    private void setProjectInfo(SimpleAdapterViewHolder convertView, ActBean bean) {
        // The title is set only for type "1", the one case where the holder looked up tv_name; for
        // every other type title is null.
        if (salesProductType.equals("1")){
            convertView.title.setText(bean.getTitle());
        }

        // Appending "" turns the size into a String, so setText receives text whatever type
        // getSize returns.
        convertView.size.setText(bean.getSize()+"");
        convertView.total.setText(bean.getNumber()+bean.getUnit());
        // The price line is ¥, the price, a slash and the unit, so "8" and "box" give ¥8/box.
        convertView.money.setText("¥"+bean.getPriceStr()+"/"+bean.getUnit());


    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }



    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }



    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        //提早加载布局
      if(salesProductType .equals("0")){
          // Type "0" gets guige_item2, while "1" and every other value get guige_item. The
          // inflated view is also kept in the view field.
          view =
                  LayoutInflater.from(viewGroup.getContext())
                          .inflate(R.layout.guige_item2,
                                  viewGroup, false);
      }else{
          view =
                  LayoutInflater.from(viewGroup.getContext())
                          .inflate(R.layout.guige_item,
                                  viewGroup, false);
      }

        return new SimpleAdapterViewHolder(view, true);
    }

    //=======================================
    //          抽取通用方法
    //=======================================
    public void insert( ActBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public ActBean getItem(int index) {
        if (index < list.size())
        return list.get(index);
        return null;
    }
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView size;
        public TextView money;
        public TextView total;
        public LinearLayout root;
        public View view1;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {

                // The holder reads salesProductType from its enclosing adapter, so title is looked
                // up only for type "1", matching setProjectInfo.
                if (salesProductType.equals("1")) {
                    title = view.findViewById(R.id.tv_name);
                }
                size = view.findViewById(R.id.tv_size);
                root = view.findViewById(R.id.ll_root);
                total = view.findViewById(R.id.tv_total);
                money = view.findViewById(R.id.tv_money);
                view1=view.findViewById(R.id.view1);
            }
        }
    }
}
