/*
 * A screen that lets the user choose how to change their phone number. It places the shared header
 * below the top offset and sets its title. Back finishes the screen, and it offers two choices.
 * Tapping the first choice does nothing. Tapping the second opens ChangePhoneFragment, while this
 * screen stays open underneath.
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

public class ChangePhone_chooseFragment extends BaseActivity2 {
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String strContent;
    private Handler handler;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private View head;
    private EditText et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changchoose);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initView();
    }

    private void initView() {

        head = findViewById(R.id.in_project_head);
        LinearLayout layout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Offsets the header row by PublicResources.TOPH at the top, as the other phone-change
        // screen does.
        layout_params.setMargins(0, PublicResources.TOPH, 0,
                0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                // The keyboard is hidden through the header view after finish is called.
                InputTools.HideKeyboard(head);
            }
        });
        TextView textView = head.findViewById(R.id.tv_head_title);
        textView.setText("修改手机号码");
        PAGENAME = textView.getText().toString();
        View view = head.findViewById(R.id.head_view);
        view.setVisibility(View.GONE);

        LinearLayout ll_bank_item = findViewById(R.id.ll_bank_item);
        LinearLayout ll_bank_item2 = findViewById(R.id.ll_bank_item2);
        // This listener's body is empty, so tapping the first choice has no effect.
        ll_bank_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ll_bank_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChangePhoneFragment, not ChangePhoneFragment2. finish is not called, so
                // this screen stays in the back stack.
                Intent intent = new Intent(ChangePhone_chooseFragment.this, ChangePhoneFragment.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Only calls through to the parent's onResume, with no work of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
