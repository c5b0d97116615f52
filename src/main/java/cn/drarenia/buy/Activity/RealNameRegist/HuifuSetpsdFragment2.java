/*
 * A payment-password screen that sets, resets or changes the password, depending on the set_type
 * extra read in onCreate. initView wires three inputs: the SMS code, the password and the repeated
 * password. Their watchers recolour the submit button, and one shared click listener either
 * requests an SMS code or validates the form and calls ChangePwd. hasCode registers an SMS
 * broadcast receiver that pulls a six-digit code from incoming messages and passes it through a
 * Handler into the code field, and onDestroy unregisters it. ChangePwd posts the fields and closes
 * the screen when the server replies with code "1".
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.HttpUtils;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuifuSetpsdFragment2 extends BaseActivity2
{
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;

    private Button showPSD;
    private Button showPSD2;
    private EditText et;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    private EditText et_first_pwd;
    private EditText et_sencond_pwd;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private View view1;
    private View view2;
    private View view3;
    /**
     * Matches exactly six digits with no digit on either side. In "code 123456 valid" it finds
     * 123456. In a seven-digit run such as 1234567 it finds nothing, because the lookahead rejects
     * 123456 (followed by 7) and the lookbehind rejects 234567 (preceded by 1).
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Holds the last code the receiver extracted. The handler reads it when copying the code into
     * valiCodeEt; the message itself carries no data.
     */
    private String strContent;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private Handler handler;
    /**
     * onCreate overwrites this default with the intent extra, so it is null when no extra was
     * passed. In that case initView takes the change-password branches.
     */
    private String set_type = "SET";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hf_pwd2);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Must run before initView, which picks the title and info text from set_type.
        set_type = getIntent().getStringExtra("set_type");
        initView();
        // Called after initView because the handler writes into valiCodeEt, which initView looks
        // up.
        hasCode();
    }
    private void hasCode() {
        // The Handler is bound to the thread that creates it, the main thread here.
        // sendEmptyMessage therefore always applies the text there, and the message's what value
        // is ignored.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        // 只接收短信广播
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // With the highest priority, this receiver is offered an ordered SMS broadcast before
        // lower-priority receivers.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each PDU is one raw SMS part. Every part is decoded and scanned for a code on
                // its own.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String msgContent = smsMessage.getMessageBody();
                    // Parts with an empty or null sender address are skipped before any code is
                    // extracted.
                    if (TextUtils.isEmpty(smsMessage.getOriginatingAddress())) {
                        continue;
                    }
                    //提取验证码
                    String patternCoder1 =patternCode(msgContent);
                    if(!TextUtils.isEmpty(patternCoder1)){
                        strContent = patternCoder1;
                        // When several parts hold a code, the last one wins, since strContent is
                        // overwritten before each message is sent.
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }
    /**
     * Returns the first six-digit run in the text, or null for empty text or when nothing matches.
     * The pattern is compiled anew on each call.
     */
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        return matcher.find() ? matcher.group() : null;
    }



    private void initView()
    {
        View view = findViewById(R.id.invest_project_head);
        LinearLayout linearLayout=view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Applies PublicResources.TOPH pixels of top margin to the header's home row.
        layoutParams.setMargins(0, PublicResources.TOPH,0, 0);
        LinearLayout headback=view.findViewById(R.id.iv_head_back);
        headback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules the close, so the back view is still attached when the
                // keyboard is hidden through it.
                InputTools.HideKeyboard(headback);
            }
        }); //头部返回
        TextView headtitle = view.findViewById(R.id.tv_head_title);
        TextView tv_zhifu = findViewById(R.id.tv_zhifu);
        et_first_pwd = findViewById(R.id.et_first_pwd);
        // "SET" gives the set title and "forget" the reset title. Any other value, including null,
        // gives the change title.
        if(set_type!=null && set_type.equals("SET")){
            headtitle.setText("设置支付密码");
        }else if(set_type!=null && set_type.equals("forget")){
            headtitle.setText("忘记密码");
        }else{
            headtitle.setText("修改支付密码");
        }
        // PAGENAME comes from BaseActivity2 and takes whichever title was chosen above.
        PAGENAME=headtitle.getText().toString();
        View headText = view.findViewById(R.id.head_view);
        headText.setVisibility(View.GONE);

        LinearLayout ll_new_phone = findViewById(R.id.ll_new_phone);
        ll_new_phone.setVisibility(View.GONE);
        TextView tv_info = findViewById(R.id.tv_info);
        // The info line is visible only in SET mode. Every other mode hides it.
        if(set_type!=null && set_type.equals("SET")){
            tv_info.setText("设置支付密码");
        }else{
            tv_info.setText("修改支付密码");
            tv_info.setVisibility(View.GONE);
        }
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        et_sencond_pwd = findViewById(R.id.et_sencond_pwd);
        DateUtils.disableCopyAndPaste(et_first_pwd);
        DateUtils.disableCopyAndPaste(et_sencond_pwd);
        TextView tv_form = findViewById(R.id.tv_form);
        // The number is masked as its first three characters, four asterisks and its last four:
        // 13800001234 becomes 138****1234. A null number, or one of eight characters or fewer,
        // leaves tv_form unchanged.
        if(PublicResources.PHONE!=null && PublicResources.PHONE.length()>8){
            String phonex = PublicResources.PHONE.substring(0,3)+"****"+PublicResources.PHONE.substring
                    (PublicResources.PHONE.length()-4,PublicResources.PHONE.length());
            tv_form.setText(phonex);
        }

        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // All three watchers run the same test. The button gets commit_shape_12 only when
                // the code, password and repeat are all non-empty, and commit_shape2 otherwise.
                // Only the background changes; clicks still reach typeOnclick, which does its own
                // checks.
                if(valiCodeEt.getText().length()>0&&et_first_pwd.getText().length()>0&&et_sencond_pwd.getText().length()>0) {
                    submit.setBackground(ContextCompat.getDrawable(HuifuSetpsdFragment2.this, R.drawable.commit_shape_12));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(HuifuSetpsdFragment2.this, R.drawable.commit_shape2));
                }
            }
        });

        et_first_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                if(valiCodeEt.getText().length()>0&&et_first_pwd.getText().length()>0&&et_sencond_pwd.getText().length()>0) {
                    submit.setBackground(ContextCompat.getDrawable(HuifuSetpsdFragment2.this, R.drawable.commit_shape_12));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(HuifuSetpsdFragment2.this, R.drawable.commit_shape2));
                }
            }
        });

        et_sencond_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                if(valiCodeEt.getText().length()>0&&et_first_pwd.getText().length()>0&&et_sencond_pwd.getText().length()>0) {
                    submit.setBackground(ContextCompat.getDrawable(HuifuSetpsdFragment2.this, R.drawable.commit_shape_12));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(HuifuSetpsdFragment2.this, R.drawable.commit_shape2));
                }
            }
        });
        // The button, the code field and submit share one listener. The code field's id matches no
        // case in the switch, so a tap on it does nothing there.
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);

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
        submit.setOnClickListener(typeOnclick);
    }

    /**
     * Visibility state of each password field. False means masked, and each tap flips it.
     */
    private boolean flag = false;
    private boolean flag2 = false;
    /**
     * Swapping the input type between the password and visible-password variations masks or
     * reveals the text. The button's selected state follows flag.
     */
    private void pwShow() {
        flag = !flag;
        showPSD.setSelected(flag);
        if (!flag) {
            //隐藏密码
            et_first_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            //显示密码
            et_first_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
    /**
     * Same toggle as pwShow, applied to the repeat field with its own flag2.
     */
    private void pwShow2() {
        flag2 = !flag2;
        showPSD2.setSelected(flag2);
        if (!flag2) {
            //隐藏密码
            et_sencond_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            //显示密码
            et_sencond_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
    /**
     * The handler is chosen by the clicked view's id.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdConfirmStr;
        private String newPwdStr;

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_bind_short_msg:
                    // Clearing first means an earlier code, typed or autofilled, does not sit in
                    // the field while a new one is requested.
                    valiCodeEt.setText("");
                    String phone=PublicResources.PHONE;
                    // The action sent is "changePwd" in every mode, and the button itself is
                    // handed to the helper.
                    HttpUtils.ValidateCodebank(phone,"changePwd",HuifuSetpsdFragment2.this,btnVerifyCode);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                    InputTools.HideKeyboard(submit);
                    // Checks run in order and stop at the first failure: empty code, password
                    // under 6 characters, repeat non-empty but under 6, empty repeat, then
                    // mismatch. For example, "abc123" with repeat "abc12" stops at the
                    // repeat-length toast. ChangePwd runs only when every check passes.
                    if(valiCodeEt.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入验证码");
                    }else if(et_first_pwd.getText().toString().length()<6){
                        UIUtils.showToast("请输入6-20位数字或字母密码");
                    }else if(et_sencond_pwd.getText().toString().length()>0
                            &&et_sencond_pwd.getText().toString().length()<6){
                        UIUtils.showToast("请再次输入6-20位数字或字母密码");
                    }else if(et_sencond_pwd.getText().toString().isEmpty()){
                        UIUtils.showToast("请再次输入支付密码");
                    }else if(!et_first_pwd.getText().toString().equals(et_sencond_pwd.getText().toString())){
                        UIUtils.showToast("两次输入密码不一致");
                    }else{
                        ChangePwd(PublicResources.PHONE,HuifuSetpsdFragment2.this);
                    }
                    break;
            }


        }

    };


    private void ChangePwd(String phone,HuifuSetpsdFragment2 main )
    {
        // The loading dialog is dismissed again in onNext or onError.
        showLoadingDialog();
        // Request fields are the phone, the fixed action "changePwd", the code, the password and
        // its repeat. NetVisitor.getmap_java builds the map that is actually posted from them.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("action", "changePwd");
        map.put("smsCode", valiCodeEt.getText().toString());
        map.put("passWord", et_first_pwd.getText().toString());
        map.put("twicePassWord", et_sencond_pwd.getText().toString());

        Map<String, String> bean = NetVisitor.getmap_java(map,main);
        Observable<JsonObject> observable = RetrofitHelper.getInstance_java("https://appapi-j.example").requestbankupdate_post_map(bean);
        // The request runs on the IO scheduler and callbacks arrive on the main thread, so onNext
        // and onError touch the UI directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {

                    private JsonArray array;

                    @Override
                    public void onNext(@NonNull JsonObject value) {
                        main.dismissLoadingDialog();
                        // When Response3 returns null, onNext stops after dismissing the dialog
                        // and shows nothing more.
                        JsonObject response3 = NetVisitor.Response3(value, main, "PRODUCT/DETAIL");
                        Log.i("onNext", "onNext  value=step/query  " + response3);
                        if (response3==null) {
                            return;
                        }
                        // The server's message is shown for every code. Only code "1" counts as
                        // success. Other codes leave the screen open with the fields intact.
                        UIUtils.showToast("" + value.get("msg").getAsString());
                        if (response3.get("code").getAsString().equals("1")) {
                            // Both global flags are raised only on success, for other screens to
                            // read.
                            PublicResources.CHANG_MONRY=true;
                            PublicResources.CHANG_RB=true;
                            // onNext already runs on the main thread, so runOnUiThread calls
                            // finish at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        main.dismissLoadingDialog();
                        // Every error, whatever its cause, shows this same toast and leaves the
                        // fields filled.
                        UIUtils.showToast("修改失败，请检查网络后重试");
                    }

                });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when hasCode has created the receiver.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

}
