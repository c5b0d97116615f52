/*
 * Shows the screen reached when a withdrawal has finished. onCreate reads the "come" extra, styles
 * the status bar and builds the included header with a back control and a title. Three text
 * controls act on the finished withdrawal: one closes the screen, one calls Requester.LogOff with
 * this activity, and one opens WithdrawexplainActivity. onResume and onDestroy both set the shared
 * PublicResources.MYISREFRESH flag to true, so it is raised each time the screen comes to the
 * front and again when it goes away.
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

import cn.drarenia.buy.Activity.WithdrawexplainActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.Requester;

import com.gyf.immersionbar.ImmersionBar;

public class WithdrawFinishActivity extends BaseActivity2 {

    EditText nameEt;
    EditText idEt;
    Button bindBankBtn;
    TextView looklook;
    private TextView title, reset;
    private int accountType = 1;
    private ImageView icon, back;
    LinearLayout personalLL, companyLL, forignLL;
    TextView personalTV, companyTV, forignTV;
    private ImageView iv_head_back;
    private TextView result2;
    private View head;
    private Intent intent;
    private String come;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withraw_finish);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // Null when the caller supplies no "come" extra.
        come=getIntent().getStringExtra("come");
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so it still runs when the screen is closed by any of its
        // buttons or by Back.
        PublicResources.MYISREFRESH = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume right after onCreate, so the flag is set as soon as the
        // screen appears.
        PublicResources.MYISREFRESH = true;
    }

    private void initUI() {
        head=findViewById(R.id.in_project_head);
        // Header views are looked up through the included in_project_head view, so the ids resolve
        // inside that include.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) head.findViewById(R.id.ll_home)).getLayoutParams();
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);

        // In this header, iv_head_back is a LinearLayout, unlike the ImageView field of the same
        // name. Assigning it to another view type would throw a ClassCastException.
        LinearLayout newII=head.findViewById(R.id.iv_head_back);
        newII.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawFinishActivity.this.finish();
            }
        });

        TextView headTitle = head.findViewById(R.id.tv_head_title);
        headTitle.setText("提现");
        PAGENAME=headTitle.getText().toString();


        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes, which returns to whatever screen lies below in the back stack.
                finish();
            }
        });


        ((TextView) findViewById(R.id.tv_chang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.LogOff(WithdrawFinishActivity.this);
            }
        });

        ((TextView) findViewById(R.id.tv_pass)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WithdrawFinishActivity.this, WithdrawexplainActivity.class);
                // The "page" extra is a single space, not an empty string.
                it.putExtra("page", " ");
                startActivity(it);
            }
        });
    }
}
