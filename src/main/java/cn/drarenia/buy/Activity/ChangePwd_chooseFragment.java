/*
 * Chooser screen for changing the login password. It sets up the shared header with a fixed title
 * and offers two rows, each opening a separate password screen. ll_bank_item opens
 * ChangePwdFragment2 and ll_bank_item2 opens ChangePwdFragment. This screen is not finished when
 * either opens, so back returns to it.
 */
package cn.drarenia.buy.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class ChangePwd_chooseFragment extends BaseActivity2 {
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private String strContent;
    private EditText et;
    private Handler handler;
    private View head;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changpwdchoose);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)  //状态栏字体是深色，不写默认为亮色
                .init();
        initView();
    }
    private void initView() {
        head = findViewById(R.id.in_project_head);
        LinearLayout head1 = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) head1.getLayoutParams();
        // Applies the same top offset from PublicResources.TOPH as ChangePwdFragment2 does.
        headParam.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Hides the keyboard through the header view after finish() is requested.
                InputTools.HideKeyboard(head);
            }
        });
        TextView textView = head.findViewById(R.id.tv_head_title);
        textView.setText("修改登录密码");
        // Taken from the title just set, so it always holds this fixed title.
        PAGENAME = textView.getText().toString();
        // Hides the header's head_view child here.
        head.findViewById(R.id.head_view).setVisibility(View.GONE);

        LinearLayout ll_bank_item = findViewById(R.id.ll_bank_item);
        LinearLayout ll_bank_item2 = findViewById(R.id.ll_bank_item2);
        ll_bank_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SMS-code screen without the "paypwd" extra, so that screen runs in
                // change mode.
                startActivity(new Intent(ChangePwd_chooseFragment.this,ChangePwdFragment2.class));
            }
        });
        ll_bank_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangePwd_chooseFragment.this,ChangePwdFragment.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
