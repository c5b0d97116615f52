/*
 * Result screen shown after a bank card is bound or changed. onCreate reads the "come" extra.
 * initUI then sets up the header, wires both the header back area and the to_acc view to finish,
 * and picks the result text from "come". Six static flags in PublicResources are set to true in
 * onResume and again in onDestroy, so they are raised as soon as this screen shows and once more
 * when it goes away.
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

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 修改完成界面
 */
public class ChangBankFinishActivity extends BaseActivity2 {

    Button bindBankBtn;
    TextView looklook;
    EditText nameEt, idEt;
    LinearLayout personalLL, forignLL, companyLL;
    TextView personalTV, forignTV, companyTV;
    private LinearLayout pass;
    private TextView reset,result2,title,tv_result3,tv_result4;
    private ImageView back,icon,iv_head_back,iv_right;
    private Intent intent;
    private String  str,come;   //非空表示绑定，否则为更改
    private View head;
    private int accountType = 1;
    private String account_status = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changbank_finish);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        Intent intent = getIntent();
        come = intent.getStringExtra("come");
        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flags again here keeps them raised even if other code cleared them while
        // this screen was visible.
        PublicResources.CHANG_YST = true;
        PublicResources.CHANG_RB = true;
        PublicResources.MYISREFRESH = true;
        PublicResources.MYISREFRESH2 = true;
        PublicResources.CHANG_MONRY2 = true;
        PublicResources.CHANG_MONRY = true;
    }
@Override
protected void onResume() {
    super.onResume();
    PublicResources.CHANG_MONRY2 = true;
    PublicResources.CHANG_MONRY = true;
    PublicResources.MYISREFRESH = true;
    PublicResources.CHANG_YST = true;
    PublicResources.CHANG_RB = true;
    PublicResources.MYISREFRESH2 = true;
}

    private void initUI() {
        head = findViewById(R.id.in_project_head);
        LinearLayout ll_head_back_text = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_head_back_text.getLayoutParams();
        // The cast requires the header row's parent to be a LinearLayout; the row is then pushed
        // down by PublicResources.TOPH.
        lParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout ll_head_back_text2 = head.findViewById(R.id.iv_head_back);
        ll_head_back_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        // The title reads "绑定银行卡" in both the bind and the change case; only result2 differs
        // between them.
        tv_head_title.setText("绑定银行卡");
        PAGENAME = tv_head_title.getText().toString();


        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        tv_result3 = findViewById(R.id.tv_result3);

        iv_right = findViewById(R.id.iv_right);
        tv_result4 = findViewById(R.id.tv_result4);


        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only null is tested, so any "come" value, even an empty string, yields the bind message.
        if(come!=null){
            result2.setText("绑定成功");
        }else {
            result2.setText("更改成功");
        }


    }


}
