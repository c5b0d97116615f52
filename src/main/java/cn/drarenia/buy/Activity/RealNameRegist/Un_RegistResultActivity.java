/*
 * Shows the result screen for an account-cancellation request. onCreate reads the "result" and
 * "reason" extras from the launching Intent and styles the status bar. initUI then moves the
 * header down by the shared PublicResources.TOPH offset, sets the title and wires the back arrow
 * to finish. The hardware Back key also finishes the screen, and every key press first raises
 * PublicResources.FINDISREFRESH. getlogoff sends a request to the reapply endpoint through
 * NetVisitor behind a loading dialog.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class Un_RegistResultActivity extends BaseActivity2 {

    EditText nameEt;
    EditText idEt;
    Button bindBankBtn;
    TextView looklook;
    private TextView result1, reset;
    private TextView result2;
    private int accountType = 1;
    private String  reason, result;
    private ImageView iv_icon;
    LinearLayout personalLL, companyLL, forignLL;
    TextView personalTV, companyTV, forignTV;
    private ImageView iv_head_back;
    private ImageView back;
    private TextView result3;
    private boolean canjump=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unregist_result);
        // Either extra is null when the caller did not put it on the Intent.
        result =   getIntent().getStringExtra("result");
        reason =  getIntent().getStringExtra("reason");


        // White status bar, with ImmersionBar's automatic dark-icon mode enabled.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends an empty parameter map. The loading dialog shown first is dismissed in both the
     * success and the failure callback, so it does not stay on screen once the request ends either
     * way.
     */
    private void getlogoff() {
        HashMap<String, String> body = new HashMap<>();
        showLoadingDialog();
        NetVisitor.getInstance2(body, Un_RegistResultActivity.this, getApplication(), "https://api.example/m1/logoff/againapply", "INDEX", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }


    private void initUI() {

        // The cast requires the header container's parent to be a LinearLayout, so that its
        // LayoutParams are LinearLayout.LayoutParams. Only the top margin is changed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ll_head_back_text)).getLayoutParams();
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);

        reset = findViewById(R.id.tv_reset);


        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        TextView head_title = findViewById(R.id.tv_head_midle_title);
        head_title.setText("账户注销");
        // PAGENAME, which comes from BaseActivity2, is copied from the title text, so changing the
        // title string also changes this value.
        PAGENAME=head_title.getText().toString();
        TextView head_chang = findViewById(R.id.tv_head_chang);
        head_chang.setVisibility(View.INVISIBLE);
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Un_RegistResultActivity.this.finish();
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set on every key press, not only Back, before the key is handled.
        PublicResources.FINDISREFRESH=true;
        // Back is consumed here by finishing directly and returning true. Any other key falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
