/*
 * Shows the locally stored accounts in a list and lets the user either switch to one or delete it,
 * depending on the mode string pList2. When pList2 is "1", rows become swipe-to-delete, and
 * mSwipeListener keeps mUnClosedLayouts in sync so only one row stays open. In any other mode,
 * tapping a row checks the account's token through UpDateTask. On success it opens the gesture
 * login or main tab screen and resets shared static state in PublicResources; on failure it offers
 * re-login through showpassDialog and LogOff. Each deletion or logoff removes or edits entries in
 * investList and rewrites the whole list as JSON into the "acc_info" preferences.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.GestureLoginActivity;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.FrontLayout;
import cn.drarenia.buy.view.RoundImageView;
import cn.drarenia.buy.view.SwipeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 可以删除账号adapter
 */
public class equipmanagerAdapter3 extends BaseAdapter {


    /**
     * Backing list, kept by reference from the constructor and never copied, so removals and
     * logoff edits here also change the caller's list.
     */
    private List<AccountInfoBean> investList = null;
    private LayoutInflater mInflater;
    private BaseActivity2 mContext;
    /**
     * Mode flag read in every getView call: "1" means delete mode and anything else means switch
     * mode. It must not be null, because getView calls equals on it.
     */
    private String pList2;
    /**
     * Index of the row last tapped in switch mode; it is passed to UpDateTask, which stores it in
     * PublicResources.CURRENTITEM when no gesture lock is set.
     */
    private int currentItem = 0;
    private Boolean ischang = false;
    private int cctag;
    private String did2;
    private String title;
    //滑动栏目添加到这个集合
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();

    public equipmanagerAdapter3(List<AccountInfoBean> itemsList, BaseActivity2 mContext, String pList2) {
        investList = itemsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.pList2 = pList2;
    }

