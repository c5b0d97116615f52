/*
 * Shows an account statistics screen: balances, fees and the withdrawable and pending amounts for
 * the wallet blocks named rb, hf and yst, plus yearly totals for a chosen year. In onCreate,
 * initview binds the views and sets year to the current year. gettime then loads the first
 * statistics date and fills provList with one entry per year up to now; initdate starts 200 ms
 * later and, on success, chains initdate2 for the yearly totals. Each onResume runs DataTask3,
 * which refreshes the shared PublicResources hf_type and hfbind_bankcard fields that route the
 * open-account button. The year picker writes year and calls initdate again.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuIndividualManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualChooseActivity;
import cn.drarenia.buy.Adapter.reportAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.AESUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.NoLineClickSpan;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own NumberPickerView listener so that showDialog4 can pass this to the picker and
 * collect the scrolled year in onValueChange.
 */
public class ReportManagerActivity extends BaseActivity2 implements NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling{
    private  LinearLayout to_login;
    private  AlertDialog dialog;
    private  TextView tv_info;
    private  TextView tv_balance;
    private  TextView tv_mon2;
    private  String  pList = "0";
    private LinearLayout ll_suning_wallet;
    private LinearLayout ll_huifu_wallet;
    private LinearLayout ll_yst;
    private TextView tv_weiyue;

    private LinearLayout ll_weiyuejin;

    private TextView tv_zhuanru;
    private TextView tv_jiesuan;
    private TextView tv_shouqu;
    private TextView yugu_dailifei;
    private TextView tv_dingjing;
    private TextView tv_heji;
    private LinearLayout ll_huifu_tixian;
    private LinearLayout ll_suning_tixian;
    private LinearLayout ll_suning_daiti;
    private LinearLayout ll_huifu_daiti;

    private TextView suning_ketixian;
    private TextView huifu_ketixian;
    private TextView yst_ketixian;

    private TextView open_suning;
    private TextView open_huifu;

    private TextView suning_daiti;
    private TextView huifu_daiti;

    private TextView huifu_daiti_info;

    private TextView suning_daiti_info;

    /**
     * Year picker dialog, replaced by a new dialog on each call to showDialog4 and cancelled by
     * either of its buttons.
     */
    private  AlertDialog window;
    /**
     * Picker labels copied from provList when the year field is tapped. Non-null only while a
     * picker is open; onValueChange ignores changes when it is null.
     */
    private String[] zywValues;
    /**
     * Label the user scrolled to in the open picker. The tap handler resets it to null, so
     * confirming without scrolling keeps the current year.
     */
    private String money21;
    private ArrayList<AccountInfoBean> items;
    private reportAdapter3 adapter;

    private Button choose;

