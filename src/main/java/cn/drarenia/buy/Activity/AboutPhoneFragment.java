/*
 * Shows the linked-account screen: onCreate inflates its layout and styles the status bar, and
 * initView offsets the header by the shared top margin, makes the back button finish the activity
 * and sets the title.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

//关联账号
public class AboutPhoneFragment extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_phone);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();

    }

    private void initView() {
        View viewz = findViewById(R.id.in_project_head);
        LinearLayout ll_home = viewz.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams LayoutParams=(LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Shifts the header down by PublicResources.TOPH; the cast requires ll_home's parent to be
        // a LinearLayout.
        LayoutParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout tv_head_back = viewz.findViewById(R.id.iv_head_back);
        tv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutPhoneFragment.this.finish();
            }
        });
        TextView tv_head_title = viewz.findViewById(R.id.tv_head_title);

        tv_head_title.setText("关联账号");
        // PAGENAME is copied from the title view rather than typed again, so it always matches the
        // header text.
        PAGENAME=tv_head_title.getText().toString();
    }
}
