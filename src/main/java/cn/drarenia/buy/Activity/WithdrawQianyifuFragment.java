/*
 * Runs the withdrawal screen for the HF wallet. The user types an amount, sees a live fee estimate
 * and submits a withdrawal, which then continues in a web page. On create, three requests run in a
 * chain, each started from the previous one's response: the bound bank card list, then the
 * user-centre wallet balance, then the fee configuration. Until the last of these finishes, the
 * fee rules use the default field values. The text watcher, the free-quota toggle and the submit
 * listener all read the shared fields usable, withdraw_quota, is_free_quota and the three fee
 * parameters. A single AlertDialog is reused for every popup.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity built on BaseActivity2, which supplies showLoadingDialog, dismissLoadingDialog and the
 * PAGENAME field used below.
 */
public class WithdrawQianyifuFragment extends BaseActivity2 {

    private LinearLayout clear;
    private TextView bankname;


    private ImageView bankicon;

    /**
     * Id of the first card in the bank list, set in getbank and sent as cardId on submit. It stays
     * null until the bank list returns at least one card.
     */
    private String bankid;

    private SharedPreferences.Editor edit;
    LinearLayout recogonizingLL;
    EditText withdrawAmount;

    WebView withdrawWV;

    Button withdrawNow;

    LinearLayout withdrawLL ;

    private ImageView banklogo;
    View addBankCard;
    View addBankCard2;
    private String bankName;
    private String cardNo;

    private ListView mListView;

    /**
     * One dialog instance shared by showDialog, showUpdateDialog2 and showUpdateDialog3. Each
     * replaces the window content, so only one popup can be visible at a time.
     */
    private AlertDialog dialog;
    private TextView canuse;
    private LinearLayout canuse_pass;

    private LinearLayout add_bankcard;

    private LinearLayout ll_zhanyong;

    private String bid;
    private LinearLayout ll_sxf;
    private View view_sxf;

    private TextView tv_freeuse;
    /**
     * Filled only from the "bid" extra in onActivityResult for request 111. It is passed along to
     * Withdrawhttp and showUpdateDialog3.
     */
    private String bank2;
    private int page = 1;
    /**
     * Either "1" or "0", driven by the toggle. It is sent as isFreeQuota and decides whether
     * withdraw_quota is deducted in the fee estimate.
     */
    String is_free_quota = "0";

    private LinearLayout withdraw_canuse;
    private String selectedBankNo;

    /**
     * Free quota as numeric text from getInfo. It is parsed with parseDouble on every keystroke,
     * so it must stay parseable. The default "0.00" makes both free-quota fee branches fail their
     * first test.
     */
    private String withdraw_quota = "0.00";
    /**
     * Last computed fee before the minimum fee is applied.
     */
    private Double date2;

    private TextView shouxf;

