/*
 * Lets the user pick which payment-channel management account to open, identified by the channel
 * codes "YB" and "HF". Each time the activity resumes, DataTask3 fetches the user's role info. If
 * the response carries bank data for a channel, it relabels that channel's open button. Tapping an
 * open button first checks the shared PublicResources card type, and for YB also the user type.
 * queryAccountOpenType then asks the server for the auth type and, for PERSON or INDIVIDUAL,
 * starts the matching binding activity and finishes this one. Every message goes through show5,
 * which reuses the one dialog built in onCreate.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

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

public class ZijinChoose_OpenActivity extends BaseActivity2 {
    private TextView zijing_huifu;
    private TextView kaitong_yeepay, kaitong_huifu, tv_total_yeepay, tv_total_huifu, tv_yeepay, tv_huifu;
    private Drawable tonglian, yeepay, huifu, zijing_right;
    private AlertDialog dialog;
    private Intent inte;
    private LinearLayout ll_huifu_top, ll_yeepay, ll_hf_all;
    private String rb_bank_status;
    private String rb_bank_type;
    private String bank_type;
    /**
     * onCreate overwrites this "-1" default with the intent extra, which is null when the caller
     * did not supply one.
     */
    private String contract_status = "-1";
    private SmartRefreshLayout refreshLayout;
    private LinearLayout company;
    private LinearLayout person;
    public static ZijinChoose_OpenActivity ActivityA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zijing_open);
        // Forces the activity window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // getStringExtra returns null when the launching intent has no "bank_type" extra.
        bank_type = getIntent().getStringExtra("bank_type");

        tonglian = getResources().getDrawable(R.drawable.zijing_tonglian);
        yeepay = getResources().getDrawable(R.drawable.zijing_yeepay);
        huifu = getResources().getDrawable(R.drawable.zijing_huifu);
        zijing_right = getResources().getDrawable(R.drawable.zijing_right);

        // Bounds are set to each drawable's minimum size because setCompoundDrawables draws a
        // drawable only inside bounds that were set beforehand.
        tonglian.setBounds(0, 0, tonglian.getMinimumWidth(), tonglian.getMinimumHeight());
        yeepay.setBounds(0, 0, yeepay.getMinimumWidth(), yeepay.getMinimumHeight());
        huifu.setBounds(0, 0, huifu.getMinimumWidth(), huifu.getMinimumHeight());
        zijing_right.setBounds(0, 0, zijing_right.getMinimumWidth(), zijing_right.getMinimumHeight());
        // The dialog is created once with the full-screen style and reused by show5. onCreate must
        // therefore run before any show5 call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        dialog = builder.create();
        contract_status = getIntent().getStringExtra("contract_status");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role info is queried on every resume, including on return from a binding screen, so
        // the button labels follow the latest server state.
        DataTask3();
    }

    /**
     * 账户开通类型查询
     */
    private void queryAccountOpenType(String channelType) {

        // The loading dialog is dismissed in both success and failed, whatever the response code.
        showLoadingDialog();
        Map<String, String> postmap = new HashMap<String, String>();
        // channelType is "YB" or "HF", depending on which open button was tapped.
        postmap.put("channelType", channelType);
        NetVisitor.MyNetCall2 callback = new NetVisitor.MyNetCall2() {
            private JsonObject uinfo;

            @Override
            public void success(JsonObject cc) throws IOException {
                dismissLoadingDialog();
                // Only code "1" goes on to dispatch. Any other code just leaves the user on this
                // screen with the loading dialog closed.
                if (cc != null && cc.get("code").getAsString().equals("1")) {
                    if (!cc.get("data").isJsonNull()) {
                        // The "data" element is serialized back to text and reparsed with
                        // RequestSender.decodeJsonStr before fields are read from it.
                        JsonObject datainfo = cc.get("data").toString() == null ? null : RequestSender.decodeJsonStr(cc.get("data").toString());
                        String authType = RequestSender.getField(datainfo, "authType");
                        // The route comes from authType and channelType together. For example,
                        // "HF" with PERSON opens BindHuifuPersonManageActivity with come=home and
                        // bank_type=SELF_COMPANY, while "YB" with PERSON opens
                        // BindYeePayPersonManageActivity with no extras. finish() removes this
                        // screen, so back does not return to it.
                        if (authType.equals("PERSON")) {
                            if (channelType.equals("HF")) {
                                inte = new Intent(ZijinChoose_OpenActivity.this, BindHuifuPersonManageActivity.class);
                                inte.putExtra("come", "home");
                                inte.putExtra("bank_type", "SELF_COMPANY");
                                startActivity(inte);
                                finish();
                            } else {
                                inte = new Intent(ZijinChoose_OpenActivity.this, BindYeePayPersonManageActivity.class);
                                startActivity(inte);
                                finish();
                            }
                        } else if (authType.equals("INDIVIDUAL")) {
                            if (channelType.equals("HF")) {
                                inte = new Intent(ZijinChoose_OpenActivity.this, BindHuifuIndividualManageActivity.class);
                                inte.putExtra("come", "home");
                                inte.putExtra("bank_type", "SELF_COMPANY");
                                startActivity(inte);
                                finish();
                            } else {
                                inte = new Intent(ZijinChoose_OpenActivity.this, BindYeepayIndividualManageActivity.class);
                                startActivity(inte);
                                finish();
                            }
                        } else if (authType.equals("COMPANY")) { //COMPANY:企业 INDIVIDUAL:个体户个体工商户 PERSON:个人
                            // For COMPANY, the user only sees a message and the activity stays
                            // open. An authType outside these three values does nothing.
                            show5("暂不支持开通企业管理账户，请联系客服\n客服联系热线：400-000-0000");
                        }
                    }

                }
            }

            @Override
            public void failed(IOException ce) {
                //数据加载失败的处理
                dismissLoadingDialog();
            }
        };
        //正常发送json格式方法
        String posturl = "https://wallet-api.example/api/v1/wallet/queryAccountOpenType";
        NetVisitor.getInstance_Javajson2(postmap, ZijinChoose_OpenActivity.this, getApplication(), posturl, "getUserRoleInfo", callback);
    }

    private void DataTask3() {

        // No request parameters are added here. The map is passed empty to NetVisitor.
        Map<String, String> postmap = new HashMap<String, String>();
        NetVisitor.MyNetCall2 callback = new NetVisitor.MyNetCall2() {
            private JsonObject uinfo;

            @Override
            public void success(JsonObject cc) throws IOException {
                // No loading dialog is shown here, so the query on resume and on pull-to-refresh
                // runs without blocking the screen.
                if (cc != null && cc.get("code").getAsString().equals("1")) {
                    if (!cc.get("data").isJsonNull()) {
                        JsonObject datainfo = cc.get("data").toString() == null ? null : RequestSender.decodeJsonStr(cc.get("data").toString());


                        // A present hfBankData object with a non-empty bankType marks the HF
                        // account as started, and the button then reads "继续开通". Nothing in this
                        // class resets that text, so it stays for the life of the activity.
                        if (datainfo.has("hfBankData")) {
                            JsonObject huifuBankdata = RequestSender.decodeJsonStr(datainfo.get("hfBankData").toString());
                            String hfBankNo = RequestSender.getField(huifuBankdata, "bankType");
                            if (!hfBankNo.isEmpty()) {
                                kaitong_huifu.setText("继续开通");
                            }
                        }

                        // The YB button gets the same relabel, but the YB click handler does not
                        // read its own label.
                        if (datainfo.has("ybBankData")) {
                            JsonObject ybBankData = RequestSender.decodeJsonStr(datainfo.get("ybBankData").toString());
                            String ybBankNo = RequestSender.getField(ybBankData, "bankType");
                            if (!ybBankNo.isEmpty()) {
                                kaitong_yeepay.setText("继续开通");

                            }
                        }

                    }

                }
            }

            // On failure the labels keep whatever text they already had.
            @Override
            public void failed(IOException ce) {
            }
        };
        //正常发送json格式方法
        String posturl = "https://appapi-j.example/api/v3/user/getUserRoleInfo";
        NetVisitor.getInstance_Javajson2(postmap, ZijinChoose_OpenActivity.this, getApplication(), posturl, "getUserRoleInfo", callback);


    }

    private void initview() {
        View view = this.findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH pixels, since the immersion bar makes the
        // status bar transparent over the content.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        //返回键
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvMainTitle = view.findViewById(R.id.tv_head_title);
        tvMainTitle.setText("选择管理账户");
        // PAGENAME, a field from BaseActivity2, takes the visible title text.
        PAGENAME = tvMainTitle.getText().toString();

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is the only gesture used here, and it just calls DataTask3 again.
        // Load-more stays disabled.
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true); //底部追随
        refreshLayout.setEnableAutoLoadMore(true);//是否启用自动加载更多
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动
        refreshLayout.setHeaderInsetStart(10f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once and does not wait for DataTask3's
                // request to finish.
                refreshLayout.finishRefresh();
                DataTask3();
            }
        });
        // getchannel_close hides or shows ll_yeepay.
        ll_yeepay = findViewById(R.id.ll_yeepay);
        ll_hf_all = findViewById(R.id.ll_hf_all);


        zijing_huifu = findViewById(R.id.tv_zhanghu_huifu);

        kaitong_yeepay = findViewById(R.id.tv_kaitong_yeepay);
        kaitong_huifu = findViewById(R.id.tv_kaitong_huifu);
        kaitong_yeepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The YB channel needs CARDTYPETEXT to be "1" or unset. Any other value stops the
                // tap with an explanatory message.
                if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1")) {
                    show5("非身份证认证用户，暂不支持开通易宝账户，如\n有其他疑问，请联系客服：400-000-0000");
                    return;
                }
                // When user_type is null, the tap is ignored without any feedback.
                if (PublicResources.user_type == null) {
                    return;
                }
                queryAccountOpenType("YB");

            }
        });
        kaitong_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as state here. Once DataTask3 has set "继续开通", users with
                // a non-"1" card type skip this block and may continue. Before that request
                // returns, the same users are blocked.
                if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1") && !kaitong_huifu.getText().toString().equals("继续开通")) {
                    show5("非身份证认证用户，需联系客服补充汇付账户信息后开通，客服热线：400-000-0000");
                    return;
                }
                // Unlike YB, the HF path does not check PublicResources.user_type.
                queryAccountOpenType("HF");

            }
        });

        tv_yeepay = findViewById(R.id.tv_code_text2);
        tv_huifu = findViewById(R.id.tv_code_text_huifu);
    }

    //需要cancel的dialog
    private void show5(String s) {
        // Returns early so no dialog window is attached to an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // A message that is still showing is cancelled first, so the same dialog can be reshown
        // with the new text.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // show() runs before the window content is set. The custom layout then replaces the one
        // the AlertDialog installs when it is shown.
        dialog.show();
        dialog.setCancelable(true);// 可以用“返回键”取消
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        // s goes into the message2 view. The close area and the confirm button both just cancel
        // the dialog.
        TextView tv = window.findViewById(R.id.message2);
        tv.setText(s);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button submit = window.findViewById(R.id.btn_ok);
        submit.setText("确认");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    private void getchannel_close() {
        showLoadingDialog();
        Map<String, String> postmap = new HashMap();
        // NetVisitor.getmap builds the final request map from the empty one before it is sent.
        Map<String, String> finalPostmap = NetVisitor.getmap(postmap, ZijinChoose_OpenActivity.this);
        // The request runs on the io scheduler, and results are observed on the Android main
        // thread, so onNext can change view visibility directly.
        RetrofitHelper.getInstance_java("https://appapi-j.example").requestamountchannelclose_post_map(finalPostmap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetSubscribe<JsonObject>(ZijinChoose_OpenActivity.this) {
            @Override
            public void onNext(JsonObject stringBaseResp) {

                Log.i("MainActivity", "onNext  value=数据结果" + stringBaseResp.toString());
                dismissLoadingDialog();
                // NetVisitor.Response3 processes the raw response first. Only a non-null result
                // with code "1" is used.
                JsonObject adata1 = NetVisitor.Response3(stringBaseResp, ZijinChoose_OpenActivity.this, "Center");
                if (adata1 != null && adata1.get("code").getAsString().equals("1")) {
                    if (!adata1.get("data").isJsonNull()) {
                        JsonObject datainfo = adata1.get("data").toString() == null ? null : RequestSender.decodeJsonStr(adata1.get("data").toString());
                        // Only rbClose changes the screen: "1" hides ll_yeepay, and any other
                        // value, including empty, shows it.
                        String ystClose = RequestSender.getField(datainfo, "ystClose");
                        String rbClose = RequestSender.getField(datainfo, "rbClose");
                        //易宝关闭 ---显示
                        if (rbClose.equals("1")) {
                            ll_yeepay.setVisibility(View.GONE);
                        } else {
                            ll_yeepay.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("MainActivity", "onError  e=" + e);
                e.printStackTrace();
                dismissLoadingDialog();
            }
        });


    }
}
