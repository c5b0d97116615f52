/*
 * Runs a top-up screen that pays from a bound quick-pay bank card, confirmed by an SMS code.
 * onCreate builds two full-screen dialogs, wires the views, registers an SMS receiver that copies
 * a six-digit code into the code field, and loads the bound card list through getbank. The submit
 * button checks the card state, the shared PublicResources.orderNumber and
 * PublicResources.rechargeAmount, and the code, then calls Rechargehttp. When the server accepts,
 * getdate opens a non-cancelable progress dialog, and getcheckresult and getcheckresult2 take
 * turns polling the order status until it is final or 120 seconds have passed since the start
 * field was set.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.HttpUtils;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MoneyValueFilter;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RechargehuifuFragment extends BaseActivity2 {

    /**
     * dialog carries the prompts (bind card, change card, explanation text); dialog2 is used only
     * by getdate and the pollers as the progress dialog.
     */
    private AlertDialog dialog,dialog2;
    private String logo_url = "";
    /**
     * type comes from the launching intent; ischang is set by getbank to "bind" or "chang" and
     * decides which binding screen the add-card row opens; isRechargeDefault is the first card's
     * flag, where "0" blocks submitting.
     */
    private String type, bankName, cardNo, bank2, isRechargeDefault, bankid, bankaccount,ischang;
    GifImageView gif;
    GifDrawable drawable1;
    private TextView et_phone, bankname, explain,text1;
    private ImageView banklogo, bankicon;
    LinearLayout bankTypeRG, rechargeLL, recogonizingLL, notOpenLL;
    Button rechargeNow, openAccountNow;
    EditText rechargeAmount;
    Button btnVerifyCode;
    private EditText et;
    private Timer timer;
    private Handler handler;
    private String strContent;
    private String recharge_id;

    private LinearLayout ll_buttom;

    private LinearLayout add_bankcard;
    /**
     * Time in ms when getdate started polling; each poller compares the clock with it against the
     * 120000 ms limit.
     */
    private long start;


    /**
     * Countdown budget in ms for start_Time, lowered by 1000 on each tick.
     */
    private long useTime = 50000;

    String bankTypeStr = "ALLINPAY";
    /**
     * Matches a run of exactly six digits that has no digit right before or after it: "code
     * 123456." yields "123456", while "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The dialogs are built before initView and getbank because getbank's response callback
        // may call showDialog on dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recharge_huifu);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(RechargehuifuFragment.this,R.style.Dialog_Fullscreen).create();
        dialog2 = new AlertDialog.Builder(RechargehuifuFragment.this,R.style.Dialog_Fullscreen).create();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // initView must run before getbank: the network callback writes into bankname, ll_buttom
        // and the other views that it looks up.
        initView();
        // hasCode comes after initView so valiCodeEt, which its handler writes to, is already
        // assigned.
        hasCode();

        getbank();

    }

    private void showDialog(String msg,String ischang_) {
        // Returns when the activity is closing, because showing a dialog on a finishing window can
        // fail.
        if (isFinishing()) {
            return;
        }
        // The custom layout is set on the dialog window after show(), so that window already
        // exists when its content is replaced.
        dialog.show();
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname2);
        // Full width and content height, centred vertically; the same shape is used by the other
        // dialogs here.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message1 = window.findViewById(R.id.message2);
        message1.setText(msg);
        Button btn_ok = window.findViewById(R.id.btn_ok);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared refresh flag before leaving for a binding screen.
                PublicResources.MYISREFRESH = true;
                // "chang" opens the change-card screen and any other value opens the bind-card
                // screen; both pass the current card number. The callers always pass a literal, so
                // ischang_ is never null.
                if (ischang_.equals("chang")){
                    Intent intent = new Intent(RechargehuifuFragment.this, ChangBindBankFragment.class);
                    intent.putExtra("cardNo", bankaccount);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(RechargehuifuFragment.this, HuifuBindBankFragment.class);
                    intent.putExtra("cardNo", bankaccount);
                    startActivity(intent);
                }

            }
        });
        TextView tv_chang = window.findViewById(R.id.tv_chang);
        // For the not-opened message the confirm button is relabelled and the secondary link is
        // hidden; the text and listener below are still set on the hidden view.
        if (msg.contains("此卡未开通")) {
            btn_ok.setText("去开通");
            tv_chang.setVisibility(View.GONE);
        }
        tv_chang.setText("暂不绑定");
        tv_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }

        });


    }


    private String patternCode(String msg){
        // Returns null both for empty input and for text with no six-digit run, so callers must
        // treat null and empty alike.
        if (TextUtils.isEmpty(msg)){
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
            Matcher m = p.matcher(msg);
            // Only the first match counts; a body with two six-digit runs yields the earlier one.
            if (m.find()) {
                return m.group();
            }
        return null;
    }

    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    /**
     * Builds the SMS receiver and the handler that copies a found code into the code field; the
     * receiver is registered with that filter (and unregistered in onDestroy).
     */
    private void hasCode(){
        // A Handler made without a Looper binds to the current thread, here the main thread from
        // onCreate, so setText runs on the UI thread. The message's what value is ignored and
        // strContent is read when the message is handled.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority puts this receiver as early as possible among ordered receivers of the
        // SMS broadcast.
        filter2.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Each element of "pdus" is one raw SMS part; the loop scans every part
                // separately.
                Object[] objects = (Object[]) bundle.get("pdus");
                for (Object object:objects){
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) object);
                    String messageBody = smsMessage.getMessageBody();
                    String sender = smsMessage.getOriginatingAddress();
                    // Parts with no originating address are skipped and not scanned for a code.
                    if (TextUtils.isEmpty(sender)){
                        continue;
                    }
                    String code = patternCode(messageBody);
                    // When several parts hold a code, each overwrites strContent, so the field
                    // ends with the last one found.
                    if (!TextUtils.isEmpty(code)){
                        strContent = code;
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        // Registered for the activity's lifetime; onDestroy unregisters the same receiver.
        registerReceiver(smsReceiver, filter2);
    }

    private void initView() {
        View view = findViewById(R.id.in_project_head);

        LinearLayout lay = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lay.getLayoutParams();
        // Pushes the header row down by the shared PublicResources.TOPH top margin.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first and finishes 100 ms later, so the keyboard is closed
                // before the activity goes.
                InputTools.HideKeyboard(bankTypeRG);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);

            }
        });
        TextView textView = view.findViewById(R.id.tv_head_title);
        textView.setText("充值");
        // PAGENAME, inherited from BaseActivity2, is built from a fixed prefix plus the title just
        // set.
        PAGENAME = "通联" + textView.getText().toString();

        Button btn_choose1 = view.findViewById(R.id.btn_choose);
        btn_choose1.setText("充值说明");
        // The explanation button, the add-card row, the code button and the open-account button
        // all share typeOnclick, which tells them apart by view id.
        btn_choose1.setOnClickListener(typeOnclick);
        add_bankcard = findViewById(R.id.view_withdraw_add_bankcard);
        add_bankcard.setOnClickListener(typeOnclick);
        et_phone = findViewById(R.id.et_phone);
        banklogo = findViewById(R.id.banklogo);
        bankname = findViewById(R.id.bankname);
        bankicon = findViewById(R.id.bankicon);
        ll_buttom = findViewById(R.id.ll_buttom);
        /*底部*/
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(typeOnclick);
        bankTypeRG = findViewById(R.id.radio_bank_type);
        notOpenLL = findViewById(R.id.ll_can_not_recharge_tip);
        rechargeLL = findViewById(R.id.ll_recharge);
        recogonizingLL = findViewById(R.id.ll_recognizing);/*识别中*/
        rechargeAmount = findViewById(R.id.et_recharge_amount);/*充值金额*/
        rechargeNow = findViewById(R.id.btn_submit_recharge);/*提交*/
        rechargeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: no card (the placeholder label set by getbank),
                // card not opened, no order number, code shorter than six characters, amount
                // changed, then empty code. Each failure shows one message and stops.
                if (bankname.getText().toString().equals("请绑定银行卡")){
                    showDialog("你尚未绑定银行卡，请前往绑定后再进行相关操作","bind");
                    return;
                }
                String vcode = valiCodeEt.getText().toString().trim();
                // If getbank has not set isRechargeDefault yet, this check has no value to
                // compare.
                if (isRechargeDefault.equals("0")){
                    showDialog("此卡未开通快捷支付服务\n请开通快捷支付服务或更改银行卡","chang");
                    return;
                }
                // A null order number means no verification code has been requested for this
                // recharge yet.
                if ( PublicResources.orderNumber == null ){
                    UIUtils.showToast("请先获取验证码");
                    return;
                }
                // Counts the raw text length, so six characters including spaces pass here, and
                // the trimmed vcode is sent later.
                if ( valiCodeEt.length()<6 ) {
                    UIUtils.showToast("请输入6位验证码");
                    return;
                }
                // Compares the amount stored with the code request against the untrimmed field
                // text. For example, a code requested for "100" and a field now reading "100.5"
                // stops the submit and asks for a new code.
                if (!PublicResources.rechargeAmount.equals(rechargeAmount.getText().toString())){
                    UIUtils.showToast("充值金额变更，请重新获取验证码");
                    return;
                }

                String amount = rechargeAmount.getText().toString().trim();
                if (vcode != null && !vcode.isEmpty()) {
                    // bankid and amount are handed over, but the confirm request built in
                    // Rechargehttp carries only the code and the order number.
                    Rechargehttp(bankid, vcode, amount);
                    InputTools.HideKeyboard(bankTypeRG);
                } else {
                    UIUtils.showToast("请输入短信验证码");
                    }

            }
        });
        openAccountNow = findViewById(R.id.btn_open_now);/*开通*/
        // Submit starts disabled; the watcher below enables it once the amount is above 1.
        rechargeNow.setClickable(false);
        rechargeAmount.setFilters(new InputFilter[]{new MoneyValueFilter()});//设置小数点位数
        rechargeAmount.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty field uses the small 14sp hint size, and any typed amount uses the
                // large 30sp size.
                if (charSequence.length() == 0) {
                    rechargeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    rechargeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                }

                // Enabled only for amounts strictly greater than 1: "1" and "0.99" stay disabled,
                // "1.01" enables. A lone "." is excluded first so parseDouble does not throw on
                // it.
                if (charSequence.toString().length() > 0 && !charSequence.toString().equals(".") && Double.parseDouble(charSequence.toString()) > 1) {
                    rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    rechargeNow.setClickable( true );
                } else {
                    rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                    rechargeNow.setClickable( false );
                }
                //小数点后最多保留两位
                if (charSequence.toString().contains(".")) {
                    // Cuts the text to two decimals. For "12.345": length 6, dot at index 2,
                    // 6-1-2=3 > 2, so it becomes subSequence(0,5) = "12.34". setText fires this
                    // watcher again with the cut text.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        rechargeAmount.setText(charSequence);
                        rechargeAmount.setSelection(charSequence.length());
                    }
                }
                //输入的首位是.号的时直接补0
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    rechargeAmount.setText(charSequence);
                    rechargeAmount.setSelection(2);
                }

                //限制首个元素不能为0
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    // A leading 0 must be followed by a dot. "05" is cut back to "0" and the
                    // method returns, while "0.5" is kept.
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

        TextView recBank = findViewById(R.id.rec_bank);
        recBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargehuifuFragment.this,CommonWebViewActivity.class);
                // Opens the supported-banks and limits page in the app's web view, adding the app
                // version name as a query value.
                intent.putExtra("url", "https://info.example/hf-recharge-limit?from=1"+
                        "&version=" + PackageUtils.getVersionName(getApplicationContext()));
                intent.putExtra("title", "支持银行与限额");
                startActivity(intent);
                // Hides the keyboard so it does not stay up over the opened page.
                InputTools.HideKeyboard(bankTypeRG);
            }
        });

    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ( v.getId() ) {
                case R.id.btn_choose:/*充值说明*/
                    // Opens the explanation screen only when more than one HF recharge text line
                    // is cached; otherwise it asks for the wording again through check_baseword.
                    if (PublicResources.HFCHARGE_WORD.size()>1){
                        Intent intent =  new Intent(RechargehuifuFragment.this, RechargeexplainActivity.class);
                        intent.putExtra("COME","hf");
                        startActivity(intent);
                    }
                    else {
                        RequestSender.check_baseword(RechargehuifuFragment.this,"HF","RESELLERAPP","/api/v1/baseword/recharge","HF_RECHARGE");
                    }

                    break;
                case R.id.btn_bind_short_msg:/*获取短信验证码*/
                    // Clears any old code first, so a code the SMS receiver fills in after this
                    // belongs to the new request.
                    valiCodeEt.setText("");
                    String amount = rechargeAmount.getText().toString().trim();
                    // Only emptiness is checked here; the watcher and the input filter have
                    // already limited the format.
                    if (amount == null || amount.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                        return;
                    }

                    // Sends the code request for this amount and card. Submit later relies on
                    // PublicResources.orderNumber and PublicResources.rechargeAmount matching this
                    // request.
                    HttpUtils.ValidateCodebank5(amount, bankid, RechargehuifuFragment.this, btnVerifyCode, dialog);


                    break;
                case R.id.view_withdraw_add_bankcard:/*绑卡*/
                    // When a card is found, getbank makes this row unclickable; with no card it is
                    // clickable and ischang is "bind". A null ischang also leads to the bind
                    // screen.
                    if ("chang".equals(ischang)){
                        Intent intent = new Intent(RechargehuifuFragment.this, ChangBindBankFragment.class);
                        intent.putExtra("cardNo", bankaccount);
                        startActivity(intent);
                    }

                    else {
                        Intent intent = new Intent(RechargehuifuFragment.this, HuifuBindBankFragment.class);
                        intent.putExtra("cardNo", bankaccount);
                        startActivity(intent);
                    }

                    break;
                default:
                    break;
            }
        }
    };



    private void showUpdateDialog2() {
        // Joins each PublicResources.RECHARGE_WORD entry with a trailing newline into one
        // scrollable text, and closes on the button.
        dialog.show();
        dialog.setCancelable(true );
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog8);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setGravity( Gravity.CENTER_VERTICAL );
        TextView message = window.findViewById(R.id.message);
        TextView message1 = window.findViewById(R.id.message1);
        NestedScrollView sc_view = window.findViewById(R.id.sc_view);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i<PublicResources.RECHARGE_WORD.size();i++){
            sb.append(PublicResources.RECHARGE_WORD.get(i)+"\n");
        }
        message1.setText(sb.toString());
        Button btn_ok = window.findViewById(R.id.iv_qux);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    //短信验证确认
    private void Rechargehttp(String bankid, String vcode, String amount) {
        // Sends the SMS code together with the shared order number; the map is passed through
        // NetVisitor.getmap_java before posting.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("messageCode",vcode);
        map.put("orderNumber", PublicResources.orderNumber);
        Map<String, String> map1 = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://api.example").quickPayRechargeConfirm_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                               private JsonArray array;
                               @Override
                               public void onNext(JsonObject value) {
                                   // Re-enables submit on every response, before any check.
                                   rechargeNow.setClickable( true );
                                   if (value == null)
                                       return;
                                   // The loading dialog is dismissed only after a non-null value;
                                   // a null response leaves it showing.
                                   dismissLoadingDialog();
                                   JsonObject response = NetVisitor.Response3(value, RechargehuifuFragment.this, "PRODUCT/DETAIL");
                                   Log.i("onNext", "onNext  value=step/query 第三方数据结果 " + response);
                                   if (response == null)
                                       return;
                                   // A code of "1" means the server accepted the payment request;
                                   // getdate then shows progress and starts polling the order.
                                   if (response.get("code").getAsString().equals("1")) {
                                       getdate();
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // On a network error only the loading dialog is closed; no
                                   // message is shown here.
                                   dismissLoadingDialog();
                               }
                           }

                );

    }

    @Override
    public void onResume() {
        super.onResume();
        // A set Rechargechang flag reloads the card list, for example after returning from a
        // binding screen; the flag is not reset here.
        if (PublicResources.Rechargechang)
            getbank();
        // Clears the amount once per raised ISEXIT6 flag, because the flag is reset straight
        // after.
        if ( PublicResources.ISEXIT6 ) {
            rechargeAmount.getText().clear();
        }
        PublicResources.ISEXIT6 =false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Only request code 111 with returned data updates the card fields; cancelled returns with
        // null data are ignored.
        if (requestCode == 111 && data != null) {
            bankName = data.getStringExtra("name");
            logo_url = data.getStringExtra("logo");
            cardNo = data.getStringExtra("cardNo");
            bank2 = data.getStringExtra("bid");
            getbankinfo(logo_url, bankName, cardNo);
        }
    }

    private void getbank() {
        // Posts an empty parameter map (passed through NetVisitor.getmap_java) to fetch the user's
        // bound cards.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        Map<String, String> map1 = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://api.example").requestbanklist_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                               private JsonArray array;
                               @Override
                               public void onNext(JsonObject value) {
                                   Log.i("appnet", "onNext  value=step/one  " + value);
                                   dismissLoadingDialog();
                                   JsonObject response = NetVisitor.Response3(value, RechargehuifuFragment.this, "PRODUCT/DETAIL");
                                   // Requests the HF recharge wording on every response, before
                                   // the null check, so the explanation text gets cached even when
                                   // the card list fails.
                                   RequestSender.check_baseword(RechargehuifuFragment.this, "HF", "RESELLERAPP", "/api/v1/baseword/recharge", "HF_RECHARGE");
                                   if (response == null)
                                       return;
                                   if (response.get("code").getAsString().equals("1")) {

                                       String data = value.get("data").toString();
                                       try {
                                           JSONArray jsonArray = new JSONArray(data);
                                           // An empty list shows the placeholder label, which
                                           // submit checks by its exact text, hides the code and
                                           // submit area, and opens the bind dialog.
                                           if (jsonArray.length() == 0){
                                               add_bankcard.setClickable(true);
                                               banklogo.setVisibility(View.GONE);
                                               ll_buttom.setVisibility(View.GONE);
                                               bankname.setText("请绑定银行卡");
                                               bankicon.setVisibility(View.VISIBLE);
                                               showDialog("你尚未绑定银行卡，请前往绑定后再进行相关操作","bind");
                                               ischang = "bind";
                                               return;
                                           }
                                           // Only the first card in the list is used.
                                           JSONObject jsonObject0 = jsonArray.getJSONObject(0);
                                           isRechargeDefault = RequestSender.getField3(jsonObject0, "isRechargeDefault");
                                           // "0" hides the code and submit area and offers the
                                           // change-card dialog; any other value shows the area
                                           // and closes a prompt still on screen.
                                           if (isRechargeDefault.equals("0")){
                                               ll_buttom.setVisibility(View.GONE);
                                               ischang = "chang";
                                               showDialog("此卡未开通快捷支付服务\n请开通快捷支付服务或更改银行卡","chang");
                                           }

                                           else {

                                               ll_buttom.setVisibility(View.VISIBLE);
                                               if (dialog != null) {
                                                   if (dialog.isShowing()) {
                                                       dialog.cancel();
                                                   }
                                               }
                                           }

                                           String bankName_ = RequestSender.getField3(jsonObject0, "bankName");
                                           bankicon.setVisibility(View.GONE);
                                           add_bankcard.setClickable(false);
                                           bankaccount = RequestSender.getField3(jsonObject0, "cardNo");
                                           String phone = RequestSender.getField3(jsonObject0, "phone");
                                           // Masks phones longer than 8 characters to the first 3
                                           // and last 4 characters: "13812345678" becomes
                                           // "138****5678". Shorter numbers leave the field as it
                                           // was.
                                           if (phone.length() > 8) {
                                               et_phone.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
                                           }
                                           // bankid is the card id that later goes with the
                                           // verification-code request.
                                           bankid = RequestSender.getField3(jsonObject0, "id");
                                           // An empty logo URL is passed, so the image loader
                                           // falls back to its default drawable.
                                           getbankinfo("", bankName_, bankaccount);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {
                                   dismissLoadingDialog();
                               }
                           }

                );




    }

    private void getbankinfo(String logo_url, String name, String cardNo) {
        if (!isFinishing()) {
            // Loads the logo into banklogo with R.drawable.yinglian as the fallback, skipped while
            // the activity is finishing.
            DownImage.displayRoundImage4(logo_url, banklogo, getApplicationContext(), 0, R.drawable.yinglian);
        }
        // A null logo, a null name or the literal text "null" gives a label with only the card's
        // last four digits; for example, "6222020200112233445" shows "3445".
        if (logo_url == null || name == null || name.equals("null")) {
            bankname.setText("银行卡（" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + "）");
            bankname.setTextColor(getResources().getColor(R.color.homeblack));
        } else {
            banklogo.setVisibility(View.VISIBLE);
            // Both branches produce the same label, the name followed by the last four digits in
            // brackets.
            if (!name.isEmpty()) {
                bankname.setText( name + "（" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + "）" );
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            } else {
                bankname.setText(name + "（" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + "）" );
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in hasCode.
        unregisterReceiver(smsReceiver);
        if (isDestroyed()){
            return;
        }
        Glide.with(getApplicationContext()).pauseRequests();
    }

    private EditText valiCodeEt;

    private void start_Time() {
        // Cancels any running timer so two countdowns never run at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick, 1000 ms apart with no initial delay, takes 1000 from useTime.
                // Starting at 50000 it reaches 1000 on the 49th tick and cancels. useTime is never
                // reset, so a later call starts from what is left.
                if (useTime > 1000) {
                    useTime = useTime - 1000;
                    if (useTime <= 1000) {
                        timer.cancel();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } else {
                    timer.cancel();
                }

            }
        }, 0, 1000);
    }


    private void getdate() {
        // Returns when the activity is closing, because a dialog cannot be shown on a finishing
        // window.
        if (isFinishing()){
            return;
        }
        // Shows dialog2 only when it is not already up, so repeat calls reuse the same window.
        if (!dialog2.isShowing()){
            dialog2.show();
        }
        // Not cancelable, so back and outside taps cannot close the progress dialog while polling;
        // only the pollers close it.
        dialog2.setCancelable(false);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.activity_paidui2);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        gif = window.findViewById(R.id.iv_gif);
        gif.setImageResource(R.drawable.rain);
        drawable1 = (GifDrawable) gif.getDrawable();
        // The GIF is started 150 ms later instead of right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawable1.start();
            }
        }, 150);
        // text1 is the status line that getcheckresult and getcheckresult2 overwrite with results.
        text1 = window.findViewById(R.id.message1);
        TextView text2 = window.findViewById(R.id.message2);
        text2.setVisibility(View.GONE);
        TextView text3 = window.findViewById(R.id.message3);
        text3.setVisibility(View.GONE);
        text1.setText("充值受理中");
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setText("确认");
        View view_invisibility = window.findViewById(R.id.view_invisibility);
        // start must be set before the first poll, because every poller measures the 120 s window
        // from it.
        start = System.currentTimeMillis();
        getcheckresult();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button only stops the animation; it does not close the dialog or
                // stop polling.
                if (drawable1!=null&&drawable1.isRunning()){
                    drawable1.stop();
                }


            }
        });
        RelativeLayout iv_cancel = window.findViewById(R.id.iv_cancel);
        iv_cancel.setVisibility(View.GONE);

    }


    /*transStat：S 处理成功、F 处理失败、Y 处理异常、P 处理中*/
    private void getcheckresult() {
        // Once more than 120000 ms have passed since start, polling stops: the animation stops,
        // the waiting text is set, and the dialog closes at once.
        if (System.currentTimeMillis() - start > 120000) {
            if (drawable1!=null&&drawable1.isRunning()){
                drawable1.stop();
            }
            text1.setText("银行正在处理中，请耐心等候");
            dialog2.cancel();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Queries the order saved in PublicResources.orderNumber, the same number the confirm
        // request used.
        map.put("rechargeOrderNumber", PublicResources.orderNumber);
        Map<String, String> map1 = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://api.example").queryThirdRechargeOrder_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                               private JsonArray array;

                               @Override
                               public void onNext(JsonObject value) {
                                   // Re-enables submit on every poll response, before any check.
                                   rechargeNow.setClickable( true );
                                   if (value == null)
                                       return;
                                   JsonObject response = NetVisitor.Response3(value, RechargehuifuFragment.this, "PRODUCT/DETAIL");
                                   Log.i("onNext", "onNext  value=step/query  " + response);
                                   if (response != null && response.get("code").getAsString().equals("1")) {
                                       JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                                       String transStat = RequestSender.getField(data, "transStat");
                                       String mesg = RequestSender.getField(data, "mesg");
                                       // Any accepted response, even one still pending, raises the
                                       // shared refresh flags.
                                       PublicResources.CHANG_MONRY = true;
                                       PublicResources.CHANG_RB = true;
                                       PublicResources.MYISREFRESH = true;
                                       PublicResources.MYISREFRESH4 = true;
                                       PublicResources.CHANG_MONRY2 = true;
                                       // Success shows the server message, and after 1 s closes
                                       // the dialog, opens the result page for RechargePage and
                                       // finishes this screen.
                                       if (transStat.equals("S")) {

                                           text1.setText(mesg);
                                           if (drawable1!=null&&drawable1.isRunning()){
                                               drawable1.stop();
                                           }
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   dialog2.cancel();
                                                   Intent intent = new Intent(RechargehuifuFragment.this, PayResultActivity.class);
                                                   intent.putExtra("topage", "RechargePage");
                                                   intent.putExtra("orderno", recharge_id);
                                                   startActivity(intent);
                                                   finish();
                                               }
                                           }, 1000);


                                       } else if (transStat.equals("F")) {

                                           text1.setText(mesg);
                                           if (drawable1!=null&&drawable1.isRunning()){
                                               drawable1.stop();
                                           }
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {

                                                   dialog2.cancel();
                                                   // On failure the screen finishes after 1 s unless
                                                   // the message is exactly the wrong-code text; in
                                                   // that case only the dialog closes and the code can
                                                   // be entered again.
                                                   if (!mesg.equals("短信验证码不正确！")) {
                                                       finish();
                                                   }

                                               }
                                           }, 1000);
                                       } else if (transStat.equals("Y")) {

                                           text1.setText(mesg);
                                           if (drawable1!=null&&drawable1.isRunning()){
                                               drawable1.stop();
                                           }
                                           // The abnormal state "Y" only closes the dialog after 1
                                           // s and stays on this screen.
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   dialog2.cancel();

                                               }
                                           }, 1000);
                                       } else if (transStat.equals("P")) {
                                           // Pending waits 3 s, checks the 120 s limit again, and
                                           // then polls through getcheckresult2. If the limit has
                                           // passed, it shows the waiting text for 1 s before
                                           // closing.
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (System.currentTimeMillis() - start > 120000) {
                                                       if (drawable1!=null&&drawable1.isRunning()){
                                                           drawable1.stop();
                                                       }
                                                       text1.setText("银行正在处理中，请耐心等候");
                                                       new Handler().postDelayed(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               dialog2.cancel();
                                                           }
                                                       }, 1000);

                                                       return;
                                                   }
                                                   getcheckresult2();

                                               }
                                           }, 3000);
                                       }
                                   }

                                   else {
                                               // A null response or a code other than "1" shows an
                                               // error line and closes the dialog after 1 s, with
                                               // no more polling.
                                               text1.setText("受理异常");
                                               if (drawable1!=null&&drawable1.isRunning()){
                                                   drawable1.stop();
                                               }
                                               new Handler().postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       dialog2.cancel();

                                                   }
                                               }, 1000);

                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A network error ends polling the same way: error text,
                                   // animation stopped, dialog closed after 1 s.
                                   text1.setText("受理异常");
                                   if (drawable1 != null && drawable1.isRunning()) {
                                       drawable1.stop();
                                   }
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           dialog2.cancel();

                                       }
                                   }, 1000);

                               }
                           }

                );
    }

    private void getcheckresult2() {
        // Uses the same 120000 ms limit from start as getcheckresult, closing the dialog at once
        // when it is exceeded.
        if (System.currentTimeMillis() - start > 120000) {
            if (drawable1!=null&&drawable1.isRunning()){
                drawable1.stop();
            }
            text1.setText("银行正在处理中，请耐心等候");
            dialog2.cancel();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Sends the same order query as getcheckresult.
        map.put("rechargeOrderNumber", PublicResources.orderNumber);
        Map<String, String> map1 = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://api.example").queryThirdRechargeOrder_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                               private JsonArray array;

                               @Override
                               public void onNext(JsonObject value) {
                                   rechargeNow.setClickable( true );
                                   if (value == null)
                                       return;
                                   JsonObject response = NetVisitor.Response3(value, RechargehuifuFragment.this, "PRODUCT/DETAIL");
                                   Log.i("onNext", "onNext  value=step/query  " + response);
                                   if (response != null && response.get("code").getAsString().equals("1")) {
                                       JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                                       String transStat = RequestSender.getField(data, "transStat");
                                       String mesg = RequestSender.getField(data, "mesg");

                                       // Unlike getcheckresult, the refresh flags are raised only
                                       // on success.
                                       if (transStat.equals("S")) {
                                           PublicResources.CHANG_MONRY = true;
                                           PublicResources.CHANG_RB = true;
                                           PublicResources.MYISREFRESH = true;
                                           PublicResources.MYISREFRESH4 = true;
                                           PublicResources.CHANG_MONRY2 = true;
                                           if (drawable1!=null&&drawable1.isRunning()){
                                               drawable1.stop();
                                           }
                                           // On success the dialog closes at once, and the result
                                           // page opens 500 ms later before this screen finishes.
                                           dialog2.cancel();
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   Intent intent = new Intent(RechargehuifuFragment.this, PayResultActivity.class);
                                                   intent.putExtra("topage", "RechargePage");
                                                   intent.putExtra("orderno", recharge_id);
                                                   startActivity(intent);
                                                   finish();

                                               }
                                           }, 500);
                                       } else if (transStat.equals("F")) {
                                           // Failure shows "充值失败" followed by the server message.
                                           // As in getcheckresult, it finishes after 1 s unless
                                           // the message is exactly the wrong-code text.
                                           text1.setText("充值失败"+mesg);
                                           if (drawable1!=null&&drawable1.isRunning()){
                                               drawable1.stop();
                                           }
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (!mesg.equals("短信验证码不正确！")) {
                                                       finish();
                                                   }

                                                   dialog2.cancel();
                                               }
                                           }, 1000);
                                       } else if (transStat.equals("Y")) {
                                           // The abnormal state shows its prefix with the message
                                           // and only closes the dialog after 1 s.
                                           text1.setText("充值异常"+mesg);
                                           if (drawable1!=null&&drawable1.isRunning()){
                                               drawable1.stop();
                                           }
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   dialog2.cancel();
                                               }
                                           }, 1000);
                                       } else if (transStat.equals("P")) {
                                           // Pending waits two nested 3 s delays, 6 s in all, then
                                           // checks the limit and returns to getcheckresult. Not
                                           // counting network time, the two pollers query at about
                                           // 0, 3, 9, 12, 18 s and so on until a final state or
                                           // 120 s.
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   new Handler().postDelayed(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           if (System.currentTimeMillis() - start > 120000) {
                                                               if (drawable1!=null&&drawable1.isRunning()){
                                                                   drawable1.stop();
                                                               }
                                                               text1.setText("银行正在处理中，请耐心等候");
                                                               dialog2.cancel();
                                                               return;
                                                           }
                                                           getcheckresult();
                                                       }
                                                   }, 3000);
                                               }
                                           }, 3000);


                                       }

                                   } else {
                                       // A null response or a code other than "1" ends polling
                                       // with the error line and closes the dialog after 1 s.
                                       text1.setText("充值异常");
                                       if (drawable1!=null&&drawable1.isRunning()){
                                           drawable1.stop();
                                       }
                                       new Handler().postDelayed(new Runnable() {
                                           @Override
                                           public void run() {
                                               dialog2.cancel();

                                           }
                                       }, 1000);

                                   }


                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A network error is handled like a rejected response: error
                                   // text, animation stopped, dialog closed after 1 s.
                                   text1.setText("充值异常");
                                   if (drawable1 != null && drawable1.isRunning()) {
                                       drawable1.stop();
                                   }
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           dialog2.cancel();
                                       }
                                   }, 1000);
                               }
                           }

                );
    }




}
