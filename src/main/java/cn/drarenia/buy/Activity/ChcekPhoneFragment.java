/*
 * Verifies the user's stored phone number by SMS code before opening ChangeJYPwdFragment2.
 * onCreate builds the views, reads the "status" extra into set_type, wraps the code button in a
 * CountTimerUtil and registers an SMS receiver. Tapping the code button posts the phone and
 * set_type to the send endpoint and starts the countdown when the reply code is "1". The receiver
 * pulls a six-digit run out of incoming messages and passes it through the Handler into the code
 * field. Tapping next posts phone, code and set_type to the check endpoint and, on "1", opens the
 * next screen; onDestroy unregisters the receiver and stops the countdown.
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
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证手机
 */
public class ChcekPhoneFragment extends BaseActivity2{
    private View view1;
    private View view2;
    private View view3;
    private EditText now_phone;
    private EditText new_phone;
    private EditText valiCodeEt;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private EditText  et;
    private CountTimerUtil ctu;
    Button submit;
    String set_type;
    private Button btnVerifyCode;
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    private Handler handler;
    private String strContent;
    /**
     * Matches exactly six digits with no digit directly before or after, so "code 123456." yields
     * 123456, while "1234567" yields nothing because every six-digit window touches a seventh
     * digit.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    EditText  oldPwd,newPwd,newPwdConfirm;
    /**
     * Holds the most recently created instance; it is assigned in onCreate and cleared in onDestroy.
     */
    public static ChcekPhoneFragment main;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_check_phone);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //设置状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色
                .init();
        // Set before initView so the static reference points at this instance for the whole life
        // of the screen; onDestroy clears it only if no newer instance has replaced it.
        main=this;
        initView();
        // Read before any click can happen, so both requests send it as "action"; it stays null if
        // the extra is absent.
        set_type=getIntent().getStringExtra("status");
        // Must come after initView, because btnVerifyCode is only assigned there and the timer
        // drives that button.
        ctu=new CountTimerUtil(btnVerifyCode);
        hasCode();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call that hasCode makes from onCreate, so the receiver
        // is registered exactly once per instance.
        unregisterReceiver(smsReceiver);
        if (ctu!=null)
            ctu.doCountStop();
        if (main==this)
            main=null;
    }
    /**
     * 短信拦截接口
     */
    private void hasCode() {
        // The receiver stores the code in strContent and only signals this Handler, which copies
        // the latest stored value into the code field; the message's what value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Asks for the highest priority so this receiver is placed as early as possible among
        // receivers of the SMS broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接收由SMS传过来的数据
                Bundle bundle = intent.getExtras();
                //通过pdus可以获得接收到的所有短信消息
                Object[] pdus = (Object[]) bundle.get("pdus");
                // Each PDU is parsed on its own, and every one that contains a code overwrites
                // strContent, so when several codes arrive the field ends up showing whichever was
                // stored last.
                for (Object pdu : pdus) {
                    //获取短信对象
                    SmsMessage messages = SmsMessage.createFromPdu((byte[]) pdu);
                    //获取短信内容
                    String message = messages.getMessageBody();
                    //有发信人时才处理
                    if(!TextUtils.isEmpty(messages.getOriginatingAddress())){
                        // 匹配验证码
                        String coder = patternCode(message);
                        if (!TextUtils.isEmpty(coder)) {
                            strContent = coder;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        //注册拦截器，拦截短信
        registerReceiver(smsReceiver, filter2);
    }
    /**
     * 分离出短信验证码或其他规则内容
     */
    private String patternCode(String patternContent) {
        // Null or empty text returns null without running the pattern; otherwise only the first
        // match is returned.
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
        //顶部栏
        View top=findViewById(R.id.invest_project_head);
        LinearLayout home=top.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) home.getLayoutParams();
        // Shifts the header down by the shared PublicResources.TOPH value.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout fhback =top.findViewById(R.id.iv_head_back);//头部返回
        fhback.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView title=top.findViewById(R.id.tv_head_title);//头部标题
        title.setText("验证手机");
        PAGENAME=title.getText().toString();

        top.findViewById(R.id.head_view).setVisibility(View.GONE);

        now_phone=findViewById(R.id.et_now_phone);
        // The field is filled here even though it is hidden just below, and the submit check
        // relies on this text being present.
        if (PublicResources.PHONE!=null){
            now_phone.setText(PublicResources.PHONE);
        }
        new_phone=findViewById(R.id.et_new_phone);
        LinearLayout ll2=findViewById(R.id.ll_new_phone);
        now_phone.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        valiCodeEt=findViewById(R.id.et_bindshort_msg);
        submit=findViewById(R.id.btn_add_bank_next);//下一步
        btnVerifyCode=findViewById(R.id.btn_bind_short_msg);
        TextView form=findViewById(R.id.tv_form);
        // Masks the middle digits: with PHONE "13812345678" the prompt shows "138****5678".
        // Numbers of eight characters or fewer keep the layout's default text.
        if (PublicResources.PHONE!=null&& PublicResources.PHONE.length()>8)
       form.setText("请输入"+PublicResources.PHONE.substring(0,3)+"****"+PublicResources.PHONE.substring(PublicResources.PHONE.length()-4,PublicResources.PHONE.length())+"收到的短信验证码");
        //设置监听器
        now_phone.addTextChangedListener(new TextWatcher() {@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same test, so an edit in either field re-evaluates it;
                // commit_shape11 is shown only when both fields are non-empty, and commit_shape2
                // otherwise.
                if (now_phone.getText().length()>0&&valiCodeEt.getText().length()>0){
                    submit.setBackground(ContextCompat.getDrawable(ChcekPhoneFragment.this, R.drawable.commit_shape11));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(ChcekPhoneFragment.this, R.drawable.commit_shape2));
                }
            }});
        valiCodeEt.addTextChangedListener(new TextWatcher() {@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (now_phone.getText().length()>0&&valiCodeEt.getText().length()>0){
                    submit.setBackground(ContextCompat.getDrawable(ChcekPhoneFragment.this, R.drawable.commit_shape11));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(ChcekPhoneFragment.this, R.drawable.commit_shape2));
                }
            }});
        // One listener serves three views and dispatches on view id; the code field has no case,
        // so its clicks fall through and do nothing.
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);
    }
    private View.OnClickListener typeOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_bind_short_msg:
                    // Clears any earlier code before a new one is requested, so an older code is
                    // not submitted with the new request.
                    valiCodeEt.setText("");
                    ValidateCodeTask(PublicResources.PHONE);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                    // The field is hidden, so this is empty only when PublicResources.PHONE was
                    // null when initView ran.
                    if (now_phone.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入当前手机号码");
                        return;
                    }
                    if (valiCodeEt.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    ChangePwd(PublicResources.PHONE,valiCodeEt.getText().toString());
                    break;
            }
        }
    };
    private String oldPwdStr,newPwdStr,newPwdConfirmStr;
    /**
     * Sends the phone and the entered SMS code to the check endpoint, using set_type as "action".
     */
    private void ChangePwd(String phone,String smsCode){
        showLoadingDialog();
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("phone",phone);
        paramMap.put("smsCode",smsCode);
        paramMap.put("action",set_type);
        NetVisitor.getInstance_Javajson2( paramMap, ChcekPhoneFragment.this, ChcekPhoneFragment.this.getApplication(), "https://appapi-j.shop.example/api/v3/hf/bank/checkSmsCode", "queryStepStatus", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;
            @Override
            public void success(JsonObject jsResult) throws IOException {
                dismissLoadingDialog();
                // Only a "1" code moves on, and it forwards set_type as "set_type"; any other code
                // just closes the loading dialog and leaves the user on this screen.
                if (jsResult.get("code").getAsString().equals("1")){
                    Intent i=new Intent(ChcekPhoneFragment.this, ChangeJYPwdFragment2.class);
                    i.putExtra("set_type",set_type);
                    startActivity(i);
                }
            }
            @Override
            public void failed(IOException error) {
                dismissLoadingDialog();
            }
        });
    }
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();
        Map<String, String> paramMap=new HashMap<>();
        paramMap.put("phone",phone);
        paramMap.put("action",set_type);
        // The millisecond timestamp makes every send request carry different parameters.
        paramMap.put("t",System.currentTimeMillis()+"");
        NetVisitor.getInstance_Javajson2( paramMap, ChcekPhoneFragment.this, ChcekPhoneFragment.this.getApplication(), "https://appapi-j.shop.example/api/v3/user/sendSms", "queryStepStatus", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;
            @Override
            public void success(JsonObject jsResult) throws IOException {
                dismissLoadingDialog();
                if (jsResult != null && jsResult.get("code").getAsString().equals("1")){
                    UIUtils.showToast("请注意查收短信");
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button usable at once.
                    ctu.doCountDown();
                }
            }
            @Override
            public void failed(IOException error) {
                dismissLoadingDialog();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
