/*
 * Runs a withdrawal screen that moves money from the wallet_yst balance to a bound bank card.
 * onCreate shows the cached balance and loads the card with getbank; onResume then calls getbank
 * or getbank2, depending on the shared Withdrawchang flag. Both paths reach getInfo, which loads
 * the fee rate, minimum amount, minimum fee and free quota into fields that the amount watcher and
 * the free-quota toggle read to show the fee and enable submitting. Submitting checks the input
 * and calls Withdrawhttp, which passes a URL to MoreMoreActivity through static fields. A result
 * named "cg" opens the finish screen. One AlertDialog instance is reused by all three dialog
 * methods.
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
import cn.drarenia.buy.netutils.DateUtils;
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

public class WithdrawFragment extends BaseActivity2 {


    View addBankCard;
    View addBankCard2;

    /**
     * Label showing the free quota returned by getInfo, formatted with Decimal.getDate2.
     */
    private TextView tv_freeuse;
    private TextView shouxf;
    /**
     * Id of the selected card, sent as card_id. getbank sets it from withdraw_card.id and request
     * 111 sets it from the "bid" extra.
     */
    private String bank2;
    private String bid;
    private  String selectedBankNo;
    private TextView bankname;
    private ImageView bankicon;

    private ImageView banklogo;
    private LinearLayout ll_sxf;
    private View view_sxf;
    private LinearLayout clear;
    private SharedPreferences.Editor edit;
    private ListView mListView;
    private  String bankName;
    private int page = 1;
    /**
     * One dialog shared by showDialog, showUpdateDialog2 and showUpdateDialog3. Each call replaces
     * the window content, so only one of them is visible at a time.
     */
    private  AlertDialog dialog;

    LinearLayout withdrawLL;
    LinearLayout recogonizingLL;  //识别中视图
    EditText withdrawAmount;
    Button withdrawNow; // 立即申请按钮
    WebView withdrawWV;

    /**
     * Sent to the server as is_free_quota. The toggle sets it to "1" when checked and "0" when
     * not, and the fee formulas use the free quota only while it is "1".
     */
    String is_free_quota = "0";  //是否免费额度标识
    /**
     * Free amount that carries no fee. getInfo overwrites it; it stays 0 until that request
     * succeeds.
     */
    private Double withdraw_quota = 0d; //剩余免费额度
    /**
     * Last computed fee. It is only displayed and is never sent with the withdrawal.
     */
    private Double fee;   //手续费
    /**
     * These three defaults hold until getInfo replaces them with server config. With 3.5 per 1000,
     * an amount of 2000 gives 2000 / 1000 * 3.5 = 7.00.
     */
    Double d_shouxf = 3.5d;  //手续费，按每1000元计
    Double d_xiane = 100d;    //最低限额
    Double d_tixian_star = 2d;  //单笔最低手续费
    private TextView canuse,tv_tishi;
    private LinearLayout ll_zhanyong,canuse_pass,withdraw_canuse;
    /**
     * Balance as a string. It can be null or non-numeric, so each use checks it first: null skips
     * the checks and DateUtils.isNum guards parsing.
     */
    private String usable;
    private String usename;
    private String cardNo;
    /**
     * apply_warn from the card response. A value of 1 makes submitting ask for confirmation first.
     */
    private int warn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw);
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // The shared balance is shown at once. DataTask2 replaces it after getbank2 succeeds.
        usable = PublicResources.wallet_yst_usable_money;
        // initView must run before getbank, because the callbacks of getbank write to the views it
        // looks up.
        initView();
        // Android calls onResume right after onCreate, so getbank2 may also start before this
        // request answers while Withdrawchang is still false.
        getbank();
        RequestSender.check_baseword(this, "YST", "RESELLERAPP", "/api/v1/baseword/withdraw", "YST_WITHDRAW");

    }

    //初始化视图控件
    private void initView() {
        View head = findViewById(R.id.invest_project_head);
        // Pushes the header row down by the stored status bar height so it sits below the status
        // bar that ImmersionBar configures.
        LinearLayout mainheight = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainheight.getLayoutParams();
        int statusHigth = PublicResources.TOPH;
        layoutParams.setMargins(0, statusHigth, 0, 0);
        LinearLayout left = head.findViewById(R.id.iv_head_back);  //导航左侧的返回箭头
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(withdrawAmount);
                // Hides the keyboard first and finishes 100 ms later, so the keyboard is dismissed
                // before the screen closes.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title); ///导航中间的文字内容展示
        title.setText("提现");
        // PAGENAME becomes "通联提现", built from the title text just set.
        PAGENAME = "通联" + title.getText().toString();
        Button choose = findViewById(R.id.btn_choose);
        choose.setText("提现说明");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation page only when WITHDRAW_WORD holds more than one entry.
                // Otherwise it calls check_baseword again with the same arguments as onCreate and
                // opens nothing.
                if (PublicResources.WITHDRAW_WORD.size() > 1) {
                    Intent intent = new Intent(WithdrawFragment.this, WithdrawexplainActivity.class);
                    intent.putExtra("page", "YST");
                    startActivity(intent);
                } else {
                    RequestSender.check_baseword(WithdrawFragment.this, "YST", "RESELLERAPP", "/api/v1/baseword/withdraw", "YST_WITHDRAW");
                }

            }
        });

        canuse = findViewById(R.id.tv_canuse);
        ll_zhanyong = findViewById(R.id.ll_zhanyong);
        tv_tishi = findViewById(R.id.tv_tishi);   //弹出提示语

        canuse_pass = findViewById(R.id.withdraw_canuse_pass);
        withdraw_canuse = findViewById(R.id.ll_withdraw_canuse);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        // usable still holds the value copied in onCreate at this point, so a null balance leaves
        // the layout's default text.
        if (usable != null) {
            canuse.setText(usable);
        }
        tv_freeuse = findViewById(R.id.tv_freeuse);
        shouxf = findViewById(R.id.withdraw_shouxf);
        bankname = findViewById(R.id.bankname);
        ll_sxf = findViewById(R.id.ll_sxf);
        view_sxf = findViewById(R.id.view_sxf);

        bankicon = findViewById(R.id.bankicon);
        LinearLayout chose = findViewById(R.id.view_withdraw_add_bankcard);

        chose.setOnClickListener(typeOnclick);

        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);

        TextView tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole balance string into the amount field, which runs the text
                // watcher and so the fee and limit checks.
                if (usable != null) {
                    withdrawAmount.setText(usable);
                }
            }
        });

        ToggleButton toggleButton = findViewById(R.id.rb_choose);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((ToggleButton) v).isChecked()) {
                    is_free_quota = "1";
                } else {
                    is_free_quota = "0";

                }

                // With an empty amount the toggle only records is_free_quota; the fee label is not
                // changed.
                if (withdrawAmount.getText().toString().isEmpty()) {
                    return;
                }
                // Uses the same formula as the text watcher. Example with quota 1000 and the
                // toggle on: 1500 gives (1500 - 1000) / 1000 * 3.5 = 1.75, and 800 gives 0.
                if (withdraw_quota > 0 && is_free_quota.equals("1") && Double.parseDouble(withdrawAmount.getText().toString()) >= withdraw_quota) {
                    fee = (Double.parseDouble(withdrawAmount.getText().toString()) - withdraw_quota) / 1000 * d_shouxf;
                } else if (withdraw_quota > 0 && is_free_quota.equals("1") && Double.parseDouble(withdrawAmount.getText().toString()) < withdraw_quota) {
                    fee = 0d;
                } else {
                    fee = Double.parseDouble(withdrawAmount.getText().toString()) / 1000 * d_shouxf;
                }
                // A fee at or below d_tixian_star shows the minimum instead. So 1.75, and also a
                // free 0, display as 2.00 with the defaults.
                if (fee > d_tixian_star) {
                    shouxf.setText("手续费: " + Decimal.getDate2(fee + "" + "") + "元");
                } else {
                    shouxf.setText("手续费: " + Decimal.getDate2(d_tixian_star + "" + "") + "元");
                }
            }
        });


        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        // Starts with the inactive background. The watcher switches it once the amount is above
        // d_xiane.
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断小数点后只能输入两位
                if (s.toString().startsWith(".")) {
                    UIUtils.showToast("请输入数字开头");
                    withdrawAmount.setText("0" + s);
                    withdrawAmount.setSelection(2);
                    return;
                } else if (s.length() == 0) {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    shouxf.setText("手续费: 0.00");
                    canuse_pass.setVisibility(View.GONE);
                } else {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    if (withdraw_quota > 0 && is_free_quota.equals("1") && Double.parseDouble(s.toString()) >= withdraw_quota) {
                        fee = (Double.parseDouble(s.toString()) - withdraw_quota) / 1000 * d_shouxf;
                    } else if (withdraw_quota > 0 && is_free_quota.equals("1") && Double.parseDouble(s.toString()) < withdraw_quota) {
                        fee = 0d;
                    } else {
                        // Without the free quota, the fee is amount / 1000 * d_shouxf, for example
                        // 300 / 1000 * 3.5 = 1.05.
                        fee = Double.parseDouble(s.toString()) / 1000 * d_shouxf;
                    }
                    if (fee > d_tixian_star) {
                        shouxf.setText("手续费: " + Decimal.getDate2(fee + "" + "") + "元");
                    } else {
                        shouxf.setText("手续费: " + Decimal.getDate2(d_tixian_star + "" + "") + "元");
                    }

                    // Warnings are chosen in order: a non-numeric balance shows none; an amount
                    // over the balance shows the balance warning; an amount at or under d_xiane
                    // shows the minimum warning. When usable is null, no warning is shown.
                    if (usable != null && !DateUtils.isNum(usable)) {
                        canuse_pass.setVisibility(View.GONE);
                    } else if (usable != null && Double.parseDouble(s.toString()) > Double.parseDouble(usable)) {
                        canuse_pass.setVisibility(View.VISIBLE);
                        tv_tishi.setText("输入金额超过可提现余额");
                    } else if (usable != null && Double.parseDouble(s.toString()) <= d_xiane) {
                        canuse_pass.setVisibility(View.VISIBLE);
                        tv_tishi.setText("单笔提现金额需>" + d_xiane.intValue() + "元");
                    } else {
                        canuse_pass.setVisibility(View.GONE);
                    }
                }
                // The button is enabled only for amounts strictly above d_xiane. With 100, "100"
                // stays disabled and "100.01" enables it and shows the fee row.
                if (s.length() > 0 && Double.parseDouble(s.toString()) > d_xiane) {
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
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals. For "12.345", the dot is at index 2 and 6 - 1 -
                    // 2 = 3 > 2, so the text becomes the first 5 characters, "12.34", and the
                    // watcher runs again.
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

                // A leading zero may only be followed by a dot. "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmount.setText(s.subSequence(0, 1));
                        withdrawAmount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear control only while the field has text. Clearing through ll_show3
                // hides it again.
                if (withdrawAmount.getText().toString() == null || withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView explain = findViewById(R.id.wit_explain);
        explain.setOnClickListener(typeOnclick);

        banklogo = findViewById(R.id.banklogo);

    }

    /**
     * Confirmation shown when warn is 1. Only the OK button goes on to Withdrawhttp, using the
     * amount and card id captured at click time.
     */
    private void showUpdateDialog3(String rechargeAmountStr,String bankId) {
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = window.findViewById(R.id.message);
        title.setText("提示");

        TextView tv_no = window.findViewById(R.id.message1);
        tv_no.setText("您已申请过提现，是否需要再次申请？");

        TextView update2 = window.findViewById(R.id.btn_ok);
        update2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Withdrawhttp(rechargeAmountStr,bankId);  //立即申请接口
                dialog.cancel();

            }
        });

        TextView cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });



    }

    /**
     * Not cancelable by touch or back; only the iv_qux button closes it. The rules text is fixed
     * in the string and is not built from d_shouxf, d_xiane or d_tixian_star.
     */
    private void showUpdateDialog2() {
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = window.findViewById(R.id.message);
        title.setText("提现说明");

        TextView tv_no = window.findViewById(R.id.message1);
        tv_no.setText("1.当天08：00前提现，08：00后到账。\n" + "2.当天08:00-24:00期间内提现，实时到账。\n" + "3.确保您的银行账号的姓名和网站上的真实姓名一致。\n" + "4.每笔提现金额至少为100元以上（如：101元）。\n" + "5.提现金额按照0.35%收取手续费，手续费不足2元时，按2元收取。");

        Button update2 = window.findViewById(R.id.iv_qux);
        update2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });


    }


    /**
     * Called from the getbank callback when no card is bound. The isFinishing check keeps the
     * dialog from being shown on a closing activity.
     */
    private void showDialog() {
        if (this.isFinishing()){
            return;
        }

            dialog.show();
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog_realname);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iv_bg = window.findViewById(R.id.iv_bg);
            Button btn_ok = window.findViewById(R.id.btn_ok);
            TextView txt = window.findViewById(R.id.message1);
            TextView txt2 = window.findViewById(R.id.message2);
            btn_ok.setText("去绑定");
            txt.setText("你尚未绑定银行卡");
            txt2.setText("请前往绑定银行卡后再进行相关操作");

            LinearLayout iv_qux = window.findViewById(R.id.iv_qux);  //叉叉
            // The close icon is hidden. The dialog is closed with "暂不绑定", with back or by touching
            // outside, since setCancelable is true.
            iv_qux.setVisibility(View.INVISIBLE);
            iv_qux.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();

                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets MYISREFRESH before opening the card binding screen.
                    PublicResources.MYISREFRESH = true;
                    Intent intent = new Intent(WithdrawFragment.this, AddBankCardBeforeFragment.class);
                    startActivity(intent);
                    dialog.cancel();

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
     * Logo of the selected card. getbank changes it only when the response has a non-empty
     * logo_url; otherwise the previous value, initially "", is kept.
     */
    private String logo_url = "";

    // 提交提现、清空金额、查看提现说明的点击事件
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_submit_withdraw:
                    // The checks run in order: empty input, no bound card (matched by the exact
                    // label text that getbank sets), then amount above a numeric balance, compared
                    // as floats. Any failure shows a toast and sends nothing.
                    String amount = withdrawAmount.getText().toString().trim();
                    String rechargeAmountStr = amount;
                    if (amount == null || amount.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                        return;
                    } else if (bankname.getText().equals("请绑定银行卡")) {
                        UIUtils.showToast("请先绑定银行卡");
                        return;
                    } else if (usable != null && DateUtils.isNum(usable) && Float.parseFloat(rechargeAmountStr) > Float.parseFloat(usable)) {
                        UIUtils.showToast("提现金额超出账户余额");
                    } else {
                        if(warn==1){
                            // A warn value of 1 sends the request only after the user confirms in
                            // showUpdateDialog3.
                            showUpdateDialog3(rechargeAmountStr,bank2);

                        }else{
                            Withdrawhttp(rechargeAmountStr,bank2);


                        }
                        InputTools.HideKeyboard(withdrawAmount);
                    }
                    break;
                case R.id.ll_show3:
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;
                case R.id.wit_explain:
                    showUpdateDialog2();
                    InputTools.HideKeyboard(withdrawAmount);
                    break;
                case R.id.view_withdraw_add_bankcard:
                    // Request code 111 is handled in onActivityResult, which reads the chosen card
                    // from the extras.
                    startActivityForResult(new Intent(WithdrawFragment.this, ChoosebankcardFragment2.class).putExtra("come", "choose").putExtra("from", "YST_WITHDRAW"), 111);
                    break;
            }
        }
    };

    /**
     * Refreshes the balance. getbank2 calls it after a successful card response.
     */
    private void DataTask2() {
        HashMap<String, String> map = new HashMap<>();

        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v6/user/getUserCenter", "CENTER", new NetVisitor.MyNetCall2() {
            private String user_role;
            private long vipDeadline;

            @Override
            public void success(JsonObject object) throws IOException {
                // getInfo is started first, so the fee settings refresh even if the wallet fields
                // are missing.
                if (object != null && object.get("code").getAsString().equals("1")) {
                    getInfo(); //剩余免费额度
                    JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                    JsonObject bank_info = RequestSender.decodeJsonStr(data.get("bank_info").toString());

                    if (data.has("wallet") && data.get("wallet").isJsonObject()) {
                        JsonObject wallet = RequestSender.decodeJsonStr(data.get("wallet").toString());
                        if (wallet.has("wallet_yst")) {
                            JsonObject wallet_yst = RequestSender.decodeJsonStr(wallet.get("wallet_yst").toString());
                            // Writes the balance and is_open flag into PublicResources, so
                            // onCreate of a later visit starts from this value. The local label is
                            // updated at the same time.
                            PublicResources.wallet_yst_usable_money = RequestSender.getField(wallet_yst, "usable_money");
                            PublicResources.wallet_yst_is_open = RequestSender.getField(wallet_yst, "is_open");
                            usable = PublicResources.wallet_yst_usable_money;
                            canuse.setText(usable);

                        }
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
     * Disables the button and shows the loading dialog. Both callbacks undo this, so a second tap
     * cannot send another request while one is running.
     */
    private void Withdrawhttp(String money,String cardId) {
        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
        map.put("card_id", cardId);
        map.put("is_free_quota", is_free_quota);
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v7/bank/ystWithdraw", "WITHDRAW", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject object) throws IOException {
                withdrawNow.setClickable(true);
                dismissLoadingDialog();
                if (object != null && object.get("code").getAsString().equals("1")) {
                    JsonObject responseData = RequestSender.decodeJsonStr(object.get("data").toString());
                    // Only a non-object url opens the next step. The target page takes its URL,
                    // post data and origin from static fields of MoreMoreWebViewFragment, so these
                    // must be set before the activity starts.
                    if (responseData.has("url") && !responseData.get("url").isJsonObject()) {
                        MoreMoreWebViewFragment.URL = responseData.get("url").getAsString();
                        MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(""+responseData.get("data"));
                        MoreMoreWebViewFragment.comefrome = "WithdarwPage";
                        // The amount is cleared before leaving. The outcome returns through
                        // request code 123.
                        withdrawAmount.setText("");
                        Intent intent = new Intent(WithdrawFragment.this, MoreMoreActivity.class);
                        startActivityForResult(intent,123);
                    }

                }

            }


            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                withdrawNow.setClickable(true);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // ISEXIT10 is a one-shot flag: when it is set the amount is cleared, and it is always
        // reset here.
        if (PublicResources.ISEXIT10) {
            withdrawAmount.getText().clear();
        }
        PublicResources.ISEXIT10 = false;
        // Withdrawchang chooses the full reload of getbank, with loader and card display, over
        // getbank2, which only refreshes warn, the balance and the fee settings.
        if (PublicResources.Withdrawchang) {
            getbank();

        } else {
            getbank2();
        }
    }

    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("wallet_type", "YST");
        // The same URL is passed as both the address and the tag argument.
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v7/bank/getWithdrawInfo", "https://api.shop.example/v7/bank/getWithdrawInfo", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject object) throws IOException {
                // Dismisses the loader that getbank shows, so the loader stays until this request
                // also answers.
                dismissLoadingDialog();
                // Here code is compared through toString(). For a Gson primitive, that text is "1"
                // only when the code is the JSON number 1; a quoted "1" prints with its quotes.
                if (object != null && object.get("code").toString().equals("1") && !object.get("data").isJsonNull()) {
                    JsonObject responseData = RequestSender.decodeJsonStr(object.get("data").toString());
                    if (responseData.has("config")) {
                        JsonObject configData = RequestSender.decodeJsonStr(responseData.get("config").toString());
                        // The server sends a rate per unit and the fee formulas use a rate per
                        // 1000. For example 0.0035 * 1000 = 3.5.
                        d_shouxf = RequestSender.getField3(configData, "withdraw_charge_rate") * 1000;
                        d_xiane = RequestSender.getField3(configData, "withdraw_mini_limit");
                        d_tixian_star = RequestSender.getField3(configData, "withdraw_mini_service");
                    }
                    withdraw_quota = RequestSender.getField3(responseData, "withdraw_quota");
                    tv_freeuse.setText(Decimal.getDate2(withdraw_quota + "" + ""));
                    // The free quota row is shown only for a positive quota; it is hidden for 0.
                    if (withdraw_quota > 0) {
                        withdraw_canuse.setVisibility(View.VISIBLE);
                    }else{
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
     * Loads the bound card with a loading dialog. The timestamp parameter t changes on every call.
     */
    private void getbank() {

        showLoadingDialog();
        Map map = new HashMap();
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v7/bank/getcard", "BANK", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                // getInfo is called before the code is checked, so fee settings load even when the
                // card request returns an error code.
                getInfo();
                RequestSender.check_zhanyong(WithdrawFragment.this, ll_zhanyong, "", "ALL");
                if (object.get("code").toString().equals("1")) {
                    JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());

                    // warn is stored before the card branches, so it is set even when no card is
                    // bound.
                    warn = RequestSender.getField2(data, "apply_warn");

                    // Clearing Withdrawchang makes onResume use the lighter getbank2 until another
                    // screen sets it again.
                    PublicResources.Withdrawchang = false;
                    // A total below 1 shows the bind prompt. The label text set here is also what
                    // the submit check matches.
                    if (data.get("total").getAsInt() < 1) {
                        //没有银行卡
                        banklogo.setVisibility(View.GONE);
                        bankname.setText("请绑定银行卡");
                        showDialog();
                    } else {
                        JsonObject cardinfo = data.get("withdraw_card").getAsJsonObject();
                        bank2 = cardinfo.get("id").getAsString();
                        cardNo = cardinfo.get("cardNo").getAsString();
                        // An empty card number returns before the bank label is updated, so it
                        // keeps its previous text.
                        if (cardNo.isEmpty()) return;
                        bank2 = cardinfo.get("id").getAsString();
                        bankName = cardinfo.get("bankName").getAsString();
                        if (!RequestSender.getField(cardinfo,"logo_url").isEmpty()) {
                            banklogo.setVisibility(View.VISIBLE);
                            logo_url = RequestSender.getField(cardinfo,"logo_url");
                        }
                        getbankinfo(logo_url, bankName, cardNo);
                    }
                } else if (object.get("code").getAsString().equals("20103")) {

                    // Code 20103 hands over to validateLoginStatus.
                    if (!PublicResources.validateLoginStatus(WithdrawFragment.this))
                        return;
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });


    }

    /**
     * Has no loading dialog, and failures are ignored, so this refresh runs quietly on each
     * resume.
     */
    private void getbank2() {

        Map map = new HashMap();
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v7/bank/getcard", "BANK", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                RequestSender.check_zhanyong(WithdrawFragment.this, ll_zhanyong, "", "ALL");
                if (object.get("code").toString().equals("1")) {
                    // DataTask2 also calls getInfo, so the free quota and fee settings are
                    // refreshed on this path too.
                    DataTask2();
                    JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                    warn = RequestSender.getField2(data, "apply_warn");

                } else if (object.get("code").getAsString().equals("20103")) {

                    if (!PublicResources.validateLoginStatus(WithdrawFragment.this))
                        return;
                }

            }

            @Override
            public void failed(IOException e) {

            }
        });


    }

    /**
     * bank_no must have at least four characters for the masking. For example, "6222021234567890"
     * becomes "6222 **** **** 7890" after the bank name.
     */
    private void getbankinfo(String logo_url, String bankName, String bank_no) {
        // Skips the image load when the activity is finishing. The label below is still updated.
        if (!WithdrawFragment.this.isFinishing()) {
            DownImage.displayRoundImage4(logo_url, banklogo, getApplicationContext(), 0, R.drawable.yinglian);
        }

        // The "银行卡" label is used only for a null logo_url, which can come through the "logo"
        // extra of request 111. getbank always passes a non-null value.
        if (logo_url != null) {
            banklogo.setVisibility(View.VISIBLE);
            if (!bankName.isEmpty()) {
                bankname.setText(bankName + "(" + bank_no.substring(0, 4) + " **** **** " + bank_no.substring(bank_no.length() - 4, bank_no.length()) + ")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            } else {
                bankname.setText(bankName + "(" + bank_no.substring(0, 4) + " **** **** " + bank_no.substring(bank_no.length() - 4, bank_no.length()) + ")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));

            }

        } else {
            bankname.setText("银行卡    " + bank_no.substring(0, 4) + " **** **** " + bank_no.substring(bank_no.length() - 4, bank_no.length()));
            bankname.setTextColor(getResources().getColor(R.color.homeblack));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The card picker returns name, logo, cardNo and bid. With no data, the current card
            // is kept.
            case 111:
                if (data != null) {
                    bankName = data.getStringExtra("name");
                    logo_url = data.getStringExtra("logo");
                    cardNo = data.getStringExtra("cardNo");
                    bank2 = data.getStringExtra("bid");
                    getbankinfo(logo_url, bankName, cardNo);
                }
                break;
            // Only the result name "cg" counts as success. It sets both refresh flags, opens
            // WithdrawFinishActivity and closes this screen; any other result leaves the screen as
            // it is.
            case 123:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    if (name != null && name.equals("cg")) {
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH4 = true;
                        startActivity(new Intent(WithdrawFragment.this,WithdrawFinishActivity.class));
                        finish();
                    }
                }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses Glide requests made through the application context, not only those of this
        // screen.
        if (!WithdrawFragment.this.isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }


    }
}
