/*
 * Binds a new mobile number: the user types the new number, requests a verification code sent to
 * that number, then submits the number and code together. onCreate runs initView before creating
 * the countdown helper on btnVerifyCode and registering the SMS receiver, since both depend on
 * views initView assigns. When an SMS containing a six-digit code arrives, the receiver stores it
 * in strContent and the Handler copies it into valiCodeEt. On a successful confirmation the screen
 * finishes ChangeYSTbankPhoneFragment.activityB when that is set, opens ChangphoneFinishActivity
 * and closes itself; onDestroy unregisters the receiver.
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

public class ChangeYSTPhoneFragment2 extends BaseActivity2 {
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
     * Set by the SMS receiver just before the Handler is signalled and read in handleMessage, so
     * it always holds the most recently matched code.
     */
    private String strContent;
    /**
     * Finds a run of exactly six digits with no digit on either side, e.g. "your code 654321"
     * gives "654321", but "7654321" gives no match.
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

        setContentView(R.layout.fragment_change_phone2);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();
        // Must follow initView, which is where btnVerifyCode gets assigned.
        ctu = new CountTimerUtil(btnVerifyCode);
        hasCode();


    }

    private void hasCode() {
        // Every message sent here, whatever its what value, writes the current strContent into the
        // code field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //输入验证码
                valiCodeEt.setText(strContent);
            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The filter carries the highest priority an int allows; the receiver is registered at the
        // end of this method and released in onDestroy.
        filter2.setPriority(Integer.MAX_VALUE);

        //监听到短信
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each entry is one raw SMS segment parsed separately; if several contain a
                // six-digit run, the last one processed overwrites strContent.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    String messageBody = message.getMessageBody();
                    String sender = message.getOriginatingAddress();
                    // Segments whose originating address is empty are ignored.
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
     * Binds the header and form and attaches the listeners; the new-number watcher uses valiCodeEt
     * and submit, assigned later here, which works only because watchers fire after this method
     * has finished.
     */
    private void initView() {

        View head = findViewById(R.id.invest_project_head);
        LinearLayout llHome = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        // Applies PublicResources.TOPH as the header's top margin, with the other margins set to
        // zero.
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
        mTvTitle.setText("绑定新号码");
        // PAGENAME receives the title text that was just set.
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
                // Changes only the button's drawable: commit_shape11 when both fields are
                // non-empty, commit_shape2 otherwise; submission is still gated by typeOnclick.
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape2));
                }
            }
        });


        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);

        // Looked up but not filled, unlike the first step of the number change, which shows a
        // masked number here.
        TextView tv_form = findViewById(R.id.tv_form);

        // Uses the same condition as the new-number watcher, so either field changing refreshes
        // the button.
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
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape2));
                }
            }
        });


        btnVerifyCode.setOnClickListener(typeOnclick);
        // The code field's id has no case in typeOnclick, so clicking it reaches default and does
        // nothing.
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);


    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String newPwdConfirmStr;
        private String newPwdStr;
        private String oldPwdStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_bind_short_msg:
                    // The code field is cleared even when the request below is refused for an
                    // empty number.
                    valiCodeEt.setText("");

                    String phone = new_phone.getText().toString();


                    // The code is sent to the number typed on this screen, so an empty field stops
                    // here with a prompt and no request.
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }
                    if(!phone.isEmpty()){
                        ValidateCodeTask(phone);
                    }

                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                    //提交修改手机号
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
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
     * Confirms the change by posting the new number and the code; both callbacks dismiss the
     * loading dialog.
     */
    private void ChangePwd(String phone, String code) {
        showLoadingDialog();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("phone", phone);
        parameters.put("code", code);
        NetVisitor.getInstance2(parameters, this, getApplication(), "https://api.app.example/v8/Fundaccount/confirmChangePhone", "CHANGEMOBILESURE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // Only a "code" value of "1" counts as success; other values leave the user on
                // this form with no message from this method.
                if (jsonObject.get("code").getAsString().equals("1")) {

                    // activityB is a static reference; it is finished only when non-null, so this
                    // screen works whether or not that activity is still open.
                    if(ChangeYSTbankPhoneFragment.activityB!=null){
                        ChangeYSTbankPhoneFragment.activityB.finish();
                    }

                    Intent intent = new Intent(ChangeYSTPhoneFragment2.this , ChangphoneFinishActivity.class);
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
     * Requests a code for the new number with a millisecond timestamp in "t", without the "type"
     * field used in the first step.
     */
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("phone", phone);
        parameters.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(parameters, this, getApplication(), "https://api.app.example/v8/Fundaccount/sendModifyPhoneCode", "GETCODE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject.get("code").getAsString().equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    // The countdown starts only on success, so a failed request leaves
                    // btnVerifyCode usable at once.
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
        // Balances registerReceiver in hasCode, keeping the receiver active until this screen is
        // destroyed.
        unregisterReceiver(smsReceiver);
    }
}
