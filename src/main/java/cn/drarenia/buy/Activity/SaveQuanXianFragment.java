/*
 * Shows whether four runtime permissions are granted (phone call, camera, external storage write
 * and microphone) and sends the user to the system settings page to change them. onCreate inflates
 * the layout and binds the views through initview, and then the framework calls onResume. onResume
 * re-checks each permission with the inherited hasPermission, so a change made in system settings
 * shows as soon as the user comes back. A single click listener handles the back button and all
 * four rows. Every row opens the same app-details settings page, because permissions are toggled
 * there rather than from this screen.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class SaveQuanXianFragment extends BaseActivity2 {
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();
    private static final int REQUESTCODE=1;
    /**
     * Status labels for the phone, camera, storage and microphone rows; onResume writes the
     * granted or not-granted text into them.
     */
    private TextView dianhua_text,shexiang_text,chuchun_text,maikefeng_text;
    private LinearLayout tonghua,shexiangtou,chuchun,maikefeng;
    /**
     * Arrow icons in the same row order as the labels: 1 phone, 2 camera, 3 storage, 4 microphone.
     */
    private ImageView item_go1,item_go2,item_go3,item_go4;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_quanxian);
        // White status bar with automatic dark-icon mode, so the icons stay visible on the light
        // background.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Must run before onResume, which dereferences every view bound here; Android calls
        // onCreate before onResume, so the order holds.
        initview();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (hasPermission(android.Manifest.permission.CAMERA)) {
            shexiang_text.setText("已授权");
            item_go2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.array_right));
            shexiang_text.setTextColor(ContextCompat.getColor(this, R.color.home_black999));
        }else {
            item_go2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrayright_black));
            shexiang_text.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
            shexiangtou.setClickable(true);
            shexiang_text.setText("未授权");
        }
        if (hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            item_go3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.array_right));
            chuchun_text.setTextColor(ContextCompat.getColor(this, R.color.home_black999));
            chuchun_text.setText("已授权");
        }else {
            chuchun_text.setText("未授权");
            item_go3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrayright_black));
            chuchun_text.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
            chuchun.setClickable(true);
        }
        if (hasPermission(android.Manifest.permission.CALL_PHONE)) {
            dianhua_text.setText("已授权");
            item_go1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.array_right));
            dianhua_text.setTextColor(ContextCompat.getColor(this, R.color.home_black999));
        }else {
            tonghua.setClickable(true);
            dianhua_text.setText("未授权");
            item_go1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrayright_black));
            dianhua_text.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
        }
        if (hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
            maikefeng_text.setText("已授权");
            item_go4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.array_right));
            maikefeng_text.setTextColor(ContextCompat.getColor(this, R.color.home_black999));
        }else {
            maikefeng.setClickable(true);
            maikefeng_text.setText("未授权");
            item_go4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrayright_black));
            maikefeng_text.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
        }
    }
    private View connphone_wx,chang_pwd,changphone_view,un_regist;
    private CheckBox togBtn;
    private String status;
    private Boolean haslock;
    private SharedPreferences preferences2;
    private String msg;
    private void initview(){
        View project_head=findViewById(R.id.in_project_head);
        LinearLayout ll_home=project_head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams)ll_home.getLayoutParams();
        // The params object is changed in place without calling setLayoutParams. That works only
        // because this runs in onCreate, before the first layout pass.
        lp.setMargins(0, PublicResources.TOPH,0,0);//设置控件与父布局的margin左，上，右，下
        LinearLayout back=project_head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(itemClickHandler);
        TextView tv_head_title=project_head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("权限设置");
        // Copies the title text into the inherited PAGENAME field.
        PAGENAME = tv_head_title.getText().toString();
        tonghua=findViewById(R.id.ll_tonghua);
        tonghua.setOnClickListener(itemClickHandler);
        shexiangtou=findViewById(R.id.ll_shexiangtou);
        shexiangtou.setOnClickListener(itemClickHandler);
        chuchun=findViewById(R.id.ll_chuchun);
        chuchun.setOnClickListener(itemClickHandler);
        maikefeng=findViewById(R.id.ll_maikefeng);
        maikefeng.setOnClickListener(itemClickHandler);
        dianhua_text=findViewById(R.id.tv_dianhua_text);
        shexiang_text=findViewById(R.id.tv_shexiang_text);
        chuchun_text=findViewById(R.id.tv_chuchun_text);
        maikefeng_text=findViewById(R.id.tv_maikefeng_text);
        item_go1=findViewById(R.id.iv_item_go1);
        item_go2=findViewById(R.id.iv_item_go2);
        item_go3=findViewById(R.id.iv_item_go3);
        item_go4=findViewById(R.id.iv_item_go4);
    }





    /**
     * One shared listener, dispatched by the id of the clicked view.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        private String method;
        private String urlPost;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //点击头部返回
                case R.id.iv_head_back: {
                    finish();
                    break;
                }
                case R.id.ll_tonghua:
                case R.id.ll_maikefeng:
                case R.id.ll_shexiangtou:
                case R.id.ll_chuchun: {

                    // Builds an intent for the system app-details screen; the "package" URI
                    // carrying this app's own package name selects this app's page.
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // NEW_TASK starts the settings screen in its own task. The user returns here
                    // by going back, which triggers onResume and refreshes the rows.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                    break;
                }

            }
        }
    };
}
