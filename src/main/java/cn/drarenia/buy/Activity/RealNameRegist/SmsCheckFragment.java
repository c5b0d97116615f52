/*
 * Logs a user in with an SMS code sent to the phone number passed in the "phone" extra. The
 * PhoneCodeSms view hands each completed code to httpLogin2. On success that stores the token,
 * calls RequestSender.Center2 and then getUserInfo. getUserInfo clears the cached PublicResources
 * state and routes by loginPasswordStatus: "1" goes to the main tabs or to gesture creation,
 * decided by getDataList3 from saved account data, and "0" goes to SetPsdAcitvity. The btn_regist
 * button asks for a new SMS code and, on success, starts a countdown on that button through
 * CountTimerUtil7.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.CreateGestureActivity;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.CountTimerUtil7;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.PhoneCodeSms;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsCheckFragment extends BaseActivity2 {


    /**
     * Holds the most recently completed code, which is also passed straight to httpLogin2.
     */
    private String real_password;
    private LinearLayout shortclear, ll_show;
    private AlertDialog dialog;
    private PhoneCodeSms pc_1;
    private TextView tv_err;
    private CountTimerUtil7 ctu;
    private Button loginBtn2, btnVerifyCode;
    private View head, view2;
    private LinearLayout headback;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sms);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();

        // If the extra is absent, name is null and the phone label reads "(+86)null".
        name = getIntent().getStringExtra("phone");
        PAGENAME = "短信登录";
        // Registers this activity in the shared PublicResources.SHOPACTIVITYLIST.
        PublicResources.SHOPACTIVITYLIST.add(this);
        dialog = new AlertDialog.Builder(SmsCheckFragment.this,
                R.style.Dialog_Fullscreen).create();
        initview();
        // Must follow initview, because loginBtn2 is only assigned there. Constructing the timer
        // earlier would hand it a null button.
        ctu = new CountTimerUtil7(loginBtn2,SmsCheckFragment.this);
    }


    private void initview() {
        LinearLayout iv_login_top = findViewById(R.id.ll_home);
        // The cast requires a RelativeLayout parent. Only the top margin is set, to
        // PublicResources.TOPH.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_login_top.getLayoutParams();  //取控件当前的布局参数
        param.setMargins(0, PublicResources.TOPH, 0, 0);
        headback = findViewById(R.id.iv_head_back);
        headback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(headback);
                finish();
            }
        });
        pc_1 = findViewById(R.id.pc_date);

        pc_1.setOnInputListener(new PhoneCodeSms.OnInputListener() {

            @Override
            public void onSuccess(String code) {
                // Every completed code is submitted at once, with no submit button in between.
                real_password = code;
                httpLogin2(real_password);
            }

            @Override
            public void onInput() {

            }
        });
        pc_1.showSoftInput();

        TextView tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setText("(+86)" + name);
        tv_err = findViewById(R.id.tv_err);
        loginBtn2 = findViewById(R.id.btn_regist);

        loginBtn2.setOnClickListener(clickHandler);

    }


    /**
     * Sends mobile and smsCode. The reply is routed by its code string: "1" continues the login,
     * "100074" and "10002" clear the input and reveal the resend button, and any other code shows
     * msg and closes the screen.
     */
    private void httpLogin2(String code) {

        try {
            showLoadingDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", name);
            params.put("smsCode", code);
            NetVisitor.getInstance_Javajson2(params,
                    SmsCheckFragment.this, SmsCheckFragment.this.getApplication(),
                    "https://appapi-v2.example/api/v1/user/loginBySmsCode", "LOGIN", new NetVisitor.MyNetCall2() {


                        @Override
                        public void success(JsonObject jsonObject) throws IOException {

                            dismissLoadingDialog();
                            // A null body only closes the loading dialog, with no message shown.
                            if (jsonObject == null) {
                                return;
                            }

                            if (jsonObject != null) {
                                // The token is stored whenever the reply has one, before the code
                                // is checked, so it is kept even on a non-success code.
                                if (jsonObject.has("token")) {
                                    GlobalApplication.TOKEN = jsonObject.get("token").getAsString();
                                    Log.i("update", "token1  " + GlobalApplication.TOKEN);
                                }
                            }
                            InputTools.HideKeyboard(loginBtn2);
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                RequestSender.Center2(SmsCheckFragment.this, name);
                                getUserInfo();
                                tv_err.setVisibility(View.INVISIBLE);
                            } else {
                                if (jsonObject.get("code").getAsString().equals("100074")) {
                                    tv_err.setVisibility(View.VISIBLE);
                                    tv_err.setText("请求超时，请重新获取验证码");
                                    loginBtn2.setVisibility(View.VISIBLE);
                                    // On the expired-code path, RequestSender.check_TIME is called
                                    // with this activity before the input is cleared.
                                    RequestSender.check_TIME(SmsCheckFragment.this);
                                    pc_1.getClearCode();
                                } else if (jsonObject.get("code").getAsString().equals("10002")) {
                                    loginBtn2.setVisibility(View.VISIBLE);
                                    tv_err.setVisibility(View.VISIBLE);
                                    tv_err.setText("验证码输入错误");
                                    pc_1.getClearCode();
                                } else {
                                    // Finishing is posted 2000 ms ahead, so the toast and the msg
                                    // text shown below stay visible for that time before the
                                    // screen closes.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000);
                                    UIUtils.showToast(jsonObject.get("msg").getAsString());
                                    tv_err.setVisibility(View.VISIBLE);
                                    tv_err.setText(jsonObject.get("msg").getAsString() + "");
                                }
                            }

                        }

                        @Override
                        public void failed(IOException e) {
                            // Only the loading dialog is dismissed, so a network failure leaves
                            // the entered code and shows no message.
                            dismissLoadingDialog();
                        }
                    });
        } catch (Exception e) {
        }

    }


    /**
     * Runs only after a successful SMS login. The reply is acted on only when code is "1" and data
     * is not JSON null. A failed call is ignored.
     */
    private void getUserInfo() {
        NetVisitor.getInstance_Javajson2(new HashMap<String, String>(),
                SmsCheckFragment.this, SmsCheckFragment.this.getApplication(),
                "https://unified-auth.example/api/v1/user/getUserInfo",
                "getApplyResult", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject != null) {
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                if (!jsonObject.get("data").isJsonNull()) {
                                    // 正确返回
                                    String obj = jsonObject.get("data").toString();
                                    // The data element is turned back into JSON text and decoded
                                    // through RequestSender before loginPasswordStatus is read
                                    // from it.
                                    JsonObject json = RequestSender.decodeJsonStr(obj);
                                    String loginPasswordStatus = RequestSender.getField1(json, "loginPasswordStatus");
                                    // Clears the cached identity-card, licence and date fields and
                                    // the images list, then sets the refresh and login flags. This
                                    // happens for every loginPasswordStatus value, before routing.
                                    PublicResources.id_card_name = null;// 重新登录后清除缓存
                                    PublicResources.id_card_number = null;
                                    PublicResources.id_card_address = null;
                                    PublicResources.id_card_end_date = null;
                                    PublicResources.license_end_date = null;
                                    PublicResources.start_date = null;
                                    PublicResources.end_date = null;
                                    PublicResources.images.clear();
                                    PublicResources.INOFDATE = null;
                                    PublicResources.LOGIN_SUCCESS = true;
                                    PublicResources.MYISREFRESH2 = true;
                                    PublicResources.home_isshow = 2;
                                    PublicResources.MYISREFRESH = true;
                                    PublicResources.FINDISREFRESH = true;
                                    PublicResources.ISEXIT_HOME = true;
                                    PublicResources.MYISREFRESH3 = true;
                                    PublicResources.MYISREFRESH4 = true;
                                    PublicResources.REGIST_FIRST = "";
                                    PublicResources.HETONG_FIRST = "";
                                    PublicResources.CLOSELOCK = false;
                                    PublicResources.ISEXIT_QIUGOU = true;
                                    // A value other than "1" or "0" leaves the cache reset but
                                    // starts no screen, so the user stays here.
                                    if (loginPasswordStatus.equals("1")) {
                                        // Called before the phone is saved, and it may write the
                                        // Gestlock preference as a side effect.
                                        boolean login_status=getDataList3(name);
                                        SharedPreferences preferences = getSharedPreferences("login_phone",
                                                MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("phone", name);
                                        // commit writes the preference synchronously, so it is
                                        // stored before the next screen starts.
                                        editor.commit();
                                        if (login_status) {
                                            Intent intent = new Intent(SmsCheckFragment.this,
                                                    MainTabActivity2.class);
                                            Bundle bundle = new Bundle();
                                            // The main tabs receive id 7 in the bundle and the
                                            // login extra from PublicResources.LOGIN_STATUS. LOGIN
                                            // is also set to "普通" just before the screen starts.
                                            bundle.putInt("id", 7);
                                            intent.putExtras(bundle);
                                            intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                            PublicResources.LOGIN = "普通";
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(SmsCheckFragment.this,
                                                    CreateGestureActivity.class);
                                            intent.putExtra("id", "main");
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else if (loginPasswordStatus.equals("0")) {
                                        Intent intent = new Intent(SmsCheckFragment.this,
                                                SetPsdAcitvity.class);
                                        // Finishes the still-open LoginActivity instance, if there
                                        // is one, so Back from the password screen does not return
                                        // to it.
                                        if (LoginActivity.activitya != null && !LoginActivity.activitya.isFinishing()) {
                                            LoginActivity.activitya.finish();
                                        }
                                        startActivity(intent);
                                        finish();
                                    }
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
     * A field initializer, so it exists before onCreate calls initview and passes it to loginBtn2.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_regist) {
                InputTools.HideKeyboard(loginBtn2);
                getSms(name);
            }
        }

    };

    /**
     * Requests a login SMS for the given number, with action "smslogin".
     */
    private void getSms(final String name) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", name);
        params.put("action", "smslogin");
        // t carries the current time in milliseconds as a decimal string, so each request differs.
        params.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance_Javajson2(params,
                SmsCheckFragment.this, SmsCheckFragment.this.getApplication(),
                "https://appapi-v2.example/api/v1/user/sendSmsCode",
                "GETCODE", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // The countdown starts only when code is "1". Any other reply only closes
                        // the loading dialog.
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            ctu.doCountDown(); // 执行倒计时
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    private List<AccountInfoBean> alterSamples;
    /**
     * Reads the JSON list of AccountInfoBean saved under "acc_info" and looks at the first entry
     * whose phone equals name. It returns true if that entry's closelock value is non-empty.
     * Otherwise, a non-null lockpwd writes Gestlock true and returns true, and a null lockpwd
     * writes Gestlock false and returns false. A missing preference, an empty list or no matching
     * phone returns false without touching Gestlock.
     */
    public boolean getDataList3(String name){
        SharedPreferences acc_info = getSharedPreferences("acc_info",
                MODE_PRIVATE);
        String accinfo = acc_info.getString("accinfo", null);
        if (accinfo != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<AccountInfoBean>>() {
            }.getType();

            alterSamples = gson.fromJson(accinfo, type);
            // An empty list returns false at once.
            if (alterSamples.size() > 0) {
                for (int i = 0; i < alterSamples.size(); i++) {
                    if (alterSamples.get(i).getPhone().equals(name)) {
                        Log.i("isVisibleToUser",""+alterSamples.get(i).isCloselock());
                        if(alterSamples.get(i).isCloselock()!=null&&!alterSamples.get(i).isCloselock().isEmpty()){
                            return true;
                        }else{
                            if(alterSamples.get(i).getLockpwd()!=null){
                                SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();//获取编辑器
                                editor.putBoolean("gestlock",  true);
                                editor.commit();//提交修改
                                return true;
                            }else{
                                SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();//获取编辑器
                                editor.putBoolean("gestlock",  false);
                                editor.commit();//提交修改
                                return false;
                            }
                        }

                    }
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
// Reached when the list has entries but none has a matching phone.
return false;
    }
}
