/*
 * Binds a list of ActBean supply items into cards for a refreshable RecyclerView built on
 * BaseRecyclerAdapter, and opens Supply_detailActivity with the item's bid when a card is tapped.
 * onCreateViewHolder inflates hot_item3 and builds a holder that looks up its text views.
 * onBindViewHolder fills them through setProjectInfo, then attaches the click handler and sets the
 * card height. The list field is shared by every method and is replaced wholesale by setData or
 * updateListView, and each replacement triggers a full redraw.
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

import cn.drarenia.buy.Activity.Supply_detailActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter3 extends BaseRecyclerAdapter<ShopItemAdapter3.SimpleAdapterViewHolder> {

    private List<ActBean> list;
    private final BaseActivity2 mContext;
    /**
     * Both card heights come from StreamUtils.dip2px on 1f in the constructor, so the odd/even
     * branch in onBindViewHolder writes the same height either way.
     */
    private int largeCardHeight;
    private int smallCardHeight;

    public ShopItemAdapter3(List<ActBean> list, BaseActivity2 mContext) {
        this.list = list;
        this.mContext = mContext;
        largeCardHeight = StreamUtils.dip2px(mContext, 1f);
        smallCardHeight = StreamUtils.dip2px(mContext, 1f);
    }


    @Override
    public void onBindViewHolder(final ShopItemAdapter3.SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
          final ActBean bean = list.get(position);
        viewHolder.rootView.setVisibility(View.VISIBLE);
        if (bean != null) {
            setProjectInfo(viewHolder, list.get(position));

        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputTools.HideKeyboard(viewHolder.title);
                //跳转到货源详情

                Intent intent=new Intent(mContext, Supply_detailActivity.class);
                // The bid is read from the list at tap time, using the position captured when the
                // card was bound, not from the bean bound above.
                intent.putExtra("shopId",list.get(position).getBid());
                mContext.startActivity(intent);
            }
        });
        // Heights are applied only when the RecyclerView uses a StaggeredGridLayoutManager; under
        // any other manager the card keeps its layout height.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            int height = largeCardHeight;

            // Odd positions get largeCardHeight and even ones get smallCardHeight, so position 3
            // takes the large value and position 4 the small one.
            if (position % 2 != 0) {

                height = largeCardHeight;
            } else {

                height = smallCardHeight;
            }
            //动态给卡片赋高度

           viewHolder. rootView.getLayoutParams().height = height;
        }

    }

    private void setProjectInfo(SimpleAdapterViewHolder convertView, ActBean bean) {
        convertView.title.setText(bean.getTitle());

        convertView.description.setText(bean.getCanbuy());

        convertView.tv_num.setText(bean.getNumber()+bean.getUnit());

        // The literal 面议 price is shown as-is with the unit label hidden. Any other price gets a ¥
        // prefix with /unit next to it, so "25" and "kg" show as ¥25 and /kg. The equals call
        // needs a non-null price string.
        if (bean.getPriceStr().equals("面议")){
            convertView.tv_price.setText(bean.getPriceStr());
            convertView.tv_unit.setVisibility(View.GONE);
        }else {
            convertView.tv_price. setText("¥"+bean.getPriceStr());
            convertView.tv_unit.setText("/"+bean.getUnit());
            // The unit label is made visible again because a recycled holder may still have it
            // hidden from the 面议 branch.
            convertView.tv_unit.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }



    @Override
    public ShopItemAdapter3.SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here pass isItem false, so no view lookups happen and every field stays
        // null.
        return new ShopItemAdapter3.SimpleAdapterViewHolder(view, false);
    }



    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public ShopItemAdapter3.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {

        //提早加载布局

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hot_item3,
                        viewGroup, false);

        return new ShopItemAdapter3.SimpleAdapterViewHolder(v, true);
    }


    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    public void insert(ActBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }


    public void updateListView(List<ActBean> list) {
        // A null list becomes a new empty ArrayList, so the adapter shows zero rows instead of
        // failing on size().
        if (list == null) {
            this.list = new ArrayList<ActBean>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public ActBean getItem(int index) {
        if (index < list.size())
        return list.get(index);
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;
        public TextView tv_price;
        public TextView tv_unit;
        public TextView tv_num;
        public TextView tv_value;
        public View view1;
        public LinearLayout rootView;
        public LinearLayout ll_top;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView=view.findViewById(R.id.rootview);
                // title is bound to the view with id iv_image. tv_price and tv_unit are looked up
                // through itemView, which super(view) has already set to this same view.
                title = view.findViewById(R.id.iv_image);
                tv_price = itemView.findViewById(R.id.tv_money);
                tv_unit = itemView.findViewById(R.id.tv_unit);

                tv_num = view.findViewById(R.id.tv_num);

                description = view.findViewById(R.id.tv_description);

            }
        }
    }
}
