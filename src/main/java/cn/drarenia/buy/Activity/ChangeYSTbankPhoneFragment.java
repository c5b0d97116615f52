/*
 * Lets the user enter a bank card number and an ID number, then sends both to the server for a
 * check before moving on to the next phone-change screen. initView wires the two fields, the back
 * button and the submit button. Two text watchers recolour the submit button whenever either field
 * is empty or filled. The click handler checks both fields, strips spaces from the card number and
 * calls ChangePwd, which shows a loading dialog around one NetVisitor request and opens
 * ChangeYSTPhoneFragment2 when the response code is "1".
 */
package cn.drarenia.buy.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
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

public class ChangeYSTbankPhoneFragment extends BaseActivity2 {

    private View head;
    private LinearLayout dele1, dele2, dele3;
    private View view1, view2, view3;
    private EditText et;
    private CardEditText bank_num;
    private EditText id_num;
    private Button submit;
    private Handler handler;
    private String strContent;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String bankid;
    private String bankName;
    /**
     * Set in onCreate to the most recently created instance. Cleared in onDestroy if it still holds that instance.
     */
    public static ChangeYSTbankPhoneFragment activityB;
    EditText oldPwd,newPwd,newPwdConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_bank_phone);
        // Gives the screen a white status bar, lets the layout adjust for the soft keyboard, and
        // lets the library choose dark status-bar icons automatically.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        activityB = this;
        initView();
    }

    private void initView() {
        head = findViewById(R.id.invest_project_head);
        LinearLayout backbutton = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) backbutton.getLayoutParams();
        // Pushes the header's home row down by PublicResources.TOPH pixels, so it sits below the
        // status bar area that ImmersionBar draws over.
        ll.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout ll_back = head.findViewById(R.id.iv_head_back);
        TextView tv_title = head.findViewById(R.id.tv_head_title);
        tv_title.setText("修改手机号码");
        // PAGENAME is inherited from BaseActivity2 and is read back from the title view, so it
        // always matches the title shown.
        PAGENAME = tv_title.getText().toString();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules destruction, so the header view is still attached when
                // it is used here to hide the keyboard.
                InputTools.HideKeyboard(head);
            }
        });

        View dd = head.findViewById(R.id.head_view);
        dd.setVisibility(View.GONE);
        bank_num = findViewById(R.id.et_bank_num);
        id_num = findViewById(R.id.et_id_num);
        submit = findViewById(R.id.btn_add_bank_next);
        // Both watchers test the same condition, so the button look stays correct whichever field
        // changes last. It is visual only: the click handler checks the fields again and does not
        // rely on it.
        bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: card "6222" with an empty ID field gives commit_shape2, and typing one
                // ID character switches it to commit_shape11.
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape2));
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
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape2));
                }
            }
        });


        submit.setOnClickListener(typeOnclick);
    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        String oldPwdStr, newPwdStr, newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            // Only the submit button is registered with this listener, so btn_add_bank_next is the
            // one case reached.
            switch (v.getId()) {

                case R.id.btn_add_bank_next:
                    // The check runs on the raw text, so a card field holding only spaces passes
                    // it and bankNo becomes an empty string.
                    if (bank_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入完整银行卡号");
                        return;
                    }
                    // Every space is removed before sending, e.g. "6222 0212 3456" becomes
                    // "622202123456".
                    String bankNo = bank_num.getText().toString().replaceAll(" ", "");
                    if (id_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入身份证号码");
                        return;
                    }
                    ChangePwd(bankNo, id_num.getText().toString());
                    break;
            }
        }
    };

    /**
     * Sends the card and ID under the keys "bankcard" and "idcard" with the request tag
     * "CHANGEMOBILECHECK". Both callbacks dismiss the loading dialog shown first, so it closes
     * whether the request succeeds or fails.
     */
    private void ChangePwd(String bankCard,String idCard){
        showLoadingDialog();
        Map<String, String> params = new HashMap();
        params.put("bankcard",bankCard);
        params.put("idcard",idCard);
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.shop.example/v8/Fundaccount/checkBankCard", "CHANGEMOBILECHECK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsnob) throws IOException {
                        dismissLoadingDialog();
                        // Only a code of "1" moves on. Any other code just closes the dialog and
                        // leaves the user on this screen.
                        if (jsnob.get("code").getAsString().equals("1")) {
                            // This screen is not finished, so pressing back on the next screen
                            // returns here with the fields still filled.
                            Intent intent = new Intent(ChangeYSTbankPhoneFragment.this,ChangeYSTPhoneFragment2.class);
                            startActivity(intent);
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
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older copy never drops a newer one.
        if (activityB == this) {
            activityB = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
