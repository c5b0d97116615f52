/*
 * Lets a user set a login password, typed twice, plus a referrer phone number, and posts them to
 * the password-update endpoint. onCreate lays out the screen and wires the views in findView, then
 * getRegisttype asks the referral-switch endpoint whether a referrer is expected; the reply only
 * changes the referrer hint and has_inviter. Text watchers strip spaces from both password fields
 * and show or hide the clear buttons, and the two eye buttons toggle masking through Hidden. A
 * successful submit, the skip and cancel controls, and the Back key each open
 * RealName_JoinActivity and finish this screen.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.RealName_JoinActivity;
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

public class SetPsdAcitvity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = "SetPsdAcitvity";

    private EditText pwdEt, sencond_pwd, inviter;
    private ImageView agree_rules;

    private Handler handler;
    private TextView use_rule;

    private String strContent;

    protected boolean connecting = false;
    private Button regist;
    private LinearLayout clear, pwdclear, inviterclear;
    private SetPsdAcitvity main;
    private Button showPSD, showPSD1;
    private LinearLayout showEye, showEye1;
    /**
     * Matches a run of exactly six digits with no digit directly before or after it. For example,
     * it finds 123456 in "code 123456." but finds nothing in "1234567".
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private String type = "SELLER";
    private OnNewFragmentListener mCallback;
    private IntentFilter filter2;

    /**
     * Set only by the referral-switch reply: true when data is 1 and false for any other non-null
     * data. It keeps its initial false if the request fails, returns another code or throws while
     * being parsed.
     */
    boolean has_inviter=false;

    String hasOpenYbPayUserServiceAgreement = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setpwd);// 初始化布局
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        main = SetPsdAcitvity.this;
        findView();
        // Must run after findView, because the success callback writes the hint of inviter, which
        // findView assigns.
        getRegisttype();
    }
    /**
     * Posts an empty parameter map. The reply is read only when code is the string "1" and data is
     * not JSON null. Any exception in the callback is swallowed, and a failed call does nothing,
     * so the hint from the layout stays in both cases.
     */
    protected void getRegisttype() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        NetVisitor.getInstance_Javajson2(hashmap, main,
                main.getApplication(),
                "https://unified-auth.example/api/v1/user/referral/switch",
                "referral/switch", new NetVisitor.MyNetCall2() {
                    private String user_role;
                    private String real_name;
                    private long vipDeadline;
                    private Intent i;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        Log.i("itest", "" + jsonObject);
                        try {
                            if (jsonObject != null) {
                                if (jsonObject.get("code").getAsString().equals("1")) {
                                    if (!jsonObject.get("data").isJsonNull()) {
                                        // toString gives the JSON text of the element. A numeric 1
                                        // prints as 1 and matches, but a JSON string "1" prints
                                        // with its quotes and falls into the optional branch.
                                        if(jsonObject.get("data").toString().equals("1")){
                                            has_inviter=true;
                                            inviter.setHint("请输入推荐人手机号");
                                        }else{
                                            has_inviter=false;
                                            inviter.setHint("请输入推荐人手机号（选填）");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findView() {
        LinearLayout iv_login_top = findViewById(R.id.iv_login_top);
        // The cast requires that the header's parent is a RelativeLayout. The header gets a top
        // margin of PublicResources.TOPH and no other margin.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_login_top.getLayoutParams();  //取控件当前的布局参数
        param.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ll_cancer = findViewById(R.id.ll_cancer);
        ll_cancer.setOnClickListener(this);

        pwdEt = findViewById(R.id.et_regist_pwd);
        sencond_pwd = findViewById(R.id.et_again_pwd);
        inviter = findViewById(R.id.et_regist_inviter);

        clear = findViewById(R.id.ll_show1);
        pwdclear = findViewById(R.id.ll_show4);
        pwdclear.setOnClickListener(this);
        TextView tv_jump=findViewById(R.id.tv_jump);
        inviterclear = findViewById(R.id.ll_show5);
        inviterclear.setOnClickListener(this);
        tv_jump.setOnClickListener(this);
        clear.setOnClickListener(this);
        regist = findViewById(R.id.btn_regist);
        regist.setOnClickListener(this);
        showEye = findViewById(R.id.show_psd2);
        showEye1 = findViewById(R.id.show_psd1);
        showPSD = findViewById(R.id.show_eye);
        showPSD1 = findViewById(R.id.show_eye1);
        // showPSD1 controls the second password field, and showPSD below controls the first one.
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


        pwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Calling setText here fires this watcher again. The second pass finds no
                    // spaces and reaches the visibility branches. For example, typing "ab c"
                    // becomes "abc", and the cursor is moved to the end, after the c.
                    if (s.toString().contains(" ")) {
                        pwdEt.setText(s.toString().replace(" ", ""));
                        pwdEt.setSelection(pwdEt.getText().length());
                    } else if (pwdEt.getText().toString() != null
                            && !pwdEt.getText().toString().equals("")) {
                        pwdclear.setVisibility(View.VISIBLE);
                    } else {
                        pwdclear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        });
        // Mirrors the first watcher for the confirmation field, but toggles the clear button
        // ll_show1.
        sencond_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().contains(" ")) {
                        sencond_pwd.setText(s.toString().replace(" ", ""));
                        sencond_pwd.setSelection(sencond_pwd.getText().length());
                    } else if (sencond_pwd.getText().toString() != null
                            && !sencond_pwd.getText().toString().equals("")) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        });
        inviter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // toString on the text never yields null, so in effect only emptiness decides
                // whether the clear button shows.
                if (inviter.getText().toString() != null
                        && !inviter.getText().toString().equals("")) {
                    inviterclear.setVisibility(View.VISIBLE);
                } else {
                    inviterclear.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Reveal state for the first password field. It starts false, so the first tap on its eye
     * passes true to Hidden and shows plain text.
     */
    private boolean flag = false;
    /**
     * Starts true, so the first tap on the second eye passes false to Hidden and applies password
     * masking. The two toggles therefore start out of step.
     */
    private boolean flag2 = true;

    protected void pwShow() {
        flag = !flag;
        showPSD.setSelected(flag);
        Hidden(pwdEt, flag);
    }

    protected void pwShow1() {
        flag2 = !flag2;
        showPSD1.setSelected(flag2);
        Hidden(sencond_pwd, flag2);
    }

    /**
     * isOpen true swaps in the transformation that shows plain text, and false swaps in password
     * dots. postInvalidate asks for a redraw. This is static, so it needs no instance of this
     * screen.
     */
    public static void Hidden(EditText edit, boolean isOpen) {
        if (isOpen) {
            edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        edit.postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence = edit.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only empty fields are rejected here. All three go to the server as typed.
            case R.id.btn_regist:

                if(pwdEt.getText().toString().isEmpty()){
                    UIUtils.showToast("请设置6～20位登录密码");
                    return;
                }
                if(sencond_pwd.getText().toString().isEmpty()){
                    UIUtils.showToast("请再次输入登录密码");
                    return;
                }

                // The keyboard is hidden before the request starts. The three fields are read as
                // strings at call time, and the referrer may be empty.
                InputTools.HideKeyboard(pwdEt);
                RegisterTask(pwdEt.getText().toString(), sencond_pwd.getText().toString(),inviter.getText().toString());

                break;

                // Skip and cancel fall through to one branch, which replaces this screen with
                // RealName_JoinActivity.
                case R.id.tv_jump:
                case R.id.ll_cancer:
                    startActivity(new Intent(SetPsdAcitvity.this, RealName_JoinActivity.class));
                finish();
                    break;


            // Emptying a field fires its watcher, which then hides this clear button again.
            case R.id.ll_show1:
                sencond_pwd.setText("");
                break;

            case R.id.ll_show4:
                pwdEt.setText("");
                break;
            case R.id.ll_show5:
                inviter.setText("");
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back press, so the default handling that would only finish
        // this screen does not run. The user goes to RealName_JoinActivity instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(SetPsdAcitvity.this, RealName_JoinActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置登录密码
     */
    private void RegisterTask(String str, String str1, String str2) {
        // Shows the loading dialog before the request. Both the success and failure callbacks
        // dismiss it.
        main.showLoadingDialog();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("password", str);
            params.put("passwordAgain", str1);
            params.put("recommender", str2);

            NetVisitor.getInstance_Javajson2(params, main,
                    main.getApplication(),
                    "https://appapi-v2.example/api/v1/user/pass/update",
                    "pass/update", new NetVisitor.MyNetCall2() {

                        @Override
                        public void success(JsonObject jsonObject) throws IOException {
                            main.dismissLoadingDialog();
                            if (jsonObject != null) {
                                // The code is compared as the string "1". Any other code, or a
                                // null body, shows the failure toast and leaves the user on this
                                // screen to retry.
                                if (jsonObject.get("code").getAsString().equals("1")) {
                                    UIUtils.showToast("密码设置成功");
                                    Intent intent = new Intent(SetPsdAcitvity.this, RealName_JoinActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    UIUtils.showToast("密码设置失败");
                                }
                            } else {
                                UIUtils.showToast("密码设置失败");
                            }
                        }

                        @Override
                        public void failed(IOException e) {
                            main.dismissLoadingDialog();
                            UIUtils.showToast("网络异常，请稍后重试");
                        }
                    });
        } catch (Exception e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden through the confirmation field both on resume and on pause.
        InputTools.HideKeyboard(sencond_pwd);
    }

    @Override
    public void onPause() {
        super.onPause();
        InputTools.HideKeyboard(sencond_pwd);
    }


    /**
     * A callback contract with one no-argument method. The mCallback field is typed with it.
     */
    public interface OnNewFragmentListener {
        void onNewFragment();
    }

}
