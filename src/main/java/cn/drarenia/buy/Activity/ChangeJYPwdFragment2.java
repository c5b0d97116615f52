/*
 * Collects a payment password twice and submits it to set or change the user's payment password.
 * onCreate reads set_type from the Intent; it chooses the title ("setPwd" means set, anything else
 * means change) and is later sent as the request's action. Two text watchers switch the submit
 * button between the active and gray backgrounds depending on whether both fields hold text, and
 * two eye buttons toggle masking for each field separately. Submit checks that neither field is
 * empty, then ChangePwd posts both entries. A reply with code "1" shows the server message, closes
 * this screen and ChcekPhoneFragment.main if set, and updates PublicResources flags.
 */
package cn.drarenia.buy.Activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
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

public class ChangeJYPwdFragment2 extends BaseActivity2 {
    private Handler handler;
    private IntentFilter filter2;

    private EditText first_pwd;
    private EditText sencond_pwd;
    private LinearLayout showEye;
    private LinearLayout showEye1;
    private Button showPSD;
    private Button showPSD1;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private View view1;
    private View view2;
    private View view3;

    private String set_type;
    private String code;

    EditText oldPwd; //旧密码
    EditText newPwd; // 新密码
    EditText newPwdConfirm; // 确认密码
    Button submit; // 提交

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_pwd2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        set_type = this.getIntent().getStringExtra("set_type");
        code = this.getIntent().getStringExtra("code");
        initView();
    }


    private void initView() {


        View view = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView head_title = view.findViewById(R.id.tv_head_title);
        // The null check lets a missing set_type fall through to the "change" title.
        if (set_type != null && set_type.equals("setPwd")) {
            head_title.setText("设置支付密码");
        } else {
            head_title.setText("修改支付密码");
        }

        PAGENAME = head_title.getText().toString();
        // The header's head_view is hidden on this screen.
        view.findViewById(R.id.head_view).setVisibility(View.GONE);

        first_pwd = findViewById(R.id.et_first_pwd);
        sencond_pwd = findViewById(R.id.et_sencond_pwd);
        showEye = findViewById(R.id.show_psd2);
        showEye1 = findViewById(R.id.show_psd1);
        // 显示隐藏密码按钮
        showPSD = findViewById(R.id.show1);
        showPSD1 = findViewById(R.id.show2);
        showPSD1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow1();
            }
        });
        showPSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow();
            }
        });
        submit = findViewById(R.id.btn_add_bank_next);
        // Both watchers apply the same rule, since an edit in either field can decide whether both
        // are non-empty.
        first_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (first_pwd.getText().length() > 0 && sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_gray_all2));
                }
            }
        });
        sencond_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (first_pwd.getText().length() > 0 && sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_gray_all2));
                }
            }
        });
        // The submit button shares typeOnclick, which dispatches on the clicked view's id.
        submit.setOnClickListener(typeOnclick);

    }

    /**
     * 两个输入框的密码显示状态
     */
    private boolean flag = false;
    /**
     * flag starts false, so the first tap on show1 unmasks the first field. flag2 starts true, so
     * the first tap on show2 passes false and masks the second field.
     */
    private boolean flag2 = true;

    /**
     * The button's selected state mirrors flag, so a selector drawable can show the current mode.
     */
    protected void pwShow() {
        flag = !flag;
        showPSD.setSelected(flag);
        Hidden(first_pwd, flag);
    }

    protected void pwShow1() {
        flag2 = !flag2;
        showPSD1.setSelected(flag2);
        Hidden(sencond_pwd, flag2);
    }

    /**
     * 密码是否可见
     */
    public static void Hidden(EditText editText, boolean showPassword) {
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod replaces them with dots.
        if (showPassword) {//如果选中，显示密码
            editText.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
        } else {//否则隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        editText.postInvalidate();
        //光标始终在最后
        CharSequence text = editText.getText();
        // After the transformation is swapped, the cursor is placed after the last character,
        // provided the text is a Spannable.
        if (text instanceof Spannable) {
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }
    }


    /**
     * 设置支付密码
     */
    private void ChangePwd(String s, String string) {
        // 转动加载框
         showLoadingDialog();
        // Both entries are sent as typed, as passWord and twicePassWord, together with
        // PublicResources.PHONE and set_type as action.
        Map<String, String> map = new HashMap<>();
        map.put("passWord", s);
        map.put("twicePassWord", string);
        map.put("phone", PublicResources.PHONE);
        map.put("action", set_type);
        NetVisitor.getInstance_Javajson2(map, this, this.getApplication(), "https://appapi-j.example/api/v3/hf/bank/updatePayPass", "updatePayPass",
                new NetVisitor.MyNetCall2() {
                    private CapitalBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject response) throws IOException {
                        // 停止旋转
                        dismissLoadingDialog();
                        // getAsString accepts code given either as the number 1 or as the string
                        // "1".
                        if (response.get("code").getAsString().equals("1")) {
                            UIUtils.showToast(response.get("msg").getAsString());
                            finish();

                            // The phone check screen is closed too when its static handle is still
                            // set.
                            if (ChcekPhoneFragment.main != null) {
                                ChcekPhoneFragment.main.finish();
                            }
                            // Records that a payment password now exists and raises both refresh
                            // flags in PublicResources.
                            PublicResources.isSetSystemPassword="1";

                            PublicResources.MYISREFRESH=true;
                            PublicResources.MYISREFRESH2=true;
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

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            // Only the submit button's id is handled; any other view that uses this listener does
            // nothing.
            switch (v.getId()) {
                case R.id.btn_add_bank_next: // 下一步
                    // The keyboard is hidden first so that the validation toasts are not covered.
                    InputTools.HideKeyboard(first_pwd);
                    // The checks run in order, so when both fields are empty only the prompt for
                    // the first one appears.
                    if (first_pwd.getText().toString().isEmpty()) { // 支付密码为空
                        UIUtils.showToast("请设置支付密码");
                    } else if (sencond_pwd.getText().toString().isEmpty()) { // 确认密码为空
                        UIUtils.showToast("请再次输入你的支付密码");
                    } else {
                        ChangePwd(first_pwd.getText().toString(), sencond_pwd.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
