/*
 * Binds a phone number to the account by SMS code. The phone field is pre-filled from the shared
 * PublicResources.PHONE value. The send-code button runs ValidateCodeTask, which requests a code
 * and starts a countdown on that button. The submit button runs DataTask, which posts the code and
 * phone; when the server returns code "1" it opens RealnameResultActivity2 and finishes this
 * screen. Text watchers show a clear control for each field while that field is non-empty. Leaving
 * through the header back control, or through any key press, sets the shared refresh flags in
 * PublicResources.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.Requester;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号（短信验证码）
 */
public class DoubleCheckFragment extends BaseActivity2 {
    private EditText userNameEt;//手机号验证
    private EditText valiCodeEt;//验证码
    private Button btnVerifyCode;
    private View head;
    private LinearLayout ll_show;
    private Button loginBtn2;//注册
    private View view2;
    private String name;
    /**
     * Created once in onCreate with the fullscreen dialog style, then reused by each showDialog2
     * call.
     */
    private AlertDialog dialog;
    /**
     * Clear control for the code field, shown only while that field holds text.
     */
    private LinearLayout shortclear;

    /**
     * One listener is shared by the send-code button, the submit button and the code field, and it
     * dispatches on the view id. A click on the code field matches no case, so it does nothing.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_regist://注册
                    InputTools.HideKeyboard(valiCodeEt);
                    // An empty code stops here with a toast and sends no request. The text is not
                    // trimmed, so a code of only spaces counts as non-empty and is submitted.
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");

                        return;
                    }

                    String code = valiCodeEt.getText().toString();

                    DataTask(code);

                    break;
                case R.id.btn_regist_short_msg://短信验证
                    String phoneNumber = userNameEt.getText().toString().trim();
                    // Clearing the code field fires its watcher, which hides the code clear
                    // control and sets the submit button back to the commit_shape2 background. The
                    // phone value is not checked for emptiness before the request.
                    valiCodeEt.setText("");

                    ValidateCodeTask(phoneNumber);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_username);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        // Read from the launching intent; it is null when the extra is absent.
        name = getIntent().getStringExtra("name");
        // Adds this activity to the shared activity list kept in PublicResources.
        PublicResources.SHOPACTIVITYLIST.add(this);
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        initview();

    }

    private void initview() {
        head = findViewById(R.id. in_project_head);

        LinearLayout lin_img_back = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_img_back.getLayoutParams();
        // Pushes the header row down by the shared PublicResources.TOPH value.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the same two refresh flags as onKeyDown before finishing.
                PublicResources.FINDISREFRESH = true;
                PublicResources.MYISREFRESH = true;
                InputTools.HideKeyboard(head);
                finish();
            }
        });

        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("绑定手机号");
        // Stores the title text in PAGENAME, a field inherited from BaseActivity2.
        PAGENAME = title.getText().toString();

        ll_show = findViewById(R.id.ll_show);
        userNameEt = findViewById(R.id.et_regist_user);

        // The phone text is set before the watcher below is attached, so the watcher does not fire
        // for it. That is why the clear control is made visible by hand here.
        if (PublicResources.PHONE != null) {

            userNameEt.setText(PublicResources.PHONE);
            ll_show.setVisibility(View.VISIBLE);
        }
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // For example, text "1" makes the phone clear control VISIBLE, and "" makes it
                // GONE.
                if (userNameEt.getText().toString() != null && !userNameEt.getText().toString().equals("")) {
                    ll_show.setVisibility(View.VISIBLE);


                } else {
                    ll_show.setVisibility(View.GONE);
                }
            }
        });
        ll_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptying the field fires the watcher above, which hides this clear control.
                userNameEt.setText("");
            }
        });

        loginBtn2 = findViewById(R.id.btn_regist);
        view2 = findViewById(R.id.log_view2);

        view2 = view2.findViewById(R.id.view_vv);
        valiCodeEt = findViewById(R.id.et_regest_shortmsg);
        btnVerifyCode = findViewById(R.id.btn_regist_short_msg);
        btnVerifyCode.setOnClickListener(clickHandler);

        shortclear = findViewById(R.id.ll_short_msg);

        if (valiCodeEt == null) {
            shortclear.setVisibility(View.GONE);
        }

        shortclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                valiCodeEt.setText("");
            }
        });


        loginBtn2.setOnClickListener(clickHandler);
        // The code field's id matches no case in clickHandler, so tapping the field has no effect
        // beyond focus.
        valiCodeEt.setOnClickListener(clickHandler);

        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Non-empty text shows the clear control and the commit_shape11 background; empty
                // text hides it and uses commit_shape2. Only the background changes, so the button
                // stays clickable, and the empty-code check in clickHandler is what blocks
                // submission.
                if (valiCodeEt.getText().toString() != null && !valiCodeEt.getText().toString().equals("")) {
                    shortclear.setVisibility(View.VISIBLE);
                    loginBtn2.setBackground(ContextCompat.getDrawable(DoubleCheckFragment.this, R.drawable.commit_shape11));
                } else {
                    shortclear.setVisibility(View.GONE);
                    loginBtn2.setBackground(ContextCompat.getDrawable(DoubleCheckFragment.this, R.drawable.commit_shape2));
                }
            }
        });
        TextView cancer = findViewById(R.id.tv_cancer);
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates the cancel action to Requester.LogOff, passing this activity.
                Requester.LogOff(DoubleCheckFragment.this);
            }
        });
    }

    /**
     * Shows the loading dialog, then sends the phone under the BINDPHONECODE tag. The loading
     * dialog is dismissed on every response and on failure. Only a response code of "1" shows the
     * toast and starts the countdown; any other code ends silently.
     */
    private void ValidateCodeTask(final String phoneNumber) {

        showLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("action", "9");
        // The phone number is the trimmed value passed in by the caller.
        params.put("phone", phoneNumber);
        NetVisitor.getInstance2(params, DoubleCheckFragment.this, this.getApplication(),
                "https://api.shopapp.example/v5/userbank/bindPhoneCode", "BINDPHONECODE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonobject) throws IOException {
                        dismissLoadingDialog();
                        String bz = jsonobject.get("code").getAsString();
                        if (bz.equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            // Each successful request builds a new CountTimerUtil bound to the
                            // send-code button and starts its countdown.
                            CountTimerUtil countTimer = new CountTimerUtil(btnVerifyCode);
                            countTimer.doCountDown();
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Submits the entered code together with the current phone field, trimmed, to bind the phone.
     */
    protected void DataTask(String code) {
        showLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", userNameEt.getText().toString().trim());
        NetVisitor.getInstance2(params, DoubleCheckFragment.this, this.getApplication(),
                "https://api.shopapp.example/v5/Userbank/bindPhone", "BINDPHONE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonobject) throws IOException {
                        dismissLoadingDialog();
                        String bz = jsonobject.get("code").getAsString();
                        // Any code other than "1" only dismisses the loading dialog, so the user
                        // stays on this screen with the fields unchanged.
                        if (bz.equals("1")) {
                            UIUtils.showToast("验证成功");

                            Intent intent = new Intent(DoubleCheckFragment.this, RealnameResultActivity2.class);
                            intent.putExtra("come", "person_fail");
                            startActivity(intent);

                            // Finishing removes this screen, so going back from the result screen
                            // does not return here.
                            finish();
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });


    }

    /**
     * 弹出提示对话框
     *
     * @param Tips
     */

    private void showDialog2(String Tips) {
        // The dialog is shown before its window content is replaced. Setting the content view on
        // an AlertDialog window before show() would be overwritten when the dialog builds its own
        // layout.
        dialog.show();
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);
        // 设置窗口宽度为充满全屏，高度自适应
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvTips = window.findViewById(R.id.dia_tv);
        tvTips.setText(Tips);
        Button tvClose = window.findViewById(R.id.btn_know);
        tvClose.setText("确定");
        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog. The same instance is shown again and its content
                // rebuilt on the next call.
                dialog.cancel();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both flags are set for every key press, not only the back key, before the default key
        // handling runs.
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;

        return super.onKeyDown(keyCode, event);
    }
}
