/*
 * Runs a wallet withdrawal screen: the user types an amount, sees a live fee estimate and balance
 * warnings, picks a bank card and submits. onResume calls getInfo, whose success loads the free
 * quota, fee settings and default card, then calls DataTask2 to refresh the usable balance kept in
 * usable and in PublicResources. The amount watcher and the free-quota toggle both recompute the
 * fee from withdraw_quota, d_shouxf and d_tixian_star, which getInfo may overwrite from server
 * config. Submitting goes through Withdrawhttp, which opens a web step as request 123, and that
 * step's result decides whether the finish screen appears. One AlertDialog instance is shared by
 * every pop-up here.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import cn.drarenia.buy.Activity.RealNameRegist.WithdrawFinishActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WithdrawFragment2 extends BaseActivity2 {
    private int page = 1;
    /**
     * Usable balance as a decimal string; it starts from PublicResources and is replaced by
     * DataTask2. The watcher, the "all" button and the submit check all read it, and each treats
     * null as no limit.
     */
    private String usable;
    private ListView mListView;
    private TextView tv_tishi;
    private View view_sxf;
    private String usename;
    private TextView tv_freeuse;
    private TextView tv_all;
    private TextView bankname;
    //当前余额
    private TextView canuse;
    //手续费
    private TextView shouxf;
    private ImageView bankicon;
    private LinearLayout ll_zhanyong;
    View addBankCard;
    EditText withdrawAmount;
    Button withdrawNow;
    View addBankCard2;
    private LinearLayout clear;

    private LinearLayout ll_sxf;

    /**
     * Last fee computed by the watcher or the toggle, before the minimum fee is applied for
     * display.
     */
    private Double date2;

    private String cardNo;
    /**
     * Card id sent as card_id on withdrawal. It stays null until a card comes back from request
     * 111, and while it is null getInfo fills in the server's default card.
     */
    private String bid;
    private int warn;
    private LinearLayout canuse_pass;
    private LinearLayout withdraw_canuse;
    /**
     * Free withdrawal quota from getInfo, kept as a string and parsed on every fee calculation.
     * The default of "0.00" keeps the free-quota branches off until the server answers.
     */
    private String withdraw_quota = "0.00";
    /**
     * A single dialog reused by showUpdateDialog2, showUpdateDialog3 and showDialog. Each of them
     * replaces its content, so only one pop-up can be shown at a time.
     */
    private AlertDialog dialog;
    private ImageView banklogo;
    private String bankName;
    private SharedPreferences.Editor edit;
    private String bank2;
    private String selectedBankNo;
    /**
     * "1" when the free-quota toggle is checked and "0" otherwise. It is sent to the server as is
     * and also gates the free-quota fee branches.
     */
    String is_free_quota = "0";
    /**
     * Sent unchanged as card_type on every withdrawal request.
     */
    String card_type = "1";
    private String logo_url = "";
    WebView withdrawWV;
    /**
     * Fee per 1000 of amount, so 3.5 means 0.35%. getInfo stores the server rate times 1000 here,
     * so a rate of 0.0035 also becomes 3.5.
     */
    Double d_shouxf = 3.5;
    /**
     * Minimum withdrawal amount. Amounts must be strictly greater, so 100 is rejected and 100.01
     * is accepted.
     */
    Double d_xiane = 100.00;
    /**
     * Minimum fee. Any computed fee at or below it is shown as this value.
     */
    Double d_tixian_star = 2.00;
    LinearLayout recogonizingLL;
    LinearLayout withdrawLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw2);

        // Created once with a fullscreen style. The dialog helpers show it and then swap in their
        // own layout.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和图标颜色，
                .init();

        // Shows the last known balance straight away. getInfo and then DataTask2 refresh it on
        // every resume.
        usable = PublicResources.wallet_rb_usable_money;

        //获取注意事项文字
        RequestSender.check_baseword(this, "RB", "RESELLERAPP", "/api/v1/baseword/withdraw", "RB_WITHDRAW");

        initView();
    }

    private void initView() {
        View view = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH, because the status bar is configured
        // above with ImmersionBar.
        ll.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, and finish runs 200 ms later on a Handler tied to
                // this thread's looper.
                InputTools.HideKeyboard(withdrawAmount);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });

        tv_tishi = findViewById(R.id.tv_tishi);

        TextView title = view.findViewById(R.id.tv_head_title);
        title.setText("提现");
        // PAGENAME is built from a literal prefix plus the title text that was just set.
        PAGENAME = "苏宁"+title.getText().toString();
        canuse = findViewById(R.id.tv_canuse);

        ll_zhanyong = findViewById(R.id.ll_zhanyong);

        Button choose = findViewById(R.id.btn_choose);
        choose.setText("提现说明");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explanation screen opens only when more than one entry is cached. With one
                // entry or none, this tap only sends the notice request again, and a later tap can
                // open the screen.
                if(PublicResources.RB_WITHDRAW_WORD.size()>1){
                    Intent mIntent = new Intent(WithdrawFragment2.this, WithdrawexplainActivity.class);
                    mIntent.putExtra("page", "RB");
                    startActivity(mIntent);
                }else {
                    //需要在去请求一遍
                    RequestSender.check_baseword(WithdrawFragment2.this, "RB", "RESELLERAPP", "/api/v1/baseword/withdraw", "RB_WITHDRAW");
                }
            }
        });

        canuse_pass = findViewById(R.id.withdraw_canuse_pass);
        withdraw_canuse = findViewById(R.id.ll_withdraw_canuse);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        if (usable != null) {
            canuse.setText(usable);
        }
        shouxf = findViewById(R.id.withdraw_shouxf);
        bankname = findViewById(R.id.bankname);
        tv_freeuse = findViewById(R.id.tv_freeuse);

        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole usable balance into the field, and the amount watcher then
                // recalculates the fee and the warnings.
                if (usable != null) {
                    withdrawAmount.setText(usable);
                }
            }
        });
        //是否使用免费提现额度
        ToggleButton rb_choose = findViewById(R.id.rb_choose);
        rb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton rb_choose = (ToggleButton) v;
                // The flag is updated before the early return, so it still takes effect when the
                // field is empty. The next watcher run uses it.
                if (rb_choose.isChecked()) {
                    is_free_quota = "1";
                } else {
                    is_free_quota = "0";
                }

                if (withdrawAmount.getText().toString().isEmpty()) {
                    return;
                }

                //设置手续费
                if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1")
                        && Double.parseDouble(withdrawAmount.getText().toString()) >= Double.parseDouble(withdraw_quota)) {
                    date2 = (Double.parseDouble(withdrawAmount.getText().toString())-Double.parseDouble(withdraw_quota)) / 1000 * d_shouxf;
                } else if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1")
                        && Double.parseDouble(withdrawAmount.getText().toString()) < Double.parseDouble(withdraw_quota)) {
                    date2 = 0.0;
                } else {
                    date2 = Double.parseDouble(withdrawAmount.getText().toString()) / 1000 * d_shouxf;
                }

                // Applies the minimum fee. A computed 2.8 displays as is, while 1.05 is at or
                // below 2.00, so 2.00 is shown instead.
                if (date2 > d_tixian_star) {

                    shouxf.setText("手续费: " + Decimal.getDate2(""+ String.valueOf(date2))+"元");
                } else {
                    shouxf.setText("手续费: " + Decimal.getDate2("" + d_tixian_star)+"元");
                }
            }
        });


        ll_sxf = findViewById(R.id.ll_sxf);
        view_sxf = findViewById(R.id.view_sxf);

        bankicon = findViewById(R.id.bankicon);

        ((LinearLayout) findViewById(R.id.view_withdraw_add_bankcard)).setOnClickListener(typeOnclick);

        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);
        //提现
        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));


        withdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading "." gets a "0" in front; setText runs this watcher again with it.
                if (s.toString().startsWith(".")) {
                    UIUtils.showToast("请输入数字开头");
                    withdrawAmount.setText("0" + s);
                    withdrawAmount.setSelection(2);
                    return;
                }
                // An empty field resets the font size and the fee text, and hides the warning row.
                // It skips parsing, because parseDouble would fail on an empty string.
                if (s.length() == 0) {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    shouxf.setText("手续费: 0.00");
                    canuse_pass.setVisibility(View.GONE);
                } else {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

                    //设置手续费
                    if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1")
                            && Double.parseDouble(s.toString()) >= Double.parseDouble(withdraw_quota)) {
                        date2 = (Double.parseDouble(s.toString())-Double.parseDouble(withdraw_quota)) / 1000 * d_shouxf;
                    } else if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1")
                            && Double.parseDouble(s.toString()) < Double.parseDouble(withdraw_quota)) {
                        date2 = 0.0;
                    } else {
                        date2 = Double.parseDouble(s.toString()) / 1000 * d_shouxf;
                    }

                    if (date2 > d_tixian_star) {

                        shouxf.setText("手续费: " + Decimal.getDate2("" + String.valueOf(date2)));
                    } else {
                        shouxf.setText("手续费: " + Decimal.getDate2("" + d_tixian_star));
                    }

                    // The balance check comes first, so an amount both above the balance and at or
                    // below the minimum shows only the balance message. The minimum message shows
                    // d_xiane as a whole number, for example 100.
                    if (usable != null && Double.parseDouble(s.toString()) > Double.parseDouble(usable)) {
                        canuse_pass.setVisibility(View.VISIBLE);
                        tv_tishi.setText("输入金额超过可提现余额");
                    } else if (usable != null && Double.parseDouble(s.toString()) <= d_xiane) {
                        canuse_pass.setVisibility(View.VISIBLE);
                        tv_tishi.setText("单笔提现金额需>"+d_xiane.intValue()+"元");
                    } else {
                        canuse_pass.setVisibility(View.GONE);
                    }
                }

                // The submit button becomes active only above d_xiane. For example, 100 keeps it
                // grey and unclickable, while 101 enables it and shows the fee row.
                if (s.length() > 0 && Double.parseDouble(s.toString())>d_xiane) {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    withdrawNow.setClickable(true);
                    ll_sxf.setVisibility(View.VISIBLE);
                    view_sxf.setVisibility(View.VISIBLE);
                } else {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                    withdrawNow.setClickable(false);
                    ll_sxf.setVisibility(View.INVISIBLE);
                    view_sxf.setVisibility(View.GONE);
                }

                // Limits input to two decimal places. For "12.345" the dot is at index 2 and 6 - 1
                // - 2 = 3 > 2, so the text becomes "12.34". That setText runs this watcher again
                // with the shorter value.
                if (s.toString().contains(".")) {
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

                // A leading zero that is not followed by a dot is cut back to "0", so "05" becomes
                // "0" while "0.5" is kept. The return skips the rest of this pass, and setText has
                // already started a new one.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmount.setText(s.subSequence(0, 1));
                        withdrawAmount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear control is shown only while the field holds text. It reads the field
                // itself rather than s.
                if (withdrawAmount.getText().toString() != null && !withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });

        TextView wit_explain = findViewById(R.id.wit_explain);
        wit_explain.setOnClickListener(typeOnclick);
        banklogo = findViewById(R.id.banklogo);
    }

    /**
     * One listener serves the explanation link, the clear control, the submit button and the
     * add-card row, dispatching on view id.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wit_explain:
                    showUpdateDialog2();
                    InputTools.HideKeyboard(withdrawAmount);
                    break;

                case R.id.ll_show3:
                    // Clearing the text fires the watcher with an empty value, which resets the
                    // fee and hides the submit state.
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;

                case R.id.btn_submit_withdraw:
                    String rechargeAmountStr = withdrawAmount.getText().toString().trim();

                    // The empty check must come first, because Float.parseFloat would fail on an
                    // empty string.
                    if (rechargeAmountStr == null || rechargeAmountStr.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                        return;
                    }

                    // The balance is compared as float here, while the watcher compares it as
                    // double. When usable is null, no upper limit is checked.
                    if (usable != null && Float.parseFloat(rechargeAmountStr) > Float.parseFloat(usable)) { // 提现金额超出
                        UIUtils.showToast("提现金额超出账户余额");
                        return;
                    }

                        Withdrawhttp(rechargeAmountStr);


                    InputTools.HideKeyboard(withdrawAmount);
                    break;
                case R.id.view_withdraw_add_bankcard:
                    // Opens the card list as request 111. onActivityResult reads the chosen card
                    // from it.
                    startActivityForResult(new Intent(WithdrawFragment2.this, ChoosebankcardFragment2.class).putExtra("come", "choose").putExtra("from", "RB_WITHDRAW"), 111);
                    break;
            }
        }
    };

    private void showUpdateDialog3(final String rechargeAmountStr, String message) {
        // show() runs before setContentView, so the custom layout replaces the content the dialog
        // installs when it is shown.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT); // 设置宽高
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView Ok = window.findViewById(R.id.btn_ok);
        TextView cancel = window.findViewById(R.id.btn_cancel);
        TextView way = window.findViewById(R.id.message);
        TextView message2 = window.findViewById(R.id.message1);

        way.setText("提示");
        message2.setText("你已申请过提现，是否需要再次申请？");
        // Confirming sends the same amount again through Withdrawhttp and then closes the shared
        // dialog.
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Withdrawhttp(rechargeAmountStr);
                dialog.cancel();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    private void showUpdateDialog2() {
        dialog.show();
        // This pop-up cannot be dismissed by back or an outside tap, only by its close button.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT); // 设置宽高
        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView way = window.findViewById(R.id.message);
        TextView message2 = window.findViewById(R.id.message1);
        way.setText("提现说明");
        // Fixed explanation text. It is not rebuilt from d_xiane, d_shouxf or d_tixian_star after
        // getInfo loads server values.
        message2.setText("1.当天08：00前提现，08：00后到账。\n" +
                "2.当天08:00-24:00期间内提现，实时到账。\n" +
                "3.确保你的银行账号的姓名和网站上的真实姓名一致。\n" +
                "4.每笔提现金额至少为100元以上（如：101元）。\n" +
                "5.提现金额按照0.35%收取手续费，手续费不足2元时，按2元收取。");

        Button cancel = window.findViewById(R.id.iv_qux);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    /**
     * Fetches the user center data. From it, only wallet.wallet_rb is used, to refresh the usable
     * balance and the open flag.
     */
    private void DataTask2() {

        Map<String, String> data = new HashMap<>();
        NetVisitor.MyNetCall2 Call2 = new NetVisitor.MyNetCall2() {
            private String user_role;
            private long vipDeadline;

            @Override
            public void success(JsonObject jsonObject) throws IOException {

                // Runs only when code is the string "1" and data is not JSON null. Any other
                // answer leaves the balance as it was and does not dismiss the loading dialog
                // here.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {

                    dismissLoadingDialog();

                    JsonObject job = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                    JsonObject user_info = RequestSender.decodeJsonStr(job.get("user_info").toString());
                    JsonObject bank_info = RequestSender.decodeJsonStr(job.get("bank_info").toString());

                    // wallet and wallet_rb are optional. If either is missing, the balance shown
                    // keeps its earlier value.
                    if (job.has("wallet") && job.get("wallet").isJsonObject()) {
                        JsonObject wallet = RequestSender.decodeJsonStr(job.get("wallet").toString());

                        if (wallet.has("wallet_rb")) {
                            JsonObject wallet_rb = RequestSender.decodeJsonStr(wallet.get("wallet_rb").toString());

                            PublicResources.wallet_rb_usable_money = RequestSender.getField(wallet_rb, "usable_money");
                            PublicResources.wallet_rb_is_open = RequestSender.getField(wallet_rb, "is_open");

                            // Updates the shared PublicResources copy and the local usable
                            // together, so the watcher and the submit check use the new balance.
                            usable = PublicResources.wallet_rb_usable_money;
                            canuse.setText(PublicResources.wallet_rb_usable_money);
                        }


                    }


                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(data, this, getApplication(), "https://api.shop.example/v6/user/getUserCenter", "CENTER", Call2);

    }

    private void Withdrawhttp(String money) {
        // The button is disabled before the request, and both callbacks enable it again, so a
        // second tap cannot send a duplicate while one is in flight.
        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String, String> josn = new HashMap<>();
        josn.put("money", money);
        josn.put("card_type", card_type);
        // bank2 is null when no card was picked from the card list in this session, and it is sent
        // as is.
        josn.put("card_id", bank2);
        josn.put("is_free_quota", is_free_quota);

        NetVisitor.MyNetCall2 Call2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                withdrawNow.setClickable(true);
                dismissLoadingDialog();

                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    JsonObject job = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                    // A jump_url that is present and not an object leads to the web step. The
                    // returned data is passed as a Bundle through static fields, and the amount
                    // field is cleared before the screen opens.
                    if(job.has("jump_url") && !job.get("jump_url").isJsonObject()){
                        MoreMoreWebViewFragment.URL = job.get("jump_url").getAsString();
                        MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(job.get("data")+"");
                        MoreMoreWebViewFragment.comefrome = "WithdarwPage";
                        withdrawAmount.setText("");
                        Intent mIntent = new Intent(WithdrawFragment2.this, MoreMoreActivity.class);
                        // Request 123 comes back to onActivityResult, which checks for a success
                        // marker.
                        startActivityForResult(mIntent, 123);
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                withdrawNow.setClickable(true);
            }
        };
        NetVisitor.getInstance2(josn, this, getApplication(), "https://api.shop.example/v7/bank/rbWithdraw", "WITHDRAW", Call2);
    }

    @Override
    public void onResume() {
        super.onResume();

        //重置数据
        if (PublicResources.ISEXIT10) {
            withdrawAmount.getText().clear();
        }

        PublicResources.ISEXIT10 = false;

        // Runs on every resume, including the first one after onCreate. It therefore also
        // refreshes after returning from the card list or the web step.
        getInfo();
    }

    private void getInfo() {
        showLoadingDialog();
        Map<String,String> josn=new HashMap<>();
        josn.put("wallet_type", "RB");
        NetVisitor.MyNetCall2 call=new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {

                dismissLoadingDialog();
                // The check_zhanyong call runs whether or not the response is valid.
                RequestSender.check_zhanyong(WithdrawFragment2.this, ll_zhanyong, "", "ALL");

                // This check compares the JSON text of code, while the other handlers use
                // getAsString.
                if(jsonObject!=null&&jsonObject.get("code").toString().equals("1")&&!jsonObject.get("data").isJsonNull()){

                    // The balance request is started only after withdraw info has loaded
                    // successfully, so the two calls run one after the other on each resume.
                    DataTask2();

                    JsonObject job=RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    String bank=RequestSender.getField(job,"bank");
                    String bankaccount=RequestSender.getField(job,"bankaccount");
                    withdraw_quota = RequestSender.getField(job,"withdraw_quota");

                    if(job.has("config")){
                        JsonObject jobb = RequestSender.decodeJsonStr(job.get("config").toString());
                        // The rate is scaled to per-1000, matching the "/ 1000 * d_shouxf" formula
                        // in the watcher. All three config values are kept only when config is
                        // present, and otherwise the field defaults or earlier values stay.
                        d_shouxf = RequestSender.getField3(jobb,"withdraw_charge_rate")*1000;
                        d_xiane = RequestSender.getField3(jobb,"withdraw_mini_limit");
                        d_tixian_star = RequestSender.getField3(jobb,"withdraw_mini_service");
                    }

                    tv_freeuse.setText(withdraw_quota);

                    // The free-quota row, with its toggle, is shown only for a positive quota.
                    if (Double.parseDouble(withdraw_quota) > 0) {
                        withdraw_canuse.setVisibility(View.VISIBLE);
                    } else {
                        withdraw_canuse.setVisibility(View.GONE);
                    }

                    // Passes an empty logo, which is non-null, so getbankinfo still shows the card
                    // name. The image falls back to its placeholder. A card chosen on the card list
                    // (request 111, bank2) stays shown.
                    if (bank2 == null) getbankinfo("",bank,bankaccount);
                }
            }

            @Override
            public void failed(IOException e) {
               dismissLoadingDialog();
            }
        };
        // The same string is passed as both the endpoint and the request tag.
        NetVisitor.getInstance2(josn, this, getApplication(),"https://api.shop.example/v7/bank/getWithdrawInfo", "https://api.shop.example/v7/bank/getWithdrawInfo", call);

    }

    //弹框提示绑定银行卡
    private void showDialog() {
        // Skipped while finishing, since showing a dialog on a closing activity can fail.
        if (isFinishing()) return;
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT); // 设置宽高
        window.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);
        Button btn_realname = window.findViewById(R.id.btn_ok);
        TextView message1 = window.findViewById(R.id.message1);
        TextView message2 = window.findViewById(R.id.message2);
        btn_realname.setText("去绑定");
        message1.setText("你尚未绑定银行卡");
        message2.setText("请前往绑定银行卡后再进行相关操作");

        LinearLayout iv_close = window.findViewById(R.id.iv_qux);
        // The close control is hidden but still wired, so "暂不绑定" and an outside tap are the
        // visible ways out.
        iv_close.setVisibility(View.INVISIBLE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        btn_realname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The refresh flag is set before the bind-card screen opens.
                PublicResources.MYISREFRESH = true;
                Intent mIntent = new Intent(WithdrawFragment2.this, AddBankCardBeforeFragment.class);
                startActivity(mIntent);
                dialog.cancel();
            }
        });

        TextView cancel2 = window.findViewById(R.id.tv_chang);
        cancel2.setText("暂不绑定");
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (data != null) {
                    // Result 111 carries a newly chosen card. Its name, logo and number replace
                    // what is displayed; a card without a logo sends none, taken as an empty one.
                    bankName = data.getStringExtra("name");
                    // The logo is read with a "" default, so a card without a logo still passes a
                    // non-null value and its name is shown.
                    logo_url = data.getExtras().getString("logo", "");
                    cardNo = data.getStringExtra("cardNo");
                    bank2 = data.getStringExtra("bid");

                    getbankinfo(logo_url,bankName,cardNo);
                }
                break;

            case 123:
                if (data != null) {
                    //获取提现返回数据
                    String applySn = data.getStringExtra("name");
                    // Only the marker "cg" counts as success. Any other value, or none, leaves the
                    // user on this screen with the amount already cleared.
                    if (applySn != null && applySn.equals("cg")) {
                        // Both refresh flags are raised before finish, and then the finish screen
                        // replaces this one.
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH4 = true;
                        Intent mIntent = new Intent(WithdrawFragment2.this, WithdrawFinishActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }
                break;
        }
    }

    private void getbankinfo(String logo_url,String name,String Nummber){
        if (!isFinishing()) {
            // The logo loads only while the activity is not finishing. An empty or failing URL
            // falls back to the placeholder drawable.
            DownImage.displayRoundImage4(logo_url, banklogo, getApplicationContext(), 0, R.drawable.yinglian);
        }

        // A null logo leaves the card label unchanged. The number must have more than 8 characters
        // to be masked.
        if (logo_url != null) {
            banklogo.setVisibility(View.VISIBLE);
            if (!name.isEmpty() && Nummber.length() > 8) {
                // For example, name "X" with number "6222021234567890" shows "X(6222 **** ****
                // 7890)", using the first four and last four characters.
                bankname.setText(name + "(" +Nummber.substring(0, 4) + " **** **** " + Nummber.substring(Nummber.length() - 4, Nummber.length()) + ")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            } else if (Nummber.length() > 8) {
                // With no name, a fixed prefix is used and the masked number has no parentheses.
                bankname.setText("银行卡    " + Nummber.substring(0, 4) + " **** **** " + Nummber.substring(Nummber.length() - 4, Nummber.length()));
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses loading on the application-context Glide instance, which is not bound to this
        // activity, and only when isDestroyed() still reports false.
        if (!this.isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

}
