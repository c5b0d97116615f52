/*
 * Static helpers that send wallet and bank requests for screens built on BaseActivity2 or
 * RechargehuifuFragment, then react to the JSON reply on the UI. Most of them show the host's
 * loading dialog and post a parameter map, either through NetVisitor.getInstance_Javajson2 or
 * through a RetrofitHelper Observable. They dismiss the dialog in both the success and the failure
 * callback. A reply whose code is "1" counts as success, and the SMS requests then show a toast
 * and start a countdown on the button they were given. Some replies leave values in
 * PublicResources for later steps, and the two area loaders fill shared province lists.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.RechargehuifuFragment;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private String rechargeAmount;

    /**
     * Asks the yb sendSms endpoint to text a code to the number passed as cardnumber, with
     * cardtype sent as the action. The countdown starts only when the code is "1". Any other code
     * just clears the loading dialog and leaves the button untouched.
     */
    public static void ValidateYBCodeTask(final String cardnumber, final String cardtype, final BaseActivity2 main, final Button short_msg) {
        // Shown before the request. Both callbacks below dismiss it, so any new exit path must
        // also dismiss it or the spinner stays up.
        main.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", cardnumber);
        map.put("action", cardtype);
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://wallet-api.shop.example/api/v1/yb/bank/sendSms",
                "queryStepStatus", new NetVisitor.MyNetCall2() {

                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jsonArray) throws IOException {
                        main.dismissLoadingDialog();
                        // The code is compared as a string, so a numeric 1 in the JSON matches
                        // too, because getAsString renders it as "1". An empty reply (null) skips
                        // the toast.
                        if (jsonArray != null && jsonArray.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            // A new CountTimerUtil is built for each successful reply and bound to
                            // the caller's short_msg button.
                            new CountTimerUtil(short_msg).doCountDown();

                        }

                    }

                    // A transport failure only clears the dialog and shows the user no message.
                    @Override
                    public void failed(IOException e) {
                        main.dismissLoadingDialog();
                    }
                });


    }

    /**
     * Same request shape and reply handling as ValidateYBCodeTask, but sent to the hf sendSms
     * endpoint instead of the yb one.
     */
    public static void ValidateCodeTask(final String cardnumber, final String cardtype, final BaseActivity2 main, final Button short_msg) {
        main.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", cardnumber);

        map.put("action", cardtype);

        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://wallet-api.shop.example/api/v1/hf/bank/sendSms",
                "queryStepStatus", new NetVisitor.MyNetCall2() {

                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jsonArray) throws IOException {
                        main.dismissLoadingDialog();
                        if (jsonArray != null && jsonArray.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            new CountTimerUtil(short_msg).doCountDown();

                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        main.dismissLoadingDialog();
                    }
                });


    }

    /**
     * Sends the same map to the same hf sendSms endpoint as ValidateCodeTask, with identical reply
     * handling.
     */
    public static void ValidateCodeTask2(final String cardnumber, final String cardtype, final BaseActivity2 main, final Button short_msg) {
        main.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", cardnumber);

        map.put("action", cardtype);

        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://wallet-api.shop.example/api/v1/hf/bank/sendSms",
                "queryStepStatus", new NetVisitor.MyNetCall2() {

                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jsonArray) throws IOException {
                        main.dismissLoadingDialog();
                        if (jsonArray != null && jsonArray.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            new CountTimerUtil(short_msg).doCountDown();

                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        main.dismissLoadingDialog();
                    }
                });


    }
    /**
     * Requests a bank SMS code through Retrofit rather than NetVisitor. The phone/action pairs are
     * first passed through NetVisitor.getmap_java, and the result is posted with
     * requestbanksms_post_map.
     */
    public static void ValidateCodebank(final String phone, final String cardtype, final BaseActivity2 main, final Button short_msg) {

        main.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("action", cardtype);
        // The map returned here, not the plain map above, is what gets posted.
        Map<String, String> reqmap = NetVisitor.getmap_java(map, main);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .requestbanksms_post_map(reqmap)

                .subscribeOn(Schedulers.io())                                       //被观察者运行在IO线程
                .observeOn(AndroidSchedulers.mainThread())                          //观察者运行在主线程
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {

                        // Response3 turns the raw reply into the object whose code is checked. The
                        // dialog is dismissed only after it returns, so it stays visible while
                        // Response3 runs.
                        JsonObject object = NetVisitor.Response3(value, main, "PRODUCT/DETAIL");
                        main.dismissLoadingDialog();
                        Log.i("onNext", "onNext  value=step/query  " + object);
                        // Same success rule as the NetVisitor-based methods: only code "1" shows
                        // the toast and starts the countdown.
                        if (object != null && object.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            new CountTimerUtil(short_msg).doCountDown();
                        }

                    }


                    // Errors from the Observable arrive here on the main thread and only dismiss
                    // the dialog.
                    @Override
                    public void onError(Throwable e) {
                        main.dismissLoadingDialog();

                    }


                });

    }
    /**
     * Applies to bind a bank card on the hf path. The keys follow the order of the calls, not the
     * parameter names: bankcard is sent as accountType, bankcode as bankName, verificcode as
     * bankNo and mobilenumber as phone.
     */
    public static void ValidateCodeTask4(String bankcard, String bankcode, String verificcode, String mobilenumber, String province, String city, String district, String accountType, final BaseActivity2 main, final Button short_msg, String type) {

        main.showLoadingDialog();
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accountType", bankcard);
        map.put("bankName", bankcode);
        map.put("bankNo", verificcode);
        map.put("phone", mobilenumber);
        // district is optional and is left out of the map when null. The other values are put as
        // given, including null, which HashMap accepts.
        if (district != null) {
            map.put("district", district);
        }

        map.put("province", province);
        map.put("type", type);
        map.put("city", city);

        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://wallet-api.shop.example/api/v1/hf/bank/bindApply", "hf/bank/bindApply",
                new NetVisitor.MyNetCall2() {

                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        main.dismissLoadingDialog();

                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                            // Keeps reqSeq from the reply's data in PublicResources.tranceNum for
                            // a later step. getField reads it from the string that decodeJsonStr
                            // produces from the data member.
                            PublicResources.tranceNum = RequestSender.getField(RequestSender.decodeJsonStr(jsonObject.get("data").toString()), "reqSeq");
                            UIUtils.showToast("请注意查收短信");
                            new CountTimerUtil(short_msg).doCountDown();

                        } else if (jsonObject!=null&&jsonObject.get("code").getAsString().equals("11009")) {
                            // Code 11009 opens a dialog in the fullscreen style. It says the
                            // card's bank does not support quick payment and asks for another
                            // card. Codes other than 1 and 11009 are ignored.
                            AlertDialog dialog4 =new AlertDialog.Builder(main,R.style.Dialog_Fullscreen).create();
                            show5("该卡所属银行暂不支持开通快捷\n支付服务，请更换银行卡",main,dialog4);

                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        main.dismissLoadingDialog();
                    }
                });


    }

    /**
     * Loads the alertdialog5 layout into dialog4 and shows ssString2 as the message. Both the
     * close area and the OK button only cancel the dialog.
     */
    private static void show5(final String ssString2, final BaseActivity2 rechargeinput, final AlertDialog dialog4) {
        // A finishing host can no longer attach new windows, so the dialog is skipped instead of
        // shown.
        if (rechargeinput.isFinishing()) {
            return;
        }
        // A dialog already on screen is cancelled first, then shown again with the new text.
        if (dialog4.isShowing()) {
            dialog4.cancel();
        }

        // show() comes before setContentView because AlertDialog installs its own content the
        // first time it is shown. A layout set earlier would be replaced, and the lookups below
        // would then miss their views.
        dialog4.show();
        dialog4.setCancelable(true);
        Window window = dialog4.getWindow();
        window.setContentView(R.layout.alertdialog5);
        // Full width and a height that wraps the layout, centred vertically by the next line.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tip_message = window.findViewById(R.id.message2);
        tip_message.setText(ssString2);
        LinearLayout tv_cancel = window.findViewById(R.id.iv_qux);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog4.cancel();

            }
        });
        Button btn_know = window.findViewById(R.id.btn_ok);
        // Set in code, so this text replaces whatever text the layout gives btn_ok.
        btn_know.setText("确定");
        btn_know.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog4.cancel();

            }
        });

    }

    /**
     * Asks for a recharge SMS code for card cardid, sending the argument named pwd as
     * rechargeAmount. On success, the orderNumber from the reply and pwd itself are kept in
     * PublicResources for later use.
     */
    public static void ValidateCodebank5( String pwd, String cardid, final RechargehuifuFragment main, final Button short_msg, final  AlertDialog dialog4) {

        main.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("bankCardId", cardid);
        map.put("rechargeAmount", pwd);

        // Wrapped by getmap_java like ValidateCodebank, and this wrapped map is what
        // requestrechargeSms_post_map posts.
        final Map<String, String> reqmap = NetVisitor.getmap_java( map, main);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .requestrechargeSms_post_map(reqmap)

                .subscribeOn(Schedulers.io())                                       //被观察者运行在IO线程
                .observeOn(AndroidSchedulers.mainThread())                          //观察者运行在主线程
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {

                        main.dismissLoadingDialog();

                        JsonObject jsonArray = NetVisitor.Response3(value, main, "PRODUCT/DETAIL");
                        main.dismissLoadingDialog();
                        Log.i("onNext", "onNext  value=step/query  " + jsonArray);
                        if (jsonArray != null && jsonArray.get("code").getAsString().equals("1")) {
                            PublicResources.orderNumber = RequestSender.getField(RequestSender.decodeJsonStr(jsonArray.get("data").toString()), "orderNumber");
                            PublicResources.rechargeAmount = pwd;
                            UIUtils.showToast("请注意查收短信");
                            new CountTimerUtil(short_msg).doCountDown();

                        } else if  (jsonArray != null && jsonArray.get("code").getAsString().equals("40047")) {
                            // Code 40047 puts the server's msg into the limit-reminder dialog
                            // built by showerr. Codes other than 1 and 40047 are ignored.
                            showerr(main,dialog4, jsonArray.get("msg").getAsString());
                        }else if (jsonArray != null && jsonArray.get("code").getAsString().equals("40047")) {
                            showerr(main,dialog4, jsonArray.get("msg").getAsString());
                        }

                    }


                    // Failures only clear the dialog, and PublicResources keeps its earlier
                    // orderNumber and rechargeAmount.
                    @Override
                    public void onError(Throwable e) {
                        main.dismissLoadingDialog();
                    }

                });


    }

    /**
     * Works like show5 but uses the alertdialog7 layout, a fixed title reading limit reminder and
     * msg2 as the body. Unlike show5, it does not cancel a dialog that is already showing before
     * calling show().
     */
    private static void showerr(final RechargehuifuFragment rechargeinput, final AlertDialog dialog4, String msg2) {
        if (rechargeinput.isFinishing()) {
            return;
        }
        // Shown before the layout is set, for the same reason as in show5.
        dialog4.show();
        dialog4.setCancelable(true);
        Window window = dialog4.getWindow();
        window.setContentView(R.layout.alertdialog7);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();

        window.setGravity(Gravity.CENTER_VERTICAL);
        //设置提示内容
        TextView tip_title = window.findViewById(R.id.tv_title);
        tip_title.setText("限额提醒");
        TextView tip_message = window.findViewById(R.id.dia_tv);
        tip_message.setText(msg2);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        // The cancel text and the btn_know button both only cancel the dialog, and neither
        // triggers any further request.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog4.cancel();

            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog4.cancel();

            }
        });
    }

    /**
     * Loads the hf area tree and appends it to PublicResources.areaList. The request map is empty
     * and no loading dialog is shown, so the failure callback has nothing to clean up.
     */
    public static void getarea(String id_name, final BaseActivity2 id_name2) {

        Map<String, String> map = new HashMap<String, String>();

        NetVisitor.getInstance_Javajson2(map, id_name2, id_name2.getApplication(), "https://wallet-api.shop.example/api/v1/hf/area/area/linkageQuery", "TRANSACTION",
                new NetVisitor.MyNetCall2() {

                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jsonArray) throws IOException {

                        // Parsing runs only for code "1" with a non-null data member. Otherwise
                        // the list stays exactly as it was.
                        if (jsonArray != null && jsonArray.get("code").getAsString().equals("1") && !jsonArray.get("data").isJsonNull()) {

                            // The Gson data value is serialised back to text so that org.json can
                            // reparse it. The text must form an array of province objects.
                            String data = jsonArray.get("data").toString();
                            /*
                             * 实现解析数据的操作
                             */
                            try {
                                // A JSONException anywhere stops the whole parse. Provinces
                                // appended before it stay in the list, and the province being
                                // built is dropped.
                                JSONArray jsanArray = new JSONArray(data);
                                //获取json 所有数组元素  初始化模型对象
                                int ssLength = jsanArray.length();
                                for (int i = 0; i < ssLength; i++) {
                                    JSONObject object2 = jsanArray.getJSONObject(i);
                                    //获取到一个
                                    Province province = new Province();
                                    province.setAreaName(RequestSender.getField3(object2, "name"));
                                    province.setAreaId(RequestSender.getField3(object2, "id"));
                                    // Emptied before filling, so this Province holds only the
                                    // cities read from this entry.
                                    province.getCities().clear();

                                    // cityList and districtList are optional. A province or city
                                    // without one is still added, just without children.
                                    if (object2.has("cityList")) {

                                        String cityList = object2.get("cityList").toString();

                                        JSONArray subjsonarray = new JSONArray(cityList);

                                        for (int j = 0; j < subjsonarray.length(); j++) {

                                            JSONObject subject = subjsonarray.getJSONObject(j);

                                            City city = new City();
                                            city.setAreaName(RequestSender.getField3(subject, "name"));
                                            city.setAreaId(RequestSender.getField3(subject, "id"));
                                            // Emptied before filling, so this City holds only the
                                            // districts listed under it.
                                            city.getCounties().clear();


                                            if (subject.has("districtList")) {

                                                // subjsonarray.getJSONObject(j) is the same object
                                                // as subject, so this reads the same districtList.
                                                String districtList = subjsonarray.getJSONObject(j).get("districtList").toString();
                                                JSONArray subjsonarray3 = new JSONArray(districtList);

                                                for (int k = 0; k < subjsonarray3.length(); k++) {
                                                    JSONObject subject2 = subjsonarray3.getJSONObject(k);
                                                    County area = new County();
                                                    area.setAreaName(RequestSender.getField3(subject2, "name"));
                                                    area.setAreaId(RequestSender.getField3(subject2, "id"));
                                                    city.getCounties().add(area);
                                                }

                                            }
                                            // Each city is added only after all of its counties
                                            // are filled.
                                            province.getCities().add(city);
                                        }
                                    }
                                    // Appended without clearing the list. Loading a reply with 30
                                    // provinces twice leaves 60 entries, the second 30 after the
                                    // first.
                                    PublicResources.areaList.add(province);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("itcast",
                                        "数据结果" + e.getMessage());
                            }
                        }

                    }

                    // A transport failure leaves areaList unchanged and reports nothing.
                    @Override
                    public void failed(IOException e) {
                    }
                });


    }
    /**
     * Same parsing as getarea, but the tree comes from the yb area endpoint and is appended to
     * PublicResources.areaList2.
     */
    public static void getarea2(String id_name, final BaseActivity2 id_name2) {

        Map<String, String> map = new HashMap<String, String>();

        NetVisitor.getInstance_Javajson2(map, id_name2, id_name2.getApplication(), "https://wallet-api.shop.example/api/v1/yb/area/area/linkageQuery", "api/v1/yb/area",
                new NetVisitor.MyNetCall2() {

                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jsonArray) throws IOException {

                        // Same guard as getarea: only code "1" with non-null data is parsed.
                        if (jsonArray != null && jsonArray.get("code").getAsString().equals("1") && !jsonArray.get("data").isJsonNull()) {

                            String data = jsonArray.get("data").toString();
                            /*
                             * 实现解析数据的操作
                             */
                            try {
                                JSONArray jsanArray = new JSONArray(data);
                                //获取json 所有数组元素  初始化模型对象
                                int ssLength = jsanArray.length();
                                for (int i = 0; i < ssLength; i++) {
                                    JSONObject object2 = jsanArray.getJSONObject(i);
                                    //获取到一个
                                    Province province = new Province();
                                    province.setAreaName(RequestSender.getField3(object2, "name"));
                                    province.setAreaId(RequestSender.getField3(object2, "id"));
                                    province.getCities().clear();

                                    if (object2.has("cityList")) {

                                        String cityList = object2.get("cityList").toString();

                                        JSONArray subjsonarray = new JSONArray(cityList);

                                        for (int j = 0; j < subjsonarray.length(); j++) {

                                            JSONObject subject = subjsonarray.getJSONObject(j);

                                            City city = new City();
                                            city.setAreaName(RequestSender.getField3(subject, "name"));
                                            city.setAreaId(RequestSender.getField3(subject, "id"));
                                            city.getCounties().clear();


                                            if (subject.has("districtList")) {

                                                String districtList = subjsonarray.getJSONObject(j).get("districtList").toString();
                                                JSONArray subjsonarray3 = new JSONArray(districtList);

                                                for (int k = 0; k < subjsonarray3.length(); k++) {
                                                    JSONObject subject2 = subjsonarray3.getJSONObject(k);
                                                    County area = new County();
                                                    area.setAreaName(RequestSender.getField3(subject2, "name"));
                                                    area.setAreaId(RequestSender.getField3(subject2, "id"));
                                                    city.getCounties().add(area);
                                                }

                                            }
                                            province.getCities().add(city);
                                        }
                                    }
                                    // Goes to areaList2, which keeps the yb tree apart from the hf
                                    // tree in areaList. This list also accumulates across calls.
                                    PublicResources.areaList2.add(province);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("itcast",
                                        "数据结果" + e.getMessage());
                            }
                        }

                    }

                    // A failure leaves areaList2 as it was.
                    @Override
                    public void failed(IOException e) {
                    }
                });


    }

}
