/*
 * Transfer-out screen that moves money out of the agent wallet, using the balance text passed in
 * the "user_money" extra. A TextWatcher on the amount field checks each edit: it shows a warning
 * when the amount is over the balance, enables the submit button and fee row, cuts input to two
 * decimals, turns a lone "." into "0." and strips a leading zero. Submit checks the amount against
 * the balance again, then posts it with type TRANSFER_OUT through NetVisitor. A code of "1" raises
 * PublicResources.MYISREFRESH and closes the screen after 500 ms. onResume clears the field once
 * whenever PublicResources.ISEXIT10 is set.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Tansfer_outActivity  extends BaseActivity2 {
    private AlertDialog dialog;
    private SharedPreferences.Editor edit;
    private int page = 1;
    private ListView mListView;
    /**
     * data is the balance text from the intent; the watcher compares it with parseDouble and the
     * submit check with parseFloat.
     */
    private String data, bank2, selectedBankNo, bid;
    private Double data_double;
    private TextView canuse;
    private LinearLayout canuse_pass;
    private String usename;
    private View view_sxf;
    private LinearLayout clear;
    /**
     * Never assigned in this class, so it stays 0 and submit sends the request unless it is set to
     * 1.
     */
    private int warn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_out);
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        data = getIntent().getStringExtra("user_money");
        // Falls back to 0 when the extra is absent.
        data_double = getIntent().getDoubleExtra("user_money_double", 0);
        initView();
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
                InputTools.HideKeyboard(withdrawAmount);
                // The keyboard is hidden first and finish waits 100 ms, so the activity is not
                // closed while the keyboard is still dismissing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);

            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("转出");

        canuse = findViewById(R.id.can_use);
        canuse_pass = findViewById(R.id.withdraw_canuse_pass);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        // Without the balance extra the label keeps its layout text, and both over-balance checks
        // are skipped.
        if (data != null) {
            canuse.setText("代理钱包可用余额" + data + "元");
        }

//手续费view
        view_sxf = findViewById(R.id.view_sxf);

        LinearLayout addBankCard = findViewById(R.id.view_withdraw_add_bankcard);
        addBankCard.setOnClickListener(typeOnclick);
        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);
        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        // Only the inactive drawable is set here; the button stays clickable, so an empty submit
        // is caught by the toast in onClick.
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));

        withdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty input goes back to the small hint size and hides the over-balance warning.
                if (s.length() == 0) {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    canuse_pass.setVisibility(View.GONE);
                } else {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    // a lone "." is not a number yet; it is completed to "0." below
                    boolean exceeds = false;
                    if (data != null) {
                        try {
                            // Example: data "100.50" and input "120" give 120 > 100.5, so the
                            // warning shows; input that does not parse, such as ".", counts as not
                            // exceeding.
                            exceeds = Double.parseDouble(s.toString()) > Double.parseDouble(data);
                        } catch (NumberFormatException e) {
                            exceeds = false;
                        }
                    }
                    if (exceeds) {
                        canuse_pass.setVisibility(View.VISIBLE);
                    } else {
                        canuse_pass.setVisibility(View.GONE);

                    }
                }
                // Any non-empty text enables the button and fee row, even above the balance; that
                // case is rejected on submit instead.
                if (s.length() > 0) {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    withdrawNow.setClickable(true);
                    view_sxf.setVisibility(View.VISIBLE);
                } else {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                    withdrawNow.setClickable(false);
                    view_sxf.setVisibility(View.GONE);
                }

                // at most two decimal places
                if (s.toString().contains(".")) {
                    // Example: "12.345" has length 6 and its dot at index 2, so 6-1-2 = 3 > 2; it
                    // is cut to index 2+3 = "12.34". setText fires the watcher again, and the
                    // cursor is moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        withdrawAmount.setText(s);
                        withdrawAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdrawAmount.setText(s);
                    withdrawAmount.setSelection(2);
                }

                // no leading zeros before an integer part
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Example: "05" has '5' second, so the field is reset to "0" and the method
                    // returns; "0.5" passes because its second character is the dot.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmount.setText(s.subSequence(0, 1));
                        withdrawAmount.setSelection(1);
                        return;
                    }
                }
                if (s.toString().length() > 0) {
                } else {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear control is shown only while the field has text.
                if (withdrawAmount.getText().toString() != null && !withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }

            }
        });
    }


    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        // Holds the amount of the latest submit attempt.
        private String rechargeAmountStr;
        private String id;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_withdraw_add_bankcard: //添加银行卡

                    break;
                case R.id.btn_submit_withdraw:
                    rechargeAmountStr = withdrawAmount.getText().toString().trim();
                    if (null == rechargeAmountStr || rechargeAmountStr.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                        return;
                    } else {
                        if (data != null) {
                            // Example: "100.01" against a balance of "100" shows the over-balance
                            // toast and stops before any request is made.
                            if (Float.parseFloat(rechargeAmountStr) > Float.parseFloat(data)) {
                                UIUtils.showToast("转出金额超出代理钱包可用余额");
                                return;
                            }
                        }
                    }

                    if (warn != 1) {
                        Withdrawhttp(rechargeAmountStr, bank2);
                    }

                    //隐藏键盘
                    InputTools.HideKeyboard(withdrawAmount);

                    break;
                case R.id.ll_show3:
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * 转出请求
     */
    private void Withdrawhttp(String amountStr, String selectedBankNo) {
        // The button stays unclickable until a callback runs; both success and failure make it
        // clickable again, which blocks duplicate submissions.
        withdrawNow.setClickable(false);
        showLoadingDialog();
        String url = "https://api.shop.example/v1/fundwallet/transfer";
        final Map<String, String> user_safe_params = new HashMap<>();

        user_safe_params.put("money", amountStr);
        user_safe_params.put("type", "TRANSFER_OUT");


        NetVisitor.getInstance2(user_safe_params, this,
                getApplication(), url,
                "TRANSFER", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject response) throws IOException {
                        withdrawNow.setClickable(true);
                        dismissLoadingDialog();

                        // The code is read as a string and compared with "1". Any other code only
                        // dismisses the dialog and re-enables the button, with no message, and the
                        // screen stays open.
                        if (response != null && response.get("code").getAsString().equals("1")) {
                            // Shared static flag, raised only after a successful transfer.
                            PublicResources.MYISREFRESH = true;
                            UIUtils.showToast("转出请求发送成功");
                            // finish is delayed by 500 ms after the success toast is posted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);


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
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // ISEXIT10 acts as a one-shot signal: if it is set, the input is cleared, and it is then
        // reset so later resumes leave the field alone.
        if (PublicResources.ISEXIT10) {
            withdrawAmount.getText().clear();
        }

        PublicResources.ISEXIT10 = false;
    }

    View addBankCard, addBankCard2;
    LinearLayout withdrawLL;
    /**
     * Assigned in initView and used by the watcher, the click handler and onResume.
     */
    EditText withdrawAmount;
    Button withdrawNow;
    LinearLayout recogonizingLL;
    WebView withdrawWV;
}
