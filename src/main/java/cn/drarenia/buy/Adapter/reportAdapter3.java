/*
 * Backs a ListView of AccountInfoBean rows whose front can be swiped aside to reveal a delete
 * button, and deletes an entry on the server before dropping it from the list. getView binds
 * title, bank code, status and money to recycled row views and attaches one shared swipe listener,
 * which records each open SwipeLayout in mUnClosedLayouts and closes the others when a new row
 * starts opening. Tapping the revealed button once switches it to a confirmation label. Tapping it
 * again calls quxiao, which posts the row's real id, removes the row on a success code and shows
 * the no_date view once the list is empty.
 */
package cn.drarenia.buy.Adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.view.FrontLayout;
import cn.drarenia.buy.view.SwipeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class reportAdapter3 extends BaseAdapter
{
    /**
     * Held by reference and not copied, so when quxiao removes entries the caller's list shrinks
     * too.
     */
    private List<AccountInfoBean> investList = null;
    private LayoutInflater mInflater;
    private BaseActivity2 mContext;
    private int currentItem = 0;

    private Boolean ischang=false;

    private  String pList2="";
    private String did2;
    private String title;
    /**
     * Empty-state view supplied by the caller; it is made visible here after a deletion leaves the
     * list empty.
     */
    private View no_date;
    private  int cctag;

    /**
     * Rows currently open or opening, filled by the listener and emptied by closeAllLayout; its
     * size decides what a tap on a row's front view does.
     */
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
    /**
     * One listener instance is shared by every row, so all rows report into the same
     * mUnClosedLayouts set.
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // The others are closed before this row is recorded, so a newly opening row hides any
            // delete button already revealed elsewhere.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Removing the row and resetting its back view to the first label cancels a
            // half-confirmed delete whenever the row closes; the cast requires the back view to be
            // a TextView.
            mUnClosedLayouts.remove(layout);
            ((TextView) layout.getBackView()).setText("删除");
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }
    };

    /**
     * pList2 is only stored; no_date is kept so it can be shown when deletions empty the list.
     */
    public reportAdapter3(List<AccountInfoBean> investList, BaseActivity2 context,String pList2,View no_date)
    {
        this.no_date=no_date;
        this.investList = investList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.pList2=pList2;
    }
    /**
     * Replaces pList2 and asks the list to redraw every visible row.
     */
    public void changetShowDelImage(String pList3){
        this.pList2=pList3;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return investList.size();
    }


    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when quxiao removes a row.
        return position;
    }


    public void setSelectedPosition(int selectedPosition)
    {
        currentItem = selectedPosition;
    }

    private static class ViewHolder
    {
        public SwipeLayout rootView2;
        public ImageView dele2;
        public TextView titleTv2;
        public  TextView tv_dele;


        public LinearLayout rootView;
        public TextView title;
        TextView bank;
        ImageView dele;
        LinearLayout rlTop;
        public View divider;
        TextView info;
        TextView money;
        public LinearLayout ll_left;
        public FrontLayout message_tonext;
        ImageView choose;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row; a recycled convertView
        // already carries its ViewHolder in its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_my_report_item, null);
            holder.rootView = convertView.findViewById(R.id.rootview);
            holder.rootView2 = convertView.findViewById(R.id.rootview2);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.bank = convertView.findViewById(R.id.tv_bank);
            holder.info = convertView.findViewById(R.id.tv_info);
            holder.money = convertView.findViewById(R.id.tv_price);
            holder.divider = convertView.findViewById(R.id.view1);
            holder.ll_left=convertView.findViewById(R.id.ll_left);
            holder.message_tonext=convertView.findViewById(R.id.message_tonext);
            // message_tonext carries the holder as its tag, so a click handler can reach the row's
            // SwipeLayout from the clicked view.
            holder.message_tonext.setTag(holder);
            holder.tv_dele=convertView.findViewById(R.id.tv_dele);
            convertView.setTag(holder);
            holder.message_tonext.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final ViewHolder finalViewHolder = holder;
        // Only the last row shows the divider: with 3 items, position 2 shows it and positions 0
        // and 1 hide it. Both branches are needed because rows are recycled.
        if(position == investList.size() - 1){
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.GONE);
        }

        // An empty listener still makes ll_left clickable, so taps there are consumed and do
        // nothing.
        holder.ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The label is reset on every bind, so a recycled row never shows another row's
        // confirmation state.
        holder.tv_dele.setTag(position);
        holder.tv_dele.setText("删除");
        AccountInfoBean bean = investList.get(position);
        holder.title.setText(bean.getTitle());
        holder.bank.setText(bean.getBankCode());
        holder.info.setText(bean.getStatus());
        holder.money.setText(bean.getMoney());

        // The listener is set again on each bind, because the same SwipeLayout may now stand for a
        // different row.
        holder.rootView2.setSwipeListener(mSwipeListener);

        //点击第二层
        holder.rootView2.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // Deletion takes two steps. The first tap swaps the label to the confirmation
                // text; the second tap calls quxiao with the row's real id and the position
                // captured when this row was bound.
                if (finalViewHolder.tv_dele.getText().equals("删除")) {
                    finalViewHolder.tv_dele.setText("确认删除");
                } else {
                    quxiao(investList.get(position).getReal_id(),position);
                }
            }
        });
        holder.rootView2.getFrontView().setOnClickListener(new View.OnClickListener() {
            private Intent intent;
            @Override
            public void onClick(View v) {
                // The holder is read from the clicked view's tag, so this depends on the front
                // view carrying the holder as its tag.
                SwipeLayout swipeLayout2 = ((ViewHolder) v.getTag()).rootView2;
                // While any row is open, a tap only closes them all and does not open this row;
                // with none open, the tap opens this row.
                if (getUnClosedCount() > 0) {
                    closeAllLayout();
                } else {
                    swipeLayout2.open();
                }
            }
        });



        return convertView;
    }

    /**
     * Shows the loading dialog and builds the request parameters from the id map through
     * NetVisitor.getmap_java. The post runs on the io scheduler and delivers results on the main
     * thread, so the callbacks can change the list and its views.
     */
    private void quxiao(String id, final int position2) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        mContext.showLoadingDialog();
        Map<String, String> params = NetVisitor.getmap_java(map,mContext);
        RetrofitHelper.getInstance_java("https://api-java.example").requestdele_post_map(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(mContext) {
                    private JsonArray array;
                    @Override
                    public void onNext(JsonObject value) {
                        // Response3 may return null, in which case nothing is removed; the dialog
                        // is dismissed either way.
                        JsonObject valueyuan_java = NetVisitor.Response3(value, mContext, "PRODUCT/DETAIL");
                        Log.i("shopapp", "onNext  value=" + valueyuan_java);
                        mContext.dismissLoadingDialog();
                        if (valueyuan_java != null) {
                            String asString = valueyuan_java.get("code").getAsString();
                            // Only a code of "1" counts as success. Any other code leaves the list
                            // and the confirmation label unchanged.
                            if (asString.equals("1")) {
                                // Removes by the position captured at bind time, then redraws so
                                // the remaining rows shift up.
                                investList.remove(position2);
                                notifyDataSetChanged();
                                // Once the last entry is gone, the empty-state view is shown.
                                if(investList.size()==0){
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is hidden and the error logged; the row stays in
                        // the list.
                        Log.e("MainActivity", "onError  e=" + e);
                        mContext.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });
    }


    /**
     * Number of rows currently recorded as open.
     */
    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Closes each recorded row and then clears the set; it returns early when nothing is open.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) {
            return;
        }
        for (SwipeLayout swipeLayout : mUnClosedLayouts) {
            swipeLayout.close(true, false);
        }
        mUnClosedLayouts.clear();
    }





}
