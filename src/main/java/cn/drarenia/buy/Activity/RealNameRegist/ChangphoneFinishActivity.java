/*
 * Confirms a changed phone number and then ends the session. initUI sets up the header and posts a
 * delayed task on logOffHandler. After 2000 ms that task calls Requester.LogOff and shows a toast
 * asking the user to sign in with the new number. tv_chang and tv_pass skip the wait: each clears
 * the handler's queue and logs off at once, without the toast. Four static PublicResources flags
 * are set to true in onResume and again in onDestroy.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.Requester;
import cn.drarenia.buy.netutils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 修改手机号码完成
 */
public class ChangphoneFinishActivity extends BaseActivity2 {

    Button bindBankBtn;
    TextView looklook;
    EditText nameEt, idEt;
    LinearLayout personalLL, forignLL, companyLL;
    TextView personalTV, forignTV, companyTV;
    private TextView reset,result2,title;
    private ImageView back,icon,iv_head_back;
    private Intent intent;
    private String  come;
    private View head;
    private int accountType = 1;
    /**
     * The Handler is created while the activity is constructed on the main thread, so it uses the
     * main looper and the posted log-off runs on the UI thread.
     */
    private Handler logOffHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changphone_finish);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        Intent intent = getIntent();
        come = intent.getStringExtra("come");
        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These four flags are a subset of the six that the bank-card result screen raises; the
        // two money flags are not touched here.
        PublicResources.CHANG_YST = true;
        PublicResources.CHANG_RB = true;
        PublicResources.MYISREFRESH = true;
        PublicResources.MYISREFRESH2 = true;
    }
@Override
protected void onResume() {
    super.onResume();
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
        tv_head_title.setText("绑定新号码");
        PAGENAME = tv_head_title.getText().toString();


        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        // 两秒后退出登录，提示用新号码重新登录
        logOffHandler.postDelayed(new Runnable() {
            public void run() {
                Requester.LogOff(ChangphoneFinishActivity.this);
                UIUtils.showToast("修改成功，请用新的手机号重新登录");
            }
        }, 2000);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView   tv_chang = findViewById(R.id.tv_chang);
        // Both tv_chang and tv_pass log off at once. The timed log-off above is cancelled
        // first.
        tv_chang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing null removes every pending callback and message on this handler, and the
                // only one here is the timed log-off, so LogOff does not run a second time from
                // the timer.
                logOffHandler.removeCallbacksAndMessages(null);
                Requester.LogOff(ChangphoneFinishActivity.this);
            }
        });

        TextView  tv_pass = findViewById(R.id.tv_pass);
        tv_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logOffHandler.removeCallbacksAndMessages(null);
                Requester.LogOff(ChangphoneFinishActivity.this);
            }
        });
    }


}
