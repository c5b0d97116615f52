/*
 * Shows the result of an agent application review, in the state named by the "come" intent extra:
 * "succ", "wait", "fail" or any other value, with an optional "reson" text for failures. onCreate
 * reads both extras, initUI fills the header and result views and wires the buttons, then getdate
 * sends a network query. If that query returns code "1" with non-null data, the screen switches to
 * success and one second later opens MainTabActivity2. Several static fields of PublicResources
 * are written along the way and act as state shared with other screens.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.Requester;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @介绍：用于展示代理商资料审核的结果
 */
public class HetongResultActivity extends BaseActivity2 {
    private ImageView back;
    private ImageView icon;
    private TextView result1;
    private TextView result2;
    private TextView reset;
    private TextView title;
    private ImageView iv_head_back;
    private Intent intent;
    /**
     * Holds the page state. A null value skips the state switch in initUI, so the layout's own
     * texts stay, and it also sends the back actions down their plain finish branch.
     */
    private String come;
    private String reson;
    private int accountType = 1;


    LinearLayout companyLL;
    LinearLayout personalLL;
    LinearLayout forignLL;

    TextView companyTV;
    TextView personalTV;
    TextView forignTV;

    Button bindBankBtn;

    TextView looklook;

    EditText idEt;
    EditText nameEt;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_result);

        ImmersionBar.with(this).statusBarColor(R.color.white).
                autoStatusBarDarkModeEnable(true,0.2f).init();

        // The extras must be read before initUI, because its switch and its click handlers branch
        // on come and reson.
        come = getIntent().getStringExtra("come");
        reson = getIntent().getStringExtra("reson");
        initUI();
        // The status query runs on every creation, whatever state come names.
        getdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        //为沉浸式状态栏留出顶部间距
        LinearLayout ll_head_back_text = ((LinearLayout) findViewById(R.id.ll_head_back_text));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_head_back_text.getLayoutParams();
        // This edits the existing params object during onCreate, before the first layout pass, so
        // the top margin of PublicResources.TOPH takes effect without a setLayoutParams call.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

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
                // Both shared refresh flags are raised before leaving, in either branch below.
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                //点返回,
                if ((come != null) && (come.equals("wait"))) {
                    Intent intent = new Intent(HetongResultActivity.this,MainTabActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 7);
                    intent.putExtras(bundle);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                } else {
                    finish();
                }
            }
        });
        TextView pass = findViewById(R.id.tv_pass);
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.LogOff(HetongResultActivity.this);
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With come "wait" this reruns the status query. In the "succ" state, labelled as
                // going to the account, it only closes this screen; in "fail" and the default
                // state the view is hidden.
                PublicResources.MYISREFRESH = true;
                //点重试,
                if ((come != null) && (come.equals("wait"))) {
                    getdate();
                } else {
                    finish();
                }
            }
        });

        TextView headchang = findViewById(R.id.tv_head_chang);
        headchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HetongResultActivity.this, AccoutManagementActivity2.class);
                // The "page" extra is a single space string.
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });
        if (come != null) {
            switch (come) {
                case "succ":
                    title.setText("审核成功");
                    reset.setText("前往我的账户");
                    reset.setVisibility(View.VISIBLE);
                    icon.setBackground(ContextCompat.getDrawable(HetongResultActivity.this, R.drawable.realname_success));
                    result1.setText("审核成功");
                    result2.setText("你已成为代理商，欢迎使用示例平台");
                    break;

                case "wait":
                    // Only the "wait" and "fail" states write HETONG_FIRST; "succ" and the default
                    // state leave it unchanged.
                    PublicResources.HETONG_FIRST = "代理";
                    title.setText("审核中");
                    reset.setText("刷新");
                    reset.setVisibility(View.VISIBLE);
                    icon.setBackground(ContextCompat.getDrawable(HetongResultActivity.this, R.drawable.realname_load));
                    result1.setText("审核中");
                    result2.setText("等待平台审核，如有疑问请联系400-000-0000");
                    break;

                case "fail":
                    PublicResources.HETONG_FIRST = "代理";
                    title.setText("审核失败");
                    reset.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(HetongResultActivity.this, R.drawable.realname_fail));
                    result1.setText("审核失败");
                    // The server reason, when given, replaces the generic failure text and is
                    // followed by the contact line.
                    if (reson != null) {
                        result2.setText(reson + " 如有疑问请联系\n400-000-0000");
                    } else {
                        result2.setText("审核失败，" + "如有疑问请联系\n400-000-0000");
                    }
                    break;
                default:
                    title.setText("审核失败");
                    reset.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(HetongResultActivity.this, R.drawable.realname_fail));
                    result1.setText("其他原因");
                    result2.setText("客服咨询热线：400-000-0000");
                    break;
            }
        }
        // PAGENAME is read from the title after the switch, so it reflects the chosen state. Later
        // title changes made by getdate are not copied into it.
        PAGENAME = title.getText().toString();
    }

    private void getdate() {
        // The dialog is dismissed in both onNext and onError.
        showLoadingDialog();
        Map<String, String> nameandpwd = new HashMap<>();
        // The body is an empty map, so the request carries no parameters.
        RetrofitHelper.getInstance_java("https://api.example").requestCenter_post_map(nameandpwd)
                // 指定 subscribe() 的线程
                .subscribeOn(Schedulers.io())
                // 指定 Subscriber 的回调发生在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {

                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The "getUserCenter" label is passed to Response3. A null result means no
                        // usable reply, and the screen then stays as it is.
                        JsonObject response = NetVisitor.Response3(jsonObject, HetongResultActivity.this,
                                "getUserCenter");

                        // The dialog is closed before the code is checked, so it disappears
                        // whatever the reply says.
                        dismissLoadingDialog();

                        // Success needs code "1" and a non-null "data". Only the null test is made
                        // on data; its content is never read.
                        if (response != null && response.get("code").getAsString().equals("1") ) {
                            if(!response.get("data").isJsonNull()){
                                // LOGIN_STATUS is set here so the delayed intent below carries the
                                // new value.
                                PublicResources.LOGIN_STATUS = "认证买家";
                                title.setText("审核成功");
                                reset.setVisibility(View.GONE);
                                icon.setBackground(ContextCompat.getDrawable(HetongResultActivity.this, R.drawable.realname_success));
                                result1.setText("审核成功");
                                result2.setText("你已成为代理商，欢迎使用示例平台");

                                // Handler() binds to the current thread's looper, which is the
                                // main thread because of observeOn. The navigation therefore runs
                                // on the UI thread 1000 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(HetongResultActivity.this, MainTabActivity2.class);
                                        intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                        // This passes id 3 directly, whereas the back paths pass
                                        // id 7 through a Bundle. Both end up as an int extra named
                                        // "id".
                                        intent.putExtra("id", 3);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                                        PublicResources.MYISREFRESH = true;
                                        PublicResources.FINDISREFRESH = true;
                                    }
                                }, 1000);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the dialog is closed, so a failed
                        // request does not leave it showing.
                        super.onError(e);
                        dismissLoadingDialog();

                    }
                });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These flags are set for every key press, not only the back key.
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点返回,
            if ((come != null) && (come.equals("wait"))) {
                Intent refresh = new Intent(HetongResultActivity.this,MainTabActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 7);
                refresh.putExtras(bundle);
                refresh.putExtra("login", PublicResources.LOGIN_STATUS);
                startActivity(refresh);
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity a second time or skip the custom navigation.
            return true;
        }
        // Keys other than back fall through to the standard handling.
        return super.onKeyDown(keyCode, event);
    }
}
