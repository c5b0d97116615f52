/*
 * Changes the bound bank card in two steps: request an SMS code, then submit the card, the
 * ID-field value and the code. The verify and submit buttons share one click listener that
 * branches on the view id. The verify branch calls ValidateCodeTask, which starts the
 * CountTimerUtil countdown on the verify button when the server returns code "1". The submit
 * branch calls ChangePwd, which on code "1" sets PublicResources.CHANG_RB, shows the server
 * message, opens ChangBankFinishActivity and finishes this screen. Three text watchers grey out
 * the submit button until every field has text, and onDestroy stops the countdown.
 */
package cn.drarenia.buy.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.ChangBankFinishActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CardEditText;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChangebankcardFragment extends BaseActivity2 {

    private View head;
    private LinearLayout dele1, dele2, dele3;
    private View view1, view2, view3;
    private EditText et;
    private CardEditText bank_num;
    private EditText id_num;
    private EditText bindshort_msg;
    private Button btnVerifyCode, submit;
    private Handler handler;
    private String strContent;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String cardNo;
    private CountTimerUtil ctu;
    EditText oldPwd, newPwd, newPwdConfirm;
    private String bankCode, bankNo;
    private String logo_url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_bankcard);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initView();
        // This must run after initView, because btnVerifyCode is only assigned there. Reversing
        // the two calls would give the timer a null button.
        ctu = new CountTimerUtil(btnVerifyCode);
    }

    private void initView() {
        head = findViewById(R.id.invest_project_head);
        LinearLayout backbutton = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) backbutton.getLayoutParams();
        ll.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout ll_back = head.findViewById(R.id.iv_head_back);
        TextView tv_title = head.findViewById(R.id.tv_head_title);
        tv_title.setText("银行卡");
        PAGENAME = tv_title.getText().toString();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(head);
            }
        });

        View dd = head.findViewById(R.id.head_view);
        dd.setVisibility(View.GONE);

        bank_num = findViewById(R.id.et_bank_num);
        id_num = findViewById(R.id.et_id_num);
        bindshort_msg = findViewById(R.id.et_bindshort_msg);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        // The verify button shares typeOnclick with the submit button, and the switch tells them
        // apart by view id.
        btnVerifyCode.setOnClickListener(typeOnclick);
        submit = findViewById(R.id.btn_add_bank_next);
        // All three watchers test the same three-field condition, so the button's look follows
        // whichever field changed last. The inactive drawable here is commit_gray_all2.
        bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: card and ID filled but the code empty gives commit_gray_all2, and
                // entering one code digit switches it to commit_shape11.
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0 && bindshort_msg.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_gray_all2));
                }
            }
        });

        id_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0 && bindshort_msg.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_gray_all2));
                }
            }
        });
        bindshort_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0 && bindshort_msg.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_gray_all2));
                }
            }
        });

        submit.setOnClickListener(typeOnclick);
    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        String oldPwdStr, newPwdStr, newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind_short_msg:
                    // The code field is cleared before validation, even if validation then fails.
                    // Its watcher fires at once and greys the submit button, so any older code
                    // cannot be submitted with a new request.
                    bindshort_msg.setText("");
                    if (bank_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入完整银行卡号");
                        return;
                    }
                    // bankNo is a field written by both branches, so it always holds the
                    // space-stripped card from the most recent click.
                    bankNo = bank_num.getText().toString().replaceAll(" ", "");
                    if (id_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入身份证号码");
                        return;
                    }

                    // The ID-field text is passed as the first argument, which ValidateCodeTask
                    // sends under the key "phone".
                    ValidateCodeTask(id_num.getText().toString(), bankNo);
                    // The keyboard is hidden after the request is issued, using the ID field's
                    // window.
                    InputTools.HideKeyboard(id_num);
                    break;
                case R.id.btn_add_bank_next:
                    // Submit checks the card and ID fields again and also needs a non-empty code.
                    // Each failed check shows a toast and returns before any request is sent.
                    if (bank_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入完整银行卡号");
                        return;
                    }
                    bankNo = bank_num.getText().toString().replaceAll(" ", "");
                    if (id_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入身份证号码");
                        return;
                    }
                    if (bindshort_msg.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入短信验证码");
                        return;
                    }
                    ChangePwd(bankNo, id_num.getText().toString(), bindshort_msg.getText().toString());
                    break;
            }
        }
    };

    /**
     * Builds the code request with "type" fixed at "2" and "t" set to the current time in
     * milliseconds as a string, so each request carries a different value. The loading dialog is
     * dismissed in both callbacks.
     */
    private void ValidateCodeTask(String phone, String cardNo) {
        showLoadingDialog();
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("card_no", cardNo);
        params.put("type", "2");
        params.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.shop.example/v8/Fundaccount/sendUpdateAccountCode", "GETCODE",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsnob) throws IOException {
                        dismissLoadingDialog();
                        if (jsnob.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            // The countdown on the verify button starts only after the server
                            // returns code "1". A failed request or another code leaves the button
                            // ready to tap again.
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
    public void onDestroy() {
        super.onDestroy();
        // ctu is only null if onCreate never reached its construction. Otherwise the countdown
        // started by doCountDown is stopped when the screen goes away.
        if (ctu != null) {
            ctu.doCountStop();
        }
    }

    /**
     * Sends the card under "bank_card", the ID-field value under "phone" and the SMS code under
     * "code", with the tag "CHANGEMOBILECHECK".
     */
    private void ChangePwd(String bank_card, String phone, String code) {
        showLoadingDialog();
        Map<String, String> params = new HashMap();
        params.put("bank_card", bank_card);
        params.put("phone", phone);
        params.put("code", code);
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.shop.example/v8/Fundaccount/updateAccount", "CHANGEMOBILECHECK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsnob) throws IOException {
                        dismissLoadingDialog();
                        if (jsnob.get("code").getAsString().equals("1")) {
                            // Sets the shared static flag before leaving, so other screens can see
                            // that a card change succeeded.
                            PublicResources.CHANG_RB = true;
                            UIUtils.showToast("" + jsnob.get("msg").getAsString());
                            startActivity(new Intent(ChangebankcardFragment.this, ChangBankFinishActivity.class));
                            // Finishing after starting ChangBankFinishActivity removes this screen
                            // from the back stack, so back from the finish screen does not return
                            // to the filled form.
                            finish();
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
        boolean getRe = PublicResources.Rechargechang;
    }
}
