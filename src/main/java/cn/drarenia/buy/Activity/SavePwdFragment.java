/*
 * Shows an account-security settings screen. initview fills each settings row's label, value text
 * and click target, and one shared click listener routes row taps by view id to other screens or
 * dialogs. Row values arrive asynchronously: getUserInfo (through DataTask3) sets the password,
 * referrer, account and e-signature texts, while onResume reads the stored gesture-lock account
 * list and calls getApplyResult, which chains into queryAuthInfo and getType to set the real-name
 * status and banners. Fields such as loginPasswordStatus, isReffer, expiryDay, step and authType
 * are written by those callbacks and read later by the click handler. A tap made before the
 * replies arrive sees the starting values of these fields.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.ChangPhoneActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.PersonaAcitvity2;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameChooseActivity;
import cn.drarenia.buy.Activity.RealNameRegist.Un_RegistActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.BindRealnamActivity;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.Fragment.RealNameFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavePwdFragment extends BaseActivity2 {

    private TextView icon;
    private TextView icon2;
    private TextView text2;
    private TextView icon_reffer;
    private TextView zijing_text;
    private TextView code_text;
    private TextView code_text2;
    private TextView code_text3;
    private View changpay;
    private View changlogin;
    private View zijing;
    private View zijing2;
    private View chang_pwd;
    private View bank;
    private ImageView reffer_go;
    private ImageView hetong_go;
    private View line_mid;
    private CheckBox togBtn;
    private TextView shoushi;
    private ImageView shoushi_icon;
    /**
     * Read from the "Gestlock" preferences in onResume and in both gesture listeners; defaults to
     * false when the key is absent.
     */
    private Boolean haslock;
    private SharedPreferences preferences2;
    private View chang_reffer;
    /**
     * Request code passed to GestureLoginActivity by tosure2 and tosure4; onActivityResult
     * switches on the result code, not on this value.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Index of the current phone's entry in arrayList2, found by tosure2 and tosure4; it holds the
     * last matching index, or its earlier value if nothing matches.
     */
    private int curr2;
    /**
     * Index used by tosure3 to find the entry whose gesture lock is cleared; found by the same
     * last-match loop as curr2.
     */
    private int curr;
    private View changpay_psd;
    private TextView changpay_texticon;
    /**
     * Accounts decoded from the "accinfo" JSON in the "acc_info" preferences; each read replaces
     * the whole list, and it starts empty so the size check in onResume is safe before any data is
     * stored.
     */
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<AccountInfoBean>();
    private TextView bankcardvalue;
    /**
     * Endpoint chosen by http() before each sign-contract request; the click listener keeps a
     * separate field with the same name.
     */
    private String urlPost;
    private LinearLayout ll_tongguo;
    private LinearLayout ll_jujue;
    private TextView tv_total;
    private TextView tv_info;
    /**
     * Reset to 0 on each resume and raised by 1 when the current account has no gesture password.
     */
    int total = 0;
    /**
     * Single full-screen dialog created in onCreate and reused by show5, showDialog2 and the
     * RequestSender dialog helpers. Each caller replaces its content view before showing it.
     */
    private AlertDialog dialog;

    /**
     * Shared click listener for every settings row. Every tap first sets
     * PublicResources.MYISREFRESH2, so onResume reloads user info when the user comes back from
     * any screen opened here.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        private Intent inte;
        private String method;
        private String urlPost;

        // Shows the shared dialog with the alertdialog5 layout and the given message. The cancel
        // area only closes it; the OK button opens CustomerServiceActivity and then closes it.
        private void show5(String message) {
            // Showing a dialog on a finishing activity can fail with a window error, so nothing is
            // shown once finish has begun.
            if (isFinishing()) {
                return;
            }
            // The dialog object is reused, so a copy still on screen is cancelled before it is
            // shown again with new content.
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog.show();
            dialog.setCancelable(true);
            // setContentView on the window must run after show(), because the window's views are
            // created only once the dialog is shown.
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog5);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
            TextView message3 = window.findViewById(R.id.message2);
            message3.setText(message);
            LinearLayout textView = window.findViewById(R.id.iv_qux);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            Button ok = window.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SavePwdFragment.this, CustomerServiceActivity.class));
                    dialog.cancel();
                }
            });

        }

        // Same layout and order of steps as show5, but it keeps the layout's own message text, and
        // both the cancel area and OK only close the dialog.
        private void showDialog2() {
            if (isFinishing()) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog.show();
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog5);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout textView = window.findViewById(R.id.iv_qux);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            Button ok = window.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }

        // Dispatches on the tapped view's id; ids with no case fall through to default and only
        // leave the refresh flag set.
        @Override
        public void onClick(View v) {
            PublicResources.MYISREFRESH2 = true;
            switch (v.getId()) {
                case R.id.iv_head_back:
                    finish();
                    break;
                case R.id.changphone_psd: //手机号
                    startActivity(new Intent(SavePwdFragment.this, ChangPhoneActivity2.class));
                    break;

                case R.id.changlogin_psd: //登录密码
                    // loginPasswordStatus is null until getUserInfo replies, so a tap made before
                    // that opens nothing.
                    if (loginPasswordStatus != null) {
                        // "0" means no login password yet: the set-password screen opens with
                        // paypwd=setpwd. Any other value opens the change-method chooser.
                        if (loginPasswordStatus.equals("0")) {//未设置密码，去设置密码
                            Intent intent = new Intent(SavePwdFragment.this, ChangePwdFragment2.class);

                            intent.putExtra("paypwd", "setpwd");
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(SavePwdFragment.this, ChangePwd_chooseFragment.class));
                        }
                    }
                    break;
                case R.id.chang_zijing://通联账户
                    // Shows a toast only; no screen opens for this row.
                    UIUtils.showToast("暂不支持开通，如有问题请联系客服\n客服联系热线：400-000-0000");
                    break;
                case R.id.chang_zijing2:// 苏宁账户
                    // Acts only when wallet_rb_is_open is "0" and the stored card type is known
                    // and is not "1". In that case it explains in a dialog that only ID-card users
                    // can open the account. In every other case the tap does nothing.
                    if (PublicResources.wallet_rb_is_open.equals("0")) {
                        if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")){
                            show5("非身份证认证用户，暂不支持开通苏宁账户\n如有其他疑问，请联系客服：400-000-0000");
                        }
                    }
                    break;
                case R.id.chang_zijing3:// 管理账户

                    // Checks run in order: without PWD a RequestSender dialog is shown; if an ID
                    // card upload is needed, auth info is queried with the tag "guanli". Only when
                    // both pass does the web page open.
                    if (!PublicResources.PWD){
                        RequestSender.showDialog("",SavePwdFragment.this,dialog);
                        return;
                    }
                    if (PublicResources.need_upidcard){
                        RequestSender.queryAuthInfo(SavePwdFragment.this,dialog,"guanli",null);
                        return;
                    }
                    Intent intent = new Intent(SavePwdFragment.this, CommonX5WebViewActivity2.class);

                    // The page is opened with the session token, a fixed stage and source, and the
                    // app's version name read from the package.
                    String url = "https://fund.shop-portal.example/#/account_app?token="+GlobalApplication.TOKEN+"&stage=3&source=YUNMUWU_APP&version=" + PackageUtils.getVersionName(SavePwdFragment.this);
                    intent.putExtra("url", url);

                    intent.putExtra("title", "管理账户");
                    startActivity(intent);

                    break;

                case R.id.changlogin_xieyi: //电子协议
                    http("xieyi");
                    break;
                case R.id.changlogin_hetong: //电子合同服务
                    startActivity(new Intent(SavePwdFragment.this, AboutHetongFragment.class));
                    break;

                // Opens the e-signature selection page. The URL carries the token,
                // PublicResources.user_type as authType, and the version name.
                case R.id.setting_e_signature:

                    intent = new Intent(SavePwdFragment.this, HTWebViewActivity2.class);
                    url = "https://info.acme-trade.example/sign/select_sign";
                    url = url + "?source=YUNMUWU_APP&titleType=1&t=" + GlobalApplication.TOKEN + "&authType=" + PublicResources.user_type + "&version=" + PackageUtils.getVersionName(SavePwdFragment.this);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "电子签名");
                    startActivity(intent);

                    break;
                // Real-name row. The route depends on three things: the displayed status text, the
                // user_type passed in the launching intent, and the expiryDay, step and isAbnormal
                // values set by queryAuthInfo.
                case R.id.setting_modify_realname://实名认证

                    // Stops here when the login check fails; what else that check does depends on
                    // PublicResources.
                    if (!PublicResources.validateLoginStatus(SavePwdFragment.this)) {
                        return;
                    }
                    // The text "认证审核中" is written only by getApplyResult when the apply status is
                    // AUDIT. The displayed label therefore decides this branch: under review, a
                    // personal user sees the personal screen, a self-employed user sees step 3,
                    // and other types get a toast.
                    if (realnamevalue.getText().toString().equals("认证审核中")) {
                        if (user_type == null) {
                            return;
                        }
                        switch (user_type) {
                            case "PERSON"://个人认证状态

                                startActivity(new Intent(SavePwdFragment.this, PersonaAcitvity2.class));

                                break;
                            case "SELF_COMPANY"://个体工商户
                                intent = new Intent(SavePwdFragment.this, IndividualActivity2.class);
                                intent.putExtra("step", 3);
                                startActivity(intent);

                                break;
                            default://企业及其他类型

                                UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");

                                break;
                        }
                        return;
                    }
                    // Without a user_type from the intent there is no route to pick, so the tap is
                    // ignored.
                    if (user_type == null) {
                        return;
                    }

                    // isAbnormal "1" comes from queryAuthInfo. Non-ID-card users get the
                    // customer-service dialog. Otherwise PERSON and SELF_COMPANY open their update
                    // screens, COMPANY gets a toast, and any other type does nothing; this branch
                    // never reaches the expiry checks below.
                    if (PublicResources.isAbnormal.equals("1")) {
                        if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")){
                        //如果是非身份证用户
                        show5("非身份证认证用户暂不支持更新实名信息，\n请联系客服进行更新");
                        return;
                         }
                                switch (user_type) {
                                    case "PERSON":
                                        startActivity(new Intent(SavePwdFragment.this, PersonaAcitvity2.class));

                                        break;
                                    case "SELF_COMPANY":
                                        intent = new Intent(SavePwdFragment.this, IndividualActivity2.class);
                                        // step was returned by queryAuthInfo, so the individual
                                        // flow resumes where the server says; it is 0 until that
                                        // reply arrives.
                                        intent.putExtra("step", step);
                                        startActivity(intent);
                                        break;
                                    case "COMPANY":
                                        UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                                        break;
                                }

                        return;
                    }
                    switch (user_type) {
                        case "PERSON"://个人
                            // expiryDay starts as "2" and keeps that value until queryAuthInfo
                            // overwrites it. With "2" the user is sent to bind real-name with
                            // user_type "1". Any other value, including "0" (expired) and "1"
                            // (expiring), goes to the update path.
                            if (expiryDay.equals("2")) {
                                intent = new Intent(SavePwdFragment.this,BindRealnamActivity.class);
                                intent.putExtra("come","home");
                                intent.putExtra("user_type","1");
                                startActivity(intent);
                            } else {
                                // On the update path, non-ID-card users get the customer-service
                                // dialog instead of PersonaAcitvity2.
                                if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")){
                                    //如果是非身份证用户
                                    show5("非身份证认证用户暂不支持更新实名信息，\n请联系客服进行更新");
                                    return;
                                }
                                startActivity(new Intent(SavePwdFragment.this, PersonaAcitvity2.class));
                            }
                            break;
                        case "SELF_COMPANY"://个体
                            // Same split as PERSON, but the bind screen gets user_type "2" and the
                            // update path opens the individual flow at the server-given step.
                            if (expiryDay.equals("2")) {
                                intent = new Intent(SavePwdFragment.this,BindRealnamActivity.class);
                                intent.putExtra("come","home");
                                intent.putExtra("user_type","2");
                                startActivity(intent);
                            } else {
                                if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")){
                                    //如果是非身份证用户
                                    show5("非身份证认证用户暂不支持更新实名信息，\n请联系客服进行更新");
                                    return;
                                }
                                intent = new Intent(SavePwdFragment.this, IndividualActivity2.class);
                                intent.putExtra("step", step);
                                startActivity(intent);
                            }
                            break;
                        case "COMPANY":
                            //企业认证不处理非身份证用户的逻辑
                            if (expiryDay.equals("2")) {

                                intent = new Intent(SavePwdFragment.this,BindRealnamActivity.class);
                                intent.putExtra("come","home");
                                intent.putExtra("user_type","3");
                                startActivity(intent);

                            } else {
                                UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                            }

                            break;
                        // Any other user_type opens the real-name type chooser with user_type "1".
                        default:
                            intent = new Intent(SavePwdFragment.this, RealnameChooseActivity.class);
                            intent.putExtra("come","home");
                            intent.putExtra("user_type","1");
                            startActivity(intent);

                            break;
                    }

                    break;
                case R.id.chang_Reffer://推荐人
                    // Opens the referrer screen only when getUserInfo has reported isReffer and it
                    // is not "1", the same case in which the row shows its arrow.
                    if (isReffer != null && !isReffer.equals("1")) {
                        startActivity(new Intent(SavePwdFragment.this, InfoChangActivity.class));
                    }
                    break;

                // PublicResources.isSetSystemPassword is set by getUserInfo; "0" opens the
                // phone-check screen in set mode, any other value in change mode.
                case R.id.changpay_psd: //更改支付密码
                    intent = new Intent(SavePwdFragment.this, ChcekPhoneFragment.class);
                    if (PublicResources.isSetSystemPassword.equals("0")){
                        intent.putExtra("status","setPwd");
                    }else{
                        intent.putExtra("status","changePwd");
                    }
                    startActivity(intent);
                    break;

                // Verifies the current gesture with base "chang_pwd" before the gesture is
                // changed.
                case R.id.chang_pwd2: //手势密码更改
                    tosure4();
                    break;
                case R.id.changpay_quxian: //权限设置
                    startActivity(new Intent(SavePwdFragment.this, SaveQuanXianFragment.class));
                    break;
                case R.id.changpay_zhuxiao: //注销账号
                    startActivity(new Intent(SavePwdFragment.this, Un_RegistActivity.class));
                    break;

                default:
                    break;
            }
        }

        // Sends an empty parameter map to the listener's own urlPost field under the given method
        // name. On success it stores the returned url and post data in RealNameFragment's static
        // fields and opens WebViewActivity. The comefrom extra is chosen by method.
        protected void getpay(String type, String method) {
            HashMap<String, String> params = new HashMap<>();

            NetVisitor.getInstance2(params, SavePwdFragment.this, getApplication(), urlPost, method, new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject response) throws IOException {
                    // Replies are used only when code is "1" and data is present; anything else is
                    // ignored, and the failure callback does nothing.
                    if (response != null && response.get("code").getAsString().equals("1") &&
                            !response.get("data").isJsonNull()) {
                        JsonObject rb_data_json = RequestSender.decodeJsonStr(response.get("data").toString());

                        if (rb_data_json.has("url")) {
                            // URL is replaced only when the reply carries one; otherwise the
                            // earlier static value stays.
                            RealNameFragment.URL = rb_data_json.get("url").getAsString();
                        }
                        RealNameFragment.postData = RequestSender.decodeRespAsBundle(rb_data_json.get("data") + "");
                        Log.i("data", RealNameFragment.URL + "个人认证结果");
                        Log.i("data", RealNameFragment.postData + "个人认证结果");
                        Intent intent = new Intent(SavePwdFragment.this, WebViewActivity.class);
                        // Only PAYPWDSET and PAYPWDRESET set comefrom; other methods open the web
                        // view without it.
                        switch (method) {
                            case "PAYPWDSET":
                                intent.putExtra("comefrom", "YSTSETPAYPWD");
                                break;
                            case "PAYPWDRESET":
                                intent.putExtra("comefrom", "YSTSETREPAYPWD");
                                break;
                        }

                        startActivity(intent);

                    }
                }

                @Override
                public void failed(IOException e) {

                }
            });
        }
    };
    /**
     * Written by getUserInfo; "0" means no login password. It stays null until that reply arrives.
     */
    private String loginPasswordStatus;
    private View xieyi;
    private ImageView xieyi_go;
    private View hetong;
    /**
     * Taken from the launching intent in onCreate, not from any server reply; the real-name
     * branches switch on it.
     */
    private String user_type;
    /**
     * Auth type from queryAuthInfo; only "INDIVIDUAL" lets the banner buttons open the individual
     * flow.
     */
    private String authType;
    private String hasSsq;
    /**
     * Referrer flag from getUserInfo; "1" means a referrer is already bound.
     */
    private String isReffer;
    private TextView e_signaturevalue;
    /**
     * Real-name status label. Its text is also read back by the click handler to detect the
     * under-review state.
     */
    private TextView realnamevalue;
    /**
     * Last index whose phone matches PublicResources.PHONE in onResume; 0 until a match is found.
     */
    private int phoneAccountIndex;
    private View connphone_wx;
    private View changphone;
    private View changphone_view;
    private TextView xieyi_code_text;
    /**
     * Holds the apply status from getApplyResult, then the mail status from getType; both replies
     * write it.
     */
    private String status;
    /**
     * Starts as "2", which the click handler treats as the bind case, until queryAuthInfo replaces
     * it with expiryStatus.
     */
    private String expiryDay = "2";
    private String paypwd;
    private View view_mid;
    private TextView hetong_code_text;
    /**
     * Step from queryAuthInfo, passed to IndividualActivity2; 0 until that reply.
     */
    private int step = 0;
    private String rb_bank_type;
    private View view_line1;
    /**
     * Reused by the banner listeners to build their launch intent.
     */
    private Intent intent;
    private TextView zijingvalue;

    /**
     * Sets the layout and status bar, reads paypwd and user_type from the intent, creates the
     * shared dialog, then wires the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_change);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        paypwd = getIntent().getStringExtra("paypwd");
        // The dialog is created before initview, because the listeners wired there show it.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        user_type = getIntent().getStringExtra("user_type");
        initview();
        // Loads user info here only when no refresh is pending. When the flag is set, onResume
        // loads it and clears the flag, so one request is made in either case.
        if (!PublicResources.MYISREFRESH2) {
            DataTask3();
        }
    }

    /**
     * Reloads user info if a tap set the refresh flag, then matches the current phone in the
     * stored account list to show the gesture-lock state, and finally requests the real-name apply
     * status.
     */
    @Override
    public void onResume() {
        super.onResume();
        // total counts settings left unset during this resume, so it restarts from 0.
        total = 0;
        if (PublicResources.MYISREFRESH2) {
            showLoadingDialog();
            DataTask3();
            // Flag is cleared right after the reload starts, so a later resume without a new tap
            // does not fetch again.
            PublicResources.MYISREFRESH2 = false;
            paypwd = "1";
        }
        preferences2 = getSharedPreferences("Gestlock", MODE_PRIVATE);
        haslock = preferences2.getBoolean("gestlock", false);
        preferences2 = getSharedPreferences("Gestlock", MODE_PRIVATE);
        haslock = preferences2.getBoolean("gestlock", false);
        Log.i("itcast", "lock返回" + haslock);
        Gson gson = new Gson();
        // Account list is stored as a JSON array of AccountInfoBean under "accinfo"; if the key is
        // missing, the previous list is kept.
        String acc_info = getSharedPreferences("acc_info", MODE_PRIVATE).getString("accinfo", null);
        if (acc_info != null) {
            arrayList2 = gson.fromJson(acc_info, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
        }
        // Walks the whole list and keeps the last index whose phone matches. Example: phones [A,
        // B, A] with PHONE = A gives index 2; with no match the index keeps its earlier value.
        if (arrayList2.size() > 0) {
            for (int i = 0; i < arrayList2.size(); i++) {
                if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
                    phoneAccountIndex = i;
                }
            } //获取对应账号index
            // A non-null lockpwd means a gesture is set. The toggle is checked and the
            // change-gesture row and its divider are shown; otherwise both are hidden and total
            // goes up by 1.
            if (arrayList2.get(phoneAccountIndex).getLockpwd() != null) {//已设置密码
                togBtn.setChecked(true);
                shoushi.setText("已设置");
                shoushi_icon.setVisibility(View.GONE);
                chang_pwd.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.VISIBLE);
            } else {//未设置密码
                togBtn.setChecked(false);
                shoushi.setText("未设置");
                total += 1;
                shoushi_icon.setVisibility(View.GONE);
                chang_pwd.setVisibility(View.GONE);
                view_line1.setVisibility(View.GONE);
            }
        }

        // Runs on every resume, so the real-name label and banners are refreshed after returning
        // from the update screens.
        getApplyResult();
    }

    /**
     * Finds each settings row, sets its label and starting value text, and attaches
     * itemClickHandler or a local listener. It must run before any callback writes to the value
     * TextViews it stores.
     */
    private void initview() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout layout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Header is pushed down by PublicResources.TOPH, so it sits below the status bar that
        // ImmersionBar colours.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(itemClickHandler);
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("账户安全");
        // PAGENAME is given the header title, "账户安全".
        PAGENAME = title.getText().toString();

        tv_total = findViewById(R.id.tv_total);
        tv_info = findViewById(R.id.tv_info);
        connphone_wx = findViewById(R.id.connphone_wx);
        changphone = findViewById(R.id.changphone_psd);
        changphone_view = findViewById(R.id.changphone_view);
        ll_jujue = findViewById(R.id.ll_jujue);
        TextView tv_change = findViewById(R.id.tv_change);
        // Change button on the refused banner: INDIVIDUAL users restart the individual flow at
        // step 4; every other auth type, or a null one, gets a toast.
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authType!= null && authType.equals("INDIVIDUAL")) {
                    intent = new Intent(SavePwdFragment.this, IndividualActivity2.class);
                    intent.putExtra("step", 4);
                    startActivity(intent);
                }else {
                    UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                }
            }
        });
        ll_tongguo = findViewById(R.id.ll_tongguo);
        TextView tv_watch = findViewById(R.id.tv_watch);
        // View button on the passed banner opens the individual flow at step 3, with the same
        // auth-type rule as the change button.
        tv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authType!= null && authType.equals("INDIVIDUAL")) {
                    intent = new Intent(SavePwdFragment.this, IndividualActivity2.class);
                    intent.putExtra("step", 3);
                    startActivity(intent);
                }else {
                    UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                }
            }
        });
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_cancel2 = findViewById(R.id.tv_cancel2);
        // Both cancel buttons only hide their banner; getType shows the banner again on the next
        // resume if the status still matches.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_jujue.setVisibility(View.GONE);
            }
        });
        tv_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tongguo.setVisibility(View.GONE);
            }
        });
        //电子签名
        View e_signature = findViewById(R.id.setting_e_signature);
        TextView e_signature_desc = e_signature.findViewById(R.id.tv_item_text);
        e_signature_desc.setText("电子签名");
        e_signaturevalue = e_signature.findViewById(R.id.tv_code_text);
        e_signature.setOnClickListener(itemClickHandler);
        //手机号
        icon = changphone.findViewById(R.id.tv_code_text);

        // Masks the phone number when it has more than 8 characters: first 3, then ****, then last
        // 4. Example: "12345678901" becomes "123****8901". Shorter or null numbers leave the text
        // as it is.
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 8) {//格式化手机号
            String temp = PublicResources.PHONE.substring(0, 3);
            String temp2 = PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length());
            String cc = temp + "****" + temp2;
            icon.setText(cc);
        }

        TextView text_changphone = changphone.findViewById(R.id.tv_item_text);
        text_changphone.setText("手机号");
        changphone.setOnClickListener(itemClickHandler);
        //实名认证
        View setting_modify_realname_desc = findViewById(R.id.setting_modify_realname);
        TextView setting_modify_desctext = setting_modify_realname_desc.findViewById(R.id.tv_item_text);
        setting_modify_desctext.setText("实名认证");
        realnamevalue = setting_modify_realname_desc.findViewById(R.id.tv_code_text);
        setting_modify_realname_desc.setOnClickListener(itemClickHandler);
        //关联账号
        icon = connphone_wx.findViewById(R.id.tv_code_text);
        TextView ruanjia = connphone_wx.findViewById(R.id.tv_item_text);
        ruanjia.setText("关联账号");


        connphone_wx.setOnClickListener(itemClickHandler);
        //登录密码
        changlogin = findViewById(R.id.changlogin_psd);
        icon2 = changlogin.findViewById(R.id.tv_code_text);

        TextView text_login = changlogin.findViewById(R.id.tv_item_text);
        text_login.setText("登录密码");
        changlogin.setOnClickListener(itemClickHandler);
        //支付密码
        changpay_psd = findViewById(R.id.changpay_psd);
        changpay_texticon = changpay_psd.findViewById(R.id.tv_code_text);
        TextView changpay_textsss = changpay_psd.findViewById(R.id.tv_item_text);
        changpay_textsss.setText("支付密码");
        changpay_psd.setOnClickListener(itemClickHandler);

        //登录密码
        changlogin.setOnClickListener(itemClickHandler);


        //推荐人
        chang_reffer = findViewById(R.id.chang_Reffer);
        TextView reffer_text = chang_reffer.findViewById(R.id.tv_item_text);
        reffer_text.setText("推荐人");
        icon_reffer = chang_reffer.findViewById(R.id.tv_code_text);
        reffer_go = chang_reffer.findViewById(R.id.iv_item_go);
        changlogin.setOnClickListener(itemClickHandler);
        chang_reffer.setOnClickListener(itemClickHandler);


        //手势密码
        chang_pwd = findViewById(R.id.chang_pwd2);
        view_line1 = findViewById(R.id.view_line1);


        TextView text_chang2 = chang_pwd.findViewById(R.id.tv_code_text);
        text_chang2.setText("");
        TextView text_chang_pwd = chang_pwd.findViewById(R.id.tv_item_text);
        text_chang_pwd.setText("修改手势密码");
        chang_pwd.setOnClickListener(itemClickHandler);

        //更改支付密码
        changpay = findViewById(R.id.changpay_psd);
        icon = changpay.findViewById(R.id.tv_code_text);
        text2 = changpay.findViewById(R.id.tv_item_text);
        text2.setText(R.string.setting_change_pay);
        changpay.setOnClickListener(itemClickHandler);
        //通联账户
        zijing = findViewById(R.id.chang_zijing);
        code_text = zijing.findViewById(R.id.tv_code_text);
        zijing_text = zijing.findViewById(R.id.tv_item_text);
        zijing_text.setText("通联账户");
        zijing.setOnClickListener(itemClickHandler);

        //苏宁账户
        zijing2 = findViewById(R.id.chang_zijing2);
        code_text2 = zijing2.findViewById(R.id.tv_code_text);
        zijing_text = zijing2.findViewById(R.id.tv_item_text);
        zijing_text.setText("苏宁账户");

        zijing2.setOnClickListener(itemClickHandler);
        //管理账户
        View admin = findViewById(R.id.chang_zijing3);
        code_text3 = admin.findViewById(R.id.tv_code_text);
        zijing_text = admin.findViewById(R.id.tv_item_text);
        zijing_text.setText("管理账户");
        admin.setOnClickListener(itemClickHandler);
        zijingvalue = admin.findViewById(R.id.tv_code_text);

        //权限设置
        View quanxianzhuxiao = findViewById(R.id.changpay_quxian);
        quanxianzhuxiao.setVisibility(View.GONE);
        icon = quanxianzhuxiao.findViewById(R.id.tv_code_text);
        icon.setVisibility(View.GONE);
        TextView quanxian_text = quanxianzhuxiao.findViewById(R.id.tv_item_text);
        quanxian_text.setText("权限设置");
        quanxianzhuxiao.setOnClickListener(itemClickHandler);
        //注销账号
        View changpay_zhuxiao = findViewById(R.id.changpay_zhuxiao);
        icon = changpay_zhuxiao.findViewById(R.id.tv_code_text);
        icon.setVisibility(View.INVISIBLE);
        TextView taxiao_text = changpay_zhuxiao.findViewById(R.id.tv_item_text);
        taxiao_text.setText("注销账号");
        taxiao_text.setTextColor(ContextCompat.getColor(this, R.color.red_F40));
        changpay_zhuxiao.setOnClickListener(itemClickHandler);


        //银行卡
        bank = findViewById(R.id.changlogin_bank);
        TextView bank_desctext = bank.findViewById(R.id.tv_code_text);
        bank_desctext.setText("未绑定");
        TextView bank_text21 = bank.findViewById(R.id.tv_item_text);
        bank_text21.setText("我的银行卡");

        bankcardvalue = bank.findViewById(R.id.tv_code_text);
        bankcardvalue.setText("");

        bank.setOnClickListener(itemClickHandler);
        //电子合同服务
        hetong = findViewById(R.id.changlogin_hetong);
        hetong.setOnClickListener(itemClickHandler);
        hetong_code_text = hetong.findViewById(R.id.tv_code_text);
        hetong_code_text.setText("未开通");
        TextView hetong_text = hetong.findViewById(R.id.tv_item_text);
        hetong_text.setText("电子合同服务");
        hetong_go = hetong.findViewById(R.id.iv_item_go);
        view_mid = findViewById(R.id.view_mid);
        line_mid = findViewById(R.id.line_mid);


        //电子协议
        xieyi = findViewById(R.id.changlogin_xieyi);
        xieyi_code_text = xieyi.findViewById(R.id.tv_code_text);
        xieyi_code_text.setText("未签署");
        TextView xieyi_text = xieyi.findViewById(R.id.tv_item_text);
        xieyi_text.setText("电子协议");
        xieyi_go = xieyi.findViewById(R.id.iv_item_go);
        xieyi.setOnClickListener(itemClickHandler);


        changpay.setOnClickListener(itemClickHandler);

        shoushi_icon = findViewById(R.id.iv_item_icon);
        if (paypwd != null) {
            paypwd.equals("-");
        }

        togBtn = findViewById(R.id.mTogBtn);
        shoushi = findViewById(R.id.tv_shoushi);
        LinearLayout layout2 = findViewById(R.id.chang_pwd);
        // Gesture row: when the label reads "未设置", a new gesture is created for the current phone;
        // otherwise tosure2 first verifies the existing gesture, and a result code of 1 then
        // clears it.
        layout2.setOnClickListener(new View.OnClickListener() {
            private int curr;

            @Override
            public void onClick(View v) {
                haslock = getSharedPreferences("Gestlock", MODE_PRIVATE).getBoolean("gestlock", false);
                haslock = getSharedPreferences("Gestlock", MODE_PRIVATE).getBoolean("gestlock", false);

                if (shoushi.getText().equals("未设置")) {

                    Intent intent = new Intent(SavePwdFragment.this, CreateGestureActivity.class);
                    intent.putExtra("phone2", PublicResources.PHONE);
                    startActivity(intent);

                } else {
                    tosure2();

                }
            }
        });
        // The toggle's state after the tap decides the action: checked creates a gesture,
        // unchecked asks for verification before removal. onResume resets the toggle from the
        // stored account list.
        togBtn.setOnClickListener(new View.OnClickListener() {
            private int curr;

            @Override
            public void onClick(View v) {
                haslock = getSharedPreferences("Gestlock", MODE_PRIVATE).getBoolean("gestlock", false);
                haslock = getSharedPreferences("Gestlock", MODE_PRIVATE).getBoolean("gestlock", false);

                if (togBtn.isChecked()) {

                    Intent intent = new Intent(SavePwdFragment.this, CreateGestureActivity.class);
                    intent.putExtra("phone2", PublicResources.PHONE);
                    startActivity(intent);

                } else {
                    tosure2();

                }
            }
        });

    }

    /**
     * Hides the iv_icon image inside the given row view; the view must contain that id.
     */
    private void set_GONE(View view) {
            ImageView go = view.findViewById(R.id.iv_icon);
            go.setVisibility(View.GONE);
    }

    /**
     * Decodes the stored accounts, picks the last entry matching PHONE, and opens
     * GestureLoginActivity for a result with that entry's head, title, real id and token. base
     * "chang3" marks it as a gesture removal. Nothing happens when no account list is stored.
     */
    protected void tosure2() {
        Gson gson = new Gson();
        String acc_info = getSharedPreferences("acc_info", MODE_PRIVATE).getString("accinfo", null);
        if (acc_info != null) {
            arrayList2 = gson.fromJson(acc_info, new TypeToken<List<AccountInfoBean>>() {
            }.getType());

            for (int i = 0; i < arrayList2.size(); i++) {
                if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
                    curr2 = i;
                }
            }

            Intent intent = new Intent(SavePwdFragment.this, GestureLoginActivity.class);
            intent.putExtra("headImg", arrayList2.get(curr2).getHead());
            intent.putExtra("name", arrayList2.get(curr2).getTitle());
            intent.putExtra("phone", arrayList2.get(curr2).getReal_id());
            intent.putExtra("base", "chang3");
            intent.putExtra("token", arrayList2.get(curr2).getToken());
            startActivityForResult(intent, REQUESTCODE);
        }


    }

    /**
     * Same lookup and launch as tosure2, but base "chang_pwd" marks the verification as a gesture
     * change.
     */
    protected void tosure4() {
        Gson gson = new Gson();
        String acc_info = getSharedPreferences("acc_info", MODE_PRIVATE).getString("accinfo", null);
        if (acc_info != null) {
            arrayList2 = gson.fromJson(acc_info, new TypeToken<List<AccountInfoBean>>() {
            }.getType());

            for (int i = 0; i < arrayList2.size(); i++) {
                if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
                    curr2 = i;
                }
            }

            Intent intent = new Intent(SavePwdFragment.this, GestureLoginActivity.class);
            intent.putExtra("headImg", arrayList2.get(curr2).getHead());
            intent.putExtra("name", arrayList2.get(curr2).getTitle());
            intent.putExtra("phone", arrayList2.get(curr2).getReal_id());
            intent.putExtra("base", "chang_pwd");
            intent.putExtra("token", arrayList2.get(curr2).getToken());
            startActivityForResult(intent, REQUESTCODE);

        }


    }

    /**
     * Acts only on result code 1, whatever the request code, and then clears the gesture lock
     * through tosure3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 1:
                if (resultCode == 1) {
                    tosure3();
                }
                break;


        }
    }

    /**
     * Turns the gesture lock off. It writes false to "gestlock", clears lockpwd and haslock on the
     * current account, and publishes the list to PublicResources.ACOUNT_INFO. Then it rewrites
     * "accinfo", sets CLOSELOCK and stores null under "mimas".
     */
    private void tosure3() {

        SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();//获取编辑器
        editor.putBoolean("gestlock", false);
        // commit() writes synchronously, so the flag is saved before the account list is read and
        // rewritten below.
        editor.commit();//提交修改


        Gson gson = new Gson();
        String acc_info = getSharedPreferences("acc_info", MODE_PRIVATE).getString("accinfo", null);
        if (acc_info != null) {
            arrayList2 = gson.fromJson(acc_info, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
            for (int i = 0; i < arrayList2.size(); i++) {
                if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
                    curr = i;
                }
            }
            arrayList2.get(curr).setLockpwd(null);
            arrayList2.get(curr).setHaslock(false);

            PublicResources.ACOUNT_INFO = arrayList2;

            SharedPreferences.Editor editor2 = getSharedPreferences("acc_info", MODE_PRIVATE).edit();//获取编辑器
            Gson gson2 = new Gson();
            String acc_info2 = gson2.toJson(PublicResources.ACOUNT_INFO);
            // clear() runs before putString in the same editor, so after commit the "acc_info"
            // preferences hold only the rewritten "accinfo" entry.
            editor2.clear();
            editor2.putString("accinfo", acc_info2);
            editor2.commit();//提交修改

            PublicResources.CLOSELOCK = true;
            getSharedPreferences("mima", MODE_PRIVATE).edit().putString("mimas", null).commit();


        }


    }

    /**
     * Loads user info into this screen; it is called from onCreate or onResume, depending on the
     * refresh flag.
     */
    private void DataTask3() {
        getUserInfo(this);//获取用户信息
    }

    /*
     * 请求签约地址，跳转到协议页面
     * */
    protected void http(String com) {
        if (com.equals("xieyi")) {
            urlPost = "https://api.shop-portal.example/v5/Userbank/signContract";
        } else {
            urlPost = "https://api.shop-portal.example/v1/agency/viewAgencySign";
        }

        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, SavePwdFragment.this, getApplication(), urlPost, "SIGNCONTRACT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                if (response != null && response.get("code").getAsString().equals("1") &&
                        !response.get("data").isJsonNull()) {
                    JsonObject rb_data_json = RequestSender.decodeJsonStr(response.get("data").toString());

                    if (rb_data_json.has("url")) {
                        // A url value is copied only when it is not a JSON object; otherwise
                        // MoreMoreWebViewFragment.URL keeps its previous value.
                        if (!rb_data_json.get("url").isJsonObject()) {

                            if (com != null && com.equals("xieyi")) {
                                MoreMoreWebViewFragment.URL = rb_data_json.get("url").getAsString();
                            } else {
                                MoreMoreWebViewFragment.URL = rb_data_json.get("url").getAsString();

                            }

                        }
                    }
                    // Post data and the source tag are handed to the next screen through static
                    // fields of MoreMoreWebViewFragment, not through intent extras.
                    MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(rb_data_json.get("data") + "");
                    MoreMoreWebViewFragment.comefrome = "Signcontract";


                    Intent intent = new Intent(SavePwdFragment.this, MoreMoreActivity.class);
                    startActivity(intent);


                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }


        });
    }

    /**
     * Requests user info and, on a code "1" reply with data, fills the password, referrer, account
     * and e-signature texts. The loading dialog is dismissed on success and on failure.
     */
    private void getUserInfo(BaseActivity2 activity) {

        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance_Javajson2(params, activity, activity.getApplication(), "https://unified-auth.acme-trade.example/api/v1/user/getUserInfo", "getUserInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                if (response != null && response.get("code").getAsString().equals("1") &&
                        !response.get("data").isJsonNull()) {
                    JsonObject rb_data_json = RequestSender.decodeJsonStr(response.get("data").toString());

                    // These values are kept in fields because the click handler reads them later
                    // to choose the login-password and referrer actions.
                    loginPasswordStatus = RequestSender.getField1(rb_data_json, "loginPasswordStatus");
                    isReffer = RequestSender.getField1(rb_data_json, "isReffer");
                    RequestSender.getField1(rb_data_json, "hasOpenAccount");

                    // Stored in PublicResources so the pay-password tap can choose between set and
                    // change mode.
                    PublicResources.isSetSystemPassword = RequestSender.getField(rb_data_json,"isSetSystemPassword");
                    if (PublicResources.isSetSystemPassword.equals("0")){
                        changpay_texticon.setText("未设置");
                    }else {
                        changpay_texticon.setText("已设置");
                    }

                    if (loginPasswordStatus.equals("0")){
                        icon2.setText("未设置");
                    }else {
                        icon2.setText("已设置");
                    }

                    //推荐人，未绑定时可以点击
                    if (isReffer.equals("1")) {
                        icon_reffer.setText("已绑定");
                        reffer_go.setVisibility(View.GONE);
                    }else {
                        icon_reffer.setText("未绑定");
                        reffer_go.setVisibility(View.VISIBLE);
                    }

                    if (RequestSender.getField1(rb_data_json, "hasOpenAccount").equals("1")) {
                        zijingvalue.setText("已开通");
                    }else {
                        zijingvalue.setText("未开通");
                    }

                    //电子签名，任一开通都展示已开通
                    if (RequestSender.getField1(rb_data_json, "hasOpenESign").equals("1") || RequestSender.getField1(rb_data_json, "hasOpenMSign").equals("1") ||
                            RequestSender.getField1(rb_data_json, "hasOpenSsq").equals("1")) {

                       e_signaturevalue.setText("已开通");
                    } else {
                        e_signaturevalue.setText("未开通");
                    }




                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }

        });
    }

    /**
     * Does nothing when not logged in. With no stored applyId it goes straight to queryAuthInfo;
     * otherwise it asks for the apply result first.
     */
    private void getApplyResult() {
        if (!PublicResources.LOGIN_SUCCESS) {
            return;
        }
        if (PublicResources.applyId.isEmpty()) {
            queryAuthInfo(this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("applyId", PublicResources.applyId);
        NetVisitor.getInstance_Javajson2(params, this, getApplication(), "https://unified-auth.acme-trade.example/api/v1/update/individual/getApplyResult", "getApplyResult", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                if (response != null && response.get("code").getAsString().equals("1") &&
                        !response.get("data").isJsonNull()) {
                    JsonObject rb_data_json = RequestSender.decodeJsonStr(response.get("data").toString());

                    status = RequestSender.getField(rb_data_json, "status");
                    // Colour is reset to gray before any new status text; queryAuthInfo switches
                    // it to red or orange for abnormal or expiry states.
                    realnamevalue.setTextColor(ContextCompat.getColor(SavePwdFragment.this, R.color.home_gray8A9));
                    // AUDIT shows the under-review label, which the click handler checks, and
                    // skips queryAuthInfo and getType. Any other status falls through to both.
                    if (status.equals("AUDIT")) {
                        realnamevalue.setText("认证审核中");
                    } else {
                        queryAuthInfo(SavePwdFragment.this);
                        getType();
                    }


                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    /**
     * Both banners are hidden before the request, so a status that is neither REFUSED nor PASSED,
     * or a failed request, leaves both hidden.
     */
    private void getType() {
        ll_jujue.setVisibility(View.GONE);
        ll_tongguo.setVisibility(View.GONE);
        NetVisitor.getInstance_Javajson2(new HashMap<>(), this, getApplication(), "https://unified-auth.acme-trade.example/api/v1/update/individual/getMailInfo", "getMailInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                if (response != null && response.get("code").getAsString().equals("1") &&
                        !response.get("data").isJsonNull()) {
                    JsonObject rb_data_json = RequestSender.decodeJsonStr(response.get("data").toString());
                    status = RequestSender.getField(rb_data_json, "status");

                    if (status.equals("REFUSED")) {
                        ll_jujue.setVisibility(View.VISIBLE);
                    }
                    if (status.equals("PASSED")) {
                        ll_tongguo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * Fetches real-name progress and stores expiryDay, step, authType and
     * PublicResources.isAbnormal for the click handler, then sets the real-name label.
     */
    public void queryAuthInfo(BaseActivity2 activity) {
        NetVisitor.getInstance_Javajson2(new HashMap<>(), activity, activity.getApplication(), "https://unified-auth.acme-trade.example/api/v1/update/individual/queryProgressV2", "queryAuthInfo", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;

            // Order of checks matters: an abnormal account is shown in red, and the method returns
            // before the expiry and type labels are applied.
            @Override
            public void success(JsonObject response) throws IOException {
                if (response != null && response.get("code").getAsString().equals("1") &&
                        !response.get("data").isJsonNull()) {
                    JsonObject rb_data_json = RequestSender.decodeJsonStr(response.get("data").toString());
                    expiryDay = RequestSender.getField(rb_data_json, "expiryStatus");
                    step = RequestSender.getField2(rb_data_json, "step");
                    authType = RequestSender.getField(rb_data_json, "authType");

                    PublicResources.isAbnormal = RequestSender.getField(rb_data_json, "isAbnormal");
                    if (PublicResources.isAbnormal.equals("1")) {
                        realnamevalue.setText("实名异常，请更新");
                        realnamevalue.setTextColor(ContextCompat.getColor(SavePwdFragment.this, R.color.red_F40));
                        return;
                    }

                    // Expiry is checked before type, so any auth type shows the expiry text.
                    // Example: expiryStatus "2" with authType "INDIVIDUAL" shows "个体工商户认证". An
                    // unknown authType leaves the previous text.
                    if (expiryDay.equals("1")) {//即将过期
                        realnamevalue.setText("即将过期，请更新");
                        realnamevalue.setTextColor(ContextCompat.getColor(SavePwdFragment.this, R.color.orgFF8));
                    } else if (expiryDay.equals("0")) {
                        realnamevalue.setText("已过期，请更新");
                        realnamevalue.setTextColor(ContextCompat.getColor(SavePwdFragment.this, R.color.red_F40));
                    } else if (authType.equals("PERSON")) {//展示正常的实名信息
                        realnamevalue.setText("个人认证");
                    } else if (authType.equals("INDIVIDUAL")) {//个体工商
                        realnamevalue.setText("个体工商户认证");
                    } else if (authType.equals("COMPANY")) {//企业
                        realnamevalue.setText("企业认证");
                    }

                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }
}
