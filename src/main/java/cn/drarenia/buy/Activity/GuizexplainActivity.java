/*
 * Shows a static rules-explanation screen: it inflates the layout, sets a white status bar with
 * automatic dark icons, pushes the header row down by PublicResources.TOPH, wires the back button
 * to finish, and sets the header title, which is then copied into PAGENAME.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

//规则说明
public class GuizexplainActivity extends BaseActivity2{

    private ImageView icon;
    private LinearLayout.LayoutParams  layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_guize);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();

        View view = findViewById(R.id.in_project_head);
        // This local variable, not the field of the same name, receives the header row's params;
        // the top margin is changed in place on the object the row already holds.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.findViewById(R.id.ll_home).getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);

        LinearLayout toolbar = view.findViewById(R.id.iv_head_back);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headtitle = view.findViewById(R.id.tv_head_title);
        headtitle.setText("规则说明");
        // PAGENAME is read back from the TextView right after setText, so it always equals the
        // title just set.
        PAGENAME = ((TextView) view.findViewById(R.id.tv_head_title)).getText().toString();
    }
}
