/*
 * Renders saved accounts as rows in a popup list and switches the active account when a row is
 * tapped. getView binds each AccountInfoBean into a recycled row through a ViewHolder, stores the
 * row position as a tag, and highlights the row whose index equals the static
 * PublicResources.CURRENTITEM2. A tap dismisses the popup, raises the static refresh flags in
 * PublicResources, then sends the user to one of three places. A gesture-lock check is used when
 * the account has a lock password. The main tab screen is opened after the stored token is saved,
 * when the account is logged in. Otherwise the login screen opens.
 */
package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.GestureLoginActivity;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class equipmanagerAdapter2 extends BaseAdapter {
    /**
     * Backs getCount and getItem directly, so it must be non-null; positions index straight into
     * it.
     */
    private List<AccountInfoBean> investList = null;
    private Activity mContext;
    private LayoutInflater mInflater;
    private String title;
    /**
     * Last tapped position, set by setSelectedPosition and by the click handler; row highlighting
     * reads PublicResources.CURRENTITEM2, not this field.
     */
    private int currentItem = 0;
    /**
     * Display mode: "1" shows dele2 and hides the check mark, and any other value shows the check
     * mark instead; equals is called on it, so it must be non-null.
     */
    private String pList2;
    private Boolean ischang = false;
    private String did2;
    /**
     * Owned by the caller; every row tap dismisses it before anything else runs.
     */
    private PopupWindow popupWindow;

    public equipmanagerAdapter2(List<AccountInfoBean> investList, Activity mContext, String pList2, PopupWindow popupWindow) {
        this.investList = investList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.pList2 = pList2;
        this.popupWindow=popupWindow;
    }
    /**
     * Replaces the display mode and redraws all visible rows so the icon visibility in getView
     * follows the new value.
     */
    public void  changetShowDelImage(String pList2){
        this.pList2 = pList2;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return investList.size();
    }

    @Override
    public Object getItem(int i) {
        return investList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    public void setSelectedPosition(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflate and look up child views only for new rows; recycled rows reuse the holder kept
        // in the view tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.view_my_coupon_item1, null);
            holder.titleTv = view.findViewById(R.id.tv_account_name);
            holder.timeTv = view.findViewById(R.id.tv_account_pwd);
            holder.dele = view.findViewById(R.id.iv_dele);
            holder.dele2 = view.findViewById(R.id.iv_dele2);
            holder.choose = view.findViewById(R.id.iv_choose);
            holder.head = view.findViewById(R.id.iv_account_icon);
            holder.rlTop = view.findViewById(R.id.ll_project_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        AccountInfoBean info = investList.get(i);
        // A null bean leaves the recycled row's previous text and image in place.
        if (info != null) {
            holder.titleTv.setText(info.getTitle());
            holder.timeTv.setText(info.getPhone());
            // Glide rejects loads tied to a finishing or destroyed activity, so the load is
            // skipped then, and any exception from it is swallowed.
            if (!mContext.isFinishing()) {
                try {
                    displayRoundImage(info.getHead(), holder.head);

                } catch (Exception e) {

                }

            }

        }

        // The shared listener reads this tag to learn which position was tapped, since the view
        // may be recycled for other positions.
        holder.rlTop.setTag(i);
        if (pList2.equals("1")) {
            holder.dele.setVisibility(View.GONE);
            holder.dele2.setVisibility(View.VISIBLE);
            holder.choose.setVisibility(View.GONE);
        } else {
            holder.dele2.setVisibility(View.GONE);
            holder.dele.setVisibility(View.GONE);
            holder.choose.setVisibility(View.VISIBLE);
        }
        Log.i("itest", PublicResources.CURRENTITEM2 + "PublicResources.CURRENTITEM2");
        // For example, with CURRENTITEM2 = 2 only the third row gets the white check, white title
        // and red background; every other row is reset, which matters because recycled views keep
        // old styling.
        if (PublicResources.CURRENTITEM2 == i) {
            holder.choose.setImageResource(R.drawable.choose_right_white);
            holder.titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.rlTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.commit_shape_red_home));
        } else {
            holder.titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.homegreyc47));
            holder.choose.setImageResource(0);
            holder.rlTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.diaog_choose_selector2));
        }


        holder.rlTop.setOnClickListener(new View.OnClickListener() {
            private List<AccountInfoBean> alterSamples;

            @Override
            public void onClick(View view) {
               // Runs before the same-account check, so tapping the current account still closes
               // the popup.
               popupWindow.dismiss();

                int id = (int) view.getTag();
                // Tapping the account already in use does nothing
                if (PublicResources.CURRENTITEM2 == id) {
                    return;
                }

                // Set before branching, so the flags are raised on every switch path, including
                // ones that end on the login screen.
                PublicResources.ISEXIT=true;
                PublicResources.ISEXIT2=true;
                PublicResources.ISEXIT3=true;
                PublicResources.ISEXIT4=true;
                PublicResources.ISEXIT5=true;
                AccountInfoBean alterSample = (AccountInfoBean) getItem(id);
                Log.i("itest", "返回的ID" + alterSample.getPhone()+alterSample.isHaslock());
                if (id == currentItem) {
                    currentItem = id;
                } else {
                    currentItem = id;
                }
                PublicResources.LOGIN_STATUS = alterSample.getStatus();
                Log.i("itest", alterSample.getStatus() + "登录状态"+(alterSample.getLockpwd() != null));
                // A stored lock password takes priority over login state; CURRENTITEM2 is left
                // unchanged here, so the highlight stays on the old row after this path.
                if ( alterSample.getLockpwd() != null) {
                    // Account protected by a gesture lock: verify it before switching
                    Intent intent = new Intent(mContext, GestureLoginActivity.class);

                    PublicResources.MYISREFRESH = true;
                    PublicResources.MYISREFRESH3 = true;
                    PublicResources.FINDISREFRESH = true;
                    PublicResources.MYISREFRESH4 = true;
                    PublicResources.MYISREFRESH2 = true;
                    intent.putExtra("headImg", alterSample.getHead());
                    intent.putExtra("name", alterSample.getTitle());
                    // The "phone" extra carries the real id, not the phone number.
                    intent.putExtra("phone", alterSample.getReal_id());
                    intent.putExtra("login", alterSample.getStatus());

                    intent.putExtra("base", "chang");
                    intent.putExtra("token", alterSample.getToken());
                    mContext.startActivity(intent);
                } else {
                    Log.i("itest", alterSample.isIslogin() + "登录状态");
                    if (alterSample.isIslogin()) {

                        // Only this path records the new index globally, so the highlight moves
                        // only after a direct switch.
                        PublicResources.CURRENTITEM2 = currentItem;

                        SharedPreferences shared = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = shared.edit();
                        edit.putString("logintype", alterSample.getToken());
                        // commit writes synchronously, so the token is stored before the main tab
                        // activity starts and reads it.
                        edit.commit();
                        PublicResources.UPLOADSUCCESS = true;

                        SharedPreferences shared2 = mContext.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit2 = shared2.edit();
                        edit2.putBoolean("gestlock", true);
                        edit2.commit();
                        PublicResources.home_isshow = 2;
                        PublicResources.FINDISREFRESH = true;
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH3 = true;
                        PublicResources.MYISREFRESH4 = true;
                        PublicResources.MYISREFRESH2 = true;


                        Intent intent = new Intent(mContext, MainTabActivity2.class);
                        // The id and login status extras tell the main tab activity which tab to
                        // show and the account's status.
                        intent.putExtra("id", 3);
                        intent.putExtra("login", alterSample.getStatus());
                        mContext.startActivity(intent);


                    } else {
                        // Logged-out accounts go to the login screen with their phone number
                        // passed along; the selection is not changed.
                        UIUtils.showToast("当前账号已退出登录...");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("phone", alterSample.getPhone());
                        mContext.startActivity(intent);
                    }

                }
                // Redraws rows so highlighting reflects any change to CURRENTITEM2.
                notifyDataSetChanged();

            }
        });

        // Applied to the row root on every bind; the highlight itself is drawn on rlTop.
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    /**
     * Caches child views per row to avoid repeated findViewById calls while scrolling.
     */
    private static class ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView contentTv;
        ImageView dele;

        public ImageView dele2;

        RoundImageView head;
        ImageView choose;

        LinearLayout rlTop;

    }
    /**
     * Loads url into imageView using the view's own context, showing my_head_buy while loading and
     * on failure, so a null or broken URL still shows a default head; centerCrop is the only
     * transform applied.
     */
    public static void displayRoundImage(String url, ImageView imageView) {
        Context context = imageView.getContext();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.my_head_buy)
                .error(R.drawable.my_head_buy)
                .centerCrop();

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
}
