/*
 * Shows a fixed explanation screen titled "代理说明". It sets the header margin, wires the back link
 * to finish(), and sizes the icon from the screen width. The "storeType" extra is read, but
 * nothing in the layout depends on it.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class DailiexplainActivity extends BaseActivity2 {
    private LinearLayout.LayoutParams para1;
    private ImageView icon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white) //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        View inhead = this.findViewById(R.id.in_project_head);

        LinearLayout lltopbar = inhead.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams para4 = (LinearLayout.LayoutParams) lltopbar.getLayoutParams();
        // Pushes the header down by the shared PublicResources.TOPH offset.
        para4.setMargins(0,PublicResources.TOPH,0,0);

        LinearLayout backed=inhead.findViewById(R.id.iv_head_back);
        backed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView headtext=inhead.findViewById(R.id.tv_head_title);
        headtext.setText("代理说明");
        // PAGENAME takes the title text after it has been set.
        PAGENAME=headtext.getText().toString();
        icon= this.findViewById(R.id.iv_icon);
        String storeType=getIntent().getStringExtra("storeType");
        if (storeType!=null){
            storeType.equals("1");
        }

        WindowManager wm = this.getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        para1 = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Icon size follows the screen width in pixels: 1080 gives 993 wide (from 993.6) and 907
        // high (from 907.2), cut by the int casts.
        para1.width= (int) (width*0.92);
        para1.height=(int)(width*0.84);
        icon.setLayoutParams(para1);
    }
}
