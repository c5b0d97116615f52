/*
 * Shows the user's current phone number in masked form and leads into the phone-change flow.
 * initUI sets the page name, pushes the back area down and wires it to finish, writes the masked
 * PublicResources.PHONE into result1, and makes tv_reset start VideoActivity.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.VideoActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 修改手机号码
 */
public class ChangPhoneActivity2 extends BaseActivity2 {

    Button bindBankBtn;
    TextView looklook;
    EditText nameEt, idEt;
    LinearLayout personalLL, forignLL, companyLL;
    TextView personalTV, forignTV, companyTV;
    private TextView reset,result1,result2,result3;
    private ImageView back,iv_head_back;
    private int accountType = 1;
    private boolean canjump = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changphone);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        // PAGENAME is set from a literal here rather than copied from a header view.
        PAGENAME = "修改手机号码";
        LinearLayout textView =  findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lParams.setMargins(0,PublicResources.TOPH,0,0);
        result1 = findViewById(R.id.tv_result1);
        if(PublicResources.PHONE!=null){
            // Numbers longer than 8 characters keep the first 3 and last 4 around four asterisks,
            // so an 11-digit number keeps its length; null or shorter values leave result1 as laid
            // out.
            if(PublicResources.PHONE.length()>8){
                result1.setText("当前手机号码："+PublicResources.PHONE.substring(0,3)+"****"+PublicResources.PHONE.substring(PublicResources.PHONE.length()-4,PublicResources.PHONE.length()));
            }
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reset = findViewById(R.id.tv_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VideoActivity is started with no extras, and this screen stays on the back stack
                // because finish is not called.
                Intent intent = new Intent(ChangPhoneActivity2.this, VideoActivity.class);
                startActivity(intent);
            }
        });
    }
}
