/*
 * Runs the phone-number login screen, which has two modes: an SMS code (the default, is_duanx
 * true) and a password that is RSA-encrypted with a server key held in RsaKey.PARAMS_PUBLIC_KEY.
 * onCreate reads the intent extras and then calls initview to bind views and listeners, then init
 * to load up to three remembered numbers from the private file account.obj and show one masked.
 * Login is blocked behind an agreement consent gate (flag2). On success, shared PublicResources
 * flags are reset, the number is saved, and the user is sent to MainTabActivity2,
 * CreateGestureActivity or RefferBindActivity depending on stored lock settings and whether the
 * account is new.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.LoginAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.Base64;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RSAUtils;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.RsaKey;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.NewsListView;
import cn.drarenia.buy.view.NoLineClickSpan;
import cn.drarenia.buy.view.WiseEditText;
import cn.drarenia.buy.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener {
    private SharedPreferences sharedPreferences;
    View header_view = null;
    String serverUrl = "/LoginTest/Login";
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast; a second press within 2000 ms exits.
     */
    private long mExitTime;
    private ScrollView scv;
    LinearLayout shoewPSD;
    private Button showPSD;
    private LoginAdapter mAdapter;
    private static String openId;
    private static String strResult;
    private RequestBody formBody;
    private OkHttpClient okHttpClient;
    private static boolean isServerSideLogin = false;
    private static String expires;
    private static String token;
    private LinearLayout mImageView;
    private NewsListView mListView;
    /**
     * Whether the remembered-number list mListView is expanded. The ll_show click toggles it, and
     * picking an item or onDismiss clears it.
     */
    private boolean mShowing;
    /**
     * Makes initPopup run at most once, on the first expand while mList is non-empty.
     */
    private boolean mInit;
    /**
     * Remembered phone numbers, newest first, capped at 3 by savephone and read back from
     * account.obj in init. The dropdown adapter wraps this same list, so list positions match
     * adapter positions.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * btn_login refuses to start a request while this is true.
     */
    protected boolean connecting = false;
    Button loginBtn;
    Button btn;
    Button registBtn;
    EditText name;
    EditText pwd;
    ImageView valiCodeImg;
    private ImageView agree_rules;
    private Drawable drawableLeft;
    private Drawable drawableLeft2;
    private TextView tv_head_info;
    private TextView tv_head_midle_title;
    private LinearLayout ll_showemail;
    private LinearLayout ll_short_sms;
    private LinearLayout ll_dele_sms;
    private LinearLayout ll_show_sms;
    private EditText valiCodeEt;
    private EditText et_sms;
    private EditText pwdEt;
    private TextView tv_chang;
    private TextView registTv;
    private LinearLayout clear;
    private LinearLayout clear2;
    LinearLayout forgetTv;
    private LinearLayout short_clear;
    private WiseEditText userNameEt;
    private LinearLayout login_user;
    private LinearLayout login_pwd;
    /**
     * The "page" intent extra. "changs" shows the close button and makes back simply finish, and
     * it also picks the "id" extra passed to CreateGestureActivity after a password login.
     */
    private String pagefrom;
    private ImageView headlogo;
    private TextView tv_dx_info;
    private View line;
    private View view1;
    private View view2;
    private View viewLL;
    private String APP_ID = "YOUR_QQ_APP_ID";
    private ImageView iv_down;
    private ImageView iv_sms;
    private Animation operatingAnim;
    private Animation operatingAnim2;

    /**
     * Password visibility: true shows plain text, false masks it. pwShow toggles it.
     */
    private boolean flag = false;
    /**
     * True until the user accepts the agreement. While it is true, pressing login opens the
     * consent dialog instead of sending a request, and agree_rules is shown selected.
     */
    private boolean flag2 = true;
    private Button qqlogin;
    private Button wxlogin;
    private String brand2;
    /**
     * Unmasked phone number behind the masked username field. For num "13812345678" the field
     * shows "138****5678". Request methods keep num whenever the field still contains "****", and
     * otherwise replace num with the typed text.
     */
    private String num;
    /**
     * True for SMS-code login, false for password login. tv_chang flips it and swaps the visible
     * input rows.
     */
    boolean is_duanx = true;
    /**
     * Set in onCreate, so it always refers to the latest instance until that instance is
     * destroyed.
     */
    public static LoginActivity activitya = null;
    private Button btnVerifyCode;
    private String release;
    private String sdk;
    private String brand;
    private String model;
    private String product;
    private String id;
    private Button one;
    /**
     * The "phone" intent extra. init prefills it in masked form, and the password path forwards it
     * to CreateGestureActivity.
     */
    private String phone;
    /**
     * Set from the SMS login response data and read by getUserInfo: "0" routes as an existing
     * account, "1" routes to referral binding.
     */
    private String isNewUser;
    /**
     * A single dialog created in onCreate and reused by every show_tishi call.
     */
    private AlertDialog dialog;

    /**
     * The order matters: pagefrom and phone must be set before initview and init read them, and
     * initview must bind userNameEt and mImageView before init writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login2);

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

//        手机型号
        model = android.os.Build.MODEL;
//        系统
        release = android.os.Build.VERSION.RELEASE;
//        Version号
        sdk = android.os.Build.DISPLAY;
        brand2 = android.os.Build.BRAND;

        // Builds one device description and stores it both in the field and in
        // PublicResources.MODEL. For example, brand "X", model "Y", release "12" and display "Z"
        // give "X Y--12-Z".
        PublicResources.MODEL=model=brand2+" "+model+"--"+release+"-"+sdk;
        String page1 = getIntent().getStringExtra("phone");
        phone = page1;
        pagefrom = getIntent().getStringExtra("page");
        // Only created here. show_tishi replaces its window content each time it is shown.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        LoginActivity.activitya = this;

        // setCompoundDrawables draws a drawable only within its bounds, so both icons get bounds
        // here before tv_chang uses them.
        drawableLeft = getResources().getDrawable(R.drawable.login_pwd);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableLeft2 = getResources().getDrawable(R.drawable.login_phone);
        drawableLeft2.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        initview();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        InputTools.HideKeyboard(loginBtn);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older instance does not drop a newer one.
        if (activitya == this) {
            activitya = null;
        }
        super.onDestroy();
    }

    //不同账号间锁屏关闭的判断
    private List<AccountInfoBean> alterSamples;
    /**
     * Looks up the stored lock settings for a phone number in the JSON list under
     * "acc_info"/"accinfo". The first entry with a matching phone decides the result. A non-empty
     * closelock returns true with no write. Otherwise a non-null lockpwd writes Gestlock
     * "gestlock" true and returns true, and a null lockpwd writes false and returns false. With no
     * stored JSON or no match, it returns false and leaves Gestlock untouched. Callers send true
     * to MainTabActivity2 and false to CreateGestureActivity.
     */
    public boolean getDataList3(String phone) {

        SharedPreferences sharedPreferences=getSharedPreferences("acc_info", Context.MODE_PRIVATE);
        String strJson=sharedPreferences.getString("accinfo",null);
        if (strJson!=null){
            Gson gson=new Gson();
            alterSamples=gson.fromJson(strJson,new TypeToken<List<AccountInfoBean>>(){}.getType());
            if (alterSamples.size()>0){
                for (int i=0;i<alterSamples.size();i++){
                    if (alterSamples.get(i).getPhone().equals(phone)){
                        Log.i("isVisibleToUser", ""+alterSamples.get(i).isCloselock());
                        if (alterSamples.get(i).isCloselock()!=null&&!alterSamples.get(i).isCloselock().isEmpty()) {
                            return true;
                        }else {
                            if (alterSamples.get(i).getLockpwd()!=null){
                                SharedPreferences  mSharedPreferences = getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                mEditor.putBoolean("gestlock", true);
                                mEditor.commit();
                                return true;
                            }else {
                                SharedPreferences  mSharedPreferences = getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                mEditor.putBoolean("gestlock", false);
                                mEditor.commit();
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
    /**
     * Binds every view and listener. It reads pagefrom, so onCreate calls it only after that field
     * is set.
     */
    private void initview() {

        // Shifts the top block down by PublicResources.TOPH pixels by changing the existing layout
        // params.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.iv_login_top)).getLayoutParams();
        // 设置顶部边距
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);


        LinearLayout buttonblack = findViewById(R.id.ll_cancer);

        // The close button is made visible only for the "changs" entry. Otherwise it keeps its
        // layout default.
        if (pagefrom!=null&&pagefrom.equals("changs")){
            buttonblack.setVisibility(View.VISIBLE);
        }
        buttonblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagefrom!=null&&pagefrom.equals("changs")){
                    finish();
                }else {
                    // Same double-press rule as onKeyDown. A press at t=10000 shows the toast and
                    // records 10000; a press at 11500 (1500 ≤ 2000) exits; a press at 12500
                    // instead would toast again.
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        Toast toast = Toast.makeText(GlobalApplication.getContext(), "再按一次退出", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        moveTaskToBack(true);
                        GlobalApplication.getInstance().exit();
                    }
                }
            }
        });
        PAGENAME="登录";
        // operatingAnim runs on the arrow when the number list expands and operatingAnim2 when it
        // collapses. fillAfter keeps the arrow in its final pose between clicks.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.show_animal);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnim.setFillAfter(true);// 设置动画结束后保持当前的位置（即不返回到动画开始前的位置

        operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.iam_animal);
        LinearInterpolator lin2 = new LinearInterpolator();
        operatingAnim2.setInterpolator(lin2);
        operatingAnim2.setFillAfter(true);// 设置动画结束后保持当前的位置（即不返回到动画开始前的位置
        iv_down = findViewById(R.id.iv_down);
        mImageView = findViewById(R.id.ll_show);
        scv = findViewById(R.id.scr);
        btnVerifyCode = findViewById(R.id.btn_regist_short_msg);
        // The SMS button, mode switch, login buttons and clear buttons all go through
        // clickHandler. mImageView and ll_show_sms go through the activity's own onClick.
        btnVerifyCode.setOnClickListener(clickHandler);
        valiCodeEt = findViewById(R.id.et_regest_shortmsg);
        mImageView.setOnClickListener(this);
        userNameEt = findViewById(R.id.et_login_user);
        // A masked number cannot be edited digit by digit, since num holds the real digits. So one
        // delete press clears the whole field, and returning true consumes the key.
        userNameEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 删除键一次清空被掩码的手机号
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (LoginActivity.this.userNameEt.getText().length() > 0 && LoginActivity.this.userNameEt.getText().toString().contains("****")) {
                        LoginActivity.this.userNameEt.setText("");
                        return true;
                    }
                }
                return false;
            }

        });
        pwdEt = findViewById(R.id.et_login_pwd);
        iv_sms = findViewById(R.id.iv_sms);
        registTv = findViewById(R.id.tv_regist);
        forgetTv = findViewById(R.id.tv_forget);
        tv_chang = findViewById(R.id.tv_chang);
        tv_chang.setOnClickListener(clickHandler);
        tv_head_midle_title = findViewById(R.id.tv_head_midle_title);
        tv_head_info = findViewById(R.id.tv_head_info);
        loginBtn = findViewById(R.id.btn_login);
        wxlogin = findViewById(R.id.tv_wxlogin);
        qqlogin = findViewById(R.id.tv_qqlogin);
        wxlogin.setOnClickListener(clickHandler);
        qqlogin.setOnClickListener(clickHandler);
        mListView = findViewById(R.id.tv_bc);
        line = findViewById(R.id.line4);
        loginBtn.setOnClickListener(clickHandler);
        forgetTv.setOnClickListener(clickHandler);
        registTv.setOnClickListener(clickHandler);
        login_user = findViewById(R.id.ll_login_user);
        login_pwd = findViewById(R.id.ll_login_pwd);
        ll_short_sms = findViewById(R.id.ll_short_sms);
        clear = findViewById(R.id.ll_show3);
        clear2 = findViewById(R.id.ll_show4);
        ll_show_sms = findViewById(R.id.ll_show_sms);
        ll_dele_sms = findViewById(R.id.ll_dele_sms);
        ll_show_sms.setOnClickListener(this);
        ll_dele_sms.setOnClickListener(clickHandler);
        clear.setOnClickListener(clickHandler);
        clear2.setOnClickListener(clickHandler);
        viewLL = findViewById(R.id.longview1);
        view1 = viewLL.findViewById(R.id.view_vv);
        view2 = findViewById(R.id.longview2).findViewById(R.id.view_vv);
        tv_dx_info = findViewById(R.id.tv_dx_info);
        // Only the first character "*" is styled, coloured and bold, over the range 0 to 1. The
        // click span has an empty onClick; LinkMovementMethod is what lets a TextView dispatch
        // span clicks at all.
        SpannableStringBuilder span = new SpannableStringBuilder("* 未注册手机号验证成功后将自动注册");
        span.setSpan(new NoLineClickSpan(LoginActivity.this, R.color.home_redF52F3E) {

            @Override
            public void onClick(View widget) {
            }
        }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_dx_info.setHighlightColor(ContextCompat.getColor(LoginActivity.this, R.color.white));//点击后的颜色为透明
        tv_dx_info.setText(span);
        tv_dx_info.setMovementMethod(LinkMovementMethod.getInstance());
        ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
        headlogo = findViewById(R.id.iv_account_info);
        sharedPreferences = getSharedPreferences("headimg", Context.MODE_PRIVATE);
        short_clear = findViewById(R.id.ll_short_msg);
        short_clear.setOnClickListener(clickHandler);

        // The three watchers below share one pattern. Text with spaces is rewritten without them
        // and the cursor is moved to the end. That setText re-enters the watcher, and on the
        // second pass, now space-free, the clear button's visibility is set. The early return
        // avoids doing that work twice. For example, "12 34" becomes "1234", and the clear button
        // shows because the text is non-empty.
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private String head;

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    if (s.toString().contains(" ")) {
                        valiCodeEt.setText(s.toString().replace(" ", ""));
                        valiCodeEt.setSelection(valiCodeEt.getText().length());
                        return;
                    }


                    if (valiCodeEt.getText().toString() != null && !valiCodeEt.getText().toString().equals("")) {
                        short_clear.setVisibility(View.VISIBLE);
                    } else {
                        short_clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }
        });
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so the field keeps focusability even after
                // programmatic setText calls.
                userNameEt.setFocusable(true);
            }


            private String head;

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    if (s.toString().contains(" ")) {
                        userNameEt.setText(s.toString().replace(" ", ""));
                        userNameEt.setSelection(userNameEt.getText().length());
                        return;
                    }


                    if (userNameEt.getText().toString() != null && !userNameEt.getText().toString().equals("")) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                try {

                    if (s.toString().contains(" ")) {
                        pwdEt.setText(s.toString().replace(" ", ""));
                        pwdEt.setSelection(pwdEt.getText().length());
                        return;
                    }


                    if (pwdEt.getText().toString() != null && !pwdEt.getText().toString().equals("")) {
                        clear2.setVisibility(View.VISIBLE);
                    } else {
                        clear2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }


        });


        //显示或隐藏密码点击事件
        shoewPSD = findViewById(R.id.show_psd1);
        showPSD = findViewById(R.id.show2);
        showPSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow();
            }
        });

        TextView tv_agree_rule = findViewById(R.id.tv_agree_tip_use_rule);
        // The span offsets index this exact text, with exclusive ends. 《服务协议》 spans 7 to 13 and
        // 《隐私政策》 spans 14 to 20, counting from 我 at 0 and the space at 13. Editing the text means
        // recounting both ranges.
        SpannableStringBuilder span2 = new SpannableStringBuilder("我已阅读并同意《服务协议》 《隐私政策》");
        span2.setSpan(new NoLineClickSpan(this, R.color.home_black131) {


            @Override
            public void onClick(View widget) {
                // Each link opens CommonWebViewActivity with the app's version name appended as a
                // query parameter and a title extra.
                String url="https://info.shop.example/privacy-policy?from=1&version="+PackageUtils.getVersionName(getApplicationContext());
                Intent intent=new Intent(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(new NoLineClickSpan(this, R.color.home_black131) {


            @Override
            public void onClick(View widget) {
                String url="https://info.shop.example/secret-agreement?from=1&version="+PackageUtils.getVersionName(getApplicationContext());
                Intent intent=new Intent(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","服务协议");
                startActivity(intent);
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_rule.setHighlightColor(ContextCompat.getColor(LoginActivity.this, R.color.white));//点击后的颜色为透明
        tv_agree_rule.setText(span2);
        tv_agree_rule.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_layout_agree = findViewById(R.id.layout_agree);
        agree_rules = findViewById(R.id.cb_agree_rules);
        // The consent icon's selected state always mirrors flag2, and every toggle updates both
        // together.
        agree_rules.setSelected(flag2);
        ll_layout_agree.setOnClickListener(clickHandler);
    }

    /**
     * Flips flag and the button's selected state. PasswordTransformationMethod masks the
     * characters, and HideReturnsTransformationMethod shows them as typed.
     */
    private void pwShow() {
        flag = !flag;
        showPSD.setSelected(flag);
        if (!flag) {//隐藏密码
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {//显示密码
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Runs on every return to the screen. It queries the registration switch and, when the stored
     * key has length 1 or less (treated as not loaded), asks RequestSender for a new one, so the
     * password path usually finds a key ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InputTools.HideKeyboard(loginBtn);
        getRegisttype();
        if(RsaKey.PARAMS_PUBLIC_KEY.length()<=1){
            RequestSender.get_token(LoginActivity.this);
        }
    }

    /**
     * If account.obj does not exist yet, openFileInput throws. The catch prints the trace, and the
     * rest of the try block, including the phone-extra prefill, is skipped, so mList stays empty.
     */
    private void init() {
        FileInputStream file;
        file = null;
        ObjectInputStream ois = null;
        try {
            file = openFileInput("account.obj");
            if (file != null) {
                ois = new ObjectInputStream(file);
                // The file holds a serialized ArrayList of strings, written by savephone. The cast
                // is unchecked.
                mList = (ArrayList<String>) ois.readObject();
            }
            // A phone extra longer than 8 characters takes priority over the remembered list.
            // "13812345678" shows as "138" + "****" + "5678".
            if (phone != null && phone.length() > 8) {
                num = phone;
                userNameEt.setText(num.substring(0, 3) + "****" + num.substring(num.length() - 4, num.length()));
            } else {
                if (mList.size() > 0) {
                    num = mList.get(0);
                    userNameEt.setText(num.substring(0, 3) + "****" + num.substring(num.length() - 4, num.length()));
                }
            }
            // The dropdown arrow and list toggle appear only when there are at least two numbers
            // to choose between.
            if (mList.size() > 1) {
                mImageView.setVisibility(View.VISIBLE);
                ll_show_sms.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
                ll_show_sms.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the consent dialog with agreement links. Its confirm button (btn_know) both records
     * consent and continues the login, and its cancel button only closes the dialog.
     */
    private void show_tishi() {

        dialog.show();
        // AlertDialog builds its default content during show(), so the custom layout is installed
        // afterwards on the window, or the default content would replace it.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog10);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        Button btn_cancel = window.findViewById(R.id.btn_know);
        TextView dia_tv = window.findViewById(R.id.dia_tv);
        // Offsets for this text: 《服务协议》 spans 6 to 12 and 《隐私政策》 spans 13 to 19, counting from 请
        // at 0 and the space at 12.
        SpannableStringBuilder span = new SpannableStringBuilder("请阅读并同意《服务协议》 《隐私政策》");
        span.setSpan(new NoLineClickSpan(this, R.color.home_black131) {

            @Override
            public void onClick(View widget) {
                String url="https://info.shop.example/privacy-policy?from=1&version="+PackageUtils.getVersionName(getApplicationContext());
                Intent intent=new Intent(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new NoLineClickSpan(this, R.color.home_black131) {

            @Override
            public void onClick(View widget) {
                String url="https://info.shop.example/secret-agreement?from=1&version="+PackageUtils.getVersionName(getApplicationContext());
                Intent intent=new Intent(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","服务协议");
                startActivity(intent);
            }
        }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dia_tv.setHighlightColor(ContextCompat.getColor(LoginActivity.this, R.color.white));//点击后的颜色为透明
        dia_tv.setText(span);
        dia_tv.setMovementMethod(LinkMovementMethod.getInstance());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Accepting sets flag2 to false, so later login presses skip the dialog.
                flag2 = false;
                agree_rules.setSelected(flag2);
                if (is_duanx) {
                    String userName = LoginActivity.this.userNameEt.getText().toString().trim();
                    String valiCode = LoginActivity.this.valiCodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(valiCode)) {
                        UIUtils.showToast("短信验证码不能为空！");
                        return;
                    }
                    httpLogin2(valiCode);
                } else {
                    // With no key loaded, this branch only requests one, and the user has to press
                    // login again once it arrives.
                    if(RsaKey.PARAMS_PUBLIC_KEY.length()>1){
                        showLoadingDialog();
                        httpLogin(RsaKey.PARAMS_PUBLIC_KEY);
                    }else {
                        RequestSender.get_token(LoginActivity.this);
                    }
                }
            }

        });
        Button btn2 = window.findViewById(R.id.btn_cancel);//取消登录按钮
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * One listener shared by many views, dispatching on the view id.
     */
    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        private String userPwd;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_regist:
                    Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_forget:
                    Intent intent2 = new Intent(LoginActivity.this, ForgetActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.btn_login:
                    //登录按钮
                    if (connecting) {
                        UIUtils.showToast("提交中，请稍等");
                        return;
                    }
                    String userName = userNameEt.getText().toString().trim();
                    userPwd = pwdEt.getText().toString().trim();
                    // Accepts exactly 11 characters starting with '1'. A masked value such as
                    // "138****5678" also passes, since 3 + 4 + 4 = 11, and the request methods
                    // then substitute num.
                    if (TextUtils.isEmpty(userName)) {
                        UIUtils.showToast("请输入正确手机号码");
                        return;
                    } else if (!(userName.length() == 11 && userName.charAt(0) == '1')) {
                        UIUtils.showToast("请输入正确的11位手机号码");
                        return;
                    } else {
                        // A password is required only in password mode; SMS mode checks its code
                        // further down.
                        if (!is_duanx) {
                            if (TextUtils.isEmpty(userPwd)) {
                                UIUtils.showToast("密码不能为空！");
                                return;
                            }
                        }
                    }
                    InputTools.HideKeyboard(loginBtn);
                    // While consent is not given, the request path continues inside show_tishi's
                    // confirm button instead.
                    if (flag2) {
                        show_tishi();
                        return;
                    } else {
                        if (!is_duanx) {
                            if(RsaKey.PARAMS_PUBLIC_KEY.length()>1){
                                showLoadingDialog();
                                httpLogin(RsaKey.PARAMS_PUBLIC_KEY);
                            }else {
                                RequestSender.get_token(LoginActivity.this);
                            }
                        } else {
                            String valiCode = valiCodeEt.getText().toString().trim();
                            if (TextUtils.isEmpty(valiCode)) {
                                UIUtils.showToast("短信验证码不能为空！");
                                return;
                            }
                            httpLogin2(valiCode);
                        }
                    }
                    break;
                // Only an empty field is rejected here. getSms sends num whenever the field is
                // masked.
                case R.id.btn_regist_short_msg:
                    String phoneStr = userNameEt.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneStr)) {
                        UIUtils.showToast("手机号不能为空！");
                        return;
                    }
                    valiCodeEt.setText("");
                    getSms(phoneStr);
                    break;
                // Switching modes swaps the visible rows, the headline texts and the tv_chang
                // icon. drawableLeft goes with SMS mode and drawableLeft2 with password mode.
                case R.id.tv_chang:
                    is_duanx = !is_duanx;
                    if (is_duanx) {
                        forgetTv.setVisibility(View.INVISIBLE);
                        tv_chang.setText("密码登录");
                        login_pwd.setVisibility(View.GONE);
                        forgetTv.setVisibility(View.GONE);
                        iv_sms.setVisibility(View.GONE);
                        ll_short_sms.setVisibility(View.VISIBLE);
                        tv_chang.setCompoundDrawables(drawableLeft, null, null, null);
                        tv_chang.setCompoundDrawablePadding(4);
                        tv_head_midle_title.setText("未注册手机号验证成功后将自动注册");
                        tv_head_info.setText("短信验证码登录");
                    } else {
                        forgetTv.setVisibility(View.VISIBLE);
                        tv_chang.setText("短信登录");
                        tv_head_midle_title.setText("使用已经注册过的手机号登录");
                        tv_head_info.setText("账号密码登录");
                        login_pwd.setVisibility(View.VISIBLE);
                        forgetTv.setVisibility(View.VISIBLE);
                        ll_short_sms.setVisibility(View.GONE);
                        iv_sms.setVisibility(View.GONE);
                        tv_chang.setCompoundDrawables(drawableLeft2, null, null, null);
                        tv_chang.setCompoundDrawablePadding(4);
                    }
                    // After a switch with an empty field, prefills the last entry of mList, which
                    // is the oldest remembered number since savephone puts the newest first.
                    if (mList.size() > 0) {
                        if (LoginActivity.this.userNameEt.getText().toString().isEmpty()) {
                            num = mList.get(mList.size() - 1);
                            userNameEt.setText(num.substring(0, 3) + "****" + num.substring(num.length() - 4, num.length()));
                        }
                    }
                    break;
                case R.id.ll_show3:
                    userNameEt.setText("");
                    break;
                case R.id.ll_show4:
                    pwdEt.setText("");
                    break;
                case R.id.ll_dele_sms:
                    valiCodeEt.setText("");
                    break;
                case R.id.ll_short_msg:
                    valiCodeEt.setText("");
                    break;
                // The toast shows when the toggle leaves flag2 true, meaning consent has just been
                // withdrawn.
                case R.id.layout_agree:
                    flag2 = !flag2;
                    agree_rules.setSelected(flag2);
                    if (flag2) {
                        UIUtils.showToast("请阅读并同意用户条款");
                        return;
                    }
                    break;

                // Starts WeChat authorization with scope snsapi_userinfo. Each click creates a new
                // API object and registers a fresh receiver, which re-registers the app id when
                // the refresh broadcast arrives.
                case R.id.tv_wxlogin: {
                    api = WXAPIFactory.createWXAPI(ACTIVITY, "YOUR_WX_APP_ID", true);
                    //向微信注册应用
                    registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            api.registerApp("YOUR_WX_APP_ID");
                        }
                    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";

                    api.sendReq(req);
                    // WXEntryActivity reports progress through this static listener. "开始" shows
                    // the loading dialog and "结束" hides it.
                    WXEntryActivity.setOnChuanzhiListener(new WXEntryActivity.Mydate() {
                        @Override
                        public void success(String success) throws IOException {
                            if (success.equals("开始")) {
                                showLoadingDialog();
                            }

                            if (success.equals("结束")) {
                                dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void failed(IOException e) {

                        }
                    });
                    break;
                }
            }
        }

    };

    /**
     * Requests an SMS code with the mobile number, action "smslogin" and a millisecond timestamp
     * "t". The loading dialog is dismissed on both success and failure. Only code "1" shows the
     * notice and starts CountTimerUtil's countdown on the code button.
     */
    private void getSms(String phoneStr) {
        showLoadingDialog();
        if (!userNameEt.getText().toString().contains("****")) {
            num = userNameEt.getText().toString().trim();
        }
        String username = num;

        Map<String, String> params2 = new HashMap<>();
        params2.put("mobile", username);
        params2.put("action", "smslogin");
        long time1 = System.currentTimeMillis();
        params2.put("t", time1 + "");
        NetVisitor.getInstance_Javajson2(params2, LoginActivity.this, getApplication(),
            "https://appapi.shop.example/api/v1/user/sendSmsCode", "GETCODE", new NetVisitor.MyNetCall2() {

                @Override
                public void success(JsonObject originResult) throws IOException {
                    dismissLoadingDialog();
                    if (originResult != null && originResult.get("code").getAsString().equals("1")) {
                        UIUtils.showToast("请注意查收短信");
                        new CountTimerUtil(btnVerifyCode).doCountDown();
                    }

                }

                @Override
                public void failed(IOException result) {
                    dismissLoadingDialog();
                }
            });
    }

    private IWXAPI api;

    /**
     * Password login. The JSON {"password","mobile"} is RSA-encrypted with the Base64-decoded
     * server key, then Base64-encoded and sent as the single field "params". If any step throws,
     * the trace is printed and the request is still sent with an empty map.
     */
    private void httpLogin(String publicKey) {
        Map<String, String> map = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (!userNameEt.getText().toString().contains("****")) {
            num = userNameEt.getText().toString().trim();
        }
        String username = num;

        params.put("password", pwdEt.getText().toString().trim());
        params.put("mobile", username);
        String acessTokenStr = new Gson().toJson(params);
        Log.i("shop", "onNext  value=数据结果" + publicKey);
        byte[] result = null;
        try {
            // 用服务端公钥 RSA 加密账号密码
            result = Base64.decode(publicKey);
            byte[] bytes = RSAUtils.encryptData(acessTokenStr.getBytes(), RSAUtils.getPublicKey(result));
            String encode2 = Base64.encode(bytes);
            map.put("params", encode2);

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (InvalidKeySpecException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        NetVisitor.getInstance_java22(map, this, getApplication(), "https://appapi.shop.example/api/v1/user/loginByPass", "m1",
            "loginByPass", new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject originResult) throws IOException {
                    dismissLoadingDialog();

                    // A null response puts "重试" (retry) on the button and stops.
                    if (originResult == null) {
                        loginBtn.setText("重试");
                        return;
                    }
                    else if(originResult!=null&&originResult.has("authorization")) {
                        GlobalApplication.TOKEN = originResult.get("authorization").getAsString();
                        Log.i("update","token1 updated");
                    }

                    if (originResult != null && originResult.get("code").getAsString().equals("1")) {
                        if(originResult!=null&&originResult.has("token")){
                            GlobalApplication.TOKEN = originResult.get("token").getAsString();
                            Log.i("update","token2 updated");
                        }
                        // Saves only when the field has more than 10 characters; a masked
                        // 11-character value qualifies. savephone stores num, not the field text.
                        if (LoginActivity.this.userNameEt.getText().toString().length() > 10) {
                            savephone(LoginActivity.this.userNameEt);
                        }
                        if (originResult.get("code").getAsString().equals("1")) {
                            RequestSender.Center2(LoginActivity.this, username);
                            PublicResources.PHONE = username;
                            loginBtn.setText("登录成功");
                            // Clears cached profile data and raises the refresh flags, so other
                            // screens reload for the newly logged-in account.
                            PublicResources.lock.clear();
                            PublicResources.realpsd.clear();

                            PublicResources.INOFDATE = null;
                            PublicResources.LOGIN_SUCCESS = true;
                            PublicResources.home_isshow =2;
                            PublicResources.MYISREFRESH2 = true;
                            PublicResources.MYISREFRESH = true;
                            PublicResources.FINDISREFRESH = true;
                            PublicResources.ISEXIT_HOME = true;
                            PublicResources.MYISREFRESH3 = true;
                            PublicResources.MYISREFRESH4 = true;

                            PublicResources.REGIST_FIRST="";
                            PublicResources.HETONG_FIRST="";
                            PublicResources.CLOSELOCK=false;
                            PublicResources.ISEXIT_QIUGOU=true;
                            PublicResources.id_card_name=null;
                            PublicResources.id_card_number = null;
                            PublicResources.id_card_address = null;
                            PublicResources.id_card_end_date = null;
                            PublicResources.license_end_date = null;
                            PublicResources.start_date = null;
                            PublicResources.end_date = null;
                            PublicResources.images.clear();

                            // The lock lookup must run before navigation, since its boolean picks
                            // the target screen. The stored "login_phone" value is the field text,
                            // which can be masked.
                            boolean b = getDataList3(LoginActivity.this.num);
                            SharedPreferences mSharedPreferences = getSharedPreferences("login_phone", Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                            mEditor.putString("phone", LoginActivity.this.userNameEt.getText().toString().trim());
                            mEditor.commit();
                            if (b) {
                            Intent intent = new Intent(LoginActivity.this, MainTabActivity2.class);
                            Bundle b3 = new Bundle();
                            b3.putInt("id", 7);
                            intent.putExtras(b3);
                            intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                PublicResources.LOGIN="普通";
                                startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                            } else {
                                Intent intent = new Intent(LoginActivity.this, CreateGestureActivity.class);
                                // Maps pagefrom to the gesture screen's "id" extra: "main" to
                                // main, "changs" to main, "off" to off, "token" to token, "shop"
                                // to shop. Any other value, or null, sends no id.
                                if (pagefrom!=null&&pagefrom.equals("main")){
                                    intent.putExtra("id", pagefrom);
                                }
                                if (pagefrom!=null&&pagefrom.equals("changs")){
                                    intent.putExtra("id", "main");
                                }
                                if (pagefrom!=null&&pagefrom.equals("off")){
                                    intent.putExtra("id", pagefrom);
                                }
                                if (pagefrom!=null&&pagefrom.equals("token")){
                                    intent.putExtra("id", "token");
                                }
                                if (pagefrom!=null&&pagefrom.equals("shop")){
                                    intent.putExtra("id", "shop");
                                }
                                if (phone!=null){
                                    intent.putExtra("phone",phone);
                                }
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                            }
                        }
                    }else if(originResult.get("code").getAsString().equals("100074")){
                        RequestSender.check_TIME(LoginActivity.this);
                    }else {
                        UIUtils.showToast(originResult.get("msg").getAsString());
                    }

                }

                @Override
                public void failed(IOException result) {
                    // A transport failure hides the loading dialog and puts "再试一次" (try again) on
                    // the button.
                    Log.i("shop", "onNext  value= 数据结果" + result.getMessage());
                    dismissLoadingDialog();
                    loginBtn.setText("再试一次");
                }
            });

    }

    /**
     * Keeps an MRU list of at most three numbers. Starting from [A,B,C], logging in as B gives
     * [B,A,C], and then D gives [D,B,A,C], which is trimmed to [D,B,A]. The whole list overwrites
     * account.obj, and write errors are swallowed.
     */
    private void savephone(EditText userNameEt) {
        String username = num;
        if (!TextUtils.isEmpty(username)) {
            // 最近登录的号码放在最前，最多保留 3 个
            mList.remove(username);
            mList.add(0, username);
            if (mList.size() > 3) {
                mList.remove(3);
            }
            FileOutputStream file;
            file = null;
            ObjectOutputStream oos = null;
            try {
                file = openFileOutput("account.obj", MODE_PRIVATE);
                if (file != null) {
                    oos = new ObjectOutputStream(file);
                    oos.writeObject(mList);
                }
            } catch (Exception e) {
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Posts an empty parameter map to the registration switch endpoint. The response is logged and
     * its "data" read only when code is "1" and data is not JSON null; no field of this class
     * changes.
     */
    protected void getRegisttype() {
        Map<String, String> params22 = new HashMap<>();
        NetVisitor.getInstance_Javajson2(params22, LoginActivity.this, getApplication(), "https://auth.shop.example/api/v1/user/registration/switch/get", "switch/get",
            new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject originResult) throws IOException {
                    Log.i("itest", originResult + "");
                    if (originResult != null) {
                        try {
                            if (originResult.get("code").getAsString().equals("1")) {
                                if (!originResult.get("data").isJsonNull()) {
                                    originResult.get("data").toString();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void failed(IOException result) {

                }
            });
    }


    /**
     * Keeps mShowing consistent when the popup is dismissed from outside this class.
     */
    @Override
    public void onDismiss() {
        mShowing = false;

    }

    private void updateLoginButton() {


    }

    private void updateUserInfo() {

    }


    /**
     * The position indexes mList directly, because initPopup built the adapter on that same list.
     * The pick is shown masked, the list collapses and the scroll view returns to the top.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        num = mList.get(position);

        userNameEt.setText(num.substring(0, 3) + "****" + num.substring(num.length() - 4, num.length()));
        mListView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        mShowing = false;
        scv.smoothScrollTo(0, 0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is attached lazily on the first expand, and only if there are numbers. Each
     * later click toggles visibility and plays the matching arrow animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show:
                if (mList != null && mList.size() > 0) {
                    if (!mInit) {
                        mInit = true;
                        initPopup();
                    }
                }
                if (mListView != null) {
                    if (!mShowing) {
                        mListView.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        mShowing = true;
                        iv_down.startAnimation(operatingAnim);
                    } else {
                        iv_down.startAnimation(operatingAnim2);
                        scv.smoothScrollTo(0, 0);
                        mListView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        mShowing = false;

                    }
                }
                break;
        }
    }

    /**
     * The adapter wraps mList itself, so changes to the list appear after notifyDataSetChanged.
     */
    private void initPopup() {
        mAdapter = new LoginAdapter(mList, LoginActivity.this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 返回键：从切换账号进入时直接关闭，否则两次按下退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (pagefrom!=null&&pagefrom.equals("changs")){
                finish();
            }else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast toast = Toast.makeText(GlobalApplication.getContext(), "再按一次退出", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    moveTaskToBack(true);
                    GlobalApplication.getInstance().exit();
                }
            }
            // Returning true consumes the back key, so the default back handling does not run;
            // every other key goes to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * SMS-code login with mobile and smsCode. Exceptions thrown while building the request are
     * swallowed by the outer catch, and the loading dialog is dismissed in both callbacks.
     */
    private void httpLogin2(String valiCode) {
        try {
            showLoadingDialog();
            Map<String, String> params2 = new HashMap<>();
            if (!userNameEt.getText().toString().contains("****")) {
                num = userNameEt.getText().toString().trim();
            }
            String username = num;
            String pwd_md5 = pwdEt.getText().toString().trim();
            params2.put("mobile", username);
            params2.put("smsCode", valiCode);


            NetVisitor.getInstance_Javajson2(params2, LoginActivity.this, getApplication(), "https://appapi.shop.example/api/v1/user/loginBySmsCode",
                "LOGIN", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject originResult) throws IOException {
                        dismissLoadingDialog();
                        // The number is saved and PublicResources.PHONE set before the result is
                        // checked, so this happens for null and error responses too.
                        if(LoginActivity.this.userNameEt.getText().toString().length()>10){
                            savephone(LoginActivity.this.userNameEt);
                        }
                        PublicResources.PHONE = username;
                        if (originResult == null) {
                            return;
                        }
                        else if(originResult!=null&&originResult.has("token")) {
                            GlobalApplication.TOKEN = originResult.get("token").getAsString();
                            Log.i("update", "token1 updated");
                        }
                        InputTools.HideKeyboard(loginBtn);
                        // On code "1", isNewUser is read from the decoded "data" before
                        // getUserInfo, which depends on it for routing.
                        if (originResult.get("code").getAsString().equals("1")) {
                        JsonObject jsonObject=RequestSender.decodeJsonStr(originResult.get("data").toString());
                        isNewUser = RequestSender.getField(jsonObject,"isNewUser");
                        getUserInfo(username);
                        RequestSender.Center2(LoginActivity.this,username);
                        } else {
                            // Code "100074" shows a request-timeout toast asking for a new code,
                            // then calls check_TIME. Any other code shows the server's "msg".
                            if (originResult.get("code").getAsString().equals("100074")) {
                                UIUtils.showToast("请求超时，请重新获取验证码");
                                RequestSender.check_TIME(LoginActivity.this);
                            }else{

                                String errMsg = originResult.get("msg").getAsString();


                                UIUtils.showToast(errMsg);
                            }

                        }

                    }

                    @Override
                    public void failed(IOException originResult) {
                        dismissLoadingDialog();
                    }
                });
        } catch (Exception e) {
        }
    }

    /**
     * Resets cached profile data and the refresh flags the same way the password path does, then
     * routes by isNewUser. With "0", the lock lookup picks the main tabs or gesture setup (with id
     * "main"); with "1", referral binding. Any other value navigates nowhere.
     */
    private void getUserInfo(String username){
        PublicResources.id_card_name=null;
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
        PublicResources.home_isshow =2;
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        PublicResources.ISEXIT_HOME = true;
        PublicResources.MYISREFRESH3 = true;
        PublicResources.MYISREFRESH4 = true;
        PublicResources.REGIST_FIRST="";
        PublicResources.HETONG_FIRST="";
        PublicResources.CLOSELOCK=false;
        PublicResources.ISEXIT_QIUGOU=true;
        if (isNewUser.equals("0") ) {
            boolean b = getDataList3(username);
            // Unlike the password path, this stores the unmasked number from the request as
            // "login_phone".
            SharedPreferences mSharedPreferences = getSharedPreferences("login_phone", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString("phone", username);
            mEditor.commit();
            if (b) {
                Intent intent = new Intent(LoginActivity.this, MainTabActivity2.class);
                Bundle b3 = new Bundle();
                b3.putInt("id", 7);
                intent.putExtras(b3);
                intent.putExtra("login", PublicResources.LOGIN_STATUS);
                PublicResources.LOGIN="普通";
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(LoginActivity.this, CreateGestureActivity.class);
                intent.putExtra("id", "main");
                startActivity(intent);
                finish();
            }
        } else if (isNewUser.equals("1")){
            Intent intent = new Intent(this, RefferBindActivity.class);
            // activitya may be this instance or a newer login screen opened later; both are closed
            // before the binding screen opens.
            if (LoginActivity.activitya != null && !LoginActivity.activitya.isFinishing()) {
                LoginActivity.activitya.finish();
            }
            startActivity(intent);
            finish();
        }

    }
}
