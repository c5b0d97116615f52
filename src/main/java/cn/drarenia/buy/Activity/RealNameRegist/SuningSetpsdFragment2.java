/*
 * Activity that sets or changes a payment password after an SMS check. onCreate reads the set_type
 * extra, builds the form in initView, then hasCode registers an SMS receiver that pulls a
 * six-digit code out of incoming messages and hands it to a main-thread handler, which fills the
 * code field. The shared typeOnclick listener either requests a code through ValidateCodeTask or,
 * once the fields pass local checks, posts them in ChangePwd. Both calls show a loading dialog
 * that their callbacks dismiss. The receiver registered in onCreate is unregistered in onDestroy,
 * so the two must stay paired.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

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
import cn.drarenia.buy.netutils.DateUtils;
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

/***
 *  设置新的支付密码 获取验证码
 *
 *
 */
public class SuningSetpsdFragment2 extends BaseActivity2 {

    Button submit;
    EditText newPwd;
    EditText newPwdConfirm;
    EditText oldPwd;
    private Button btnVerifyCode;
    private EditText valiCodeEt;
    /* 新的从短信中获取的验证码 */
    private String strContent;
    private BroadcastReceiver smsReceiver;
    /**
     * Carries the code from the receiver to the UI: the receiver only stores strContent and sends
     * an empty message, and handleMessage copies strContent into valiCodeEt, ignoring the
     * message's what value.
     */
    private Handler handler;
    private IntentFilter filter2;
    /**
     * Matches exactly six digits with no digit directly before or after: in "code 123456, valid"
     * it finds 123456, but a run of seven digits such as 1234567 gives no match at all.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private EditText et_first_pwd;

    private LinearLayout dele1;
    private LinearLayout dele2;

    private LinearLayout dele3;
    private EditText et;

    private View view1;
    private View view2;
    private View view3;
    private EditText et_sencond_pwd;



    /**
     * onCreate overwrites this default with the intent extra, which may be null; initView treats
     * null or any value other than "SET" as a password change.
     */
    private String set_type = "SET";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_setsuning_pwd2);

		ImmersionBar.
				with(this).
				statusBarColor(R.color.white).
				autoStatusBarDarkModeEnable(true,0.2f)
				.init();
		// Must be read before initView, which picks the title and labels from it.
		set_type=getIntent().getStringExtra("set_type");
        initView();
		hasCode();
	}

	private void hasCode() {
        // Created with the no-argument constructor in onCreate, so it is bound to the main
        // thread's looper and handleMessage may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Listens for the system SMS broadcast; the maximum priority orders this receiver ahead of
        // lower-priority ones for ordered broadcasts.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each element of the pdus extra is one raw PDU, so a long message can arrive in
                // several parts; each part is matched on its own, and a later matching part
                // overwrites strContent.
                Object[] objects = (Object[]) intent.getExtras().get("pdus");
                for (Object object : objects) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) object);
                    String msgBody = smsMessage.getMessageBody();
                    String msgNumber = smsMessage.getOriginatingAddress();
                    // Parts without a sender address are skipped; any sender that has an address
                    // is accepted.
                    if (!TextUtils.isEmpty(msgNumber)) {
                        String patternCode = patternCode(msgBody);
                        if (!TextUtils.isEmpty(patternCode)) {
                            strContent = patternCode;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

    /**
     * Returns the first run that fits patternCoder, or null for empty text or no match; for "Your
     * code is 482913" it returns 482913.
     */
    private String patternCode(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(msg);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }


    /**
     * Runs after setContentView and after set_type is read; it binds the views, masks the stored
     * phone number, and wires the watchers and the shared click listener.
     */
    private void initView() {
        View head = findViewById(R.id.invest_project_head);

        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        headParams.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout headback = head.findViewById(R.id.iv_head_back);
        headback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(headback);          }
        });


        TextView headTitle = head.findViewById(R.id.tv_head_title);


        TextView tv_zhifu = findViewById(R.id.tv_zhifu);
        et_first_pwd = findViewById(R.id.et_first_pwd);

        // Null or any value other than "SET" shows the change title and relabels the password
        // field.
        if (set_type != null && set_type.equals("SET")){
            headTitle.setText("设置支付密码");
        } else {
            headTitle.setText("修改支付密码");
            tv_zhifu.setText("新支付密码");
        }

        // PAGENAME takes whichever title was chosen just above.
        PAGENAME = headTitle.getText().toString();
        View viewBack = head.findViewById(R.id.head_view);
        viewBack.setVisibility(View.GONE);
        LinearLayout ll_new_phone = findViewById(R.id.ll_new_phone);
        ll_new_phone.setVisibility(View.GONE);
        TextView tv_info = findViewById(R.id.tv_info);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);

        et_sencond_pwd = findViewById(R.id.et_sencond_pwd);
        DateUtils.disableCopyAndPaste(et_first_pwd);
        DateUtils.disableCopyAndPaste(et_sencond_pwd);
        TextView tv_form = findViewById(R.id.tv_form);

        // Masks the number to its first three and last four characters around four asterisks:
        // 12345678901 becomes 123****8901. A null number or one of eight characters or fewer
        // leaves tv_form as the layout set it.
        if (PublicResources.rb_mobile != null && PublicResources.rb_mobile.length() > 8) {
            tv_form.setText(PublicResources.rb_mobile.substring(0, 3) + "****"
                    + PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length() - 4, PublicResources.rb_mobile.length()));

        }

        // All three watchers run the same check: the submit button gets the active background only
        // when the code and both password fields are non-empty. The button stays clickable either
        // way, and onClick repeats the checks itself.
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (valiCodeEt.getText().length() > 0
                        && et_first_pwd.getText().length() > 0
                        && et_sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment2.this, R.drawable.commit_shape_12));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment2.this, R.drawable.commit_shape2));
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

            @Override
            public void afterTextChanged(Editable s) {
                if (valiCodeEt.getText().length() > 0
                        && et_first_pwd.getText().length() > 0
                        && et_sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment2.this, R.drawable.commit_shape_12));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment2.this, R.drawable.commit_shape2));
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

            @Override
            public void afterTextChanged(Editable s) {
                if (valiCodeEt.getText().length() > 0
                        && et_first_pwd.getText().length() > 0
                        && et_sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment2.this, R.drawable.commit_shape_12));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment2.this, R.drawable.commit_shape2));
                }

            }
        });


        // One listener serves all three views; valiCodeEt has no case in its switch, so clicks on
        // it do nothing.
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setOnClickListener(typeOnclick);
	}


    /**
     * Dispatches on view id: the code button clears the field and asks for a new code, and the
     * submit button validates the form in order, stopping at the first failure with a toast.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String newPwdStr;
        private String newPwdConfirmStr;
        private String oldPwdStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind_short_msg:
                    // Clears the field first so a code from an earlier request does not stay in
                    // it.
                    valiCodeEt.setText("");
                    // The phone argument is not put into the request map; the server receives only
                    // the type.
                    ValidateCodeTask(PublicResources.rb_mobile);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                    InputTools.HideKeyboard(submit);
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    if(et_first_pwd.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入支付密码");
                        return;
                    }
                    if(et_sencond_pwd.getText().toString().isEmpty()){

                        UIUtils.showToast("请确认支付密码");
                        return;
                    }
                    // Only length below six is rejected here: a five-character entry stops with a
                    // toast, a six-character one goes on to the match check.
                    if(et_first_pwd.getText().toString().length()<6){
                        UIUtils.showToast("请输入6-20位数字或字母密码");
                        return;
                    }
                    if (et_sencond_pwd.getText().toString().length()<6){
                        UIUtils.showToast("请输入6-20位数字或字母密码");
                        return;

                    }
                    // Compared as typed, without trimming, so a trailing space in one field counts
                    // as a mismatch.
                    if (!et_first_pwd.getText().toString().equals(et_sencond_pwd.getText().toString())){
                        UIUtils.showToast("两次输入密码不一致");
                        return;

                    }



                    ChangePwd(valiCodeEt.getText().toString());
                    break;
            }
        }
    };



    /**
     * Posts the code, set_type and both passwords. On reply code "1" it shows the server's msg,
     * raises two static flags and closes the activity; any other code, or a network failure, only
     * dismisses the loading dialog and leaves the form for another try.
     */
    private void ChangePwd(String code) {
        showLoadingDialog();
        Map<String, String> map = new HashMap();
        map.put("code", code);
        map.put("setType", set_type);
        map.put("password", et_first_pwd.getText().toString());
        map.put("confirmPassword", et_sencond_pwd.getText().toString());

        String url="https://appapi-j.shop.example/api/v1/rb/set/tradingPassword";
        NetVisitor.getInstance_java2(map, SuningSetpsdFragment2.this, getApplication(), url, "CHANGEMOBILECHECK", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                String code = result.get("code").getAsString();
                if (code.equals("1")) {
                    UIUtils.showToast("" + result.get("msg").getAsString());
                    // These static flags live in PublicResources and so outlive this activity.
                    PublicResources.CHANG_MONRY = true;
                    PublicResources.CHANG_RB = true;

                    // Wrapped in runOnUiThread so finish runs on the main thread whatever thread
                    // calls success.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests an SMS code with type 18. On reply code "1" it starts a CountTimerUtil countdown on
     * btnVerifyCode, posted to the main thread because it is handed the button; other codes and
     * failures only dismiss the dialog.
     */
    private void ValidateCodeTask(String mphone) {
        showLoadingDialog();
        Map<String, String> map = new HashMap();
        map.put("type", "18");

        String url="https://appapi-j.shop.example/api/v1/rb/send/verifyCode";

        NetVisitor.getInstance_java2(map, SuningSetpsdFragment2.this, getApplication(), url, "GETCODE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();

                String code = result.get("code").getAsString();

                if (code.equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CountTimerUtil countTimerUtil = new CountTimerUtil(SuningSetpsdFragment2.this.btnVerifyCode);
                            countTimerUtil.doCountDown();
                        }
                    });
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
		// Pairs with registerReceiver in hasCode; without it the activity would leak its receiver
		// after being destroyed.
		unregisterReceiver(smsReceiver);
	}




}
