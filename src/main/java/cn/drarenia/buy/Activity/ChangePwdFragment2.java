/*
 * Screen for setting or changing the login password with an SMS verification code sent to the
 * stored phone number. onCreate reads the optional "paypwd" extra, and initView uses it to choose
 * set mode (extra present) or change mode (extra absent), then wires the header, the field
 * watchers and one shared click listener. The code button calls ValidateCodeTask, and the submit
 * button checks the three fields before ChangePwd sends them. On a success code in change mode,
 * LogOff clears the stored login state and opens LoginActivity after a short delay. State is
 * shared with the rest of the app through static fields on PublicResources and GlobalApplication.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChangePwdFragment2 extends BaseActivity2 {
    /**
     * Countdown helper bound to btnVerifyCode in initView; it is started only after the server
     * accepts a code request.
     */
    private CountTimerUtil ctu;

    TextView oldPwd;
    private EditText shortmsg;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private String set_pwd="1";
    private Button btnVerifyCode;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    /**
     * These mirror the selected state of showPSD and showPSD2 and flip on every tap, while each
     * field's input type is decided from its current type, not from these flags.
     */
    private boolean flag = false;
    private boolean flag2 = false;
    private Button showPSD;
    private Button showPSD2;
    private LinearLayout ll_part1;
    /**
     * Non-null when the caller put a "paypwd" extra. That selects set mode, which changes the
     * title and button text and, after success, shows a toast instead of logging the user off.
     */
    private String paypwd;
    private TextView tv_newPwd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_change_login_pwd2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)  //状态栏字体是深色，不写默认为亮色
                .init();
        // Must be read before initView, which branches on it.
        paypwd = this.getIntent().getStringExtra("paypwd");
        initView();
    }
    private void initView() {
        // The included header layout supplies the back button and title view used below.
        View view = findViewById(R.id.in_project_head);
        LinearLayout head = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) head.getLayoutParams();
        // Pushes the header down by the shared top offset PublicResources.TOPH, as the chooser
        // screen also does.
        headParam.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Hides the keyboard through the submit button after finish() is requested; submit
                // is assigned later in initView, but before any tap can arrive.
                InputTools.HideKeyboard(submit);
            }
        });
        TextView textView = view.findViewById(R.id.tv_head_title);

        oldPwd = findViewById(R.id.et_old_pwd);
        // Shows the phone masked. Numbers longer than 8 characters keep the first 3 and last 4
        // characters, so 12345678901 becomes 123****8901. A null or shorter number leaves the
        // field's layout text.
        if (PublicResources.PHONE != null) {
            if (PublicResources.PHONE.length() > 8)
                oldPwd.setText(PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length()-4,PublicResources.PHONE.length()));
        }
        shortmsg = findViewById(R.id.et_regest_shortmsg);
        btnVerifyCode = findViewById(R.id.btn_regist_short_msg);
        // The code button shares one dispatcher with submit and the clear buttons; the switch in
        // typeOnclick tells them apart by view id.
        btnVerifyCode.setOnClickListener(typeOnclick);
        ctu = new CountTimerUtil(btnVerifyCode);
        newPwd = findViewById(R.id.et_new_pwd);
        tv_newPwd = findViewById(R.id.tv_new_pwd);
        newPwdConfirm = findViewById(R.id.et_new_pwd_confirm);
        showPSD = findViewById(R.id.show1);
        showPSD2 = findViewById(R.id.show2);
        showPSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow();
            }
        });
        showPSD2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow2();
            }
        });
        dele1 = findViewById(R.id.dele1);
        dele2 = findViewById(R.id.dele2);
        dele3 = findViewById(R.id.dele3);


        submit = findViewById(R.id.btn_submit);
        // Set mode and change mode differ here only in title and button text; both use the same
        // hint.
        if (paypwd != null) {
            textView.setText("设置登录密码");
            newPwd.setHint("请输入登录密码");
            submit.setText("确认");

        }
        else {
            newPwd.setHint("请输入登录密码");
            textView.setText("修改登录密码");
            submit.setText("确认修改");
        }
        // Read after the branch above so it holds the chosen title.
        PAGENAME = textView.getText().toString();

        submit.setOnClickListener(typeOnclick);
        dele1.setOnClickListener(typeOnclick);
        dele2.setOnClickListener(typeOnclick);
        dele3.setOnClickListener(typeOnclick);
        //判断输入框状态 填写之后按钮颜色
        shortmsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newPwdConfirm.getText().toString().equals("") || newPwd.getText().toString().equals("") || shortmsg.getText().toString().equals("")) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment2.this, R.drawable.commit_gray_all2));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment2.this, R.drawable.commit_shape11));
                }
            }
        });
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newPwdConfirm.getText().toString().equals("") || newPwd.getText().toString().equals("") || shortmsg.getText().toString().equals("")) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment2.this, R.drawable.commit_gray_all2));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment2.this, R.drawable.commit_shape11));
                }
                try {
                    // Strips spaces by rewriting the field, which fires this watcher again with
                    // clean text. Returning here lets that nested call update dele2. For example,
                    // typing "ab c" becomes "abc", with the cursor moved to the end at index 3.
                    if(s.toString().contains(" ")) {
                        newPwd.setText(s.toString().replace(" ", ""));
                        newPwd.setSelection(newPwd.getText().length());
                        return;
                    }
                }
                catch (Exception e)
                {

                }
                // The clear button for this field is shown only while the field has text.
                if (newPwd.getText().toString()!=null && !newPwd.getText().toString().equals("")) {
                    dele2.setVisibility(View.VISIBLE);
                }
                else {
                    dele2.setVisibility(View.GONE);
                }
            }
        });
        newPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newPwdConfirm.getText().toString().equals("") || newPwd.getText().toString().equals("") || shortmsg.getText().toString().equals("")) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment2.this, R.drawable.commit_gray_all2));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment2.this, R.drawable.commit_shape11));
                }
                try {
                    // Same space stripping and re-entry as the new-password watcher, here driving
                    // dele3.
                    if(s.toString().contains(" ")) {
                        newPwdConfirm.setText(s.toString().replace(" ", ""));
                        newPwdConfirm.setSelection(newPwdConfirm.getText().length());
                        return;
                    }
                }
                catch (Exception e)
                {

                }
                if (newPwdConfirm.getText().toString()!=null && !newPwdConfirm.getText().toString().equals("")) {
                    dele3.setVisibility(View.VISIBLE);
                }
                else {
                    dele3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each tap flips flag and the button's selected state, then switches newPwd between hidden and
     * visible text based on its current input type.
     */
    private void pwShow() {

        if(flag)
        {
            flag = false;
        }
        else{
            flag = true;
        }
        showPSD.setSelected(flag);
        // Any type other than exactly the visible-password variation, including the layout's
        // initial one, switches to visible.
        if (newPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置为隐藏密码
        else
            newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置显示为可见的密码

    }

    /**
     * Same toggle as pwShow, for the confirm field, using flag2 and showPSD2.
     */
    private void pwShow2() {

        if(flag2)
        {
            flag2 = false;
        }
        else{
            flag2 = true;
        }
        showPSD2.setSelected(flag2);
        if (newPwdConfirm.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            newPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置为隐藏密码
        else
            newPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置显示为可见的密码
    }

    /**
     * Single listener for the code button, submit and the clear buttons, chosen by view id. The
     * three string fields hold only the values from the latest submit tap.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String shortmsgStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_regist_short_msg:
                    // Clears any earlier code before a new one is requested for
                    // PublicResources.PHONE.
                    shortmsg.setText("");
                    ValidateCodeTask(PublicResources.PHONE);
                    break;
                case R.id.btn_submit:
                    // Values are trimmed, and checks run in the order code, password,
                    // confirmation, then match. Only the first failure is toasted, and nothing is
                    // sent until all four pass.
                    shortmsgStr = shortmsg.getText().toString().trim();
                    newPwdStr = newPwd.getText().toString().trim();
                    newPwdConfirmStr = newPwdConfirm.getText().toString().trim();
                    InputTools.HideKeyboard(submit);
                    if (shortmsgStr.isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                    }else if (newPwdStr.isEmpty()) {
                        UIUtils.showToast("请输入登录密码");
                    } else if (newPwdConfirmStr.isEmpty()) {
                        UIUtils.showToast("请再次输入登录密码");
                    } else if (!newPwdStr.equals(newPwdConfirmStr)) {
                        UIUtils.showToast("两次输入密码不一致");
                    }else {
                        ChangePwd(shortmsgStr, newPwdStr, newPwdConfirmStr);
                    }
                    break;
                case R.id.dele2:
                    newPwd.setText("");
                    break;
                case R.id.dele3:
                    newPwdConfirm.setText("");
                    break;
            }
        }
    };

    /**
     * Sends the code and both passwords under the keys smsCode, password and passwordAgain through
     * NetVisitor, with the tag "MYPASSWORDEDIT". The loading dialog is dismissed in both
     * callbacks.
     */
    private void ChangePwd(String smsCode, String password, String passwordAgain) {
        showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        map.put("smsCode", smsCode);
        map.put("password", password);
        map.put("passwordAgain", passwordAgain);
        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                // Only a response whose code field reads "1" counts as success. A null result or
                // any other code just closes the dialog and leaves the screen open.
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {
                        PublicResources.MYISREFRESH2 = true;
                        // The UI work is wrapped in runOnUiThread, which runs it on the main
                        // thread whichever thread delivers the callback.
                        ChangePwdFragment2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PublicResources.MYISREFRESH2 = true;
                                // Change mode goes through LogOff, which also schedules
                                // LoginActivity, while set mode only shows a toast. Both paths
                                // close this screen.
                                if(paypwd==null) {
                                    LogOff();
                                }
                                else {
                                    UIUtils.showToast("密码设置成功");
                                }
                                finish();
                            }
                        });
                    }
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://api.example/api/v1/user/pass/updateBySmsCode", "MYPASSWORDEDIT", myNetCall2);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears both password fields every time the screen returns to the foreground, so they
        // must be typed again; the code field keeps its text.
        newPwd.setText("");
        newPwdConfirm.setText("");
    }

    /**
     * Requests an SMS code for the given number with action "changePwd". On a "1" code, the
     * countdown starts on btnVerifyCode and a toast asks the user to check messages; otherwise
     * only the dialog closes.
     */
    private void ValidateCodeTask(String mobile) {
        showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("action", "changePwd");
        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                Log.i("shopapp","onNext  value=数据结果"+result);
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {
                        ChangePwdFragment2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ctu.doCountDown();
                                UIUtils.showToast("请注意查收短信");
                            }
                        });
                    }
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };

        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://api.example/api/v1/user/sendSmsCode", "changePwd", myNetCall2);

    }
    /**
     * Ends the session locally. It resets the static login flags, empties the token in memory and
     * in the "login" preferences, turns the gesture lock off, and marks the current account as
     * logged out in the saved account list.
     */
    private void LogOff() {
        UIUtils.showToast("修改成功，请用新密码重新登录");
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        GlobalApplication.TOKEN = "";
        PublicResources.LOGIN_STATUS = "普通买家";
        PublicResources.FINDISREFRESH = true;
        //清空手势密码
        SharedPreferences.Editor edit1 = ChangePwdFragment2.this.getSharedPreferences("Gestlock", ChangePwdFragment2.this.MODE_PRIVATE).edit();
        edit1.putBoolean("gestlock", false);
        edit1.commit();
        //清空token
        SharedPreferences.Editor edit2 = ChangePwdFragment2.this.getSharedPreferences("login", ChangePwdFragment2.this.MODE_PRIVATE).edit();
        // Stores the just-emptied GlobalApplication.TOKEN, so "logintype" ends up as an empty
        // string.
        edit2.putString("logintype", GlobalApplication.TOKEN);
        edit2.commit();
        //账号数据清空Token  清空密码
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            if (PublicResources.ACOUNT_INFO.get(i).getReal_id().equals(PublicResources.REAL_ID)) {
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.get(i).setLockpwd(null);
                PublicResources.ACOUNT_INFO.get(i).setToken("");
            }
            SharedPreferences.Editor edit8 = ChangePwdFragment2.this.getSharedPreferences("acc_info", ChangePwdFragment2.this.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            edit8.clear();
            edit8.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
            edit8.commit();
        }
        // After 200 ms, on the looper of the thread that called LogOff (the main thread, via
        // ChangePwd), this opens LoginActivity with page "off". It then nulls many cached
        // PublicResources fields, such as CITY, CATEGOR and BANKNAME, and sets the refresh flags.
        new Handler().postDelayed(new Runnable() {
            private Intent intent;
            @Override
            public void run() {
                intent= new Intent(ChangePwdFragment2.this, LoginActivity.class);
                intent.putExtra("page","off");
                startActivity(intent);
                PublicResources.LOGIN_SUCCESS2 = true;
                PublicResources.CITY = null;
                PublicResources.CATEGOR2 = null;
                PublicResources.PNAME = null;
                PublicResources.PAREA = null;
                PublicResources.PLEAVE = null;
                PublicResources.PUNIT = null;
                PublicResources.MYISREFRESH = true;
                PublicResources.ROVINCE3 = null;
                PublicResources.CITY2 = null;
                PublicResources.CATEGOR3 = null;
                PublicResources.PNAME3 = null;
                PublicResources.PAREA3 = null;
                PublicResources.PUNIT3 = null;
                PublicResources.CATEGOR = null;
                PublicResources.BANKPROVINCE = null;
                PublicResources.BANKNAME2 = null;
                PublicResources.BANKNAME = null;
                PublicResources.ROVINCECOM = null;
                PublicResources.CITYCOM = null;
                PublicResources.CITYCOMID = null;
                PublicResources.ROVINCE4 = null;
                PublicResources.CITY4 = null;
            }
        },200);
    }
}
