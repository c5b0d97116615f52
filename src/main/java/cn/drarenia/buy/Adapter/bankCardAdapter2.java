/*
 * Lists AccountInfoBean bank cards, each row showing a bank logo and a label made of the bank name
 * and a masked card number. When created with come set to "choose", tapping a row copies the
 * card's name, logo, number, id and bank code into the hosting activity's intent. It then clears
 * two PublicResources flags and finishes that activity with result code 111. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

public class bankCardAdapter2 extends BaseAdapter {
    private List<AccountInfoBean> investList = null;
    private Activity mContext;
    private LayoutInflater mInflater;
    private int currentItem = 0;
    private final int width;
    private String did2,title;
    private int cctag;
    private String come;
    private Intent bankintent;
    private Boolean ischang = false;
    private final String from;
    private String color="";

    /**
     * mContext must be an Activity, because the adapter reads its window metrics and intent and
     * calls setResult and finish on it.
     */
    public bankCardAdapter2(List<AccountInfoBean> investList,
                            Activity mContext, String come, String from) {
        this.investList = investList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is read once, here, and not again on rotation.
        width = dm.widthPixels;
        this.come = come;
        this.from = from;
    }

    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    /**
     * The argument is not read; the call only asks the list to redraw.
     */
    public void changetShowDelImage(String showDel) {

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
        return position;
    }

    public void setSelectedPosition(int position) {
        this.currentItem = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_my_bank_item2,
                        null);
                holder.bankinfo = (LinearLayout) convertView
                        .findViewById(R.id.ll_bankinfo);
                holder.bank_logo = (ImageView) convertView
                        .findViewById(R.id.iv_bank_logo);
                holder.bank_name = (TextView) convertView
                        .findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


        // Set before the data checks, so rows that return early, or whose entry is null, still
        // respond to taps; the position is captured at bind time.
        holder.bankinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In "choose" mode, return the selected card to the calling activity
                if (come!=null&&come.equals("choose")){
                    // Reuses the activity's launching intent as the result data, so the result
                    // carries the caller's original extras plus these five.
                    bankintent = mContext.getIntent();
                    bankintent.putExtra("name", investList.get(position).getTitle());
                    bankintent.putExtra("logo", investList.get(position).getHead());
                    bankintent.putExtra("cardNo", investList.get(position).getToken());
                    bankintent.putExtra("bid", investList.get(position).getReal_id());
                    bankintent.putExtra("code", investList.get(position).getBankCode());
                    PublicResources.Rechargechang = false;
                    PublicResources.Withdrawchang = false;
                    // The activity that opened this one must check for result code 111 to pick up
                    // the chosen card.
                    mContext.setResult(111, bankintent);
                    mContext.finish();
                }
            }
        });


            AccountInfoBean data = investList.get(position);

            // A null entry keeps the recycled row's previous label and logo.
            if (data != null) {
                String cardNo =  data.getToken();
                // Numbers of five characters or fewer return early, showing only the bank name and
                // the default logo. More than five characters
                // keeps both substrings in range.
                if (cardNo == null || cardNo.length() <= 5) {
                    holder.bank_name.setText(data.getTitle());
                    holder.bank_logo.setImageResource(R.drawable.yinglian);
                    return convertView;
                }
                // Show only the first and last four digits of the card number
                String bankname2 = data.getTitle()+"("+cardNo.substring(0,4)+" **** **** "+cardNo.substring(cardNo.length()-4, cardNo.length()) + ")";
                if (bankname2 != null)
                    holder.bank_name.setText(bankname2);
                // No image load starts once the activity is finishing, so the row then keeps
                // whatever logo it already showed.
                if (!mContext.isFinishing())
                    {
                        // The last argument is the same yinglian drawable that rows with short
                        // card numbers show.
                        DownImage.displayRoundImage4(data.getHead(), holder.bank_logo,mContext,0,R.drawable.yinglian);
                    }


            }
        return convertView;
    }

    private static class ViewHolder {
        public LinearLayout bankinfo;
        public ImageView bank_logo;
        public TextView bank_name;
    }

}
