/*
 * Runs a quick bank-card recharge screen. On start it loads the user's recharge card from the
 * server and shows it with a masked number, or asks the user to bind a card when none exists. The
 * user types an amount and taps to request an SMS code; that request returns a recharge_id and
 * locks the amount field. The user then submits the code, and the confirm call sends recharge_id,
 * code and amount, opening the result page on success. An SMS broadcast receiver registered for
 * the activity's lifetime fills the code field with a six-digit number found in incoming messages,
 * and one AlertDialog instance is reused for both the bind-card prompt and the recharge
 * explanation.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MoneyValueFilter;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeFragment extends BaseActivity2 {
    private ImageView banklogo;
    private ImageView bankicon;
    private TextView bankname;
    private String type;
    private TextView explain;
    EditText rechargeAmount;
    private AlertDialog dialog;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    LinearLayout rechargeLL;
    LinearLayout recogonizingLL;
    Button openAccountNow;
    Button rechargeNow;
    LinearLayout notOpenLL;
    LinearLayout bankTypeRG;
    String bankTypeStr = "ALLINPAY";
    private Handler handler;
    /**
     * Last code pulled from an SMS. The receiver writes it and the handler reads it, copying it
     * into the code field on the thread the handler was created on.
     */
    private String strContent;
    /**
     * Matches exactly six digits not bordered by another digit: in "code 123456." it yields
     * 123456, while a run such as 1234567 gives no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recharge);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Created once and shared by showDialog and showUpdateDialog2; each of them replaces the
        // window content with its own layout.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        //获取跳转信息
        type = getIntent().getStringExtra("type");
        // initView runs first because getbank's callback and the SMS handler write into the views
        // it looks up.
        initView();
        // The receiver registered here is removed again in onDestroy.
        hasCode();
        getbank();
    }

    private void showDialog() {
        // Skips the prompt once the activity is finishing, since getbank's callback can arrive
        // after the user has left.
        if (isFinishing()) return;

        // The window content is set after show(), so the bind-card layout replaces the dialog's
        // own content each time it opens.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);
        Button btn_ok = window.findViewById(R.id.btn_ok);
        TextView message1 = window.findViewById(R.id.message1);
        TextView message2 = window.findViewById(R.id.message2);
        btn_ok.setText("去绑定");
        message1.setText("你尚未绑定银行卡");
        message2.setText("请前往绑定银行卡后再进行相关操作");
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        // The close control is hidden, leaving the two text buttons as the ways out; its listener
        // is still attached.
        iv_qux.setVisibility(View.INVISIBLE);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicResources.MYISREFRESH = true;
                Intent intent = new Intent(RechargeFragment.this, AddBankCardBeforeFragment.class);
                RechargeFragment.this.startActivity(intent);
                dialog.cancel();
            }
        });
        TextView tvChang = window.findViewById(R.id.tv_chang);
        tvChang.setText("暂不绑定");
        tvChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Returns the first six-digit match, or null for empty text or when no match exists.
     */
    private String patternCode(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(msg);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    private void hasCode() {

        // Created during onCreate, so handleMessage runs on the main thread; the message number is
        // ignored and only strContent is used.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };

        // 添加短信过滤器
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver comes before lower-priority receivers of the same
        // ordered broadcast.
        filter2.setPriority(Integer.MAX_VALUE); // 优先级
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Each entry in pdus is one raw PDU; a long SMS arrives as several, and each part
                // is scanned on its own, so a code split across parts is not found.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                    String sender = sms.getOriginatingAddress(); // 短信发件人
                    String content = sms.getMessageBody();//短信内容
                    // Only messages with a sender address are scanned, and any sender qualifies;
                    // when several parts contain codes, a later match overwrites strContent.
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


    private void initView() {
        //获取头布局
        final View headView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = headView.findViewById(R.id.ll_home);
        //获取头布局的布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        //设置上外边距
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        //获取头布局返回键
        LinearLayout tv_head_back = headView.findViewById(R.id.iv_head_back);
        tv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first and delays finish by 100 ms, so the hide request is
                // issued before the window goes away.
                InputTools.HideKeyboard(bankTypeRG);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        });
        //获取头布局标题
        TextView tv_head_title = headView.findViewById(R.id.tv_head_title);
        //设置标题
        tv_head_title.setText("充值");
        PAGENAME="通联"+tv_head_title.getText().toString();

        LinearLayout view_withdraw_add_bankcard = findViewById(R.id.view_withdraw_add_bankcard);
        // typeOnclick serves several views and dispatches on the clicked view's id.
        view_withdraw_add_bankcard.setOnClickListener(typeOnclick);
        //银行logo和名字
        banklogo = findViewById(R.id.banklogo);
        bankname = findViewById(R.id.bankname);
        bankicon = findViewById(R.id.bankicon);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(typeOnclick);
        explain = findViewById(R.id.rec_explain);
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog2();
                InputTools.HideKeyboard(bankTypeRG);
            }
        });
        bankTypeRG = findViewById(R.id.radio_bank_type);
        notOpenLL = findViewById(R.id.ll_can_not_recharge_tip);
        rechargeLL = findViewById(R.id.ll_recharge);
        recogonizingLL = findViewById(R.id.ll_recognizing);
        rechargeNow = findViewById(R.id.btn_submit_recharge);
        rechargeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the code is checked here. The amount is sent as typed, and recharge_id is
                // whatever the last successful code request stored, or null if none succeeded.
                String ValiCode = valiCodeEt.getText().toString().trim();
                String amount = rechargeAmount.getText().toString().trim();
                if (ValiCode == null || ValiCode.isEmpty()) {
                    UIUtils.showToast("请输入短信验证码");
                    return;
                }
                Rechargehttp(recharge_id,ValiCode,amount);
                InputTools.HideKeyboard(bankTypeRG);
            }
        });
        openAccountNow = findViewById(R.id.btn_open_now);

        // Starts disabled; the amount watcher makes it clickable once the amount exceeds 1.
        rechargeNow.setClickable(false);


        rechargeAmount = findViewById(R.id.et_recharge_amount);
        //为充值金额设置过滤器
        rechargeAmount.setFilters(new InputFilter[]{new MoneyValueFilter()});
        rechargeAmount.addTextChangedListener(new TextWatcher() {

            private boolean isChanged = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text is 14sp while the field is empty and 30sp once anything is typed.
                if (charSequence.length() == 0) {
                    rechargeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    rechargeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                }
                // Enables submit only for amounts strictly above 1: "1" stays disabled and "1.01"
                // enables it. A lone "." is excluded before parsing because Double.parseDouble
                // throws on it.
                if (charSequence.toString().length() > 0 && !charSequence.toString().equals(".") && Double.parseDouble(charSequence.toString()) > 1) {
                    rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    rechargeNow.setClickable(true);
                } else {
                    rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                    rechargeNow.setClickable(false);
                }
                // Cuts the amount to two decimals. For "12.345" the dot is at index 2 and 6-1-2=3
                // digits follow it, so the text becomes "12.34" with the cursor at the end.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        // setText re-enters this watcher with the corrected text, which then
                        // passes these checks unchanged.
                        rechargeAmount.setText(charSequence);
                        rechargeAmount.setSelection(charSequence.length());
                    }
                }
                // A leading "." becomes "0." with the cursor after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    rechargeAmount.setText(charSequence);
                    rechargeAmount.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // is kept.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        rechargeAmount.setText(charSequence.subSequence(0, 1));
                        rechargeAmount.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        openAccountNow.setOnClickListener(typeOnclick);
        // This replaces the listener set on explain earlier, so a tap runs typeOnclick's branch,
        // which opens the explanation only when RECHARGE_WORD already has entries.
        explain.setOnClickListener(typeOnclick);

        TextView recbank = findViewById(R.id.rec_bank);
        recbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeFragment.this, CommonWebViewActivity.class);
                // The app's current version name is appended to the page address as a query
                // parameter.
                intent.putExtra("url", "https://info.rechargeapp.example/recharge-limit"+ "?from=1" + "&version=" + PackageUtils.getVersionName(RechargeFragment.this.getApplicationContext()));
                intent.putExtra("title", "银行限额");
                startActivity(intent);
                InputTools.HideKeyboard(bankTypeRG);
            }
        });
    }

    /**
     * The card used for recharge, filled by getbank or by the card chooser's result. bankId is
     * sent as card_id when a code is requested.
     */
    private String bankId;
    private String bankName;
    private String cardNo;
    /**
     * Starts as an empty string rather than null, so getbankinfo uses the bank-name label unless
     * the chooser returns no logo.
     */
    private String logo_url="";

    /**
     * 点击事件监听
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_bind_short_msg) {
                // Clears any earlier code before a new one is requested, so an old code is not
                // left in the field.
                valiCodeEt.setText("");
                String amount = rechargeAmount.getText().toString().trim();
                if (amount == null || amount.isEmpty()) {
                    UIUtils.showToast("请输入正确金额");
                    return;
                }
                ValidateCodeTask(amount);
            } else if (id == R.id.rec_explain) {
                // With no lines in RECHARGE_WORD, the server request is made instead, and no
                // dialog opens on this tap.
                if (PublicResources.RECHARGE_WORD.size()>0){
                   showUpdateDialog2();
                }else {
                    RequestSender.check_baseword(RechargeFragment.this,"YST","RESELLERAPP","/api/v1/baseword/recharge","YST_RECHARGE");
                }
            } else if (id == R.id.view_withdraw_add_bankcard) {
                // Request code 111 ties the chooser's result to onActivityResult.
                startActivityForResult(new Intent(RechargeFragment.this, ChoosebankcardFragment2.class).putExtra("come", "choose").putExtra("from", "YST_RECHARGE"), 111);
            }
        }

    };
    /**
     * Set from the code request's response and sent back with the confirm call; it also becomes
     * the order number passed to the result page.
     */
    private String recharge_id;

    private void showUpdateDialog2(){
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);
        TextView message1 = window.findViewById(R.id.message1);
        NestedScrollView sc_view = window.findViewById(R.id.sc_view);
        StringBuffer sb=new StringBuffer();
        // Each line is followed by a newline, so the text ends with one trailing newline; an empty
        // list gives empty text.
        for (int i = 0; i <PublicResources.RECHARGE_WORD.size() ; i++) {
            sb.append(PublicResources.RECHARGE_WORD.get(i)+"\n");
        }
        message1.setText(sb.toString());
        Button qux = window.findViewById(R.id.iv_qux);
        qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /**
     * 确认充值
     */
    private void Rechargehttp(String id,String code,String money) {
        showLoadingDialog();

        final Map<String, String> map = new HashMap<String, String>();
        map.put("recharge_id", id);
        map.put("money", money);
        map.put("code", code);

        NetVisitor.getInstance2(map, this, getApplication(),
                "https://api.rechargeapp.example/v8/Rechargewithdraw/confirmRecharge", "RECHARGEQUICK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject myNetJson) throws IOException {
                        dismissLoadingDialog();
                        // Unlocks the amount field that ValidateCodeTask locked. This runs for any
                        // response that reaches success, before the null check.
                        rechargeAmount.setEnabled(true);
                        if (myNetJson == null) {
                            return;
                        }
                        // Compares the element's JSON text with "1". For any other code the user
                        // stays on this screen and no message is shown from here.
                        if (myNetJson.get("code").toString().equals("1")) {
                            Intent intent = new Intent(RechargeFragment.this, PayResultActivity.class);
                            intent.putExtra("topage", "RechargePage");
                            intent.putExtra("orderno",recharge_id);
                            RechargeFragment.this.startActivity(intent);
                            finish();
                            PublicResources.MYISREFRESH4 = true;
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
        // getbank clears Rechargechang after a successful load, so the card is reloaded here only
        // while the flag is still set.
        if (PublicResources.Rechargechang) {
            getbank();
        }
        // ISEXIT6 clears the typed amount once and is reset right after, so later resumes keep the
        // text.
        if (PublicResources.ISEXIT6){
            rechargeAmount.getText().clear();
        }
        PublicResources.ISEXIT6 = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as the chooser returned data; the picked card
        // replaces the current one.
        if (requestCode == 111) {
            if (data != null) {
                bankName = data.getStringExtra("name");
                logo_url = data.getStringExtra("logo");
                cardNo = data.getStringExtra("cardNo");
                bankId = data.getStringExtra("bid");
                getbankinfo(logo_url, bankName, cardNo);
            }
        }
    }

    /**
     * 获取银行卡
     */
    private void getbank() {
        showLoadingDialog();
        final Map map = new HashMap<String, String>();
        // The current time in milliseconds is sent as t, so each call's parameters differ.
        map.put("t", System.currentTimeMillis() + "");

        NetVisitor.getInstance2(map, this, getApplication(),
                "https://api.rechargeapp.example/v7/bank/getcard", "BANK", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject myNetJson) throws IOException {
                    dismissLoadingDialog();
                        // Runs on every successful response, before the response code is checked.
                        RequestSender.check_baseword(RechargeFragment.this,"YST","RESELLERAPP","/api/v1/baseword/recharge","YST_RECHARGE");
                        if (myNetJson.get("code").toString().equals("1")
                        && !myNetJson.get("data").isJsonNull()) {
                            String field2 = myNetJson.get("data").toString();
                            PublicResources.Rechargechang = false;
                             JsonObject o = RequestSender.decodeJsonStr(field2);
                             // A total below 1 means no card is bound: the logo is hidden, a
                             // prompt replaces the name, and the bind-card dialog opens.
                             if (o.get("total").getAsInt()<1){
                                 banklogo.setVisibility(View.GONE);
                                 bankname.setText("请绑定银行卡");
                                 showDialog();
                                 return;
                             }
                           JsonObject asJsonObject = o.get("recharge_card").getAsJsonObject();
                                cardNo = asJsonObject.get("cardNo").getAsString();
                                // An empty card number stops here, leaving bankId and bankName as
                                // they were before.
                                if (cardNo.isEmpty()){
                                    return;
                                }
                                bankId = asJsonObject.get("id").getAsString();
                                bankName = asJsonObject.get("bankName").getAsString();
                                //有logo地址时显示银行logo
                                if (!RequestSender.getField(asJsonObject, "logo_url").isEmpty()) {
                                    banklogo.setVisibility(View.VISIBLE);
                                    logo_url = RequestSender.getField(asJsonObject, "logo_url");
                                }
                                getbankinfo(logo_url, bankName, cardNo);
                        }else if (myNetJson.get("code").getAsString().equals("20103")) {
                            if (!PublicResources.validateLoginStatus(RechargeFragment.this)){
                                return;
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Shows the logo, with R.drawable.yinglian as the placeholder, and a masked card number, so
     * cardNo needs at least four characters. For bank name B and card 6222020200001234, the label
     * reads "B(6222 **** **** 1234)".
     */
    private void getbankinfo(String logo_url, String bankname, String cardNo) {
        if (!isFinishing()) {
            DownImage.displayRoundImage4(logo_url, banklogo, getApplicationContext(), 0
                    , R.drawable.yinglian);
        }
        // A null logo, which the chooser result can give, switches to the generic prefix form;
        // both name branches below build the same text.
        if (logo_url != null) {
            banklogo.setVisibility(View.VISIBLE);
            if (!bankname.isEmpty()) {
                this.bankname.setText(bankname + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
                this.bankname.setTextColor(this.getResources().getColor(R.color.homeblack));
            }else {
                this.bankname.setText(bankname + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
                this.bankname.setTextColor(this.getResources().getColor(R.color.homeblack));
            }

        } else {
            // This reassigns the bankname parameter; this.bankname is the TextView.
            bankname="银行卡    "+cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length());
            this.bankname.setText(bankname);
            this.bankname.setTextColor(this.getResources().getColor(R.color.homeblack));
        }

    }


    /**
     * 获取动态验证码信息
     */
    private void ValidateCodeTask(String amount) {
        showLoadingDialog();

        final Map<String, String> map = new HashMap<String, String>();
        map.put("money", amount);
        // bankId is null until a card has been loaded or chosen.
        map.put("card_id", bankId);

        NetVisitor.getInstance2(map, this, getApplication(),
                "https://api.rechargeapp.example/v6/bank/applyQuickRecharge", "RECHARGEQUICKAPPLY",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject myNetJson) throws IOException {
                        dismissLoadingDialog();
                        if (myNetJson == null) {
                            return;
                        }
                        if (myNetJson.get("code").toString().equals("1")
                        && !myNetJson.get("data").isJsonNull()) {
                            JsonObject jsonObject = RequestSender.decodeJsonStr(myNetJson.get("data").toString());
                            recharge_id = RequestSender.getField(jsonObject,"recharge_id");
                            // Locks the amount while a code is pending; only Rechargehttp's
                            // success callback unlocks it.
                            rechargeAmount.setEnabled(false);
                            // Each successful request starts a new countdown on the verify button.
                            CountTimerUtil timer = new CountTimerUtil(btnVerifyCode);
                            timer.doCountDown();
                            UIUtils.showToast("请注意查收短信");
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in hasCode.
        unregisterReceiver(smsReceiver);
        if (!this.isDestroyed()) {
            Glide.with(this.getApplicationContext()).pauseRequests();
        }
    }

}
