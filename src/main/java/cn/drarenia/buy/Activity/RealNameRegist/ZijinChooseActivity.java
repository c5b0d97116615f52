/*
 * Shows a full-screen choice between two account-opening paths. Tapping the first row starts
 * CheckPersonaFragment2 and tapping the second starts CheckRealnamActivity. In both cases this
 * screen finishes right away, so Back from the next screen skips it. The public static ActivityA
 * gives other code a handle to the live instance, and onDestroy manages when it is cleared.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

//! 选择实名认证窗口
public class ZijinChooseActivity extends BaseActivity2 {

    // 操作本窗口的句柄
    public static ZijinChooseActivity ActivityA = null;

    /**
     * The two tappable rows, found by id in initview.
     */
    private LinearLayout person, company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_choose2);

        // Makes the window fill both dimensions. FILL_PARENT has the same value as MATCH_PARENT.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // Points at the most recently created instance until that instance is destroyed.
        this.ActivityA = this;

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
    }

    @Override
    protected void onDestroy() {
        // The reference is compared before it is cleared. If a newer instance has already stored
        // itself, an older instance being destroyed must not wipe that reference.
        if (ActivityA == this) {
            ActivityA = null;
        }
        super.onDestroy();
    }

    private void initview() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout layout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout newI = head.findViewById(R.id.iv_head_back);
        newI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZijinChooseActivity.this.finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("开通管理账户");
        // PAGENAME, which comes from BaseActivity2, takes the title text.
        PAGENAME=title.getText().toString();

        person = findViewById(R.id.ll_bank_item);
        company = findViewById(R.id.ll_bank_item2);

        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZijinChooseActivity.this, CheckPersonaFragment2.class);
                startActivity(intent);
                // Finishing after startActivity takes the chooser off the back stack.
                finish();
            }
        });

        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZijinChooseActivity.this, CheckRealnamActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
