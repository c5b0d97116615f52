/*
 * Screen that unbinds a bank card after SMS verification. onCreate reads the name, logo, cardNo
 * and bid extras, binds the views, and registers an SMS receiver that pulls out a six-digit code
 * and fills the code field through a main-thread Handler. It also shows the card with a masked
 * number and attaches a countdown to the code button. The code button asks for an "unbind" SMS
 * sent to PublicResources.PHONE. The confirm button posts the code and bid to the unbind endpoint;
 * on success it raises three PublicResources flags and finishes both BankmanageFragment.ActivityA
 * and this screen. The receiver is unregistered in onDestroy.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.DownImage;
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

public class UnBindBankFragment extends BaseActivity2 {
    public static final String TAG = "AddBankCardFragment";
    private ImageView bank_logo;
    private TextView bank_name;
    private CountTimerUtil ctu;
    private Button btnVerifyCode;

    private EditText valiCodeEt; //短信验证码
    private Button bankbutton; //确定按钮
    private EditText et;
    private TextView bankNum;
    /**
     * bid is sent as the card id in the unbind request; getbank copies it into bank2.
     */
    private String logo, bankcode, name, bankName, cardNo, bid, bank2;
    /**
     * Matches exactly six digits that have no digit on either side. "code 123456." matches, while
     * "1234567" does not, because a seventh digit touches the run.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private BroadcastReceiver smsReceiver;
    private String strContent;
    private Handler handler;
    private IntentFilter filter2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unbindbankcard);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        cardNo = getIntent().getStringExtra("cardNo");
        bid = getIntent().getStringExtra("bid");
        initView();
        // Runs after initView because the handler writes into valiCodeEt.
        hasCode();
        getbank();
        // Created after initView, since it needs btnVerifyCode.
        ctu = new CountTimerUtil(btnVerifyCode);
    }


    private void hasCode() {

        // Built in onCreate, so handleMessage runs on the main thread. The message body is ignored
        // and the latest strContent is written to the field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };


        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Sets the highest priority this filter allows for the receiver.
        filter2.setPriority(Integer.MAX_VALUE); // 设置最高优先级
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each PDU is parsed into one SmsMessage; parts with an empty sender are skipped.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");

                for (Object object : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
                    String messageBody = sms.getMessageBody();
                    if (!TextUtils.isEmpty(sms.getOriginatingAddress())) {
                        String code = patternCode(messageBody);
                        if (!TextUtils.isEmpty(code)) {
                            // Each match overwrites strContent and posts one message, so the field
                            // ends up with the last code found.
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // 注册广播
        registerReceiver(smsReceiver, filter2);
    }

    /**
     * 从短信内容中提取6位验证码
     */
    private String patternCode(String patternContent) {
        // Returns null for empty text or when there is no match; otherwise it returns the first
        // six-digit match.
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Matcher matcher = Pattern.compile(
                patternCoder).matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in hasCode.
        unregisterReceiver(smsReceiver);
    }

    private void initView() {
        View head = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        ViewGroup.LayoutParams params = ll_home.getLayoutParams();
        ((LinearLayout.LayoutParams) params).setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("解绑银行卡");
        // PAGENAME, inherited from BaseActivity2, is set to the title text.
        PAGENAME = title.getText().toString();

        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name = findViewById(R.id.tv_bank_name);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(clickHandler);
        bankbutton = findViewById(R.id.btn_add_bank_next);
        bankbutton.setOnClickListener(clickHandler);

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 短信验证码
     */
    private void ValidateCodeTask(String phone) {
        Map<String, String> user_params = new HashMap<>();
        user_params.put("mobile", phone);
        user_params.put("action", "unbind");
        // A millisecond timestamp is added as the "t" parameter.
        user_params.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(user_params, this,
                getApplication(), "https://api.shop.example/v1/sms/sendsms",
                "GETCODE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject response) throws IOException {
                        // Gson's toString gives the JSON text, so this equals "1" only when code
                        // is the JSON number 1.
                        if (response != null && response.get("code").toString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            // The countdown starts only after the server accepts the request.
                            ctu.doCountDown();
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }


    /**
     * 点击事件的统一处理
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_bind_short_msg: //获取短信验证码
                    ValidateCodeTask(PublicResources.PHONE);
                    // Clears any earlier code as a new one is requested.
                    valiCodeEt.setText("");
                    break;


                case R.id.btn_add_bank_next: //解绑银行卡
                    String code = valiCodeEt.getText().toString().trim();
                    // Only emptiness is checked here; the server judges the code itself.
                    if (code.isEmpty()) {
                        UIUtils.showToast("请输入短信验证码");
                        return;
                    }
                    addBankCardHttp(bid, code);

                    break;
            }

        }
    };


    /**
     * 设置银行卡logo和回显卡号
     */
    private void getbank() {
        bank2 = bid;
        //logo
        if (logo != null) {
            bank_logo.setVisibility(View.VISIBLE);
        }
        // The image load is skipped if the activity is already finishing.
        if (!isFinishing()) {
            DownImage.displayRoundImage4(logo, bank_logo, this, 0, R.drawable.yinglian);

        }
        //bankname
        if (name != null) {
            // Example: cardNo "6222021234567890" shows as "name(6222 **** **** 7890)"; this needs
            // cardNo to have at least 4 characters whenever name is set.
            bank_name.setText(name + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
            bank_name.setTextColor(getResources().getColor(R.color.homeblack));
        }

    }


    /**
     * 解绑银行卡
     */
    private void addBankCardHttp(String bankId, String Mobilecode) {
        showLoadingDialog();
        // The original label is kept so it can be restored after a failure.
        final CharSequence bankbuttonText = bankbutton.getText();
        bankbutton.setText("解绑中...");
        final Map<String, String> user_safe_params = new HashMap<>();
        user_safe_params.put("code", Mobilecode);
        user_safe_params.put("id", bankId);


        NetVisitor.getInstance2(user_safe_params, this,
                getApplication(), "https://api.shop.example/v5/Userbank/unBindBankCard",
                "BANKUNBIND", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject response) throws IOException {
                        dismissLoadingDialog();

                        if (response != null && response.get("code").toString().equals("1")) {
                            bankbutton.setText("解绑成功...");
                            // Three shared flags are raised on a successful unbind.
                            PublicResources.Rechargechang = true;
                            PublicResources.Withdrawchang = true;
                            PublicResources.CHANG_YST = true;
                            // Closes the activity held in BankmanageFragment's static ActivityA,
                            // then this one.
                            BankmanageFragment.ActivityA.finish();
                            finish();
                        } else {
                            // A non-1 code restores the label and reports failure, just as a
                            // network failure does.
                            bankbutton.setText(bankbuttonText);
                            UIUtils.showToast("解绑失败");
                        }


                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        bankbutton.setText(bankbuttonText);
                        UIUtils.showToast("解绑失败");
                    }
                });

    }
}