    private String rb_bank_type;
    private String rb_bank_status;
    Boolean isSelected = false;
    private Intent inte;

    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<AccountInfoBean>();
    /**
     * Selected year as a four-digit string, for example "2024". gettime parses it as the last year
     * of the list, and initdate2 sends it as the "year" parameter, so it must be set before either
     * runs.
     */
    private String year = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)   //状态栏字体自动切换深色
                .init();
        // One shared dialog that show5 reuses for every notice instead of building a new dialog
        // each time.
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        initview();

        // The first load is delayed by 200 ms, while gettime starts at once. The two requests run
        // independently and fill different views.
        Handler h  = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                initdate();
            }
        },200);
        // Must run after initview, because its success handler calls Integer.parseInt(year), which
        // throws on the empty initial value.
        gettime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the open-account button reflects any binding done
        // on the screens it opens.
        DataTask3();


    }

    /**
     * Loads the account summary and sets every amount label and the visibility of each wallet
     * block. On success it first chains initdate2, so the yearly totals reload whenever the
     * summary does, including after pull-to-refresh and a year change.
     */
    private void initdate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map = NetVisitor.getmap_java(map, ReportManagerActivity.this);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .requestaccountmanagement_post_map(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(ReportManagerActivity.this) {
                    @Override
                    public void onNext(JsonObject json) {
                        try {
                            // Starts the yearly totals request before this response is parsed, so
                            // a parse failure below does not stop that request.
                            initdate2();
                            dismissLoadingDialog();
                            JsonObject value = NetVisitor.Response3(json, ReportManagerActivity.this, "POSTERLIST");
                            Log.i("shopapp" ,"onNext  value=" + value) ;
                            // Only code "1" with non-null data updates the views. Any exception
                            // later in the block, such as a non-numeric amount in parseDouble, is
                            // caught and ends the update at that point, and views not yet set keep
                            // their previous text.
                            if (value != null && value.get("code").getAsString().equals("1")){
                                if (!value.get("data").isJsonNull()) {
                                    JsonObject data = RequestSender.decodeJsonStr(value.get("data").toString());
                                    String totalAmount = RequestSender.getField(data, "totalAmount");
                                    String lateFee = RequestSender.getField(data,"lateFee");
                                    tv_weiyue.setText("￥" + lateFee);
                                    // The late-fee row shows only for a positive amount. For
                                    // example, "0.00" hides it and "5" shows it.
                                    if (Double.parseDouble(lateFee) > 0){
                                        ll_weiyuejin.setVisibility(View.VISIBLE);
                                    } else  {
                                        ll_weiyuejin.setVisibility(View.GONE);
                                    }
                                    yugu_dailifei.setText("￥" + RequestSender.getField(data, "agencyFees"));
                                    tv_dingjing.setText("￥" +RequestSender.getField(data, "deposit"));
                                    tv_heji.setText("￥" +totalAmount);
                                    tv_balance.setText("￥"+RequestSender.getField(data, "balance"));
                                    // The yst block shows only when isClose is not "1" and isOpen
                                    // is not "0". For example, isClose "0" with isOpen "1" shows
                                    // it, and isClose "1" hides it whatever isOpen holds.
                                    if (data.has("yst")) {
                                        JsonObject yst = RequestSender.decodeJsonStr(data.get("yst").toString());
                                        String isClose = RequestSender.getField(yst,"isClose");
                                        String isOpen = RequestSender.getField(yst,"isOpen");
                                        String withdrawAmount_yst = RequestSender.getField(yst,"withdrawAmount");
                                        yst_ketixian.setText("￥" +withdrawAmount_yst);
                                        if (isClose.equals("1")){
                                            ll_yst.setVisibility(View.GONE);
                                        } else {
                                            if (isOpen.equals("0")){
                                                ll_yst.setVisibility(View.GONE);
                                            } else {
                                                ll_yst.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    // The rb block shares the yst open/close rule. It also shows a
                                    // pending row and, when the account is not open, swaps the
                                    // withdraw row for the open button.
                                    if (data.has("rb")) {
                                        JsonObject rb = RequestSender.decodeJsonStr(data.get("rb").toString());
                                        String isOpen = RequestSender.getField(rb, "isOpen");
                                        String isClose = RequestSender.getField(rb, "isClose");

                                        String withdrawAmount_rb = RequestSender.getField(rb, "withdrawAmount");
                                        String mentionedAmount_rb = RequestSender.getField(rb, "mentionedAmount");
                                        suning_ketixian.setText("￥" +withdrawAmount_rb);
                                        suning_daiti.setText("￥" +mentionedAmount_rb);
                                        if (isClose.equals("1")){
                                            ll_suning_wallet.setVisibility(View.GONE);
                                        } else {
                                            if (isOpen.equals("0")){
                                                ll_suning_wallet.setVisibility(View.GONE);
                                            } else {
                                                ll_suning_wallet.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // The pending row depends only on the amount. With
                                        // mentionedAmount "12.5" it shows even if the wallet row
                                        // above is hidden.
                                        if (Double.parseDouble(mentionedAmount_rb) > 0){
                                            ll_suning_daiti.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_suning_daiti.setVisibility(View.GONE);
                                        }

                                        //未开通苏宁待提金额
                                        if (isOpen.equals("0")&&Double.parseDouble(mentionedAmount_rb)>0) {
                                            // Reached when isOpen is "0" and the pending amount is
                                            // positive. The info label then asks the user to open
                                            // the account, the open button appears and the
                                            // withdraw row is hidden.
                                            suning_daiti_info.setText("待提金额（需先开通苏宁账户）");
                                            open_suning.setVisibility(View.VISIBLE);
                                            ll_suning_tixian.setVisibility(View.GONE);
                                        } else  {
                                            suning_daiti_info.setText("待提金额");
                                            open_suning.setVisibility(View.INVISIBLE);
                                            ll_suning_tixian.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // The hf block has no isClose check. It stays visible unless
                                    // the account is unopened and nothing is pending. For example,
                                    // isOpen "0" with mentionedAmount "0" hides it, while isOpen
                                    // "0" with "12.5" shows it together with the open prompt.
                                    if (data.has("hf")) {
                                        JsonObject hf = RequestSender.decodeJsonStr(data.get("hf").toString());
                                        String isOpen = RequestSender.getField(hf,"isOpen");
                                        String withdrawAmount_hf = RequestSender.getField(hf,"withdrawAmount");
                                        String mentionedAmount_hf = RequestSender.getField(hf,"mentionedAmount");
                                        huifu_ketixian.setText("￥" +withdrawAmount_hf);
                                        huifu_daiti.setText("￥" +mentionedAmount_hf);
                                        if (isOpen.equals("0") && Double.parseDouble(mentionedAmount_hf) == 0) {
                                            ll_huifu_wallet.setVisibility(View.GONE);
                                        } else {
                                            ll_huifu_wallet.setVisibility(View.VISIBLE);
                                        }
                                        if (Double.parseDouble(mentionedAmount_hf) > 0){
                                            ll_huifu_daiti.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_huifu_daiti.setVisibility(View.GONE);
                                        }
                                        //未开通汇付的待提金额
                                        if (isOpen.equals("0") && Double.parseDouble(mentionedAmount_hf) > 0){
                                            // With isOpen "0" and a positive pending amount, the
                                            // withdraw row is hidden and the open button shown. In
                                            // every other case the button is INVISIBLE, so it
                                            // still keeps its layout space.
                                            ll_huifu_tixian.setVisibility(View.GONE);
                                            open_huifu.setVisibility(View.VISIBLE);
                                            huifu_daiti_info.setText("待提金额（需先开通汇付账户）");
                                        }
                                        else  {
                                            open_huifu.setVisibility(View.INVISIBLE);
                                            huifu_daiti_info.setText("待提金额");
                                            ll_huifu_tixian.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                        }catch (Exception e){

                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Loads the pay, withdraw and agency-fee totals for the selected year. Like initdate, it
     * swallows parse exceptions and only dismisses the loading dialog on error.
     */
    private  void initdate2 (){
        showLoadingDialog();
        Map<String, String> params=new HashMap<>();
        params.put("year" , year);
        Map<String, String> map = new HashMap<String, String>();
        map = NetVisitor.getmap_java(params, ReportManagerActivity.this);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .requeststatistics_post_map(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(ReportManagerActivity.this) {
                    @Override
                    public void onNext(JsonObject json) {
                        try {
                            dismissLoadingDialog();
                            JsonObject value = NetVisitor.Response3(json, ReportManagerActivity.this, "POSTERLIST");
                            Log.i("shopapp" ,"onNext  value=" + value) ;
                            if (value != null && value.get("code").getAsString().equals("1")){
                                if (!value.get("data").isJsonNull()) {
                                    JsonObject data = RequestSender.decodeJsonStr(value.get("data").toString());
                                    tv_zhuanru.setText("￥" + RequestSender.getField(data,"payTotalAmount"));
                                    tv_jiesuan.setText("￥" +RequestSender.getField(data,"withdrawTotalAmount"));
                                    tv_shouqu.setText("￥" +RequestSender.getField(data,"agencyFeeTotalAmount"));
                                }
                            }

                        }catch (Exception e){

                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fetches the earliest date covered by the statistics. It uses that date to set the note text
     * and to rebuild provList, which is the only source of the year picker's options.
     */
    private void gettime() {
        Map<String, String> params2 = new HashMap<String, String>();
        NetVisitor.getInstance_Javajson2(params2, ReportManagerActivity.this, getApplication(), "https://appapi-j.shop.example/api/v1/custom/statement/get/statistics/start/time", "TRANSACTION", new NetVisitor.MyNetCall2() {
            private CapitalBean actBean;
            private JsonArray array;

            @Override
            public void success(JsonObject response) throws IOException {
                if (response != null && response.get("code").getAsString().equals("1") ) {
                    if (!response.get("data").isJsonNull()){
                        // The data is expected to be a date string containing "年". The text before
                        // the first "年" is taken as the start year.
                        String time = response.get("data").getAsString();
                        String[]  timex = time.split("年");
                        String time1 =timex[0];
                        // Leading zeros are dropped from the month and day for display. For
                        // example, "2021年03月05日" becomes "2021年3月5日".
                        tv_info.setText("2. 累计数据统计仅统计"+time.replace("年0","年").replace("月0","月") +"后产生的数据金额。");
                        provList.clear();
                        RealTimeBean realTimeBean = null;
                        // Builds one entry per year from the start year to the current one,
                        // inclusive. Start 2021 with year "2024" gives 4 entries, "2021年" through
                        // "2024年". A start year after the current year gives a count of zero or
                        // less and an empty list.
                        int totalYears = Integer.parseInt(year) - Integer.parseInt(time1) + 1;
                        for (int i = 0; i < totalYears; i++) {
                            realTimeBean = new RealTimeBean();
                            realTimeBean.setRealtimetitle(Integer.parseInt(time1) + i + "年");
                            provList.add(realTimeBean);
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

    /**
     * Binds views and listeners and sets year to the current calendar year. It also adds a
     * watermark and sets up pull-to-refresh, which reruns initdate.
     */
    private void initview(){
        View inc =  findViewById(R.id.in_project_head);
        LinearLayout ll_home = inc.findViewById(R.id.ll_home);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH, since the immersive status bar lets the
        // content draw under it.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        //后退按钮
        LinearLayout myBack = inc.findViewById(R.id.iv_head_back);


        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //主题
        TextView  myTitle = inc.findViewById(R.id.tv_head_title);
        myTitle.setText("统计数据");

        RelativeLayout ll_root = findViewById(R.id.ll_root);
        // The watermark uses only the last four characters of the stored phone value, and is
        // skipped for values of 7 characters or fewer. For an 11-digit number this is substring(7,
        // 11).
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7){
            lab.clear();
            lab.add("示例平台" +" " +PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
            AESUtil.Watermark.getInstance().setMultiLine(lab).setTextColor(0xff111111).setTextSize(13).setRotation(-20).show(ReportManagerActivity.this,ll_root);

        }

        TextView  tv_toweixin = findViewById(R.id.tv_toweixin);
        // Offsets 15 to 19 (end exclusive) cover the four characters inside the quotation marks of
        // this text. The span must be moved if the text changes.
        SpannableStringBuilder builder = new SpannableStringBuilder("2.如需查看全部数据，请前往“用户之家”查看。");

        // The span only styles the quoted words, because its onClick is empty.
        ClickableSpan clickableSpan = new NoLineClickSpan(ReportManagerActivity.this, R.color.revegreen) {
            @Override
            public void onClick(View widget) {

            }
        };
        // 设置“用户之家”的点击样式
        builder.setSpan(clickableSpan, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置点击时的高亮色
        tv_toweixin.setHighlightColor(ContextCompat.getColor(this, R.color.white));
        tv_toweixin.setText(builder);
        // LinkMovementMethod is needed for a TextView to pass touches to ClickableSpans. Without
        // it the styled words would not react at all.
        tv_toweixin.setMovementMethod(LinkMovementMethod.getInstance());

        //绑定
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        //setEnableNestedScroll设置嵌套滚动
        refreshLayout.setEnableNestedScroll(true);
        //setEnableLoadMore设置禁止加载更多
        refreshLayout.setEnableLoadMore(false);
        //setEnableOverScrollDrag设置允许越界拖动
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 加载最新数据
                initdate();
                // The refresh indicator is closed immediately and does not wait for initdate's
                // requests to finish.
                refreshlayout.finishRefresh();
            }
        });





        tv_info =findViewById(R.id.tv_info);
        tv_balance =findViewById(R.id.tv_balance);
        tv_mon2 = findViewById(R.id.tv_mon2);
        // Sets the default selected year. This must happen before gettime and before the first
        // initdate2, which both read year.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        tv_mon2.setText(year +"年");


        tv_mon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputTools.HideKeyboard(tv_mon2);
                // An empty provList, meaning gettime has not succeeded yet, makes the tap do
                // nothing. Otherwise the labels are copied fresh on each open, because confirming
                // or cancelling sets zywValues back to null.
                if (provList.size() > 0) {
                    zywValues =new String[provList.size()];
                    for (int i = 0; i < provList.size(); i++) {
                        zywValues[i] = provList.get(i).getRealtimetitle();
                    }
                }else {
                    return;
                }
                // Cleared so that confirming without scrolling falls back to matching the field's
                // current text in showDialog4.
                money21 = null;
                showDialog4(provList, zywValues, tv_mon2, "pro", "年份选择");
            }
        });

        ll_suning_wallet = findViewById(R.id.ll_suning);
        ll_huifu_wallet = findViewById(R.id.ll_huifu);
        ll_yst = findViewById(R.id.ll_yst);
        tv_weiyue = findViewById(R.id.tv_weiyue);
        ll_weiyuejin = findViewById(R.id.ll_weiyuejin);
        tv_zhuanru = findViewById(R.id.tv_zhuanru);
        tv_jiesuan = findViewById(R.id.tv_jiesuan);
        tv_shouqu = findViewById(R.id.tv_shouqu);
        yugu_dailifei = findViewById(R.id.tv_yugu_dailifei);
        tv_dingjing = findViewById(R.id.tv_dingjing);
        tv_heji = findViewById(R.id.tv_heji);
        ll_suning_tixian = findViewById(R.id.ll_suning_tixian);
        ll_huifu_tixian = findViewById(R.id.ll_huifu_tixian);

        ll_suning_daiti = findViewById(R.id.ll_suning_daiti);
        ll_huifu_daiti = findViewById(R.id.ll_huifu_daiti);


        open_suning = findViewById(R.id.tv_open_suning);
        open_suning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        open_huifu = findViewById(R.id.tv_open_huifu);

        open_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user is blocked only when both stored values are non-null and neither equals
                // "1". If either is null or "1", routing continues below.
                if (PublicResources.CARDTYPETEXT != null && !PublicResources.CARDTYPETEXT.equals("1") && PublicResources.hfbind_bankcard != null && !PublicResources.hfbind_bankcard.equals("1")) {
                    show5("非身份证认证用户暂不支持开户，如有疑问，请联系客服：400-000-0000");
                    return;
                }
                // Routing order: the applied type from the bank info comes first, then user_type,
                // and otherwise the type-choice screen. hf_type is null until DataTask3 succeeds,
                // so early taps reach the later branches.
                if (PublicResources.hf_type != null && PublicResources.hf_type.equals("HF_PERSON")) {
                    inte = new Intent(ReportManagerActivity.this, BindHuifuPersonManageActivity.class);
                    inte.putExtra("come", "home");
                    inte.putExtra("bank_type", "SELF_COMPANY");
                    startActivity(inte);
                } else if (PublicResources.hf_type != null && PublicResources.hf_type.equals("HF_SELF_COMPANY")) {
                    inte = new Intent(ReportManagerActivity.this, BindHuifuIndividualManageActivity.class);
                    inte.putExtra("come", "home");
                    inte.putExtra("bank_type", "SELF_COMPANY");
                    startActivity(inte);
                } else if (PublicResources.user_type != null && PublicResources.user_type.equals("SELF_COMPANY")) {
                    inte = new Intent(ReportManagerActivity.this, BindHuifuIndividualManageActivity.class);
                    inte.putExtra("come", "home");
                    inte.putExtra("bank_type", "SELF_COMPANY");
                    startActivity(inte);
                } else {
                    inte = new Intent(ReportManagerActivity.this, IndividualChooseActivity.class);
                    inte.putExtra("come", "home");
                    inte.putExtra("bank_type", "YST_PERSON");
                    startActivity(inte);
                }

            }
        });
        suning_ketixian = findViewById(R.id.tv_suning_ketixian);
        huifu_ketixian = findViewById(R.id.tv_huifu_ketixian);
        yst_ketixian = findViewById(R.id.tv_yst_ketixian);

        suning_daiti = findViewById(R.id.tv_suning_daiti);
        huifu_daiti = findViewById(R.id.tv_huifu_daiti);

        suning_daiti_info = findViewById(R.id.tv_suning_daiti_info);
        huifu_daiti_info = findViewById(R.id.tv_huifu_daiti_info);

        //累计数据
        LinearLayout ll_to_leijidate = findViewById(R.id.ll_to_leijidate);
        ll_to_leijidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cumulative data screen without passing any extras.
                Intent inte = new Intent(ReportManagerActivity.this, ReportManager_detailActivity.class);
                startActivity(inte);
            }
        });
        }





    /**
     * Reads the user's bank info into PublicResources so the open-account button can route by the
     * applied type. It runs on each resume, and its result is shared through static fields rather
     * than returned.
     */
    private void DataTask3() {
        HashMap<String, String> params3 = new HashMap<String, String>();
        // Cleared first so that a failed request, or a response without a bank_data object, leaves
        // hf_type null. The button then falls through to the user_type and type-choice branches.
        PublicResources.hf_type = null;
        NetVisitor.getInstance2(params3, ReportManagerActivity.this, getApplication(), "https://api.shop.example/v8/user/getUserBankInfo", "USERINFO", new NetVisitor.MyNetCall2() {  //自定义类 NetVisitor.MyNetCall2
            private JsonObject uinfo;

            @Override
            public void success(JsonObject response) throws IOException {
                try {
                    // toString gives the element's JSON text, so a numeric code 1 matches here,
                    // while a string "1" would render with quotes and not match.
                    if (response != null && response.get("code").toString().equals("1") && response.has("data")) {
                        if (!response.get("data").isJsonNull()) {
                            JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                            JsonObject bank_hf_data = RequestSender.decodeJsonStr(data.get("bank_hf_data").toString());
                            // Leaves hf_type null and hfbind_bankcard unchanged when bank_data is
                            // not an object, for example when it is JSON null.
                            if (!bank_hf_data.get("bank_data").isJsonObject()) {
                                return;
                            }
                            PublicResources.hf_type = RequestSender.getField(bank_hf_data, "apply_type");
                            PublicResources.hfbind_bankcard = RequestSender.getField(bank_hf_data, "bind_bankcard");
                            // The server uses the literal text "NULL" for no application. Any
                            // other applied type relabels the button as a continue action.
                            if (PublicResources.hf_type != null &&!PublicResources.hf_type.equals("NULL")){
                                open_huifu.setText("继续开通");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }

    /**
     * Shows a message in the shared dialog with a cancel icon and a confirm button, both of which
     * only close it.
     */
    private void show5(String title) {

        // Showing a dialog for a finishing activity can throw a BadTokenException from the window
        // manager, so the notice is skipped in that case.
        if (ReportManagerActivity.this.isFinishing()) {
            return;
        }
        // The dialog is reused, so any open instance is closed first, then shown again with the
        // new text.
        if (dialog.isShowing()){
            dialog.cancel();
        }

        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();//获取window对象
        // The content view is set after show(), so the custom layout replaces the AlertDialog's
        // default content, and the findViewById calls below find their views.
        window.setContentView(R.layout.alertdialog5);//设置显示的内容のxml文件
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message2 =window.findViewById(R.id.message2);
        message2.setText(title);

        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        //确定
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setText("确认");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();

            }
        });
    }




    /**
     * Opens a non-wrapping number picker with the given labels and preselects the entry matching
     * textView2. On confirm it writes the chosen label back, derives year from its first four
     * characters and reloads the statistics.
     */
    private  void showDialog4(final ArrayList<RealTimeBean> provList, String[] values, TextView textView2, String fanwei, String title) {
        window = ShowUpdateDialog.dialog3(this);
        NumberPickerView picker = window.getWindow().findViewById(R.id.picker);
        //滚动监听
        picker.setOnScrollListener(this);
        //值改变时监听
        picker.setOnValueChangedListener(this);
        //滚动时值改变时监听
        picker.setOnValueChangeListenerInScrolling(this);
        //设置选项
        picker.refreshByNewDisplayedValues(values);
        //不循环滚动
        picker.setWrapSelectorWheel(false);
        TextView tv_title = window.getWindow().findViewById(R.id.tv_title);
        tv_title.setText(title);
        // Index of the entry equal to the field's text. If several match, the last one wins, and
        // if none match it stays 0.
        y = 0;
        for (int i = 0; i < provList.size(); i++) {
            if (textView2.getText().toString().equals(provList.get(i).getRealtimetitle())) {
                y = i;
            }
        }
        picker.setValue(y);
        Button btn_ok = window.getWindow().findViewById(R.id.btn_ok);
        Button btn_qux = window.getWindow().findViewById(R.id.btn_qux);

        // Clearing zywValues makes onValueChange ignore any further picker events after the dialog
        // closes.
        btn_qux.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zywValues = null;
                window.cancel();

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //确定
                if (money21 != null) {
                    // The scrolled label wins, even when it equals the current text, and the code
                    // then goes on to reload the data below.
                    textView2.setText(money21);
                    zywValues = null;
                } else {
                    // Without a scroll, a field that already matches an entry closes the dialog
                    // without reloading. Otherwise the first label is used, as when the field text
                    // matches no entry.
                    for (int i = 0; i < provList.size(); i++) {
                        if (textView2.getText().toString().equals(provList.get(i).getRealtimetitle())) {
                            textView2.setText(textView2.getText().toString());
                            zywValues = null;
                            textView2.setTextColor(ContextCompat.getColor(ReportManagerActivity.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    textView2.setText(zywValues[0]);
                    zywValues = null;
                }
                for (int i = 0; i < provList.size(); i++) {
                    if (textView2.getText().toString().equals(provList.get(i).getRealtimetitle())) {
                        textView2.setText(textView2.getText().toString());
                    }
                }

                // Relies on labels starting with a four-digit year. For example, "2023年" gives
                // year "2023", which initdate2 then sends.
                year = textView2.getText().toString().substring(0, 4);
                Log.i("itest", year);
                // Reloads both the summary and, through its chaining, the yearly totals for the
                // new year.
                initdate();
                textView2.setTextColor(ContextCompat.getColor(ReportManagerActivity.this, R.color.home_black131));
                window.cancel();


            }
        });
    }

    /**
     * Preselected picker index, recomputed on each call to showDialog4.
     */
    int y=0;
    /**
     * Records the label at newVal while a picker is open. newVal indexes zywValues directly, so
     * the picker's values must match the labels passed to refreshByNewDisplayedValues.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null){
            money21 = zywValues[newVal];
        }


    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }
    public static final int GET_CODE = 2;
    /**
     * Year entries rebuilt by gettime on each successful response. The year field's tap handler
     * and showDialog4 read them.
     */
    private  ArrayList<RealTimeBean> provList  = new ArrayList<RealTimeBean>();
    /**
     * Watermark lines, cleared and refilled in initview before the watermark is shown.
     */
    List<String> lab = new ArrayList<>();
}
