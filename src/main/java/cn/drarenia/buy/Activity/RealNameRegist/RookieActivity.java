/*
 * Shows the beginner guide page, with an included header whose back control finishes the activity.
 * Two images are sized from the physical screen width, and four question headings each have their
 * first character enlarged. MYISREFRESH is raised on every resume and again on destroy, so screens
 * that check the flag reload after the guide has been shown.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class RookieActivity extends BaseActivity2 {
    private Intent intent;
    private int accountType = 1;
    private ImageView back;
    private ImageView iv_head_back;
    private TextView result2;
    private TextView title;
    private TextView reset;
    private ImageView icon;
    private View head;
    private String come;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhand);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        come = getIntent().getStringExtra("come");
        initUI();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicResources.MYISREFRESH = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raising the flag on resume as well as in onDestroy means it is set even if this activity
        // is never destroyed.
        PublicResources.MYISREFRESH = true;
    }

    private void initUI() {
        head = findViewById(R.id.in_project_head);
        LinearLayout tv_back = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_back.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        // Uses the header's back control, found inside the included layout like the title below
        // it.
        LinearLayout back_logo = head.findViewById(R.id.iv_head_back);
        back_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("新手指引");
        PAGENAME = title.getText().toString();
        ImageView lvImage = findViewById(R.id.lv_img);
        ViewGroup.LayoutParams layoutParams1 = lvImage.getLayoutParams();
        WindowManager systemService = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display including the system bars, not just the app
        // window, so the sizes below follow the device's physical width.
        systemService.getDefaultDisplay().getRealMetrics(displayMetrics);
        // Held as a double so the products below keep their fractions until the int cast
        // truncates; on a 1080-pixel-wide display lv_img gets height (int)(0.64*1080) = 691.
        double i1 = displayMetrics.widthPixels;
        // image heights/widths scale with the real screen width
        layoutParams1.height = (int)(0.64 * i1);
        lvImage.setLayoutParams(layoutParams1);

        ImageView lvImage3 = findViewById(R.id.lv_img3);
        ViewGroup.LayoutParams layoutParams2 = lvImage3.getLayoutParams();
        // Both sides of lv_img3 are set; at 1080 pixels the height is (int)(0.776*1080) = 838 and
        // the width is (int)(0.818*1080) = 883, while lv_img keeps its layout width.
        layoutParams2.height = (int)(0.776 * i1);
        layoutParams2.width = (int)(i1 * 0.818);
        lvImage3.setLayoutParams(layoutParams2);


        TextView title1 = findViewById(R.id.tv_title1);
        TextView title2 = findViewById(R.id.tv_title2);
        TextView title3 = findViewById(R.id.tv_title3);
        TextView title4 = findViewById(R.id.tv_title4);
        changsize(title1, "1.云木屋是什么？");
        changsize(title2, "2.成为代理商有什么要求？");
        changsize(title3, "3.怎么成为代理商？");
        changsize(title4, "4.代理商代理简要流程");
    }

    // enlarges the first character of the text
    private void changsize(TextView textview, String s) {
        SpannableString spannableString = new SpannableString(s);

        // dip2px turns 21 dp into pixels for this display, because the single-argument
        // AbsoluteSizeSpan takes its size in pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(this,21.0F));
        // The end index is exclusive, so the span covers exactly index 0, such as the leading
        // digit in each heading. An empty string would make setSpan throw. The inclusive flags
        // only matter for text inserted later, and here the text is set once.
        spannableString.setSpan(sizeSpan,0,1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textview.setText(spannableString);
    }
}
