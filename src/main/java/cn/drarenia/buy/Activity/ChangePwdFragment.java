/*
 * Lets the user change their login password through three fields: old password, new password and a
 * confirmation of the new one. Each field has a clear control and text watchers, which update the
 * submit button's background and the clear controls as the user types. Submit checks the input and
 * posts it to the server through NetVisitor. When the reply's code is "1", the screen finishes and
 * LogOff runs. LogOff resets the shared login state in PublicResources and GlobalApplication,
 * saves it to SharedPreferences, and after 200 ms opens LoginActivity and nulls the cached
 * selections.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//修改登录密码
public class ChangePwdFragment extends BaseActivity2 {
    Button submit;
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;

    /**
     * Clear controls for the old, new and confirm fields. Each is visible only while its field has
     * text, and a click goes through typeOnclick to empty that field.
     */
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;

    private Button showPSD;  // 是否显示密码
    private Button showPSD2;  // 是否显示密码2
    /**
     * Mirrors the selected state of showPSD; flag2 does the same for showPSD2. Both only flip on
     * each click, apart from the input-type check in pwShow and pwShow2.
     */
    private boolean flag = false;
    private boolean flag2 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_login_pwd);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色
                .init();
        // initView looks up views, so it must run after setContentView has inflated the layout.
        initView();
    }

    private void initView() {
        View view = findViewById(R.id.in_project_head);
        //适配头部
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.findViewById(R.id.ll_home).getLayoutParams();
        // Pushes the header row down by PublicResources.TOPH so it sits below the status bar that
        // ImmersionBar draws over.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        view.findViewById(R.id.iv_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView tvTitle = view.findViewById(R.id.tv_head_title);
        tvTitle.setText("修改登录密码");
        // PAGENAME is declared outside this class and takes the title text just set.
        PAGENAME = tvTitle.getText().toString();
        view.findViewById(R.id.head_view).setVisibility(View.GONE);
        oldPwd = findViewById(R.id.et_old_pwd);
        newPwd = findViewById(R.id.et_new_pwd);
        newPwdConfirm = findViewById(R.id.et_new_pwd_confirm);

        LinearLayout show_psd = findViewById(R.id.show_psd1);
        showPSD = findViewById(R.id.show1);
        LinearLayout show_psd2 = findViewById(R.id.show_psd2);
        showPSD2 = findViewById(R.id.show2);
        showPSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow();
            }
        });
        showPSD2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow2();
            }
        });

        dele1 = findViewById(R.id.dele1);
        dele2 = findViewById(R.id.dele2);
        dele3 = findViewById(R.id.dele3);
        // submit and the dele controls are looked up before the watchers are added. The watchers
        // use them, and onResume's setText calls fire the watchers.
        submit = findViewById(R.id.btn_submit);

        // One shared listener serves the submit button and all three clear controls, telling them
        // apart by view id.
        submit.setOnClickListener(typeOnclick);
        dele1.setOnClickListener(typeOnclick);
        dele2.setOnClickListener(typeOnclick);
        dele3.setOnClickListener(typeOnclick);

        oldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same check appears in all three watchers. The background is commit_shape11
                // only when all three fields are non-empty, otherwise commit_shape2. For example,
                // old "a", new "b" and confirm "" gives commit_shape2. Each watcher then shows or
                // hides only its own clear control.
                if (oldPwd.getText().toString().equals("") || newPwd.getText().toString().equals("")
                        || newPwdConfirm.getText().toString().equals("")) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this, R.drawable.commit_shape2));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this, R.drawable.commit_shape11));
                }
                if (oldPwd.getText().toString() == null || oldPwd.getText().toString().equals("")) {
                    dele1.setVisibility(View.GONE);
                } else {
                    dele1.setVisibility(View.VISIBLE);
                }
            }
        });

        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (oldPwd.getText().toString().equals("") || newPwd.getText().toString().equals("")
                        || newPwdConfirm.getText().toString().equals("")) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this, R.drawable.commit_shape2));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this, R.drawable.commit_shape11));
                }

                if (newPwd.getText().toString() == null || newPwd.getText().toString().equals("")) {
                    dele2.setVisibility(View.GONE);
                } else {
                    dele2.setVisibility(View.VISIBLE);
                }
            }
        });

        newPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (oldPwd.getText().toString().equals("") || newPwd.getText().toString().equals("")
                        || newPwdConfirm.getText().toString().equals("")) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this, R.drawable.commit_shape2));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this, R.drawable.commit_shape11));
                }

                if (newPwdConfirm.getText().toString() == null || newPwdConfirm.getText().toString().equals("")) {
                    dele3.setVisibility(View.GONE);
                } else {
                    dele3.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Holds the trimmed field values read on the last submit click.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.dele1:
                    oldPwd.setText("");
                    break;
                case R.id.dele2:
                    newPwd.setText("");
                    break;
                case R.id.dele3:
                    newPwdConfirm.setText("");
                    break;
                case R.id.btn_submit:
                    InputTools.HideKeyboard(submit);
                    // Trimming means whitespace-only input counts as empty, and " abc" compares
                    // equal to "abc".
                    oldPwdStr = oldPwd.getText().toString().trim();
                    newPwdStr = newPwd.getText().toString().trim();
                    newPwdConfirmStr = newPwdConfirm.getText().toString().trim();
                    // Checks run in order: any field empty, then new and confirm differ, then old
                    // equals the new value. For example, old "abc", new "abc" and confirm "abc"
                    // passes the match check and stops at the same-as-old toast. The button's
                    // background is not a gate; only passing all three checks calls ChangePwd.
                    if (oldPwdStr.isEmpty() || newPwdStr.isEmpty() || newPwdConfirmStr.isEmpty()) {
                        UIUtils.showToast("请输入旧的密码");
                    } else if (!newPwdStr.equals(newPwdConfirmStr)) {
                        UIUtils.showToast("两次输入密码不一致");
                    } else if (oldPwdStr.equals(newPwdConfirmStr)) {
                        UIUtils.showToast("新旧密码不能一样");
                    } else {
                        ChangePwd(oldPwdStr, newPwdStr, newPwdConfirmStr);
                    }
                    break;
            }
        }
    };

    /**
     * Any input type other than exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, including the
     * field's starting type, switches to visible. Visible switches back to masked text. This acts
     * on newPwd only, and pwShow2 does the same for newPwdConfirm.
     */
    private void pwShow() {
        flag = !flag;
        showPSD.setSelected(flag);
        if (newPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    private void pwShow2() {
        flag2 = !flag2;
        showPSD2.setSelected(flag2);
        if (newPwdConfirm.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            newPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            newPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    //修改密码
    private void ChangePwd(String oldPassword, String password, String passwordAgain) {
        // The loading dialog shown here is dismissed in both the success and failed callbacks.
        showLoadingDialog();
        Map<String, String> parm = new HashMap<>();
        parm.put("oldPassword", oldPassword);
        parm.put("password", password);
        // passwordAgain carries the confirm field's value. It equals password, since submit only
        // calls this after they match.
        parm.put("passwordAgain", passwordAgain);
        NetVisitor.getInstance_Javajson2(parm, this, this.getApplication(), "https://appapi.example/api/v1/user/pass/update", "MYPASSWORDEDIT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null) {
                    // Only code "1" counts as success. Any other code, or a null body, just
                    // dismisses the dialog and leaves the user on this screen with no message.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // finish is called before LogOff. LogOff still uses this activity for
                        // SharedPreferences and to post the delayed Handler task, and finish only
                        // asks the system to close the activity, so those calls still run.
                        finish();
                        LogOff();
                    }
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
        // Each time the screen comes back to the foreground, all three fields are emptied. This
        // fires the watchers, which hide the clear controls and reset the submit background to
        // commit_shape2.
        oldPwd.setText("");
        newPwd.setText("");
        newPwdConfirm.setText("");
    }

    //退出登录
    private void LogOff() {
        UIUtils.showToast("修改成功，请用新密码重新登录");
        // These flags mark the session as logged out and ask other screens to refresh. The role is
        // set back to the ordinary-buyer label.
        PublicResources.MYISREFRESH2 = true;
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        // TOKEN is emptied first, so the "logintype" entry saved below is the empty string.
        GlobalApplication.TOKEN = "";
        PublicResources.LOGIN_STATUS = "普通买家";
        PublicResources.FINDISREFRESH = true;

        //保存手势锁状态
        SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
        editor.putBoolean("gestlock", false);
        editor.commit();

        //状态保存
        SharedPreferences.Editor loginEditor = getSharedPreferences("login", MODE_PRIVATE).edit();
        loginEditor.putString("logintype", GlobalApplication.TOKEN);
        loginEditor.commit();

        // The account whose real id matches REAL_ID has its login flag, lock password and token
        // cleared. Inside each pass, acc_info is wiped and the whole list is saved again as JSON
        // under "accinfo", so the last pass stores the full updated list. With an empty list,
        // nothing is written.
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            if (PublicResources.ACOUNT_INFO.get(i).getReal_id().equals(PublicResources.REAL_ID)) {
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.get(i).setLockpwd(null);
                PublicResources.ACOUNT_INFO.get(i).setToken("");
            }

            //保存账户信息集合
            SharedPreferences.Editor accedit = getSharedPreferences("acc_info", MODE_PRIVATE).edit();
            Gson gson = new Gson();
            accedit.clear();
            accedit.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
            accedit.commit();
        }

        // The Handler is created on this thread's looper. It waits 200 ms, then opens
        // LoginActivity with the extra page set to "off" and sets LOGIN_SUCCESS2.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(ChangePwdFragment.this, LoginActivity.class);
                intent.putExtra("page", "off");
                startActivity(intent);
                PublicResources.LOGIN_SUCCESS2 = true;

                // Clears the cached region, category, product and bank selections so the next
                // login starts without leftovers. MYISREFRESH is also raised.
                PublicResources.CITY = null;
                PublicResources.CATEGOR2 = null;
                PublicResources.PNAME = null;
                PublicResources.PAREA = null;
                PublicResources.PLEAVE = null;
                PublicResources.PUNIT = null;
                PublicResources.MYISREFRESH = true;

                PublicResources.ROVINCE3 = null;
                PublicResources.CITY2 = null;
                PublicResources.CATEGOR3 = null;
                PublicResources.PNAME3 = null;
                PublicResources.PAREA3 = null;
                PublicResources.PUNIT3 = null;

                PublicResources.CATEGOR = null;
                PublicResources.BANKPROVINCE = null;
                PublicResources.BANKNAME2 = null;
                PublicResources.BANKNAME = null;

                PublicResources.ROVINCECOM = null;
                PublicResources.CITYCOM = null;
                PublicResources.CITYCOMID = null;
                PublicResources.ROVINCE4 = null;
                PublicResources.CITY4 = null;
            }
        }, 200);//退出到登录界面

    }
}
