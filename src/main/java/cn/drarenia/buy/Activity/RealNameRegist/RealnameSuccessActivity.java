/*
 * Shows the registration success screen. It has an included header and buttons for switching
 * account, for starting real-name verification in RealnameChooseActivity and for logging off. Both
 * the header back control and the hardware back key start MainTabActivity2 with id 3 in a bundle
 * and the current LOGIN_STATUS as the login extra. Before starting it they set
 * PublicResources.LOGIN, and they do not finish this activity.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.AccoutManagementActivity2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.Requester;

import com.gyf.immersionbar.ImmersionBar;

public class RealnameSuccessActivity extends BaseActivity2 {

    LinearLayout personalLL, companyLL, forignLL;
    Button bindBankBtn;
    TextView looklook;
    EditText idEt, nameEt;
    TextView personalTV, companyTV, forignTV;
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
        setContentView(R.layout.activity_realname_success);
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
    }
    private void initUI() {
        // The header is an included layout, so its children are looked up through head rather than
        // on the activity.
        head = findViewById(R.id.in_project_head);
        LinearLayout tv_back = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_back.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        // Here iv_head_back is found as a LinearLayout, unlike the ImageView with the same id that
        // the result screens use.
        LinearLayout back_logo = head.findViewById(R.id.iv_head_back);
        back_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealnameSuccessActivity.this, MainTabActivity2.class);
                Bundle bundle = new Bundle();
                // The id goes in through a Bundle and login as a plain extra; putExtras merges
                // both into the same Intent extras.
                bundle.putInt("id", 3);
                intent.putExtras(bundle);
                intent.putExtra("login",PublicResources.LOGIN_STATUS);
                // Set before startActivity so the new value is in place when the main tab screen
                // starts.
                PublicResources.LOGIN = "精选";
                startActivity(intent);
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("注册");
        PAGENAME = title.getText().toString();

        Button tv_acc = findViewById(R.id.btn_choose);
        tv_acc.setText("切换账号");
        tv_acc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(RealnameSuccessActivity.this, AccoutManagementActivity2.class);
                intent2.putExtra("page", " ");
                startActivity(intent2);
            }
        });
        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the intent field, and each click replaces it.
                intent = new Intent(RealnameSuccessActivity.this, RealnameChooseActivity.class);
                startActivity(intent);
            }
        });
        TextView changaccount = findViewById(R.id.tv_chang);
        changaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.LogOff(RealnameSuccessActivity.this);
            }
        });
        TextView result = findViewById(R.id.tv_pass);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only MYISREFRESH is raised here, not FINDISREFRESH as in the result screens, and it is
        // raised for every key.
        PublicResources.MYISREFRESH = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(RealnameSuccessActivity.this, MainTabActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", 3);
            intent.putExtras(bundle);
            intent.putExtra("login",PublicResources.LOGIN_STATUS);
            PublicResources.LOGIN = "精选";
            startActivity(intent);
            // Returning true without finishing consumes the back key, so this activity stays in
            // the back stack beneath the main tab screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
