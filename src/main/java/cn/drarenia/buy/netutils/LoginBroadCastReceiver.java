/*
 * Listens for broadcasts for a BaseActivity and, on a custom action, refreshes the logged-in
 * user's state from the server. check_TIME first starts httpLogin2, which copies the user-center
 * response (identity, contact, wallet balances, login flags) into static fields of
 * PublicResources. check_TIME then sends the current time and timezone and stores the returned
 * time difference there as well. Both requests hand their results to callbacks given to
 * NetVisitor. DataTask loads a product list into PublicResources.home_bankList through a Retrofit
 * request observed on the main thread.
 */
package cn.drarenia.buy.netutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.drarenia.buy.BaseActivity;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.bean.ActBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity passed in is kept for the life of the receiver, and check_TIME uses it as the
 * context for both of its requests.
 */
public class LoginBroadCastReceiver extends BroadcastReceiver {
    private BaseActivity mian;
    public LoginBroadCastReceiver(BaseActivity mian) {
        this.mian = mian;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Each action is tested separately and the actions differ, so at most one branch runs per
        // intent; package add and remove only show a toast.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Toast.makeText(context, "监听到系统广播添加", Toast.LENGTH_LONG).show();//弹出提示框

        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Toast.makeText(context, "监听到系统广播移除", Toast.LENGTH_LONG).show();//弹出提示框
            System.out.println("");
        }
        // Only this custom action reaches the network, and it passes the activity stored at
        // construction rather than the context given here.
        if ("android.intent.action.MyymwReceiver".equals(intent.getAction())) {
            check_TIME(mian);

        }

    }



    protected void check_TIME(final BaseActivity activity) {
        // The status is set to 1 before either request; httpLogin2 sets STATUS_NORMAL only after a
        // successful user-center response.
        AppStatusManager.getInstance().setAppStatus(1);
        // This uses the stored field rather than the activity argument; both are the same object
        // when the call comes from onReceive.
        httpLogin2(mian);
        Map map = new HashMap<String, String>();
        String utcStr = GetUTCTimeUtil.getUTCTimeStr();
        // The current time is turned into whole epoch seconds, for example 12345678 ms becomes
        // "12345". It then passes through DateUtils.times2 and DateUtils.UTCdata, and the result
        // is what the server receives as time.
        String format_time = "" + System.currentTimeMillis() / 1000;
        format_time = DateUtils.times2(format_time);
        format_time = DateUtils.UTCdata(format_time);
        map.put("time", format_time);
        // The timezone is derived from the UTC string read above by passing it to
        // GetUTCTimeUtil.getUTC.
        map.put("timezone", GetUTCTimeUtil.getUTC(utcStr));
        NetVisitor.getInstance_Javajson23(map,activity,activity.getApplication(), "https://api.example/api/v3/user/lockInTime", "TIMEDIFF", new NetVisitor.MyNetCall2() {
            private String real_name;
            private String user_role;
            private Intent intent;
            private long vipDeadline;

            @Override
            public void success(JsonObject response) throws IOException {
                Log.i("itest",response+"");
                if (response != null) {
                    // code is read as a string, so both a JSON number 1 and the string "1" match
                    // the test below.
                    String code = response.get("code").getAsString();
                    if (code.equals("1")) {
                        // time_diff is stored only when code is "1" and data is not JSON null;
                        // otherwise PublicResources.time_diff keeps its previous value.
                        if (!response.get("data").isJsonNull()) {
                            JsonObject jsonObject = RequestSender.decodeJsonStr(response.get("data")
                                    .toString());
                            PublicResources.time_diff = RequestSender.getField2(jsonObject, "time_diff");
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }



    /**
     * Posts an empty parameter map to the user-center endpoint; all the work happens in the
     * callback, which writes the result into PublicResources.
     */
    protected void httpLogin2(final BaseActivity activity) {
        NetVisitor.getInstance_Javajson23(new HashMap<>(),activity,activity.getApplication(),"https://api.example/api/v3/user/getUserCenter","CENTER_SPLASH", new NetVisitor.MyNetCall2() {
            private String real_name;
            private String user_role;
            private Intent intent;
            private long vipDeadline;

            @Override
            public void success(JsonObject response) throws IOException {
                Log.i("itest",response+"");
                if (response != null) {
                    String code = response.get("code").getAsString();
                    if (code.equals("1")) {
                        // Everything below runs only for code "1" with non-null data; authInfo and
                        // userInfo are decoded from their string forms by
                        // RequestSender.decodeJsonStr.
                        if (!response.get("data").isJsonNull()) {
                            JsonObject jsonObject = RequestSender.decodeJsonStr(response.get("data")
                                    .toString());
                            JsonObject authInfo = RequestSender.decodeJsonStr(jsonObject.get("authInfo").toString());
                            JsonObject userInfo = RequestSender.decodeJsonStr(jsonObject.get("userInfo").toString());
                            // type selects the field names: "PERSON" reads realname and cardNum,
                            // and any other value reads the legalPerson fields.
                            PublicResources.user_type = RequestSender.getField(jsonObject, "type");
                                if (PublicResources.user_type.equals("PERSON")) {
                                    PublicResources.REAL_NAME2 = RequestSender.getField(authInfo, "realname");
                                    PublicResources.IDCARD = RequestSender.getField(authInfo, "cardNum");
                                    // IDCARD and IDCARD3 get the same value here, and IDCARD is
                                    // assigned again further down from the same fields.
                                    PublicResources.IDCARD3 = RequestSender.getField(authInfo, "cardNum");
                                } else {
                                    PublicResources.REAL_NAME2 = RequestSender.getField(authInfo, "legalPerson");
                                    PublicResources.IDCARD = RequestSender.getField(authInfo, "legalPersonCardNum");
                                    PublicResources.IDCARD3 = RequestSender.getField(authInfo, "legalPersonCardNum");
                                }
                                // lock is emptied on each successful refresh, before LOGIN_SUCCESS
                                // is set.
                                PublicResources.lock.clear();
                            PublicResources.LOGIN_SUCCESS = true;
                            // type is read again from the same object, so it equals user_type. For
                            // REAL_NAME it picks realname for persons and companyName otherwise,
                            // while REAL_NAME2 above uses legalPerson.
                            String type = RequestSender.getField(jsonObject, "type");
                            if (type.equals("PERSON")) {
                                PublicResources.REAL_NAME = RequestSender.getField(authInfo, "realname");
                            } else {
                                PublicResources.REAL_NAME = RequestSender.getField(authInfo, "companyName");
                            }
                            PublicResources.REAL_ID = RequestSender.getField(jsonObject, "userId");
                            PublicResources.PHONE = RequestSender.getField(userInfo, "mobilePhone");
                            PublicResources.refferee = RequestSender.getField(userInfo, "refferee");

                            // wallet is read only when it is a JSON object. Each of its four
                            // sub-wallets is read only when present and not null, so a missing one
                            // keeps its PublicResources values from the previous refresh.
                            if (jsonObject.has("wallet")&&jsonObject.get("wallet").isJsonObject()) {
                                JsonObject walletObject = RequestSender.decodeJsonStr(jsonObject.get("wallet").toString());
                                if(walletObject.has("walletRb")&&!walletObject.get("walletRb").isJsonNull()) {
                                    JsonObject walletRb = RequestSender.decodeJsonStr(walletObject.get("walletRb").toString());
                                    PublicResources.wallet_rb_usable_money = RequestSender.getField(walletRb, "usableMoney");
                                    PublicResources.wallet_rb_is_open = RequestSender.getField(walletRb, "isOpen");
                                }
                                if(walletObject.has("walletYst")&&!walletObject.get("walletYst").isJsonNull()) {
                                    JsonObject walletYst = RequestSender.decodeJsonStr(walletObject.get("walletYst").toString());
                                    PublicResources.wallet_yst_usable_money = RequestSender.getField(walletYst, "usableMoney");
                                    PublicResources.wallet_yst_is_open = RequestSender.getField(walletYst, "isOpen");
                                }
                                // The Hf and Yb wallets also carry a mobile number, which is
                                // stored apart from PHONE.
                                if(walletObject.has("walletHf")&&!walletObject.get("walletHf").isJsonNull()) {
                                    JsonObject walletHf = RequestSender.decodeJsonStr(walletObject.get("walletHf").toString());
                                    PublicResources.wallet_hf_usable_money = RequestSender.getField(walletHf, "usableMoney");
                                    PublicResources.wallet_hf_is_open = RequestSender.getField(walletHf, "isOpen");
                                    PublicResources.hf_mobile = RequestSender.getField(walletHf, "mobilephone");
                                }
                                if(walletObject.has("walletYb")&&!walletObject.get("walletYb").isJsonNull()) {
                                    JsonObject walletYb = RequestSender.decodeJsonStr(walletObject.get("walletYb").toString());
                                    PublicResources.wallet_yb_usable_money = RequestSender.getField(walletYb, "usableMoney");
                                    PublicResources.wallet_yb_is_open = RequestSender.getField(walletYb, "isOpen");
                                    PublicResources.yb_mobile = RequestSender.getField(walletYb, "mobilephone");
                                }
                            }


                            // This repeats the IDCARD assignment with the same field names and
                            // also stores the card type, using the same PERSON test.
                            if (type.equals("PERSON")) {
                                PublicResources.IDCARD = RequestSender.getField(authInfo, "cardNum");
                                PublicResources.CARDTYPETEXT = RequestSender.getField(authInfo, "cardType");
                            } else {
                                PublicResources.IDCARD = RequestSender.getField(authInfo, "legalPersonCardNum");
                                PublicResources.CARDTYPETEXT = RequestSender.getField(authInfo, "legalPersonCardType");
                            }
                            // These last assignments mark the session as logged in and set the
                            // status text shown for a certified buyer.
                            PublicResources.LOGIN = "普通";
                            PublicResources.LOGIN_STATUS = "认证买家";
                            // Sets the app status to STATUS_NORMAL, after check_TIME set it to 1
                            // before starting this request.
                            AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
                            PublicResources.PWD = true;

                        }
                    } else if (code.equals("10003")) {

                    } else if(code.equals("21025")){
                        // Code 21025 changes only LOGIN_STATUS; code 10003 and any other code
                        // leave all fields unchanged.
                        PublicResources.LOGIN_STATUS = "普通买家";
                    }
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }


    /**
     * Fills PublicResources.home_bankList with page 1 of up to 12 type-3 entries. The list is
     * cleared before the request is sent, so it stays empty until onNext parses a successful
     * response and also stays empty if the request fails.
     */
    private void DataTask(final BaseActivity mMainActivity) {
        PublicResources.home_bankList.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limit", "12");
        params.put("type", "3");
        // The raw params go through NetVisitor.getmap_java together with the activity, and only
        // the map it returns is sent.
        Map<String, String> parame = NetVisitor.getmap_java(params, mMainActivity);
        // The request runs on the IO scheduler while onNext and onError run on the Android main
        // thread, which the no-argument Handler below needs for its Looper.
        RetrofitHelper.getInstance_java("https://api.example").reserveAgencyList_post_map(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(mMainActivity) {
                    private JsonArray data;
                    @Override
                    public void onNext(JsonObject response) {
                        // The loading dialog is dismissed 300 ms after any response arrives,
                        // whatever its code.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //关闭正在加载的动画
                                mMainActivity.dismissLoadingDialog();
                            }
                        }, 300);
                        // Response3 may return null, and in that case all parsing is skipped.
                        response = NetVisitor.Response3(response, mMainActivity,"CENTER_SPLASH");
                        if (response != null) {
                            String code = response.get("code").getAsString();
                            if (code.equals("1")) {
                                if (!response.get("data").isJsonNull()) {
                                    if (response != null && response.has("data") &&
                                            response.get("data").isJsonArray()) {
                                        data = response.get("data").getAsJsonArray();
                                        int size = data.size();
                                        // One ActBean is added per array element, and an element
                                        // that is not an object still adds an empty ActBean.
                                        for (int i = 0; i < size; i++) {
                                            ActBean product = new ActBean();
                                            JsonObject product_json;
                                            if (data.get(i).isJsonObject()) {
                                                product_json = data.get(i).getAsJsonObject();
                                                // product_info, agency_info and password_info are
                                                // each optional; a missing or null block leaves the
                                                // matching ActBean fields unset.
                                                if (product_json.has("product_info") && !product_json.get("product_info").isJsonNull()) {
                                                    JsonObject product_info = product_json.get("product_info").getAsJsonObject();
                                                    product.setTitle(RequestSender.getField(product_info, "title"));
                                                    product.setAdress(RequestSender.getField(product_info, "house_name"));
                                                    product.setPriceStr(RequestSender.getField(product_info, "highPrice"));
                                                    product.setImgPath(RequestSender.getField(product_info, "product_img"));
                                                    product.setBid(RequestSender.getField(product_info, "product_id"));

                                                }
                                                if (product_json.has("agency_info") && !product_json.get("agency_info").isJsonNull()) {
                                                    JsonObject agency_info = product_json.get("agency_info").getAsJsonObject();
                                                    product.setTotal(RequestSender.getField(agency_info, "product_amount"));
                                                    product.setAnnualRate(RequestSender.getField(agency_info, "agent_rate"));
                                                    product.setTotal_money(RequestSender.getField(agency_info, "product_amount_deposit"));
                                                    product.setDisplay_logo_flag(RequestSender.getField(agency_info, "display_logo_flag"));
                                                    product.setDeadTime(RequestSender.getField(agency_info, "rate"));
                                                    product.setContract_type(RequestSender.getField(agency_info, "contract_type"));
                                                    product.setDisplay_logo_flag(RequestSender.getField(agency_info, "display_logo_flag"));
                                                    // channel_type_new is stored only when it is a
                                                    // non-null array, and the plain channel_type string
                                                    // is stored as well.
                                                    if(!agency_info.get("channel_type_new").isJsonNull()&&agency_info.get("channel_type_new").isJsonArray()){
                                                        product.setChannel_type_array(agency_info.get("channel_type_new").getAsJsonArray());
                                                    }
                                                    product.setChannel_type(RequestSender.getField(agency_info, "channel_type"));
                                                    product.setSize(RequestSender.getField(agency_info, "productSku"));
                                                    product.setCity(RequestSender.getField(agency_info, "productPlace"));
                                                    product.setNumber(RequestSender.getField(agency_info, "realStock"));
                                                    product.setUnit(RequestSender.getField(agency_info, "productUnit"));
                                                    product.setStep_size(RequestSender.getField(agency_info, "step_size"));
                                                    // open_time_left counts only when it is positive.
                                                    // The end time is that many seconds in milliseconds
                                                    // plus one more second, so a value of 5 gives 6000.
                                                    if (RequestSender.getField4(agency_info, "open_time_left") > 0) {
                                                        long time_send = RequestSender.getField4(agency_info, "open_time_left") * 1000L;

                                                        product.setEndTime(time_send + 1000L);
                                                    }
                                                    product.setStoreType(RequestSender.getField(agency_info, "is_deposit"));

                                                    product.setPass(RequestSender.getField(agency_info, "product_date"));
                                                    product.setDeadTime(RequestSender.getField(agency_info, "rate"));
                                                    product.setMoney(RequestSender.getField(agency_info, "total_copies"));
                                                    product.setStatus(RequestSender.getField(agency_info, "product_status"));
                                                    product.setCanbuy(RequestSender.getField(agency_info, "product_surplus"));
                                                    product.setProduct_price_agent(RequestSender.getField(agency_info, "product_price_agent"));
                                                    product.setStart_copies(RequestSender.getField(agency_info, "start_copies"));
                                                    product.setPayment_mode(RequestSender.getField(agency_info, "payment_mode"));
                                                    // The stage bounds are read with getField2, while
                                                    // most other fields use getField.
                                                    product.setStage_max(RequestSender.getField2(agency_info, "agency_stage_max"));
                                                    product.setStage_min(RequestSender.getField2(agency_info, "agency_stage_min"));


                                                }
                                                if (product_json.has("password_info") && !product_json.get("password_info").isJsonNull()) {
                                                    JsonObject password_info = product_json.get("password_info").getAsJsonObject();


                                                    product.setHaspwd(RequestSender.getField(password_info, "is_password"));
                                                    // Any entry with a password block is marked with
                                                    // has_agency "0".
                                                    product.setHas_agency("0");
                                                    product.setPassword(RequestSender.getField(password_info, "password"));
                                                }
                                            }
                                            // The bean is added after every block has been read,
                                            // even when none of the blocks were present.
                                            PublicResources.home_bankList.add(product);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError" + " e=" + e);
                        e.printStackTrace();
                    }
                });
    }


}
