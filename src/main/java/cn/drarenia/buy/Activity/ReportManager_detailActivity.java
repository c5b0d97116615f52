/*
 * Shows a year's accumulated figures from the statistics service: the totals read from
 * payTotalAmount, withdrawTotalAmount and agencyFeeTotalAmount, each with a collapsible
 * per-channel breakdown list. onCreate first runs initview, which wires the views and sets year to
 * the current calendar year. It then calls gettime to learn the first year that has statistics and
 * posts initdate to load the figures for year. gettime fills provList with one entry per year from
 * that start year up to year, and tapping the year label opens a NumberPickerView dialog built
 * from provList. A picker scroll stores the chosen label in money21; confirming writes it to the
 * label, copies its first four characters into year and calls initdate again, and pull-to-refresh
 * also calls initdate.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.reportItemAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.AESUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.CustomDatePicker;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager_detailActivity extends BaseActivity2
        implements NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener
        , NumberPickerView.OnValueChangeListenerInScrolling {


    private TextView tv_zhongzhi, tv_tixian, tv_shouqu;
    private LinearLayout to_login;
    private String pList = "0";
    Boolean isSelected = false;
    private AlertDialog dialog;
    private IWXAPI api;
    private Button choose;
    public static final int GET_CODE = 2;
    private reportItemAdapter adapter ,adapter2 ,adapter3;
    private RecyclerView recyclerView,recyclerView2,recyclerView3;
    /**
     * Backing lists of the three adapters; initdate refills them in place, so the adapters keep
     * seeing the same list objects.
     */
    private List<CategoryBean> list = new ArrayList<>(), list2 = new ArrayList<>(), list3 = new ArrayList<>();
    /**
     * Expanded state of each breakdown section; all start collapsed and each flips when its header
     * is tapped.
     */
    boolean isopen1 = false, isopen2 = false, isopen3 = false;
    private View no_date;
    /**
     * Text lines for the watermark, rebuilt in initview.
     */
    List<String> lab= new ArrayList<>();
    private TextView tv_mon2;
    /**
     * Selectable years, filled by gettime; the list is empty until that request succeeds, and
     * while it is empty the year label ignores taps.
     */
    private ArrayList<RealTimeBean> provList = new ArrayList<>();
    /**
     * year holds the four-digit year sent as the "year" request parameter; it is empty until
     * initview sets it, and gettime parses it as an int, so initview has to run first.
     */
    private String year = "", month = "";
    /**
     * Picker index of the year shown on the label when the dialog opened; 0 if the label text
     * matches no entry.
     */
    int y = 0;
    private CustomDatePicker customDatePicker1;
    /**
     * Year picker dialog currently shown; replaced each time showDialog4 runs.
     */
    private AlertDialog window;
    /**
     * Labels currently in the picker, parallel to provList; set when the year label is tapped and
     * set back to null when the dialog closes, which makes onValueChange ignore any later events.
     */
    private String[] zywValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detial);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        dialog = new AlertDialog.Builder(ReportManager_detailActivity.this, R.style.Dialog_Fullscreen).create();
        api = GlobalApplication.registWX();
        // initview must come before gettime and initdate: it finds the views and creates the
        // adapters they update, and it sets year, which both read.
        initview();
        // The first statistics load is posted to run 200 ms later on the main looper, while
        // gettime below starts straight away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initdate();
            }
        }, 200);
        gettime();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Requests the statistics for the year in the year field and updates the three totals and the
     * breakdown lists; the loading dialog opened here is dismissed in onNext or onError.
     */
    private void initdate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("year", year);
        // The plain parameter map is passed through NetVisitor.getmap_java, and its result is what
        // gets posted.
        Map<String, String> map1 = NetVisitor.getmap_java(map, this);
        // The request runs on an IO thread and the result is delivered on the main thread, which
        // the view updates in onNext need.
        RetrofitHelper.getInstance_java("https://appapi-j.sample.example").requeststatistics_post_map(map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(ReportManager_detailActivity.this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            dismissLoadingDialog();
                            // Response3 returns the processed response; only code "1" with
                            // non-null data updates the screen, and any other result leaves the
                            // previous figures showing.
                            JsonObject obj = NetVisitor.Response3(value, ReportManager_detailActivity.this, "POSTERLIST");
                            Log.i("sample", "onNext  value=" + obj);
                            if (obj != null && obj.get("code").getAsString().equals("1")) {

                                if (!obj.get("data").isJsonNull()) {
                                    // The data element is passed through
                                    // RequestSender.decodeJsonStr and read as an object; each
                                    // field value is then read through RequestSender.getField.
                                    JsonObject data = RequestSender.decodeJsonStr(obj.get("data").toString());

                                    // Each total is shown with a "￥" prefix, e.g. a field value of
                                    // "1200.50" shows as ￥1200.50.
                                    tv_zhongzhi.setText("￥" + RequestSender.getField(data, "payTotalAmount"));
                                    tv_tixian.setText("￥" + RequestSender.getField(data, "withdrawTotalAmount"));
                                    tv_shouqu.setText("￥" + RequestSender.getField(data, "agencyFeeTotalAmount"));

                                    JsonArray ss1 = data.get("payTotalAmountList").getAsJsonArray();
                                    JsonArray ss2 = data.get("withdrawTotalAmountList").getAsJsonArray();
                                    JsonArray ss3 = data.get("agencyFeeTotalAmountList").getAsJsonArray();

                                    // The lists are cleared before refilling, so a refresh or a
                                    // newly chosen year replaces the rows instead of appending to
                                    // them.
                                    list.clear();
                                    list2.clear();
                                    list3.clear();
                                    // Each array entry becomes one row: channelTypeName as the
                                    // name, and aggregateAnmtmt prefixed with ￥ stored through
                                    // setId.
                                    for (int i = 0; i < ss1.size(); i++) {
                                        JsonObject info1 = ss1.get(i).getAsJsonObject();
                                        CategoryBean dd = new CategoryBean();
                                        dd.setName(RequestSender.getField(info1, "channelTypeName"));
                                        dd.setId("￥"+RequestSender.getField(info1, "aggregateAnmtmt"));
                                        list.add(dd);
                                    }
                                    for (int i = 0; i < ss2.size(); i++) {
                                        JsonObject info1 = ss2.get(i).getAsJsonObject();
                                        CategoryBean dd = new CategoryBean();
                                        dd.setName(RequestSender.getField(info1, "channelTypeName"));
                                        dd.setId("￥"+RequestSender.getField(info1, "aggregateAnmtmt"));
                                        list2.add(dd);
                                    }
                                    for (int i = 0; i < ss3.size(); i++) {
                                        JsonObject info1 = ss3.get(i).getAsJsonObject();
                                        CategoryBean dd = new CategoryBean();
                                        dd.setName(RequestSender.getField(info1, "channelTypeName"));
                                        dd.setId("￥"+RequestSender.getField(info1, "aggregateAnmtmt"));
                                        list3.add(dd);
                                    }


                                    // The lists were changed in place, so each adapter only needs
                                    // a full change notice.
                                    adapter.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                    adapter3.notifyDataSetChanged();
                                }

                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissing here keeps the loading dialog from staying up when the
                        // request fails.
                        dismissLoadingDialog();

                    }

                });

    }

    /**
     * Asks the statistics start-time endpoint for the first date with data and builds the list of
     * selectable years from it.
     */
    private void gettime() {
        NetVisitor.getInstance_Javajson2(new HashMap<>(), ReportManager_detailActivity.this, getApplication(), "https://appapi-j.sample.example/api/v1/custom/statement/get/statistics/start/time", "TRANSACTION",new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;

            @Override
            public void success(JsonObject value) throws IOException {

                if (value != null && value.get("code").getAsString().equals("1")) {
                    if (!value.get("data").isJsonNull()) {
                        // data is a date text whose part before the first 年 is taken as the start
                        // year; the full text goes into the note in tv_info.
                        String data = value.get("data").getAsString();
                        String s = data.split("年")[0];
                        tv_info.setText("1. 累计数据统计仅统计"+data+"后产生的数据金额。");
                        // provList is cleared so years are not duplicated. Example: start year
                        // 2019 with year 2022 gives 2022 - 2019 + 1 = 4 entries, 2019年 to 2022年; a
                        // start year later than year gives no entries.
                        provList.clear();

                        // one entry per year from the first statistics year up to the current one
                        for (int i = 0; i < (Integer.parseInt(year) - Integer.parseInt(s) + 1); i++) {
                            RealTimeBean realTimeBean = new RealTimeBean();
                            realTimeBean.setRealtimetitle((Integer.parseInt(s) + i) + "年");
                            provList.add(realTimeBean);
                        }

                    }
                }
            }

            @Override
            public void failed(IOException call) {
                // A failure only dismisses the loading dialog; provList keeps its previous
                // contents, which are empty on the first load.
                dismissLoadingDialog();
            }

        });

    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    LinearLayout ll_chongzhi,ll_tixian,ll_shouqu;

    /**
     * Finds the views, sets up the header, refresh layout and watermark, sets year to the current
     * year, and creates the three breakdown lists with their expand toggles.
     */
    private void initview() {
        View in = findViewById(R.id.in_project_head);
        LinearLayout ll_home = in.findViewById(R.id.ll_home);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll_home.getLayoutParams();
        // The header row is pushed down by PublicResources.TOPH.
        marginLayoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = in.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView cTitle = in.findViewById(R.id.tv_head_title);
        cTitle.setText("账户累计数据");
        PAGENAME = cTitle.getText().toString();
        SmartRefreshLayout ww = findViewById(R.id.refreshLayout);
        RelativeLayout ll_root = findViewById(R.id.ll_root);
        ww.setEnableNestedScroll(true);
        ww.setEnableLoadMore(false);
        ww.setEnableOverScrollDrag(true);
        // Pull-to-refresh reloads the selected year; the refresh indicator is closed at once, so
        // the loading dialog from initdate is what shows the wait.
        ww.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initdate();
                refreshLayout.finishRefresh();
            }
        });
        // watermark with the last four digits of the phone number
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 4) {
            lab.clear();
            // Example: a PHONE value ending in 1234 gives the line "Sample 1234"; values of four
            // characters or fewer get no watermark.
            lab.add("Sample "+PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
        AESUtil.Watermark.getInstance()
                .setMultiLine(lab)
                .setTextColor(0xFF111111)
                .setTextSize(13)
                .setRotation(-20)
                .show(this, ll_root);
        }


         tv_zhongzhi = findViewById(R.id.tv_zhongzhi);
         tv_tixian = findViewById(R.id.tv_tixian);
         tv_shouqu = findViewById(R.id.tv_shouqu);
        tv_mon2 = findViewById(R.id.tv_mon2);
        Calendar calendar=Calendar.getInstance();
        int g =calendar.get(Calendar.YEAR);
        // year starts as the current calendar year, and the label shows it followed by 年.
        year = g+"";
        tv_mon2.setText(year+"年");
        tv_mon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(tv_mon2);
                // Nothing opens until gettime has filled provList.
                if (provList.size() > 0) {
                    zywValues = new String[provList.size()];
                    for (int i = 0; i < provList.size(); i++) {
                            zywValues[i] = provList.get(i).getRealtimetitle();
                    }
                    // money21 is reset so that pressing OK without scrolling does not reuse a
                    // choice from an earlier opening.
                    money21 = null;
                    showDialog4(provList, zywValues, tv_mon2, "pro", "年份选择");
                }
            }
        });
        recyclerView = findViewById(R.id.recy);
        recyclerView2 = findViewById(R.id.recy2);
        recyclerView3 = findViewById(R.id.recy3);
        recyclerView.setHasFixedSize(true);
        recyclerView2.setHasFixedSize(true);
        recyclerView3.setHasFixedSize(true);
        // Each adapter stays bound to its list object, so initdate must keep changing these same
        // lists rather than replacing them.
        adapter = new reportItemAdapter(list,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReportManager_detailActivity.this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(ReportManager_detailActivity.this);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(ReportManager_detailActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter2 = new reportItemAdapter(list2,this);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        recyclerView2.setAdapter(adapter2);
        adapter3= new reportItemAdapter(list3,this);
        recyclerView3.setLayoutManager(linearLayoutManager3);
        recyclerView3.setAdapter(adapter3);

        LinearLayout ll1 = findViewById(R.id.ll_open1);
        LinearLayout ll2 = findViewById(R.id.ll_open2);
        LinearLayout ll3 = findViewById(R.id.ll_open3);
        ll_chongzhi=findViewById(R.id.ll_chongzhi);
        ll_tixian=findViewById(R.id.ll_tixian);
        ll_shouqu=findViewById(R.id.ll_shouqu);
        ImageView iv_img1 = findViewById(R.id.iv_img1);
        ImageView iv_img2 = findViewById(R.id.iv_img2);
        ImageView iv_img3 = findViewById(R.id.iv_img3);
        tv_info= findViewById(R.id.tv_info);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header tap flips its flag, then shows or hides the breakdown container and
                // swaps the arrow drawable to match.
                isopen1=!isopen1;
                if (isopen1) {
                    iv_img1.setBackground(ContextCompat.getDrawable(ReportManager_detailActivity.this, R.drawable.array_up_report));
                    ll_chongzhi.setVisibility(View.VISIBLE);
                } else {
                    iv_img1.setBackground(ContextCompat.getDrawable(ReportManager_detailActivity.this, R.drawable.array_down_report));
                    ll_chongzhi.setVisibility(View.GONE);
                }
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isopen2=!isopen2;
                if (isopen2) {
                    ll_tixian.setVisibility(View.VISIBLE);
                    iv_img2.setBackground(ContextCompat.getDrawable(ReportManager_detailActivity.this, R.drawable.array_up_report));
                } else {
                    ll_tixian.setVisibility(View.GONE);
                    iv_img2.setBackground(ContextCompat.getDrawable(ReportManager_detailActivity.this, R.drawable.array_down_report));
                }
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isopen3=!isopen3;
                if (isopen3) {
                    ll_shouqu.setVisibility(View.VISIBLE);
                    iv_img3.setBackground(ContextCompat.getDrawable(ReportManager_detailActivity.this, R.drawable.array_up_report));
                } else {
                    ll_shouqu.setVisibility(View.GONE);
                    iv_img3.setBackground(ContextCompat.getDrawable(ReportManager_detailActivity.this, R.drawable.array_down_report));
                }
            }
        });
    }

    TextView tv_info;
    /**
     * Opens the picker dialog with banks as its labels and ls as the matching entries, and
     * preselects the entry whose title equals contentTv's text. On OK it writes the chosen label
     * to contentTv and reloads the statistics for that year.
     */
    private void showDialog4(ArrayList<RealTimeBean> ls, String[] banks, TextView contentTv, String biaozhi, String title) {
        window = ShowUpdateDialog.dialog3(this);
        NumberPickerView picker = window.getWindow().findViewById(R.id.picker);
        // The activity itself receives the picker's events; onValueChange records the chosen label
        // in money21.
        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);
        picker.setOnValueChangeListenerInScrolling(this);
        picker.refreshByNewDisplayedValues(banks);
        // Wrapping is off, so scrolling stops at the first and last year.
        picker.setWrapSelectorWheel(false);
        TextView tv_title = window.getWindow().findViewById(R.id.tv_title);
        tv_title.setText(title);
        int i = 0;
        y = 0;
        // y ends as the index of the last entry whose title equals the label text, or 0 when none
        // does.
        for (RealTimeBean value : ls) {
            if (contentTv.getText().toString().equals(value.getRealtimetitle())) {
                y = i;
            }
            i++;
        }
        picker.setValue(y);

        Button ok = window.getWindow().findViewById(R.id.btn_ok);

        Button qux = window.getWindow().findViewById(R.id.btn_qux);
        //取消
        qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Clearing zywValues on cancel makes later picker events ignored; year and the
                    // label stay unchanged.
                    zywValues=null;
                window.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // money21 is set only if the picker value changed after the dialog opened.
                if (money21 != null) {
                    contentTv.setText(money21);
                    zywValues=null;
                } else {
                    // Without a scroll, a label that already names a listed year means nothing
                    // changed, so the dialog just closes without a new request.
                    for (RealTimeBean value : ls) {
                        if (contentTv.getText().toString().equals(value.getRealtimetitle())) {
                            contentTv.setText(contentTv.getText().toString());
                            zywValues=null;
                            contentTv.setTextColor(ContextCompat.getColor(ReportManager_detailActivity.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // Otherwise the label falls back to the first year in the list.
                    contentTv.setText(zywValues[0]);
                    zywValues=null;
                }
                for (RealTimeBean value : ls) {
                    if (contentTv.getText().toString().equals(value.getRealtimetitle())) {
                        contentTv.setText(contentTv.getText().toString());
                    }
                }

                // The first four characters of the label become the request year, e.g. "2021年"
                // gives "2021".
                year=contentTv.getText().toString().substring(0,4);
                Log.i("itest", year);
                initdate();
                contentTv.setTextColor(ContextCompat.getColor(ReportManager_detailActivity.this, R.color.home_black131));
                window.cancel();

            }
        });
    }



    /**
     * Label picked by scrolling the year picker, or null when the value has not changed since the
     * dialog was opened.
     */
    private String money21;

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null)
            money21 = zywValues[newVal];
    }


    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }

}
