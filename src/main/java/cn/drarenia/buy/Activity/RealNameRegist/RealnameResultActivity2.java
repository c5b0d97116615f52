/*
 * Asks the user to set a payment password and then sends them to a web page to do it. onCreate
 * builds the screen and registers this activity in PublicResources.SHOPACTIVITYLIST. It then
 * starts a CountTimerUtil4 countdown that writes into result2 and result3, and requests the page
 * URL. The go-to button stays unclickable and canjump stays false until that request returns code
 * 1. On success the callback stores the URL in RealNameFragment.URL and pushes the new canjump to
 * the timer through setcanjump.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.AccoutManagementActivity2;
import cn.drarenia.buy.Activity.WebViewActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.RealNameFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil4;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.Requester;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RealnameResultActivity2 extends BaseActivity2 {

    LinearLayout personalLL, companyLL, forignLL;
    Button bindBankBtn;
    TextView looklook;
    EditText idEt, nameEt;
    TextView personalTV, companyTV, forignTV;
    private int accountType = 1;
    private ImageView back;
    private ImageView iv_head_back;
    private TextView result1;
    private TextView result2;
    private TextView result3;
    private TextView reset;
    private CountTimerUtil4 cut;
    /**
     * Gates the jump to the web page and is flipped only in getpay_pwd's success callback. The
     * timer receives a copy of this boolean at construction, so later changes must be pushed to it
     * with setcanjump.
     */
    private boolean canjump = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_result);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initUI();
        PublicResources.SHOPACTIVITYLIST.add(this);
        // Must come after initUI, which sets result2 and result3, and before initdate, because the
        // request callback calls setcanjump on cut.
        cut = new CountTimerUtil4(result2,result3,this,canjump);
        cut.doCountDown();
        initdate();
    }

    private void initdate() {
        getpay_pwd();
    }

    protected void getpay_pwd() {
        Map<String, String> args = new HashMap<>();
        // Sends an empty argument map under the PAYPWDSET tag; the result arrives in the callback
        // below.
        NetVisitor.getInstance2(args,this,getApplication(),
                "https://api.shop.example/v5/Userbank/setPassword", "PAYPWDSET", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        // toString gives the JSON text of the element, so a numeric 1 matches, but
                        // a string "1" would print with quotes and not match.
                        if (json != null && json.get("code").toString().equals("1")) {
                            // The data element is serialised back to text and parsed into an
                            // object by RequestSender.decodeJsonStr.
                            JsonObject job = RequestSender.decodeJsonStr(json.get("data").toString());
                            // Without a url key the earlier RealNameFragment.URL value stays, yet
                            // the button is still enabled below.
                            if (job.has("url")) {
                                RealNameFragment.URL = job.get("url").getAsString();
                            }
                            Log.i("data", RealNameFragment.URL + "个人认证结果");
                            reset.setClickable(true);
                            canjump = true;
                            cut.setcanjump(canjump);
                        }

                    }

                    @Override
                    public void failed(IOException error) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cut != null){
            // Calls doCountup when the screen goes away, as the account-switch and logout handlers
            // also do before leaving.
            cut.doCountup();
        }
    }
    private void initUI() {
        PAGENAME = "通联设置支付密码";
        LinearLayout head_pos = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head_pos.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        result1 = findViewById(R.id.tv_result1);
        result1.setText("您尚未设置支付密码");
        result2 = findViewById(R.id.tv_result2);
        result2.setText("页面自动跳转，等待时间为");
        result3 = findViewById(R.id.tv_result3);
        result3.setVisibility(View.VISIBLE);
        reset = findViewById(R.id.tv_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the two countdown texts on every click, while canjump alone decides
                // whether the jump happens.
                result3.setVisibility(View.INVISIBLE);
                result2.setVisibility(View.INVISIBLE);
                if (canjump){
                    Intent intent = new Intent(RealnameResultActivity2.this, WebViewActivity.class);
                    // Tells WebViewActivity which flow opened it; finishing afterwards keeps back
                    // from returning to this prompt.
                    intent.putExtra("comefrom", "YSTSETPAYPWD");
                    startActivity(intent);
                    finish();
                }
            }
        });
        reset.setVisibility(View.VISIBLE);
        // Has to follow setOnClickListener, because setting a listener makes a view clickable
        // again; the success callback re-enables it.
        reset.setClickable(false);
        reset.setText("前往设置");
        ImageView icon = findViewById(R.id.iv_icon);
        icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_setpwd));
        TextView changaccount = findViewById(R.id.tv_head_chang);
        changaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cut != null){
                    // Account switch calls doCountup and hides the countdown texts but does not
                    // finish this activity, so it stays underneath.
                    cut.doCountup();
                }
                result3.setVisibility(View.INVISIBLE);
                result2.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(RealnameResultActivity2.this, AccoutManagementActivity2.class);
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });

        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does not call doCountup itself; onDestroy covers that once the
                // finish takes effect.
                finish();
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
            }
        });
        TextView result = findViewById(R.id.tv_pass);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cut != null){
                    cut.doCountup();
                }
                Requester.LogOff(RealnameResultActivity2.this);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
