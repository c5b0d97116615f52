/*
 * Shows the detail of one income entry. The title, category, bid, money, status and pwd extras are
 * read from the launching Intent, and init() fills the header and the static rows from them. About
 * 200 ms later getdate posts bid and pwd to the income-day-detail endpoint and writes five
 * returned fields into the TextViews that init bound. init must therefore run before the delayed
 * request, because the success callback writes into those views.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyRepayPlanDetailFragment2 extends BaseActivity2 {
    private String title2, category, bid, detailmoney, status, pwd;
    private static String id2, lovetype, detailtype;
    private TextView reback_count, principal, interest, real_time, invest_time;
    public static String detailtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_data);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Each extra is null when the caller did not put it; title, money, status and pwd are
        // null-checked in init before use.
        title2 = getIntent().getStringExtra("title");
        category = getIntent().getStringExtra("category");
        bid = getIntent().getStringExtra("bid");
        detailmoney = getIntent().getStringExtra("money");
        status = getIntent().getStringExtra("status");
        pwd = getIntent().getStringExtra("pwd");
        // init binds reback_count, principal, interest, real_time and invest_time, which the
        // response callback in getdate later writes to.
        init();

        // Handler() binds to the main looper here, so the request starts on the main thread 200 ms
        // after onCreate rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getdate(bid);
            }
        }, 200);
    }

    private void getdate(String bid) {
        showLoadingDialog();
        Map<String, String> datedata = new HashMap<>();
        datedata.put("id", bid);
        // pwd is sent as isDeposit; if the extra was missing, the map holds a null value for that
        // key.
        datedata.put("isDeposit", pwd);

        NetVisitor.getInstance_Javajson2(datedata, this, getApplication(), "https://api.example/api/v3/user/getMyIncomeDayDetail", "MyIncomeDayDetail", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject jo) throws IOException {
                if (jo != null) {
                    dismissLoadingDialog();
                    // Views are filled only when code is the string "1" and data is not JSON null;
                    // otherwise they keep what init set, such as "--" when pwd contains "1".
                    if (jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                        // TextViews may only be changed on the UI thread; runOnUiThread runs the
                        // block at once if the callback is already on it.
                        MyRepayPlanDetailFragment2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // data is turned back into a string and parsed again by
                                // RequestSender.decodeJsonStr, and each field is read with
                                // getField; msg replaces any "--" placeholder.
                                JsonObject datasObject = RequestSender.decodeJsonStr(jo.get("data").toString());
                                reback_count.setText(RequestSender.getField(datasObject, "msg"));
                                // Amounts get a yuan sign and a space, so a depositFee of "12.50"
                                // shows as "¥ 12.50".
                                principal.setText("¥ " + RequestSender.getField(datasObject, "depositFee"));
                                interest.setText("¥ " + RequestSender.getField(datasObject, "agencyFee"));
                                real_time.setText(RequestSender.getField(datasObject, "actualTime"));
                                invest_time.setText(RequestSender.getField(datasObject, "createTime"));
                            }
                        });
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // On failure only the dialog is closed, and the rows keep their values from init.
                dismissLoadingDialog();
            }
        });
    }

    private void init() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout ll_status_bar = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
        // Changes the existing layout params object of the header row, giving it a top margin of
        // PublicResources.TOPH.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = head.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = head.findViewById(R.id.tv_head_title);
        textView.setText("收入详情");
        // PAGENAME, inherited from BaseActivity2, is set to the header title text.
        PAGENAME = textView.getText().toString();


        TextView type1 = findViewById(R.id.tv_type1);
        type1.setText(category);
        TextView type2 = findViewById(R.id.tv_type2);
        View line = findViewById(R.id.view1);
        TextView tv_title = findViewById(R.id.tv_title);
        if (title2 != null) {
            tv_title.setText(title2);
        }

        TextView reback_icon = findViewById(R.id.reback_icon);
        // Only a status of exactly "1" selects the collected label and the grey background; null
        // or any other value gives the pending label and the red background.
        if (status != null && status.equals("1")) {
            reback_icon.setText("已收取");
            reback_icon.setBackground(ContextCompat.getDrawable(this,R.drawable.commit_shapegrey_shou));
        } else {
            reback_icon.setText("待收取");
            reback_icon.setBackground(ContextCompat.getDrawable(this,R.drawable.commit_shapered_shou));
        }

        TextView reback_money = findViewById(R.id.reback_money);
        if (detailmoney != null) {
            // A money of "100" shows as "+ ¥ 100"; when the extra is null, the layout's own text
            // stays.
            reback_money.setText("+ ¥ " + detailmoney);
        }

        reback_count = findViewById(R.id.reback_count);
        principal = findViewById(R.id.reback_benj);
        // contains("1") matches a 1 anywhere, so "1" and "10" both mask count and principal with
        // "--" until a successful response overwrites them.
        if (pwd != null && pwd.contains("1")) {
            reback_count.setText("--");
            principal.setText("--");
        }
        interest = findViewById(R.id.reback_lix);
        real_time = findViewById(R.id.reback_real_time);
        invest_time = findViewById(R.id.tv_invest_time);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
