/*
 * A privacy-management screen: it gives the status bar a white background, lowers the shared
 * header row and makes its back button close the screen. Two rows open a permission-settings
 * screen or a web view showing the privacy policy. A checkbox mirrors the static flag
 * PublicResources.isopen, and each tap flips that flag and saves it under the key "isopen" in the
 * shared-preferences file "isopen", so memory and storage stay in step.
 */
package cn.drarenia.buy.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.version.PackageUtils;

import com.gyf.immersionbar.ImmersionBar;

public class PrivateManager extends BaseActivity2 {

    private CheckBox togBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_private);


        // 白色状态栏，并根据背景自动切换深色字体
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        View PrivateView = findViewById(R.id.in_project_head);
        LinearLayout llHead = PrivateView.findViewById(R.id.ll_home);

        LinearLayout.LayoutParams ll_head = (LinearLayout.LayoutParams) llHead.getLayoutParams();
        // The change is made on the header's existing LayoutParams object, so the header row moves
        // down by the PublicResources.TOPH offset.
        ll_head.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = PrivateView.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head = PrivateView.findViewById(R.id.tv_head_title);
        tv_head.setText("隐私管理");
        // PAGENAME is inherited and is copied from the displayed title, so both always hold the
        // same text.
        PAGENAME = tv_head.getText().toString();

        View quxianView = findViewById(R.id.quxian_info);
        TextView setting_text = quxianView.findViewById(R.id.tv_item_text);
        setting_text.setText("权限设置");
        quxianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateManager.this, SaveQuanXianFragment.class);
                startActivity(intent);
            }
        });

        View privateInfo = findViewById(R.id.private_info);
        TextView setPrivate_text = privateInfo.findViewById(R.id.tv_item_text);
        setPrivate_text.setText("隐私政策");
        privateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateManager.this, CommonWebViewActivity.class);
                // The installed version name from PackageUtils is appended to the policy URL's
                // query string.
                intent.putExtra("url", "https://info.shop.example/app-privacy-policy?from=1&version=" + PackageUtils.getVersionName(getApplicationContext()));
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });

        togBtn = findViewById(R.id.mTogBtn);
        LinearLayout llChangPwd = findViewById(R.id.chang_pwd);

        llChangPwd.setVisibility(View.VISIBLE);
        // The starting state is read from the in-memory flag, not from the preferences file.
        togBtn.setChecked(PublicResources.isopen);
        togBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The CheckBox has already toggled itself by the time this click runs, so
                        // setChecked forces it back to agree with the flipped flag.
                        PublicResources.isopen = !PublicResources.isopen;
                        togBtn.setChecked(PublicResources.isopen);

                        SharedPreferences isOpen = getSharedPreferences("isopen", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = isOpen.edit();
                        // clear() drops every other key in this preferences file, and commit()
                        // writes to disk synchronously on the UI thread.
                        editor.clear();
                        editor.putBoolean("isopen", PublicResources.isopen);
                        editor.commit();
                    }
                }
        );


    }


}
