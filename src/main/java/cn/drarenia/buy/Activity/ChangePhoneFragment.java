/*
 * Verifies the user's current phone number with an SMS code before opening ChangePhoneFragment2.
 * onCreate builds the views, attaches a countdown to the code button and registers a receiver that
 * pulls a six-digit code out of incoming SMS. The receiver stores the code in a shared field and
 * then, through a Handler, writes it into the code field. The code button posts the current number
 * to the SMS endpoint and starts the countdown when the reply's code is "1". Submit posts the
 * number and code to the check endpoint and opens the next screen on "1"; onDestroy unregisters
 * the receiver.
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

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePhoneFragment  extends BaseActivity2 {

    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;

    private View view1;
    private Button btnVerifyCode;//获取验证码

    private View view2;
    private EditText et;
    private View view3;

    private CountTimerUtil ctu;// 倒计时器

    Button submit;
    private EditText now_phone, new_phone;
    private EditText valiCodeEt;              // 验证码输入框
    EditText  oldPwd, newPwd, newPwdConfirm;
    /**
     * Matches exactly six digits with no digit directly before or after them: in "code 123456." it
     * finds 123456, while a run like 1234567 yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";//6位数
    /**
     * Registered in hasCode during onCreate and unregistered in onDestroy, so the two must stay
     * paired.
     */
    private BroadcastReceiver smsReceiver;      // 系统短信变更监听器
    /**
     * Written by the receiver and read later by the handler, so the handler shows whatever code
     * was stored last.
     */
    private String strContent;                  // 短信中的验证码
    private IntentFilter filter2;
    private Handler handler;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_email);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // initView must run before the timer is built, because CountTimerUtil is given
        // btnVerifyCode, which is only looked up inside initView.
        initView();
        //倒计时
        ctu = new CountTimerUtil(btnVerifyCode);
        //获取短信
        hasCode();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // Stops any countdown still running so it does not keep driving the button after the
        // screen is gone.
        if (ctu != null) {
            ctu.doCountStop();
        }
    }

    /**
     * 获得短信验证码信息
     *
     */
    private void hasCode() {
        // 创建更新UI handler对象
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //   获取短信，填入短信
                valiCodeEt.setText(strContent);
            }
        };

        // 创建intent-filter对象
        filter2 = new IntentFilter();
        // 设置intent-filter的行为为android.provider.Telephony.SMS_RECEIVED (短信广播)
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置intent-filter优先级
        filter2.setPriority(Integer.MAX_VALUE);

        // 注册短信变化监听
        this.smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 获取短信对象
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                // 遍历所有短信
                for (Object obj : objs) {
                    // 将得到的bytes[]数组转化为SmsMessage对象
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 获得短信内容
                    String message = sms.getMessageBody();
                    // 获取短信手机号
                    String mobile = sms.getOriginatingAddress();

                    // 发送号码不为空则继续
                    if (!TextUtils.isEmpty(mobile)) {
                        String tentName = patternCode(message);
                        if (!TextUtils.isEmpty(tentName)) {
                            strContent = tentName;
                            // Only a signal is sent; the code travels through strContent, so
                            // several matching PDUs each overwrite it and the field ends up with
                            // the latest one.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // 注册广播监听
        registerReceiver(smsReceiver, filter2);
    }

    /**
     * 通过正则表达式筛选短信验证码
     */
    private String patternCode(String patternContent) {
        // Null or empty text returns null, which the caller treats the same as no match.
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // The pattern is compiled again on every call; find returns the first six-digit run in the
        // text.
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View head = findViewById(R.id.invest_project_head);
        LinearLayout ll_head = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        llParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout iv_head_return = head.findViewById(R.id.iv_head_back);
        iv_head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView tv_head_name = head.findViewById(R.id.tv_head_title);
        tv_head_name.setText("身份认证");
        // PAGENAME receives the same title text that was just set on the header.
        PAGENAME = tv_head_name.getText().toString();
        View head_view = head.findViewById(R.id.head_view);
        head_view.setVisibility(View.GONE);
        // 获取现在号码输入框
        now_phone = findViewById(R.id.et_now_phone);
        if ( PublicResources.PHONE != null ){
            now_phone.setText( PublicResources.PHONE );
        }
        // 获取新号码输入框
        new_phone = findViewById(R.id.et_new_phone);
        LinearLayout ll_new = findViewById(R.id.ll_new_phone);
        // The current-number field stays hidden but still holds the prefilled number, which both
        // the code request and submit read.
        now_phone.setVisibility(View.GONE);
        ll_new.setVisibility(View.GONE);
        // 获取短信验证码输入框
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        // 下一步按钮
        submit = findViewById(R.id.btn_add_bank_next);
        // 获取短信验证码
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);

        TextView   tv_form1 = findViewById(R.id.tv_form);

        if ( PublicResources.PHONE != null ) {
            // 获取短信验证码标题
            if (PublicResources.PHONE.length() > 8) {
                String phone1 = "请输入"+ PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()) + "收到的短信验证码";
                tv_form1.setText(phone1);
            }
        }
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both fields, so the submit button gets the active background
                // only while both the number and the code are non-empty.
                if (now_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment.this,R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment.this,R.drawable.commit_shape2));
                }
            }
        };
        now_phone.addTextChangedListener(textWatcher);
        valiCodeEt.addTextChangedListener(textWatcher);
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);

    }

    /**
     * 控件点击事件监听类
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind_short_msg:
                    // Clears any earlier code before asking for a new one, so a stale value cannot
                    // be submitted with the new request.
                    valiCodeEt.setText( "");
                    // Spaces are stripped from the phone text before it is sent, for example "138
                    // 1234 5678" becomes "13812345678".
                    String phone = now_phone.getText().toString().trim().replaceAll(" ", "");//手机号
                    ValidateCodeTask(phone );
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                   // Submit checks the number first and then the code, and stops at the first
                   // empty one with a toast, so no request is sent.
                   if ( now_phone.getText().toString().isEmpty() ){
                        UIUtils.showToast("请输入当前手机号码");
                        return;
                    }

                    //验证码
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                        return;
                    }

                    ChangePwd(now_phone.getText().toString(), valiCodeEt.getText().toString());
                    break;
            }
        }
    };

    /**
     * 校验当前手机号
     */
    private void ChangePwd(final String mobile, String code) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("code", code);
        NetVisitor.getInstance2(map,ChangePhoneFragment.this,getApplication(), "https://api.shop.example/v1/general/checkOldMobile", "CHANGEMOBILECHECK",new NetVisitor.MyNetCall2() {
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                // Only a code of "1" opens ChangePhoneFragment2; any other code just closes the
                // loading dialog and leaves the user on this screen.
                String code = result.get("code").getAsString();

                if (code.equals("1")) {
                    Intent chgpwd = new Intent(
                            ChangePhoneFragment.this,
                            ChangePhoneFragment2.class);
                    startActivity( chgpwd );
                }
            }

            public void failed(IOException error) {
                // On a network failure only the dialog is dismissed, and the user can tap submit
                // again.
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 获取短信验证码
     */
    private void ValidateCodeTask(String phone) {
        // 显示启动加载框
        showLoadingDialog();
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("action", "changemobileconfirm");
        // The current time in milliseconds is sent as "t" with each request.
        map.put("t", System.currentTimeMillis()+"");

        NetVisitor.getInstance2(map,ChangePhoneFragment.this,getApplication(), "https://api.shop.example/v1/sms/sendsms", "GETCODE",new NetVisitor.MyNetCall2() {

            public void success(JsonObject result) throws IOException {
                // 加载框取消，结束动画
                dismissLoadingDialog();
                // A null result returns right after the dialog is dismissed, so the countdown does
                // not start.
                if (result == null) {
                    return;
                }
                JsonElement code = result.get("code");
                String o = code.getAsString();

                if (o.equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    // The countdown starts only after the server reports success, so a failed send
                    // leaves the button free for another try.
                    ctu.doCountDown();
                }
            }

            public void failed(IOException error) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Adds nothing to the base class; the SMS receiver is registered once in onCreate, not on each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
