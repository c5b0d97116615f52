/*
 * Shows the real-name type chooser as a full-screen window under a transparent immersion status
 * bar, then sets up the shared header and the two choice rows in initview. The static ActivityA
 * points at the running instance from onCreate until onDestroy. While it is set, other code can
 * reach this screen without holding a reference to it.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Chooser of the real-name type: the person row opens the ID-card verification (PersonaAcitvity),
 * the company row the company verification (CompanyFragment). Like ZijinChooseActivity it closes
 * itself once a type is chosen; ActivityA lets later steps close it as well.
 */
public class RealnameChooseActivity extends BaseActivity2 {

    // 操作本窗口的句柄
    public static RealnameChooseActivity ActivityA = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_choose2);
        // Forces the window to fill the screen in both directions, whatever size the layout or
        // theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Set before initview, so the handle exists as soon as the rows can be tapped.
        ActivityA = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only when it still points at this instance. A newer chooser that
        // replaced it keeps its own handle.
        if (ActivityA == this) {
            ActivityA = null;
        }
        super.onDestroy();
    }

    private void initview() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout layout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Changes the header's params in place, before the first layout, so the top margin of
        // PublicResources.TOPH applies without another setLayoutParams call.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("实名认证");
        // PAGENAME is read back from the view, so it always matches the displayed title.
        PAGENAME = title.getText().toString();

        LinearLayout person = findViewById(R.id.ll_bank_item);
        LinearLayout company = findViewById(R.id.ll_bank_item2);
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RealnameChooseActivity.this, PersonaAcitvity.class));
                // Finishing after starting the next screen drops the chooser from the back stack,
                // so going back from verification skips it.
                finish();
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RealnameChooseActivity.this, CompanyFragment.class));
                finish();
            }
        });
    }
}
