/*
 * Lets the user choose between a personal and a company account option by switching which check
 * image is shown. The window is forced to full size, and the live instance is published in the
 * static ActivityA so other code can reach it. Taps only change the images; no choice is stored or
 * sent here.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class FromChooseActivity extends BaseActivity2 {
    private LinearLayout person;
    private LinearLayout company;
    private ImageView btn_person;
    private ImageView btn_company;
    /**
     * Holds the most recently created instance. onDestroy clears it only if it still points to the
     * instance being destroyed, so an older instance finishing late cannot wipe out a newer one.
     */
    public static FromChooseActivity ActivityA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_choose2);

        Window win = getWindow();
        // Forces the window to fill the screen in both dimensions, whatever default window size
        // the theme gives.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ActivityA = this;
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        initview();


    }

    @Override
    protected void onDestroy() {
        if (ActivityA == this) {
            ActivityA = null;
        }
        super.onDestroy();
    }

    private void initview() {
        View headView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams mLayoutParams =
                (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        mLayoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        ((LinearLayout)headView.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = headView.findViewById(R.id.tv_head_title);

        tvTitle.setText("开通管理账户");


        PAGENAME = tvTitle.getText().toString();

        person = findViewById(R.id.ll_bank_item);
        company = findViewById(R.id.ll_bank_item2);
        btn_person = findViewById(R.id.btn_person);
        btn_company = findViewById(R.id.btn_company);

        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener sets both images, so after any tap exactly one option shows the
                // checked drawable.
                btn_person.setBackground(ContextCompat.getDrawable(FromChooseActivity.this, R.drawable.check_agree_detial));
                btn_company.setBackground(ContextCompat.getDrawable(FromChooseActivity.this, R.drawable.check_gray2));
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_company.setBackground(ContextCompat.getDrawable(FromChooseActivity.this, R.drawable.check_agree_detial));
                btn_person.setBackground(ContextCompat.getDrawable(FromChooseActivity.this, R.drawable.check_gray2));

            }
        });

    }
}
