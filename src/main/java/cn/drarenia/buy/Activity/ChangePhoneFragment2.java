/*
 * A screen for changing the account's login mobile number. The user types a new number, asks for
 * an SMS code, and submits the number and code together. onCreate builds the dialog, wires the
 * views, attaches the countdown to the code button and registers an SMS receiver. The SMS
 * receiver, through a main-thread Handler, can fill the code field by itself. Each request goes
 * through NetVisitor with a loading dialog that both callbacks dismiss. The receiver registered in
 * hasCode is unregistered in onDestroy, so the two calls must stay paired.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.ChangphoneFinishActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePhoneFragment2 extends BaseActivity2 {
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private EditText now_phone;
    private EditText new_phone;
    private Button btnVerifyCode;
    private CountTimerUtil ctu;
    private EditText et;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private EditText valiCodeEt;
    /**
     * Holds the last code found by the SMS receiver. It is written in onReceive and read by the
     * Handler, which then puts it into the code field.
     */
    private String strContent;
    private Intent intent;
    private Handler handler;
    /**
     * Matches a run of exactly six digits with no digit on either side. For example, "code
     * 123456." yields "123456", while "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private AlertDialog dialog;
    private View view3;
    private View view2;
    private View view1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_email2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // The dialog is created here with a full-screen style, but show_succful is what sets its
        // content and shows it.
        dialog = new AlertDialog.Builder(this,
                R.style.Dialog_Fullscreen).create();
        initView();
        // The countdown is bound to the code button. ValidateCodeTask starts it, and onDestroy
        // stops it.
        ctu = new CountTimerUtil(btnVerifyCode);
        hasCode();
    }

    // Fills the verification code field from a six-digit code in an incoming SMS
    private void hasCode() {
        // The no-argument Handler binds to the looper of the thread that creates it. Since hasCode
        // runs from onCreate, handleMessage runs on the UI thread, where setText is allowed. The
        // message's what value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // This asks for the highest receive priority among receivers of this broadcast action.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw PDU per message part. Each part is parsed and
                // searched on its own, so if several parts contain a code, the last one found
                // wins.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String content = sms.getMessageBody();
                    String sender = sms.getOriginatingAddress();
                    // A part whose sender address is empty is skipped, even when its body holds a
                    // code.
                    if (!TextUtils.isEmpty(sender)) {
                        String code = patternCode(content);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

    /**
     * Returns the first six-digit run in the text. It returns null for null or empty text, or when
     * nothing matches, and the caller treats null as no code. The pattern is compiled again on
     * every call.
     */
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    private void initView() {

        View head = findViewById(R.id.invest_project_head);
        LinearLayout layout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Pushes the header row down by PublicResources.TOPH pixels at the top and leaves the
        // other margins at zero.
        layout_params.setMargins(0, PublicResources.TOPH, 0,
                0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView textView = head.findViewById(R.id.tv_head_title);
        textView.setText("修改手机号码");
        // Copies the header title into the PAGENAME field inherited from BaseActivity2.
        PAGENAME = textView.getText().toString();
        View view = head.findViewById(R.id.head_view);
        view.setVisibility(View.GONE);

        // Both the current-number field and its row are hidden, so only the new number and the
        // code can be entered.
        now_phone = findViewById(R.id.et_now_phone);
        now_phone.setVisibility(View.GONE);

        new_phone = findViewById(R.id.et_new_phone);
        LinearLayout ll_now_phone = findViewById(R.id.ll_now_phone);
        ll_now_phone.setVisibility(View.GONE);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(typeOnclick);
        // The code field gets the shared listener twice, but the switch in typeOnclick has no case
        // for its id, so tapping it does nothing.
        valiCodeEt.setOnClickListener(typeOnclick);
        submit = findViewById(R.id.btn_add_bank_next);
        valiCodeEt.setOnClickListener(typeOnclick);

        submit.setOnClickListener(typeOnclick);

        // The two watchers hold the same check, so the submit button's look follows both fields
        // whichever one changes. The button shows commit_shape11 only when both are non-empty. For
        // example, a typed number with an empty code gives commit_shape2.
        new_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape2));
                }
            }
        });
        valiCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape2));
                }
            }
        });

    }

    /**
     * Dispatches clicks by view id to either the code request or the submit. Ids without a case
     * fall through with no effect.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        private String newPwdStr;
        private String oldPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind_short_msg:
                    // Clearing the field first means an earlier code is not left beside a newly
                    // requested one. It also fires the code watcher, which returns the submit
                    // button to commit_shape2.
                    valiCodeEt.setText("");
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                    } else {
                        ValidateCodeTask((new_phone.getText().toString()));
                        InputTools.HideKeyboard(valiCodeEt);
                    }

                    break;
                case R.id.btn_add_bank_next:
                    // The number is checked before the code, so only the first missing value gets
                    // a toast.
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                    } else if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                    } else {
                        ChangePwd((new_phone.getText().toString()), valiCodeEt.getText().toString());
                        InputTools.HideKeyboard(valiCodeEt);
                    }
                    break;
            }
        }
    };

    /**
     * Posts new_mobile and code to the change-mobile endpoint. The loading dialog is dismissed in
     * both callbacks.
     */
    private void ChangePwd(String new_phone2, String code) {

        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("new_mobile", new_phone2);
        map.put("code", code);


        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v1/general/changeloginmobile", "CHANGEMOBILESURE", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // Only a response whose "code" reads "1" opens ChangphoneFinishActivity. Any other
                // code, or an IOException, only dismisses the loading dialog, and this screen
                // stays open.
                if (jsonObject.get("code").getAsString().equals("1")) {

                    Intent intent1 = new Intent(ChangePhoneFragment2.this, ChangphoneFinishActivity.class);
                    startActivity(intent1);

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });


    }

    /**
     * Shows the full-screen dialog as non-cancellable. After 2 * 1000 ms it logs the user off,
     * finishes this activity and cancels the dialog.
     */
    private void show_succful() {
        // Returns early if the activity is already finishing, so the dialog is not shown over a
        // window that is closing.
        if (isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_chang);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogOff();
                finish();
                dialog.cancel();
            }
        }, 2 * 1000);
    }

    /**
     * Logs the user out. It clears the login flags and the global token and turns off the
     * gesture-lock preference. It removes the current phone's entry from the saved account list
     * and stores the list again. Then it opens LoginActivity and nulls the cached selection values
     * in PublicResources.
     */
    private void LogOff() {
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        GlobalApplication.TOKEN = "";
        SharedPreferences spref;
        spref = getSharedPreferences("Gestlock", MODE_PRIVATE);
        SharedPreferences.Editor editorG = spref.edit();
        editorG.putBoolean("gestlock", false);
        // commit writes synchronously, so each preference is saved before the next step runs.
        editorG.commit();

        SharedPreferences spref2;
        spref2 = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor = spref2.edit();
        // The token has already been set to "" above, so logintype is stored as an empty string.
        editor.putString("logintype", GlobalApplication.TOKEN);
        editor.commit();

        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            PublicResources.ACOUNT_INFO.get(i).isIslogin();
            // An account whose phone equals PublicResources.PHONE is marked not logged in before
            // it is removed from the list.
            if (PublicResources.ACOUNT_INFO.get(i).getPhone().equals(PublicResources.PHONE)) {
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.remove(i);
            }
        }
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            PublicResources.ACOUNT_INFO.get(i).isIslogin();
            Log.i("itcast", PublicResources.ACOUNT_INFO.get(i).isIslogin() + PublicResources.ACOUNT_INFO.get(i).getPhone());
        }
        spref = getSharedPreferences("acc_info", MODE_PRIVATE);
        editor = spref.edit();

        Gson gson = new Gson();
        // clear removes every key in acc_info, so after this commit the file holds only the JSON
        // of the remaining accounts under "accinfo".
        editor.clear();
        editor.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
        editor.commit();

        intent = new Intent(this, LoginActivity.class);
        // The "page" extra tells LoginActivity it was opened with the value "token".
        intent.putExtra("page", "token");
        startActivity(intent);

        // These cached static values are reset, so a later session does not reuse selections from
        // the logged-out account.
        PublicResources.CITY = null;
        PublicResources.CATEGOR2 = null;
        PublicResources.PNAME = null;
        PublicResources.PAREA = null;
        PublicResources.PLEAVE = null;
        PublicResources.PUNIT = null;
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

    /**
     * Requests an SMS code for the given number with action "changemobile". The current time in
     * milliseconds is sent as "t", so no two requests carry the same parameters.
     */
    private void ValidateCodeTask(String mobile) {

        showLoadingDialog();
        Map map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("action", "changemobile");
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v1/sms/sendsms", "BINDPHONECODE", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // The countdown starts only after the server answers with code "1". A null
                // response, another code or a failure leaves the button free to tap again.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    ctu.doCountDown();
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the receiver registered in hasCode and stops the button countdown, so neither
     * runs after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        if (ctu != null) {
            ctu.doCountStop();
        }
    }


}
