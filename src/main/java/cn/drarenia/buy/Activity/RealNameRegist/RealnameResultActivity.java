/*
 * Shows the outcome of a real-name verification attempt, driven entirely by the string extra
 * "come" read in onCreate. initUI reads that one value in two ways: a contains-based chain picks
 * the header title, and an exact-match switch picks the icon, the two result texts and whether the
 * reset button shows. The reset click handler later switches on the same value to decide where to
 * go next. The back arrow and the back key both raise the shared refresh flags in PublicResources
 * before finishing, so screens that check those flags can reload.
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

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.AccoutManagementActivity2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.Requester;

import com.gyf.immersionbar.ImmersionBar;

public class RealnameResultActivity extends BaseActivity2 {

    LinearLayout personalLL, companyLL, forignLL;
    Button bindBankBtn;
    TextView looklook;
    EditText idEt, nameEt;
    TextView personalTV, companyTV, forignTV;
    private Intent intent;
    private int accountType = 1;
    private ImageView back;
    private ImageView iv_head_back;
    private TextView result1;
    private TextView result2;
    private TextView title;
    private TextView reset;
    private ImageView icon;
    private String come;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_result);
        // Paints the status bar white; the auto dark-mode setting lets the library switch the
        // status bar icons to dark for light bar colours, so they stay visible.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Kept in a field because both the layout switch in initUI and the reset click handler
        // read it later.
        come = getIntent().getStringExtra("come");
        initUI();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initUI() {
        LinearLayout head_pos = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head_pos.getLayoutParams();
        // Moves the header down by the shared TOPH value; the layout params object is changed in
        // place before the first layout pass, so no setLayoutParams call is made.
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);

        back = findViewById(R.id.iv_head_back);
        title = findViewById(R.id.tv_head_midle_title);
        reset = findViewById(R.id.tv_reset);
        icon = findViewById(R.id.iv_icon);
        result1 = findViewById(R.id.tv_result1);
        result2 = findViewById(R.id.tv_result2);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before finishing so that screens checking them know to
                // refresh; onKeyDown does the same for the back key.
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                finish();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes on the same value that chose the layout: person_fail restarts at
                // PersonaFragment, com_fail and fail go back to RealnameChooseActivity, and the
                // three real_*_wait states just close this screen. Values such as com_wait or
                // other match no case and do nothing, which fits the layout switch hiding the
                // button for them.
                switch (come){
                    case "person_fail":
                        intent = new Intent(RealnameResultActivity.this, PersonaFragment.class);
                        startActivity(intent);
                        break;
                    case "com_fail":
                    case "fail":
                        intent = new Intent(RealnameResultActivity.this, RealnameChooseActivity.class);
                        startActivity(intent);
                        break;
                    case "real_zhijin_wait":
                    case "real_com_wait":
                    case "real_person_wait":
                        finish();
                        break;
                }

            }
        });
        TextView result = findViewById(R.id.tv_pass);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.LogOff(RealnameResultActivity.this);
            }
        });
        TextView changaccount = findViewById(R.id.tv_head_chang);
        changaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealnameResultActivity.this, AccoutManagementActivity2.class);
                // Passes a single-space page extra, the same value the success screen uses when it
                // opens account management.
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });
        // The order matters because the tests use contains: com_fail and real_com_wait get the
        // company title, and person_fail and real_person_wait get the personal one. Only values
        // with neither word reach the real_zhijin_wait test, and fail, other or null fall through
        // to the last branch.
        if (come != null && come.contains("com")){
            title.setText("企业认证");
        }else if (come != null && come.contains("person")){
            title.setText("个人认证");
        }else if (come != null && come.contains("real_zhijin_wait")){
            title.setText("开通管理账户");
        }
        else {
            title.setText("认证失败");
        }
        // Exact matches only. The three failure cases show the reset button. The two wait states
        // without the real_ prefix hide it. The real_*_wait states show it relabelled, and its
        // handler then only finishes. The other case and default set identical content.
        switch (come){
            case "person_fail":
                reset.setVisibility(View.VISIBLE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                result1.setText("认证失败");
                result2.setText("客服咨询热线：400-000-0000");
                break;
            case "com_wait":
                // Only the icon and the button change for the wait states, so result1 and result2
                // keep their layout text.
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_load));
                reset.setVisibility(View.GONE);
                break;
            case "person_wait":
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_load));
                reset.setVisibility(View.GONE);
                break;
            case "com_fail":
                reset.setVisibility(View.VISIBLE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                result1.setText("审核未通过");
                result2.setText("很抱歉，您未能通过云商通审核");
                break;
            case "fail":
                reset.setVisibility(View.VISIBLE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                result1.setText("认证失败");
                result2.setText("客服咨询热线：400-000-0000");
                break;
            case "real_zhijin_wait":
            case "real_com_wait":
            case "real_person_wait":
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_load));
                reset.setVisibility(View.VISIBLE);
                result2.setText("等待平台审核，如有疑问请联系\n400-000-0000");
                reset.setText("返回");
                break;
            case "other":
                reset.setVisibility(View.GONE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                result1.setText("其他原因");
                result2.setText("客服咨询热线：400-000-0000");
                break;
            default:
                reset.setVisibility(View.GONE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                result1.setText("其他原因");
                result2.setText("客服咨询热线：400-000-0000");
                break;
        }
        // PAGENAME is read from the title after the chain above has set it, so it follows the come
        // value.
        PAGENAME = title.getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flags are raised for every key press, before the key code is even checked, not only
        // for back.
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