    /**
     * Changes the mode and redraws every row. For example, passing "1" rebinds all rows with
     * swipe-to-delete enabled and the check marks hidden.
     */
    public void changetShowDelImage(String list3) {
        pList2 = list3;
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


    /**
     * Overwritten by the next row tap in switch mode, so it only sets the starting value.
     */
    public void setSelectedPosition(int position) {
        currentItem = position;
    }

    /**
     * Recycles or inflates a row, binds the account's title, phone and avatar, then wires
     * listeners for the current mode. It also marks the row whose real_id equals
     * PublicResources.REAL_ID as the active account.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final View view;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.view_my_coupon_item2, null);
            viewHolder.titleTv = view.findViewById(R.id.tv_account_name);
            viewHolder.timeTv = view.findViewById(R.id.tv_account_pwd);
            viewHolder.titleTv2 = view.findViewById(R.id.tv_account_name2);
            viewHolder.timeTv2 = view.findViewById(R.id.tv_account_pwd2);
            viewHolder.tv_dele = view.findViewById(R.id.tv_dele);
            viewHolder.dele = view.findViewById(R.id.iv_dele);
            viewHolder.rootView = view.findViewById(R.id.rootview);
            viewHolder.dele2 = view.findViewById(R.id.iv_dele2);
            viewHolder.choose = view.findViewById(R.id.iv_choose);
            viewHolder.head = view.findViewById(R.id.iv_account_icon);
            viewHolder.head2 = view.findViewById(R.id.iv_account_icon2);
            viewHolder.rlTop = view.findViewById(R.id.ll_project_item);
            viewHolder.message_tonext = view.findViewById(R.id.message_tonext);
            viewHolder.message_tonext.setTag(viewHolder);
            view.setTag(viewHolder);
            viewHolder.message_tonext.setTag(viewHolder);

        } else {
            view = convertView;
            //这里获取到ViewHolder的对象
            viewHolder = (ViewHolder) ((ViewHolder) view.getTag()).message_tonext.getTag();
        }

        AccountInfoBean items = investList.get(position);
        if (items != null) {
            viewHolder.titleTv.setText(items.getTitle());
            viewHolder.timeTv.setText(items.getPhone());
            viewHolder.titleTv2.setText(items.getTitle());
            viewHolder.timeTv2.setText(items.getPhone());
            // Skips starting image loads for an activity that is already finishing.
            if (!mContext.isFinishing()) {
                displayRoundImage(items.getHead(), viewHolder.head);
                displayRoundImage(items.getHead(), viewHolder.head2);
            }

        }


        // Positions are stored in tags because the listeners read the position back from the
        // clicked view. A recycled row therefore acts on its current item, not the one it was
        // first created for.
        viewHolder.rlTop.setTag(position);
        viewHolder.tv_dele.setTag(position);
        // Delete mode: the check mark and the switch-mode tap area are hidden, and swipes are
        // tracked through mSwipeListener.
        if (pList2.equals("1")) {

            //可以删除状态

            //显示空白的删除view
            viewHolder.dele.setVisibility(View.GONE);
            viewHolder.dele2.setVisibility(View.VISIBLE);
            viewHolder.choose.setVisibility(View.GONE);
            viewHolder.rlTop.setVisibility(View.GONE);
            viewHolder.message_tonext.setClickable(true);
            // Resets a recycled row to closed before it is rebound, so it does not appear open for
            // a different account.
            viewHolder.rootView.close(false, false);
            viewHolder.rootView.setSwipeListener(mSwipeListener);

            // Tapping the front of a row closes every open row if any are open; otherwise it opens
            // this one. The tapped view's tag must be the row's ViewHolder.
            viewHolder.rootView.getFrontView().setOnClickListener(new View.OnClickListener() {
                private Intent intent;

                @Override
                public void onClick(View v) {


                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    SwipeLayout rootView = viewHolder.rootView;

                    if (getUnClosedCount() > 0) {
                        closeAllLayout();
                    } else {


                        rootView.open();
                    }
                }
            });

        } else {

            //不能删除
            viewHolder.rlTop.setVisibility(View.VISIBLE);
            // Switch mode: the swipe listener is removed so swipes are no longer tracked, and any
            // row left open from delete mode is closed.
            viewHolder.rootView.close(false, true);
            viewHolder.message_tonext.setClickable(false);
            viewHolder.rootView.setSwipeListener(null);
            viewHolder.dele2.setVisibility(View.GONE);
            viewHolder.dele.setVisibility(View.GONE);
            viewHolder.choose.setVisibility(View.VISIBLE);

            if (getUnClosedCount() > 0) {
                closeAllLayout();

            }
            viewHolder.rootView.getFrontView().setOnClickListener(null);
            viewHolder.rootView.setClickable(false);

            // Tapping a row switches to that account. The position comes from the tag set above,
            // not from the captured parameter.
            viewHolder.rlTop.setOnClickListener(new View.OnClickListener() {
                private List<AccountInfoBean> alterSamples;

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Log.i("itest", position + "返回的ID" + PublicResources.CURRENTITEM);
                    // Tapping the account already recorded as current does nothing.
                    if (PublicResources.CURRENTITEM == position) {
                        return;
                    }
                    PublicResources.ISEXIT = true;
                    PublicResources.ISEXIT2 = true;
                    PublicResources.ISEXIT3 = true;
                    PublicResources.ISEXIT4 = true;
                    PublicResources.ISEXIT5 = true;

                    final AccountInfoBean item = (AccountInfoBean) getItem(position);
                    Log.i("itest", "返回的ID" + item.getPhone() + item.isHaslock());
                    if (position == currentItem) {
                        currentItem = position;
                    } else {
                        currentItem = position;
                    }
                    // The account's status is stored globally before either path runs. It is also
                    // passed on as the "login" extra when a screen is started.
                    PublicResources.LOGIN_STATUS = item.getStatus();
                    // Accounts still marked as logged in are checked with the server; expired ones
                    // go straight to the re-login dialog.
                    if (item.isIslogin()) {
                        //账号登录没过期
                        Log.i("itest", item.getStatus() + "登录状态");
                        UpDateTask(mContext, item, currentItem);
                    } else {
                        //账号登录过期
                        showpassDialog(item);
                    }

                }
            });
        }

        // Marks the active account and records its index. For example, if REAL_ID matches the
        // entry at position 2, CURRENTITEM becomes 2 and that row shows the check image. Every
        // other row gets resource 0 so a recycled row loses its old check. getReal_id must not
        // return null here.
        if (investList.get(position).getReal_id().equals(PublicResources.REAL_ID)) {
            PublicResources.CURRENTITEM = position;
            viewHolder.choose.setImageResource(R.drawable.choose_right2);

        } else {
            viewHolder.choose.setImageResource(0);

        }

        // The icon opens a confirmation dialog for the tagged position.
        viewHolder.dele.setTag(position);
        viewHolder.dele.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();
                final AccountInfoBean item = (AccountInfoBean) getItem(position);

                String phone = item.getPhone();

                showUpdateDialog(position, phone);
            }
        });
        final ViewHolder finalViewHolder = viewHolder;
        // Deleting from the revealed back view takes two taps. The first tap relabels the text
        // from "删除" to "确认删除"; the second removes the account. onClose in mSwipeListener sets the
        // label back, so closing the row cancels a half-finished delete.
        viewHolder.rootView.getBackView().setOnClickListener(new View.OnClickListener() {


            private Intent intent;

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (finalViewHolder.tv_dele.getText().equals("删除")) {
                    finalViewHolder.tv_dele.setText("确认删除");
                } else {

                    final AccountInfoBean item = (AccountInfoBean) getItem(position);

                    // If the account being deleted is the signed-in phone (PublicResources.PHONE),
                    // LoginActivity is also opened with page "off". The entry is still removed
                    // below.
                    if (item.getPhone().equals(PublicResources.PHONE)) {

                        Intent i = new Intent(mContext, LoginActivity.class);
                        i.putExtra("page", "off");
                        mContext.startActivity(i);

                    }
                    // Removes the entry first, then persists the remaining list. clear() drops
                    // every other key in "acc_info", so "accinfo" is the only value kept there.
                    // commit() writes synchronously before the list is redrawn.
                    investList.remove(position);
                    PublicResources.ACOUNT_INFO = investList;

                    SharedPreferences mySharePreferences = mContext.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor myeditor = mySharePreferences.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(investList);
                    myeditor.clear();
                    myeditor.putString("accinfo", json);

                    myeditor.commit();
                    notifyDataSetChanged();

                }
            }

        });

        // Sets the row background to white every time a row is bound.
        view.setBackgroundColor(Color.WHITE);

        return view;

    }

    /**
     * Confirmation dialog for deleting one account. It cannot be cancelled, so the user must press
     * one of the two buttons. The custom layout is installed on the window only after show(), once
     * the dialog has built its default content.
     */
    private void showUpdateDialog(final int position, String phone) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog1);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = window.findViewById(R.id.title);//标题
        title.setText("提示");
        final TextView message1 = window.findViewById(R.id.message1);
        message1.setText("是否删除账户" + phone);//显示信息
        Button ok = window.findViewById(R.id.btn_ok);//确定按钮
        ok.setText("删除");
        Button cancel = window.findViewById(R.id.btn_cancel);//取消按钮

        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        // The close icon is hidden, leaving only the delete and cancel buttons.
        iv_qux.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Confirming runs the same steps as the two-tap delete: a possible redirect to
                // login, removal, a rewrite of "acc_info", then a redraw.
                AccountInfoBean item = (AccountInfoBean) getItem(position);

