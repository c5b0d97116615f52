/*
 * Changes the account's mobile number in two steps: a verification code is requested for the
 * number already stored in PublicResources.rb_mobile, then the typed new number and the code are
 * posted together. onCreate runs initView first, because the countdown helper and the SMS receiver
 * set up afterwards use views it assigns. When an incoming SMS contains a six-digit code,
 * hasCode's receiver stores it in strContent and signals the Handler, which writes it into
 * valiCodeEt. A successful submit opens ChangphoneFinishActivity and closes this screen, and
 * onDestroy unregisters the receiver that hasCode registered.
 */
package cn.drarenia.buy.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.ChangphoneFinishActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeYSTPhoneFragment extends BaseActivity2 {
    private LinearLayout dele1, dele2, dele3;
    private Handler handler;
    private View view1;
    private View view2;
    private View view3;
    private EditText et, new_phone;
    private CountTimerUtil ctu;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    /**
     * Written by the SMS receiver just before it sends the Handler message and read in
     * handleMessage, so it always holds the most recently matched code.
     */
    private String strContent;
    /**
     * Matches exactly six consecutive digits that have no digit on either side, e.g. "code 123456,
     * valid 5 min" yields "123456", while "1234567" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    Button submit;
    EditText oldPwd, newPwd;
    EditText newPwdConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_change_pwd);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();
        // btnVerifyCode is only assigned inside initView, so this must stay after that call.
        ctu = new CountTimerUtil(btnVerifyCode);
        hasCode();


    }

    /**
     * Sets up automatic code filling: the Handler and the filter must exist before
     * registerReceiver, and the receiver stays registered until onDestroy.
     */
    private void hasCode() {
        // handleMessage ignores msg.what, so any message sent to this Handler copies the current
        // strContent into the code field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //输入验证码
                valiCodeEt.setText(strContent);
            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);

        //监听到短信
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw byte array per SMS segment; each segment is
                // parsed on its own, so when several segments contain a code the last one
                // processed wins.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    String messageBody = message.getMessageBody();
                    String sender = message.getOriginatingAddress();
                    // Segments with an empty originating address are skipped entirely, whatever
                    // their body contains.
                    if (!TextUtils.isEmpty(sender)) {
                        String code = patternCode(messageBody);
                        if (!TextUtils.isEmpty(code)) {
                            //设置验证码
                            strContent = code;
                            //发送消息在主线程中去更改EditText
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

    //判断字符串中是否有符合匹配规则的字符
    private String patternCode(String messageBody) {
        if (TextUtils.isEmpty(messageBody)) {
            return null;
        }

        //创建一个Pattern对象
        Pattern p = Pattern.compile(patternCoder);
        //去匹配短信内容 返回一个Matcher对象
        Matcher m = p.matcher(messageBody);
        //如果找到了
        if (m.find()) {
            //再获取内容
            return m.group();
        }
        return null;

    }

    /**
     * Binds the header and form views and attaches the listeners; the text watchers reference
     * valiCodeEt and submit, which are assigned further down, so they only work because they fire
     * after this method returns.
     */
    private void initView() {

        View head = findViewById(R.id.invest_project_head);
        LinearLayout llHome = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        // Shifts the header down by PublicResources.TOPH pixels at the top, leaving the other
        // margins at zero.
        ll.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout ivBack = head.findViewById(R.id.iv_head_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });


        TextView mTvTitle = head.findViewById(R.id.tv_head_title);
        mTvTitle.setText("修改手机号");
        // PAGENAME takes whatever text the title view holds after it is set.
        PAGENAME = mTvTitle.getText().toString();
        View head_View = head.findViewById(R.id.head_view);
        head_View.setVisibility(View.GONE);

        LinearLayout ll_new_phone = findViewById(R.id.ll_new_phone);
        new_phone = findViewById(R.id.et_new_phone);
        new_phone.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only swaps the submit button's drawable (commit_shape11 when both fields have
                // text, commit_shape2 otherwise); the button stays clickable, and typeOnclick does
                // the real checks.
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment.this, R.drawable.commit_shape2));
                }
            }
        });


        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);

        TextView tv_form = findViewById(R.id.tv_form);
        // Masks the stored number as first three digits, four asterisks, last four digits, e.g.
        // "12345678901" shows as "123****8901"; numbers of eight characters or fewer, or null,
        // leave tv_form untouched.
        if (null != PublicResources.rb_mobile && PublicResources.rb_mobile.length() > 8) {
            String strMobile = PublicResources.rb_mobile.substring(0, 3) + "****" + PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length() - 4, PublicResources.rb_mobile.length());
            tv_form.setText(strMobile);
        }

        // Applies the same rule as the new-number watcher, so typing in either field updates the
        // button.
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment.this, R.drawable.commit_shape2));
                }
            }
        });


        btnVerifyCode.setOnClickListener(typeOnclick);
        // The code field's id matches no case in typeOnclick, so clicks on it fall through to
        // default and do nothing.
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);


    }

    /**
     * Routes clicks by view id; the three String fields are never read or written here.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String newPwdConfirmStr;
        private String newPwdStr;
        private String oldPwdStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_bind_short_msg:
                    // Clears any previous code before the request for the stored number, not the
                    // new one typed on this screen.
                    valiCodeEt.setText("");
                    ValidateCodeTask(PublicResources.rb_mobile);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:

                    // The code is checked before the new number, so with both empty only the code
                    // prompt is shown; ChangePwd runs only when both are non-empty.
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }
                    ChangePwd(new_phone.getText().toString(), valiCodeEt.getText().toString());


                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Posts the new number and the code; the loading dialog shown here is dismissed in both the
     * success and failure callbacks.
     */
    private void ChangePwd(String phone, String code) {
        showLoadingDialog();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("phone", phone);
        parameters.put("code", code);
        NetVisitor.getInstance2(parameters, this, getApplication(), "https://api.app.example/v8/Fundaccount/updatePhone", "CHANGEMOBILESURE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // Only a "code" value of "1" moves on to the finish screen; any other value just
                // closes the dialog and leaves the form as it was.
                if (jsonObject.get("code").getAsString().equals("1")) {
                    Intent intent = new Intent(ChangeYSTPhoneFragment.this, ChangphoneFinishActivity.class);
                    startActivity(intent);
                    finish();


                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Requests a code for the given number with type "1" and a millisecond timestamp in "t", which
     * differs on each call.
     */
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("phone", phone);
        parameters.put("type", "1");
        parameters.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(parameters, this, getApplication(), "https://api.app.example/v8/Fundaccount/sendUpdateAccountCode", "GETCODE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject.get("code").getAsString().equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    // The countdown on btnVerifyCode starts only after a successful response, so a
                    // failed request leaves the button as it was.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in hasCode; unregistering only here means the
        // receiver stays active for the whole life of this screen.
        unregisterReceiver(smsReceiver);
    }
}
