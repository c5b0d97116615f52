/*
 * Lists the management-account channels and their open buttons. onCreate reads the "bank_type" and
 * "contract_status" extras, loads four drawables with bounds and creates one reusable full-screen
 * dialog. initview then wires the header, pull-to-refresh and two open buttons. Each onResume and
 * each pull refresh runs DataTask3, which starts DataTask2 and then its own status query. Each
 * query relabels its own button when the reported step is above zero. Each button checks shared
 * values in PublicResources. It then either shows a message through show5 or passes a channel code
 * to RequestSender.has_balance.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//! 选择管理账户窗口
public class ZijinChoose_ChangeActivity extends BaseActivity2 {

    // 操作本窗口的句柄
    public static ZijinChoose_ChangeActivity ActivityA = null;
    /**
     * The two rows are declared but not assigned in initview.
     */
    private LinearLayout person, company;
    /**
     * The two open buttons. Their labels can be changed by the status queries.
     */
    private TextView kaitong_yeepay, kaitong_huifu;
    private Intent inte;
    private LinearLayout ll_yeepay, ll_hf_all, ll_huifu_top;
    private SmartRefreshLayout refreshLayout;
    private Drawable tonglian, yeepay, huifu, zijing_right;
    private TextView zijing_huifu, tv_yeepay, tv_huifu, tv_total_huifu, tv_total_yeepay;
    private AlertDialog dialog;
    /**
     * Starts as "-1", but onCreate overwrites it with the Intent extra, which is null when the
     * caller sends none.
     */
    private String contract_status = "-1", rb_bank_status, rb_bank_type;
    private String bank_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zijing_change);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        bank_type = getIntent().getStringExtra("bank_type");


        // Each drawable is loaded once and given bounds equal to its minimum size. A Drawable
        // whose bounds were never set draws at zero size.
        tonglian = getResources().getDrawable(R.drawable.zijing_tonglian);
        yeepay = getResources().getDrawable(R.drawable.zijing_yeepay);
        huifu = getResources().getDrawable(R.drawable.zijing_huifu);
        zijing_right = getResources().getDrawable(R.drawable.zijing_right);
        tonglian.setBounds(0, 0, tonglian.getMinimumWidth(), tonglian.getMinimumHeight());
        yeepay.setBounds(0, 0, yeepay.getMinimumWidth(), yeepay.getMinimumHeight());
        huifu.setBounds(0, 0, huifu.getMinimumWidth(), huifu.getMinimumHeight());
        zijing_right.setBounds(0, 0, zijing_right.getMinimumWidth(), zijing_right.getMinimumHeight());
        // One dialog instance is created up front and reused by show5, so at most one message is
        // visible at a time.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        contract_status = getIntent().getStringExtra("contract_status");
        initview();
    }
    /**
     * Also runs on the first resume right after onCreate, so both status queries fire as soon as
     * the screen opens and again on every return to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
            DataTask3();
    }
    @SuppressWarnings("Duplicates")
    private void DataTask3() {
        // DataTask2 is only started here, not awaited. Both requests run independently and may
        // finish in either order, and each touches a different button, so the order does not
        // matter.
        DataTask2();
        Map body = new HashMap();
        NetVisitor.getInstance_Javajson2(body, ZijinChoose_ChangeActivity.this, getApplication(), "https://wallet-api.example/api/v1/hf/company/account/upgrade/queryStepStatus", "upgrade/queryStepStatus", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        // A null data field leaves the button text unchanged.
                        if (!jsonObject.get("data").isJsonNull()) {
                            JsonObject obj2 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            // Example: step 2 relabels the second-channel button to the
                            // continue-updating text, while step 0 keeps the layout text. The
                            // label is never set back, so once changed it stays changed for this
                            // screen's life, even if a later query returns 0.
                            int step = RequestSender.getField2(obj2, "step");
                            if (step > 0) {
                                kaitong_huifu.setText("继续更新");
                            }
                        }
                    }
                }
            }
            @Override
            public void failed(IOException e) {
            }
        });
    }

    @SuppressWarnings("Duplicates")
    private void DataTask2() {
        Map body = new HashMap();
        NetVisitor.getInstance_Javajson2(body, ZijinChoose_ChangeActivity.this, getApplication(), "https://wallet-api.example/api/v1/yb/account/open/upgrade/company/queryOpenStatus", "company/queryOpenStatus", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!jsonObject.get("data").isJsonNull()) {
                            JsonObject obj2 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            // Same rule as the other query, applied to the first-channel button:
                            // any step above zero relabels it, and the label is never reset.
                            int step = RequestSender.getField2(obj2, "step");
                            if (step > 0) {
                                kaitong_yeepay.setText("继续更新");
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });

    }

    private void initview() {

        View head = findViewById(R.id.in_project_head);
        LinearLayout layout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout newI = head.findViewById(R.id.iv_head_back);
        newI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZijinChoose_ChangeActivity.this.finish();
            }
        });

        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("选择管理账户");
        PAGENAME=title.getText().toString();

        refreshLayout = findViewById(R.id.refreshLayout);

        // Only pull-down refresh is enabled and load-more is switched off. The remaining calls
        // tune SmartRefreshLayout's scrolling and drag behaviour.
        refreshLayout.setEnableNestedScroll(true);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);

        refreshLayout.setHeaderInsetStart(10);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called before the queries are sent, so the refresh header
                // closes at once and the results arrive later.
                refreshlayout.finishRefresh();
                DataTask3();
            }
        });

        ll_yeepay = findViewById(R.id.ll_yeepay);
        ll_hf_all = findViewById(R.id.ll_hf_all);
        zijing_huifu = findViewById(R.id.tv_zhanghu_huifu);
        kaitong_yeepay = findViewById(R.id.tv_kaitong_yeepay);
        kaitong_huifu = findViewById(R.id.tv_kaitong_huifu);
        kaitong_yeepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null CARDTYPETEXT passes this check. Only a non-null value other than "1"
                // blocks it: for example "2" shows the message and returns before has_balance is
                // called.
                if(PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")) {
                    show5("非身份证认证用户，暂不支持开通易宝账户，如\n有其他疑问，请联系客服：400-000-0000");
                    return;
                }
                // "YB" is the channel code passed for this button. What happens next is decided
                // inside RequestSender.has_balance.
                RequestSender.has_balance("YB", ZijinChoose_ChangeActivity.this);
            }
        });
        kaitong_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second channel blocks only when both values are non-null and not "1". For
                // example, CARDTYPETEXT "2" with hfbind_bankcard "1" still reaches
                // has_balance("HF"), and so does a null in either value.
                if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")) {
                    boolean hfbind = PublicResources.hfbind_bankcard!= null && !PublicResources.hfbind_bankcard.equals("1");
                    if (hfbind) {
                        show5("非身份证认证用户，需联系客服补充汇付\n账户信息后开通，客服热线：400-000-0000");
                        return;
                    }
                }
                RequestSender.has_balance("HF", ZijinChoose_ChangeActivity.this);
            }
        });

        tv_yeepay = findViewById(R.id.tv_code_text2);
        tv_huifu = findViewById(R.id.tv_code_text_huifu);
    }
    // 個人認證
    @SuppressWarnings("Duplicates")
    private void checkrealname() {
        // Queries the personal-auth profile behind the loading dialog, which is dismissed in both
        // callbacks. isVerify is read only when the key is present and not JSON null.
        showLoadingDialog();
        HashMap<String, String> body = new HashMap<>();
        NetVisitor.getInstance_Javajson2(body, ZijinChoose_ChangeActivity.this, getApplication(), "https://unified-auth.example//api/v1/individual/auth/query/profile/auth", "auth", new NetVisitor.MyNetCall2() {

            private JsonArray array;
            private CapitalBean actBean;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {

                        if (!jsonObject.get("data").isJsonNull()) {
                            JsonObject obj2 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                            if (obj2.has("isVerify") && !obj2.get("isVerify").isJsonNull()) {
                                String isVerify = obj2.get("isVerify").toString();
                            }


                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    private void show5(String msg) {
        // Returns early while the activity is finishing, so the dialog is not attached to a window
        // that is going away.
        if (isFinishing()) return;
        if (dialog.isShowing()) {
            dialog.cancel();//先取消最后一个对话框
        }
        // show comes before getWindow().setContentView. AlertDialog installs its own layout when
        // first shown, and replacing the content afterwards keeps the custom message layout in
        // place.
        dialog.show();

        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        // Full width and content height, centred vertically on screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv = window.findViewById(R.id.message2);
        tv.setText(msg);
        LinearLayout cancel = (LinearLayout) (window.findViewById(R.id.iv_qux));
        // The close control and the confirm button both just cancel the dialog. Neither triggers
        // any other action.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button ok = (Button) (window.findViewById(R.id.btn_ok));
        ok.setText("确认");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    @SuppressWarnings("Duplicates")
    private void getchannel_close() {
        showLoadingDialog();
        // The request parameters are built by NetVisitor.getmap from an empty map and this
        // activity.
        Map<String, String> map = NetVisitor.getmap(new HashMap<>(), ZijinChoose_ChangeActivity.this);
        // Subscribing on the io scheduler and observing on the main thread lets onNext and onError
        // change views directly.
        RetrofitHelper.getInstance_java("https://appapi-j.example").requestamountchannelclose_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(ZijinChoose_ChangeActivity.this) {
                    @Override
                    public void onNext(JsonObject value) {
                        Log.i("MainActivity", "onNext  value=数据结果" + value.toString());
                        dismissLoadingDialog();
                        // Response3 turns the raw reply into the object checked below. If it
                        // returns null, the row's visibility is left unchanged.
                        JsonObject jsonObject = NetVisitor.Response3(value, ZijinChoose_ChangeActivity.this, "Center");
                        if (jsonObject != null) {
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                if (!jsonObject.get("data").isJsonNull()) {

                                    JsonObject object = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                                    String ystClose = RequestSender.getField(object, "ystClose");
                                    String rbClose = RequestSender.getField(object, "rbClose");

                                    // rbClose "1" hides the ll_yeepay row, and any other value
                                    // shows it, so a reply can also bring the row back.
                                    if (rbClose.equals("1")) {
                                        ll_yeepay.setVisibility(View.GONE);
                                    } else {
                                        ll_yeepay.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        e.printStackTrace();
                        // The loading dialog is also dismissed on error, so it never stays open
                        // after a failed request.
                        dismissLoadingDialog();
                    }
                });

    }


}