                if (item.getPhone().equals(PublicResources.PHONE)) {

                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.putExtra("page", "off");
                    mContext.startActivity(i);

                }
                investList.remove(position);
                PublicResources.ACOUNT_INFO = investList;

                SharedPreferences mySharePreferences = mContext.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor myeditor = mySharePreferences.edit();
                Gson gson = new Gson();
                String json = gson.toJson(investList);
                myeditor.clear();
                myeditor.putString("accinfo", json);

                myeditor.commit();
                notifyDataSetChanged();
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only redraws the list and closes the dialog, without changing any
                // data.
                notifyDataSetChanged();
                dialog.cancel();
            }
        });
    }

    /**
     * Re-login prompt for an account whose session has expired. The close icon, the cancel button
     * and touches outside the dialog all dismiss it; only the re-login button continues to LogOff.
     */
    private void showpassDialog(final AccountInfoBean phone) {

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog1);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = window.findViewById(R.id.title);//标题
        title.setText("提示");
        final TextView message1 = window.findViewById(R.id.message1);

        message1.setText("当前账号登录已过期，请重新登录");

        Button ok = window.findViewById(R.id.btn_ok);//确定按钮
        ok.setText("重新登录");
        Button cancel = window.findViewById(R.id.btn_cancel);//取消按钮

        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                LogOff(phone);


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows the loading dialog, then sends the account token as "jwt" through
     * NetVisitor.getmap_java. The request runs on the io scheduler and the result is handled on
     * the main thread. Only a response with code "1" and non-null data counts as valid; every
     * other reply opens showpassDialog. Note that the parameters mContext and currentItem hide the
     * fields with the same names.
     */
    public void UpDateTask(final BaseActivity2 mContext, final AccountInfoBean rItem, final int currentItem) {
        mContext.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("jwt", rItem.getToken());

        //获取map
        Map<String, String> mapSize = NetVisitor.getmap_java(map, mContext);
        RetrofitHelper.getInstance_java("https://api.example")
                .requestverifyjwt_post_map(mapSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(mContext) {
                    @Override
                    public void onNext(JsonObject value) {
                        Log.i("MainActivity", "onNext  value=" + value.toString());
                        // The loading dialog is dismissed at the start of onNext and in onError,
                        // so it closes whatever the outcome.
                        mContext.dismissLoadingDialog();
                        JsonObject asJsonObject = NetVisitor.Response3(value, mContext, "CHECKSTORESTATUS");

                        if (asJsonObject != null) {
                            // Assumes the parsed response always has a "code" member.
                            if (asJsonObject.get("code").getAsString().equals("1")) {
                                if (!asJsonObject.get("data").isJsonNull()) {
                                    SharedPreferences sp = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit2 = sp.edit();
                                    // Saves the verified token under "logintype" in the "login"
                                    // preferences before either screen is launched.
                                    edit2.putString("logintype", rItem.getToken());
                                    edit2.commit();

                                    // A stored lock password sends the user through
                                    // GestureLoginActivity. The token, the real_id as "phone", and
                                    // "base" set to "chang" are passed along, and the refresh
                                    // flags are raised.
                                    if (rItem.getLockpwd() != null) {
                                        Intent intent = new Intent(mContext, GestureLoginActivity.class);
                                        GlobalApplication.TOKEN = null;
                                        PublicResources.FINDISREFRESH = true;
                                        PublicResources.MYISREFRESH = true;
                                        PublicResources.MYISREFRESH3 = true;
                                        PublicResources.MYISREFRESH2 = true;
                                        PublicResources.MYISREFRESH4 = true;
                                        PublicResources.ISEXIT_HOME = true;
                                        intent.putExtra("headImg", rItem.getHead());
                                        intent.putExtra("name", rItem.getTitle());
                                        intent.putExtra("phone", rItem.getReal_id());
                                        intent.putExtra("login", rItem.getStatus());
                                        //改变了登录状态
                                        intent.putExtra("base", "chang");
                                        intent.putExtra("token", rItem.getToken());
                                        mContext.startActivity(intent);
                                    } else {
                                        // Without a gesture lock, the session's cached global
                                        // state is reset instead: refresh flags are raised, lock,
                                        // password and image lists are cleared, and ID card and
                                        // license fields are nulled. The gesture lock preference
                                        // is turned off. MainTabActivity2 then opens with id 3.
                                        PublicResources.ISEXIT_HOME = true;
                                        Log.i("itest", rItem.isIslogin() + "登录状态");

                                        GlobalApplication.TOKEN = null;
                                        PublicResources.CURRENTITEM = currentItem;
                                        PublicResources.UPLOADSUCCESS = true;

                                        SharedPreferences userhead = mContext.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = userhead.edit();
                                        edit.putBoolean("gestlock", false);
                                        edit.commit();
                                        PublicResources.MYISREFRESH = true;
                                        PublicResources.FINDISREFRESH = true;
                                        PublicResources.MYISREFRESH3 = true;
                                        PublicResources.lock.clear();
                                        PublicResources.realpsd.clear();
                                        PublicResources.MYISREFRESH4 = true;
                                        PublicResources.MYISREFRESH2 = true;
                                        PublicResources.HETONG_FIRST = "";

                                        PublicResources.home_isshow = 2;
                                        PublicResources.id_card_name = null;
                                        PublicResources.id_card_number = null;   //证件号
                                        PublicResources.id_card_address = null;   //证件地址
                                        PublicResources.id_card_end_date = null; //身份证有效期
                                        PublicResources.license_end_date = null; //营业执照有效期
                                        PublicResources.start_date = null;       //营业执照有效期开始
                                        PublicResources.end_date = null;
                                        PublicResources.images.clear();
                                        Intent intent = new Intent(mContext, MainTabActivity2.class);
                                        intent.putExtra("id", 3);
                                        intent.putExtra("login", rItem.getStatus());
                                        mContext.startActivity(intent);
                                        // The current activity is finished, and the transition is
                                        // overridden after startActivity.
                                        mContext.finish();
                                        mContext.overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                                    }


                                    // Redraws the list so the check mark can follow any change to
                                    // REAL_ID.
                                    notifyDataSetChanged();

                                } else {
                                    //账号登录过期
                                    showpassDialog(rItem);
                                }
                            } else {
                                showpassDialog(rItem);
                            }

                        } else {
                            showpassDialog(rItem);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        UIUtils.showToast("账号切换失败，请重试");
                        e.printStackTrace();
                        mContext.dismissLoadingDialog();
                    }
                });


    }

    /**
     * Logs an account out locally. The entry with the matching real_id gets islogin set to false,
     * lockpwd set to null and an empty token. The gesture lock preference is turned off. After a
     * delay, LoginActivity opens with that account's phone.
     */
    private void LogOff(final AccountInfoBean phone) {
        PublicResources.ACOUNT_INFO_VISITED = false;
        PublicResources.FINDISREFRESH = true;
        SharedPreferences userhead = mContext.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userhead.edit();
        edit.putBoolean("gestlock", false);
        edit.commit();


        for (int i = 0; i < investList.size(); i++) {

            if (investList.get(i).getReal_id().equals(phone.getReal_id())) {
                investList.get(i).setIslogin(false);
                investList.get(i).setLockpwd(null);
                investList.get(i).setToken("");

            }


            // The whole list is written to "acc_info" on every loop pass, so the last write holds
            // all of the changes.
            SharedPreferences mySharePreferences = mContext.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor myeditor = mySharePreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(investList);
            myeditor.clear();
            myeditor.putString("accinfo", json);

            myeditor.commit();

        }
        // new Handler() uses the calling thread's looper, which is the UI thread here because this
        // runs from a click. The 200 ms delay starts LoginActivity and then nulls the cached
        // location, category and bank selections.
        new Handler().postDelayed(new Runnable() {
            private Intent intent;

            @Override
            public void run() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("phone", phone.getPhone());
                mContext.startActivity(intent);
                PublicResources.LOGIN_SUCCESS2 = true;
                PublicResources.CITY = null;      //所在城市
                PublicResources.CATEGOR2 = null;       //品种
                PublicResources.PNAME = null;         //品名
                PublicResources.PAREA = null;                //交货地
                PublicResources.PLEAVE = null;             //长度
                PublicResources.PUNIT = null;

                PublicResources.MYISREFRESH = true;
                {
                    PublicResources.ROVINCE3 = null;           //所在省
                    PublicResources.CITY2 = null;              //所在市
                    PublicResources.CATEGOR3 = null;         //品种
                    PublicResources.PNAME3 = null;         //品名
                    PublicResources.PAREA3 = null;                   //交货地
                    PublicResources.PUNIT3 = null;
                    PublicResources.CATEGOR = null;
                    PublicResources.BANKPROVINCE = null;//最终选择的是属于哪个省的
                    PublicResources.BANKNAME2 = null;
                    PublicResources.BANKNAME = null;
                    PublicResources.ROVINCECOM = null;   //注册省市
                    PublicResources.CITYCOM = null;
                    PublicResources.CITYCOMID = null;
                    PublicResources.ROVINCE4 = null;          //营业省市
                    PublicResources.CITY4 = null;
                }
            }
        }, 200);
    }

    /**
     * 加载圆形图片
     *
     * @param resId
     * @param view
     */
    public static void displayRoundImage(String resId, ImageView view) {

        Context context = view.getContext();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.my_head_buy);
        requestOptions.error(R.drawable.my_head_buy);
        requestOptions.centerCrop();                        //设置缩放效果

        Glide.with(context).load(resId).apply(requestOptions).into(view);

    }

    /**
     * Holds the views of one row. The second title, phone and avatar fields are bound to the same
     * values as the first set in getView.
     */
    private static class ViewHolder {


        ImageView dele;

        ImageView choose;

        RoundImageView head;

        RoundImageView head2;
        public TextView titleTv2;
        public FrontLayout message_tonext;
        public SwipeLayout rootView;
        public ImageView dele2;
        public TextView tv_dele;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        TextView timeTv2;
        LinearLayout rlTop;

    }
    /**
     * Number of rows currently recorded as open or opening; both modes use it to decide whether to
     * close them.
     */
    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Closes each tracked layout and then empties the set. The set ends up empty whether or not
     * close triggers onClose.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) return;
        for (SwipeLayout l : mUnClosedLayouts) {
            l.close(true,false);
        }
        mUnClosedLayouts.clear();
    }

    /**
     * Keeps mUnClosedLayouts in step with the swipe state. onStartOpen closes all others before
     * adding the new layout, so at most one row stays open. onClose requires the back view to be a
     * TextView, and resets its label to "删除".
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            //记录未关闭的控件
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            //当前控件关闭后从集合移除
            mUnClosedLayouts.remove(layout);
            TextView textView = (TextView) layout.getBackView();
            textView.setText("删除");
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }
    };
}