    private TextView wx_tishi;
    private TextView tv_tishi;
    /**
     * Available balance as text. When it is null, both the over-balance check on submit and the
     * warning in the text watcher are skipped.
     */
    private String usable;
    private String usename;
    /**
     * Shared click listener for the add-card row, the explanation link, the clear button and the
     * submit button.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String rechargeAmountStr;
        private String id;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_withdraw_add_bankcard:
                    Intent intent3=new Intent(WithdrawQianyifuFragment.this, ChangBindBankFragment.class);
                    startActivity(intent3);

                    break;
                case R.id.wit_explain:
                    showUpdateDialog2();
                    InputTools.HideKeyboard(withdrawAmount);

                    break;
                case R.id.ll_show3:
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;
                case R.id.btn_submit_withdraw:
                    // The amount is trimmed, so input of only spaces counts as empty.
                    rechargeAmountStr = withdrawAmount.getText().toString().trim();
                    if (rechargeAmountStr == "" || rechargeAmountStr.isEmpty()) {

                        UIUtils.showToast("请输入正确金额");

                        return;
                    }
                    // This placeholder is what getbank writes when the card list is empty, so
                    // matching it means no card is bound.
                    if (bankname.getText().equals("请绑定银行卡")) {

                        UIUtils.showToast("请先绑定银行卡");
                        return;
                    }

                    if (usable != null) {
                        // Example: with usable "500.00" and an amount of "600", 600 > 500, so the
                        // toast shows and nothing is sent.
                        if(Float.parseFloat(rechargeAmountStr)>Float.parseFloat(usable)){
                            UIUtils.showToast("提现金额超出账户余额");
                            return;
                        }
                    }
                    // When warn is 1, submission first asks for confirmation through
                    // showUpdateDialog3; otherwise the request is sent directly.
                    if(warn==1){
                        showUpdateDialog3(rechargeAmountStr,bank2);

                    }else {
                        Withdrawhttp(rechargeAmountStr,bank2);
                    }
                    InputTools.HideKeyboard(withdrawAmount);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Confirmation switch read by the submit branch; it starts at 0.
     */
    private int warn = 0;
    private String logo_url = "";
    /**
     * Fee rate per thousand. The default 3.5 means 0.35%. getInfo replaces it with
     * withdraw_charge_rate × 1000, so a rate of 0.0035 becomes 3.5 again.
     */
    Double d_shouxf = 3.5;
    /**
     * Minimum amount. The amount must be strictly greater than this to enable submit, so with 100,
     * the value 100 stays disabled and 100.01 is allowed.
     */
    Double d_xiane = 100.0;
    /**
     * Minimum fee. The displayed fee is date2 when that is larger, otherwise this value.
     */
    Double d_tixian_star = 2.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_qianyifu);
        // Created once with the fullscreen dialog style; the content is set separately each time
        // the dialog is shown.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // The cached balance is shown at once. DataTask2 replaces it after the bank list loads.
        usable = PublicResources.wallet_hf_usable_money;
        // initView must run before showinfo and getbank, because both write to views looked up
        // there.
        initView();
        showinfo();
        // getbank starts the chain: bank list, then wallet (DataTask2), then fee config (getInfo).
        getbank();

        // The explanation button repeats this same call whenever PublicResources.HFWITHDRAW_WORD
        // holds at most one entry.
        RequestSender.check_baseword(WithdrawQianyifuFragment.this,"HF","RESELLERAPP", "/api/v1/baseword/withdraw","HF_WITHDRAW");


    }

    // Shows the notice only between January 1 and January 27, 2023 (server-adjusted time)
    private void showinfo() {
        // Device time in seconds is shifted by PublicResources.time_diff before being formatted,
        // so the date check follows the server offset.
        String s = DateUtils.times3(System.currentTimeMillis() / 1000 + PublicResources.time_diff + "");
        if (s != null && s.contains("年")) {
            String[] split = s.split("年");
            boolean num = DateUtils.isNum(split[0]);
            if (num && split[0].equals("2023")) {
                String[] split1 = split[1].split("月");
                boolean num1 = DateUtils.isNum(split1[0]);
                if (num1 && split1[0].equals("01")) {
                    if (DateUtils.isNum(split1[1])) {
                        if (Integer.parseInt(split1[1]) < 28) {
                            wx_tishi.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        //head
        View head = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH, since the status bar from ImmersionBar
        // is drawn over the content area.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = head.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(withdrawAmount);
                // The finish waits 100 ms after hiding the keyboard, so the keyboard hide runs
                // before the activity closes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }

                }, 100);

            }
        });
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("提现");
        // PAGENAME becomes the fixed prefix plus the header title set just above.
        PAGENAME = "汇付账户" + tv_head_title.getText().toString();
        Button explain = findViewById(R.id.btn_choose);
        explain.setText("提现说明");
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than one explanation entry cached, the explanation page opens with
                // page=HF; otherwise the entries are requested again and nothing opens on this
                // tap.
                if(PublicResources.HFWITHDRAW_WORD.size()>1){
                    Intent intent = new Intent(WithdrawQianyifuFragment.this, WithdrawexplainActivity.class);
                    intent.putExtra("page", "HF");
                    startActivity(intent);
                }else {
                    RequestSender.check_baseword(WithdrawQianyifuFragment.this,"HF","RESELLERAPP", "/api/v1/baseword/withdraw","HF_WITHDRAW");
                }
            }
        });

        canuse = findViewById(R.id.tv_canuse);
        ll_zhanyong = findViewById(R.id.ll_zhanyong);
        tv_tishi = findViewById(R.id.tv_tishi);
        canuse_pass = findViewById(R.id.withdraw_canuse_pass);
        withdraw_canuse = findViewById(R.id.ll_withdraw_canuse);

        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        // usable can be null when no balance has been cached yet, and the label then keeps its
        // layout text.
        if (usable != null) {

        canuse.setText(usable);
        }
        wx_tishi=findViewById(R.id.tv_wx_tishi);
        tv_freeuse = findViewById(R.id.tv_freeuse);
        shouxf = findViewById(R.id.withdraw_shouxf);
        bankname = findViewById(R.id.bankname);
        ll_sxf = findViewById(R.id.ll_sxf);
        view_sxf = findViewById(R.id.view_sxf);
        bankicon = findViewById(R.id.bankicon);
        add_bankcard = findViewById(R.id.view_withdraw_add_bankcard);
        add_bankcard.setOnClickListener(typeOnclick);
        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);

        TextView all = findViewById(R.id.tv_all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usable != null) {
                    // Filling in the whole balance goes through the text watcher, which recomputes
                    // the fee and the button state.
                    withdrawAmount.setText(usable);
                }
            }
        });
        ToggleButton rb = findViewById(R.id.rb_choose);
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton tb = (ToggleButton)v;
                if (tb.isChecked()){
                    is_free_quota = "1";
                }else {
                    is_free_quota = "0";
                }
                // An empty amount leaves the fee text alone; only the flag is updated.
                if (withdrawAmount.getText().toString().isEmpty()){return;}
                // Fee is charged per mille; the free quota is deducted when it is used
                if (Double.parseDouble(withdraw_quota)>0 && is_free_quota.equals("1") && Double.parseDouble(withdrawAmount.getText().toString())>=Double.parseDouble(withdraw_quota)){
                    // Example: amount 1000, quota 300, rate 3.5 gives (1000 − 300) / 1000 × 3.5 =
                    // 2.45.
                    date2 = ((Double.parseDouble(withdrawAmount.getText().toString())-Double.parseDouble(withdraw_quota))/1000)*d_shouxf;

                }else if (Double.parseDouble(withdraw_quota)>0 && is_free_quota.equals("1") && Double.parseDouble(withdrawAmount.getText().toString())<Double.parseDouble(withdraw_quota)){
                    // An amount below the free quota is fully covered, so the computed fee is zero
                    // and the minimum fee is displayed.
                    date2 = 0.0;
                }else {
                    date2 = (Double.parseDouble(withdrawAmount.getText().toString())/1000)*d_shouxf;
                }
                // Example: amount 500 with no quota gives 500 / 1000 × 3.5 = 1.75, which is not
                // above 2.0, so "2.00" is shown.
                if (date2>d_tixian_star){
                    shouxf.setText("手续费: "+ Decimal.getDate2(""+date2+"")+"元");
                }else {
                    shouxf.setText("手续费: "+Decimal.getDate2(""+d_tixian_star+"")+"元");
                }
            }
        });
        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));

        // Each setText inside onTextChanged fires this watcher again with the corrected text.
        // Every correction therefore either returns or produces text that the next pass leaves
        // unchanged.
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A leading "." gets a "0" in front here, before any parseDouble call below.
                if(s.toString().startsWith(".")) {
                    UIUtils.showToast("请输入数字开头");
                    // Example: typing "." becomes "0." with the cursor placed after the dot at
                    // index 2.
                    withdrawAmount.setText("0" + s);
                    withdrawAmount.setSelection(2);
                    return;
                }

                // Empty input resets the font size, fee text and warning row.
                if(s.length()==0){
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    shouxf.setText("手续费: 0.00");
                    canuse_pass.setVisibility(View.GONE);
                }
                else {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);

                    if (Double.parseDouble(withdraw_quota)>0 && is_free_quota.equals("1") && Double.parseDouble(s.toString())>=Double.parseDouble(withdraw_quota)){
                        // Same fee formula as the toggle listener; both must be changed together.
                        date2 = ((Double.parseDouble(s.toString())-Double.parseDouble(withdraw_quota))/1000)*d_shouxf;

                    }else if (Double.parseDouble(withdraw_quota)>0 && is_free_quota.equals("1") && Double.parseDouble(s.toString())<Double.parseDouble(withdraw_quota)){
                        date2 = 0.0;
                    }else {
                        date2 = (Double.parseDouble(s.toString())/1000)*d_shouxf;
                    }
                    // The fee shown is at least d_tixian_star, formatted through Decimal.getDate2.
                    if (date2>d_tixian_star){
                        shouxf.setText("手续费: "+Decimal.getDate2(""+String.valueOf(date2)+"")+"元");
                    }else {
                        shouxf.setText("手续费: "+Decimal.getDate2(""+d_tixian_star+"")+"元");
                    }
                    if (usable != null) {
                        // Exceeding the balance takes priority over the minimum-amount warning;
                        // only one message shows at a time.
                        if (Double.parseDouble(s.toString())>Double.parseDouble(usable)) {

                            canuse_pass.setVisibility(View.VISIBLE);
                            tv_tishi.setText("输入金额超过可提现余额");
                        }else if (usable != null && Double.parseDouble(s.toString()) <= d_xiane){

                            canuse_pass.setVisibility(View.VISIBLE);
                            tv_tishi.setText("单笔提现金额需>"+d_xiane.intValue()+"元");
                        }
                       else {
                            canuse_pass.setVisibility(View.GONE);
                        }
                    } else {
                        canuse_pass.setVisibility(View.GONE);
                    }
                }
                // The submit button is clickable and the fee row visible only above d_xiane. This
                // mirrors the warning branch above.
                if (s.length()>0 && Double.parseDouble(s.toString())>d_xiane){
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    withdrawNow.setClickable(true);
                    ll_sxf.setVisibility(View.VISIBLE);
                    view_sxf.setVisibility(View.VISIBLE);
                }
                else {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                    withdrawNow.setClickable(false);
                    ll_sxf.setVisibility(View.INVISIBLE);
                    view_sxf.setVisibility(View.GONE);
                }
                // Keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2 and 6 − 1 − 2 = 3 decimals, so it
                    // is cut to "12.34" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        withdrawAmount.setText(s);
                        withdrawAmount.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdrawAmount.setText(s);
                    withdrawAmount.setSelection(2);
                }

                // Disallow leading zeros unless followed by a decimal point
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Example: "05" is reset to "0", while "0.5" is kept because its second
                    // character is the dot.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmount.setText(s.subSequence(0, 1));
                        withdrawAmount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button appears whenever the field has any text.
                if (withdrawAmount.getText().toString() != null
                        && !withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });

        TextView explain2 = findViewById(R.id.wit_explain);
        explain2.setOnClickListener(typeOnclick);

        banklogo = findViewById(R.id.banklogo);

    }

    /**
     * Asks whether to withdraw again. OK sends the same amount and bank value through Withdrawhttp
     * and then closes the dialog; cancel just closes it.
     */
    private void showUpdateDialog3(String rechargeAmountStr, String bank) {

        // show() comes before setContentView, because AlertDialog installs its own layout when
        // first shown, which would replace a content view set earlier.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);
        message.setText("提示");

        TextView message1 = window.findViewById(R.id.message1);
        message1.setText("您已申请过提现，是否需要再次申请？");
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Withdrawhttp(rechargeAmountStr,bank);
                dialog.cancel();

            }
        });
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows fixed explanation text. It does not read d_shouxf, d_xiane or d_tixian_star, so server
     * values loaded by getInfo are not reflected here.
     */
    private void showUpdateDialog2() {
        dialog.show();
        // Back and outside taps do not close this dialog; only iv_qux does.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView explain2 = window.findViewById(R.id.message);
        explain2.setText("提现说明");
        TextView explain = window.findViewById(R.id.message1);
        explain.setText("1.当天08：00前提现，08：00后到账。"
                + "\n"
                + "2.当天08:00-24:00期间内提现，实时到账。"
                + "\n"
                + "3.确保您的银行账号的姓名和网站上的真实姓名一致。"
                + "\n"
                + "4.每笔提现金额至少为100元以上（如：101元）。"
                + "\n"
                + "5.提现金额按照0.35%收取手续费，手续费不足2元时，按2元收取。"

        );
        Button iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

    }

    /**
     * Loads the user centre, starts getInfo, then refreshes the HF wallet balance into both the
     * static cache and the usable field.
     */
    private void DataTask2() {

        NetVisitor.getInstance2(new HashMap<>(), WithdrawQianyifuFragment.this, getApplication(), "https://api.shopapp.example/v6/user/getUserCenter", "CENTER", new NetVisitor.MyNetCall2() {
            private long vipDeadline;
            private String user_role;

            @Override
            public void success(final JsonObject result) throws IOException {
                if (result != null && result.get("code").getAsString().equals("1")) {
                    // getInfo starts before the wallet is parsed, so the fee config still loads
                    // when the early returns below fire.
                    getInfo();
                    final JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                    JsonObject bank_info = RequestSender.decodeJsonStr(data.get("bank_info").toString());
                    // A missing or non-object wallet, or a wallet without wallet_hf, leaves the
                    // current balance unchanged.
                    if ((!data.has("wallet")) || (!data.get("wallet").isJsonObject())) {
                        return;
                    }
                    JsonObject wallet = RequestSender.decodeJsonStr(data.get("wallet").toString());
                    if(!wallet.has("wallet_hf")){

                        return;
                    }
                    JsonObject wallet_hf = RequestSender.decodeJsonStr(wallet.get("wallet_hf").toString());
                    // Updating the static cache means onCreate shows this balance straight away
                    // the next time the screen opens.
                    PublicResources.wallet_hf_usable_money = RequestSender.getField(wallet_hf,"usable_money");
                    PublicResources.wallet_hf_is_open = RequestSender.getField(wallet_hf,"is_open");
                    usable = PublicResources.wallet_hf_usable_money;
                    canuse.setText(PublicResources.wallet_hf_usable_money);

                }
            }


            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends the withdrawal request. On success it opens the returned URL in MoreMoreActivity and
     * expects result code 123 back.
     */
    private void Withdrawhttp(String rechargeAmountStr, String bank) {
        // The button stays unclickable until onNext or onError re-enables it, which blocks double
        // submits while the request is pending.
        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String ,String> param = new HashMap<>();
        param.put("money",rechargeAmountStr);
        // cardId comes from bankid, set by getbank, not from the bank parameter.
        param.put("cardId",bankid);
        param.put("isFreeQuota",is_free_quota);
        param.put("jumpUrl", "https://appapi-j.shopapp.example");

        // The raw parameters go through NetVisitor.getmap_java, and its result is what gets
        // posted.
        Map<String, String> postData = NetVisitor.getmap_java(param, this);
        // Work runs on the RxJava io scheduler and results arrive on the main thread, so the
        // callbacks can touch views directly.
        RetrofitHelper.getInstance_java("https://appapi-j.shopapp.example").requestwithdrawsubmit_post_map(postData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscribe<JsonObject>(this) {
            private JsonArray array;

            @Override
            public void onNext(JsonObject value) {
                withdrawNow.setClickable(true);
                dismissLoadingDialog();
                JsonObject dealedValue = NetVisitor.Response3(value,WithdrawQianyifuFragment.this, "PRODUCT/DETAIL");
                Log.i("onNext", "onNext  " + "value=step/query  ");
                // Both the processed response and the raw value must carry code "1" before the url
                // is read.
                if (dealedValue != null && dealedValue.get("code").getAsString().equals("1")) {

                    dismissLoadingDialog();
                    if (value != null && value.get("code").getAsString().equals("1")) {
                        JsonObject temp = RequestSender.decodeJsonStr(value.get("data").toString());
                        // A missing url, or a url that is a JSON object, ends the flow with no
                        // feedback after the loading dialog closes.
                        if (!temp.has("url") || temp.get("url").isJsonObject()) {
                            return;
                        }
                        // The URL and POST body reach MoreMoreActivity through static fields. They
                        // must be set before the activity starts. Request code 123 makes
                        // onActivityResult refresh the wallet balance through DataTask2.
                        MoreMoreWebViewFragment.URL = temp.get("url").getAsString();

                        Bundle bundle = RequestSender.decodeRespAsBundle(temp.get("data") + "");

                        MoreMoreWebViewFragment.postData = bundle;
                        MoreMoreWebViewFragment.comefrome="WithdarwPage";
                        // The amount is cleared before the web page opens, so returning shows an
                        // empty field.
                        withdrawAmount.setText("");
                        Intent intent =new Intent(WithdrawQianyifuFragment.this,MoreMoreActivity.class);
                        startActivityForResult(intent,123);

                    }

                }


            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                withdrawNow.setClickable(true);

            }
        });
    }

    /**
     * On each resume, PublicResources.ISEXIT10 clears the amount once and is then reset.
     * PublicResources.Withdrawchang reloads the whole request chain; otherwise ll_zhanyong is
     * passed to RequestSender.check_zhanyong.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PublicResources.ISEXIT10) {
            withdrawAmount.getText().clear();
        }
        PublicResources.ISEXIT10 = false;
        if(PublicResources.Withdrawchang){
            getbank();
        }else {
            RequestSender.check_zhanyong(this,ll_zhanyong,"","ALL");
        }

    }

    /**
     * Loads the fee configuration and free quota for wallet_type HF, overwriting the default fee
     * fields and the quota row.
     */
    private void getInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("wallet_type", "HF");

        NetVisitor.getInstance2(param, WithdrawQianyifuFragment.this, getApplication(), "https://api.shopapp.example/v7/bank/getWithdrawInfo", "https://api.shopapp.example/v7/bank/getWithdrawInfo", new NetVisitor.MyNetCall2() {

            @Override
            public void success(final JsonObject result) throws IOException {

                // This closes the loading dialog started in getbank, in case an earlier step left
                // it open.
                dismissLoadingDialog();

                if (result != null && result.get("code").toString().equals("1")) {

                    if (result.get("data").isJsonNull()) {
                        return;
                    }
                    JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                    if (data.has("config")) {
                        JsonObject config = RequestSender.decodeJsonStr(data.get("config").toString());
                        // The server rate is a fraction and is scaled to per-thousand to match the
                        // formula used in the watcher.
                        d_shouxf = RequestSender.getField3(config, "withdraw_charge_rate")*1000;
                        d_xiane = RequestSender.getField3(config, "withdraw_mini_limit");
                        d_tixian_star = RequestSender.getField3(config, "withdraw_mini_service");
                    }
                    withdraw_quota = RequestSender.getField(data, "withdraw_quota");
                    tv_freeuse.setText(withdraw_quota);
                    // The free-quota row, and with it the toggle, is shown only when the quota is
                    // positive.
                    if (Double.parseDouble(withdraw_quota)>0){
                        withdraw_canuse.setVisibility(View.VISIBLE);
                    }else {
                        withdraw_canuse.setVisibility(View.GONE);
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
     * First step of the load chain: fetches the bound cards, shows either the first card or the
     * bind prompt, and starts DataTask2.
     */
    private void getbank() {
        showLoadingDialog();

        Map<String, String> stringStringMap = new HashMap<>();

        Map<String, String> postData = NetVisitor.getmap_java(stringStringMap, this);
        RetrofitHelper.getInstance_java("https://appapi-j.shopapp.example").requestbanklist_post_map(postData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscribe<JsonObject>(this) {
            private JsonArray array;

            @Override
            public void onNext(JsonObject value) {
                Log.i("shopapp", "onNext  " + "value=step/one  ");

                dismissLoadingDialog();
                // DataTask2 starts on every response here, before the code is checked, so the
                // balance refreshes even when the card list fails.
                DataTask2();
                JsonObject dealedValue = NetVisitor.Response3(value,WithdrawQianyifuFragment.this, "PRODUCT/DETAIL");
                if (dealedValue != null && dealedValue.get("code").getAsString().equals("1")) {
                    String b = value.get("data").toString();
                    try {
                        JSONArray jsonArray = new JSONArray(b);
                        // With no cards, the add-card row becomes clickable, the placeholder text
                        // that the submit check looks for is set, and the bind prompt opens.
                        if (jsonArray.length() == 0) {
                            add_bankcard.setClickable(true);
                            banklogo.setVisibility(View.GONE);
                            bankname.setText("请绑定银行卡");
                            bankicon.setVisibility(View.VISIBLE);

                            showDialog();
                            return;
                        } else {
                            add_bankcard.setClickable(false);
                            // Closes the bind prompt left from an earlier empty list, for example
                            // after a card was bound and the list was reloaded.
                            if (dialog != null && dialog.isShowing()) {

                                dialog.cancel();
                            }
                            bankicon.setVisibility(View.GONE);
                            // Only the first card is used; any others in the list are ignored.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String bankName = RequestSender.getField3(jsonObject, "bankName");
                            String cardNo = RequestSender.getField3(jsonObject, "cardNo");
                            bankid = RequestSender.getField3(jsonObject, "id");
                            // An empty logo URL is passed, so getbankinfo shows the name and last
                            // four digits with the default image.
                            getbankinfo("", bankName, cardNo);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // On a network error, the raw exception text is shown as the toast and DataTask2
                // is not started.
                UIUtils.showToast(e.toString());
                dismissLoadingDialog();

            }
        });

    }

    /**
     * Bind-card prompt. It returns early while the activity is finishing, since it is called from
     * an async callback.
     */
    private void showDialog() {

        if (isFinishing()) {
            return;
        }

        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname2);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);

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
                // PublicResources.MYISREFRESH is set before the bind page opens, and the prompt
                // stays open behind it.
                PublicResources.MYISREFRESH = true;
                Intent intent = new Intent(WithdrawQianyifuFragment.this, ChangBindBankFragment.class);
                startActivity(intent);
            }
        });

        TextView tv_chang = window.findViewById(R.id.tv_chang);
        tv_chang.setText("暂不绑定");
        tv_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Request 111 applies a card picked elsewhere from its extras. Request 123 follows the
     * withdrawal web page and reloads the balance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (data != null) {
                    bankName = data.getStringExtra("name");
                    logo_url = data.getStringExtra("logo");
                    cardNo = data.getStringExtra("cardNo");
                    bank2 = data.getStringExtra("bid");
                    getbankinfo(logo_url, bankName, cardNo);
                }
                break;
            case 123:
                DataTask2();

                break;
            default:
                break;
        }
    }

    /**
     * The parameter bankname shadows the TextView field of the same name, so the view is reached
     * through this.bankname.
     */
    private void getbankinfo(String logo_url, String bankname, String cardNo) {
        if (!isFinishing()) {

            // Skipped while finishing; R.drawable.yinglian is the fallback image.
            DownImage.displayRoundImage4(logo_url, banklogo, getApplicationContext(), 0, R.drawable.yinglian);
        }
        // A null URL, a null name or the text "null" shows a generic label with the last four
        // digits, and only when the card number is longer than eight characters.
        if (logo_url == null || logo_url == null || bankname == null || bankname.equals("null")) {

            if (cardNo.length()>8){
                bankname = cardNo.substring(cardNo.length() - 4,cardNo.length());
                this.bankname.setText("银行卡（"+bankname+"）");
                this.bankname.setTextColor(getResources().getColor(R.color.homeblack));
            }
            return;
        }
        banklogo.setVisibility(View.VISIBLE);

        // Example: name "ABC" with card number "6222020200112233" shows ABC（2233）.
        if (!bankname.isEmpty() && cardNo.length()>8){
            cardNo = cardNo.substring(cardNo.length() - 4,cardNo.length());
            this.bankname.setText(bankname+"（"+cardNo+"）");
            this.bankname.setTextColor(getResources().getColor(R.color.homeblack));
        }




    }

    /**
     * Glide requests for the application context are paused when this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }

    }

}
