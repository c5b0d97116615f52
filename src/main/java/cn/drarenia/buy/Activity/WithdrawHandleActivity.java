/*
 * Shows the list of withdrawals still being processed. Each resume clears the list and fetches the
 * withdrawal records over the network. Each JSON entry becomes a CapitalBean that HandleAdapter
 * draws in a RecyclerView inside an XRefreshView. The items list given to HandleAdapter and the
 * page counter are the shared state: each reload path (resume, pull-down, retry button, adapter
 * callback) sets page to 1, clears items and notifies the adapter before calling httpinvest, so
 * every reload starts from an empty list. Response results choose whether the list, the
 * empty-record view or the no-network view is shown.
 */
package cn.drarenia.buy.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.HandleAdapter;
import cn.drarenia.buy.Adapter.fundChooseAdapter;
import cn.drarenia.buy.Adapter.shopchooseAdapter1;
import cn.drarenia.buy.Adapter.shopchooseAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.OnMultiClickListener;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CustomDatePicker;
import cn.drarenia.buy.view.CustomerFooter;
import cn.drarenia.buy.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for a RadioGroup, whose callback does nothing here, and for HandleAdapter,
 * whose onSelect callback can trigger a full reload of the withdrawal list.
 */
public class WithdrawHandleActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, HandleAdapter.onChangListener {

    private RadioButton rb6;
    protected static final int up = 0x2b67;
    protected static final int down = 22222;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mImageView;
    private float mCurrentCheckedRadioLeft;

    private HandleAdapter adaptor;
    private shopchooseAdapter1 adapter1;
    private shopchooseAdapter2 adapter2;
    private RecyclerView lv_main;
    private GridView lv, lv1;
    private GridView jiank, jiank2;
    private CustomDatePicker customDatePicker1;
    private View fl_my;
    private View rootView;
    private AlertDialog dialog;
    private String type = "";
    /**
     * Page counter for the list requests. Every reload resets it to 1 and onLoadMore adds one.
     * Only the two httpinvest2 variants put it in their request map.
     */
    private int page = 1;
    private TextView check_info, btn_choose;
    private String seleTime;
    private TextView tv_mon2;
    private int mYear, mMonth, mday;
    private Calendar calendar;
    private boolean flag = true;
    private boolean isReflesh = false;

    private String shouruId;
    private int capital_point = 0;
    /**
     * 分类选择
     */

    String check_info_all = "分类";
    String check_info1 = "全部";
    String check_info2 = "全部";
    private int shouru_p = 0;
    private int zhic_p = 0;
    Drawable drawable;
    private ImageView iv_sai1;
    private ImageView iv_sai2;
    private int white;
    private Activity main;
    private LinearLayout ll_choose;
    /**
     * 资金
     */
    private List<CapitalBean> items = new ArrayList<CapitalBean>();
    /**
     * Holds rows fetched by the three-argument httpinvest2. One entry from it is copied into a
     * single adapter position; the visible list itself stays in items.
     */
    private List<CapitalBean> items2 = new ArrayList<CapitalBean>();
    /**
     * 资金实体
     */
    private CapitalBean actBean;
    /**
     * List数组
     */
    private JsonArray array;
    private int real_sp = 0;


    private LinearLayout ll_choose1;
    private LinearLayout ll_choose2;
    private LinearLayout ll_choose3;

    private LinearLayout fl_mid;
    //    下拉类型
    private fundChooseAdapter cityAdapter;

    private TextView tv_moren, type2, type3, tv_type;
    private int real_zp = 0;
    private static long time;
    private static String oldMsg;
    private int firstItemPosition;
    private int dayValue;
    private XRefreshView refreshView;
    private boolean isUpScroll;
    private String olddate = "";
    private String normaldate = "";
    private ArrayList<RealTimeBean> real_list = new ArrayList<RealTimeBean>();
    /**
     * Drop-down menu state: 0 means closed. A value of 2 or 3 sends clicks on the lv grid to
     * type2Position or type3Position, and any other value makes those clicks do nothing.
     */
    private int type1 = 0;
    /**
     * 下拉选择项1
     */
    private int type2Position = 0;
    /**
     * 下拉选择项2
     */
    private int type3Position = 0;

    private ImageView buy1, buy2;
    private int width;
    private View head;
    private View nonet;
    View norecord;

    /**
     * Both start empty, and nothing in this class assigns them another value, so every reload
     * passes empty strings as tradeType and status.
     */
    private String tradeId = "";
    private String statusId = "";
    private String come;
    /**
     * Replaced in onCreate by the "channel_type" intent extra. getStringExtra returns null when
     * that extra is absent, and this value goes into the two-argument httpinvest2 request map as
     * given.
     */
    private String channel_type = "";

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.fragment_fund);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        main = this;
        channel_type = getIntent().getStringExtra("channel_type");

        PublicResources.lock.clear();

        refreshView = findViewById(R.id.listview_my_invest);
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);

        head = findViewById(R.id.in_project_head);
        LinearLayout llMenumenu = head.findViewById(R.id.iv_head_back);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        llMenumenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        come = getIntent().getStringExtra("come");

        TextView tv_righ_title = head.findViewById(R.id.tv_head_title);
        tv_righ_title.setText("提现处理中");
        // PAGENAME is not declared in this class, so it comes from BaseActivity2; it receives the
        // title text just set on the header.
        PAGENAME = tv_righ_title.getText().toString();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        // This changes the header's existing layout params during onCreate, before the first
        // layout pass, so the top margin from PublicResources.TOPH takes effect without a separate
        // setLayoutParams call.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);


        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ll_choose = findViewById(R.id.ll_choose_root);
        // The filter bar starts hidden, and nothing in this class shows it again.
        ll_choose.setVisibility(View.GONE);
        norecord = findViewById(R.id.invest_list_no_record_view);


        // The adapter is built over the items field. Each later change to items is followed by a
        // notify call so the RecyclerView stays in step with the list.
        adaptor = new HandleAdapter(items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        lv_main.setLayoutManager(layoutManager);
        //设置固定大小
        lv_main.setHasFixedSize(true);
        lv_main.setAdapter(adaptor);
        adaptor.setOnChangListener(this);
        // Pull-up loading, automatic load-more and release-to-load are all switched off, so the
        // user refreshes only by pulling down. The smiley header, footer and empty layout are set
        // here once.
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adaptor.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets paging and clears the old rows before the request, so the response
                // rebuilds the list from page 1 instead of adding to stale rows.
                page = 1;
                items.clear();
                adaptor.notifyDataSetChanged();
                httpinvest("" + tradeId, "" + statusId);
                // The refresh header is stopped after 100 ms, whether or not the request has
                // finished. The loading dialog shown by httpinvest covers the actual wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Moves to the next page before requesting. success also calls stopLoadMore, so
                // the footer may stop before the 1000 ms timer below fires.
                page++;
                //加载更多
                httpinvest("" + tradeId, "" + statusId);
                // Precondition: items must not be empty here, or get(size - 1) is get(-1) and
                // throws IndexOutOfBoundsException.
                Log.i("ITEST", items.get(items.size() - 1).getRecordTime());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });

        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);

        initListener();
        // Retry button on the no-network view. It checks connectivity again and either keeps the
        // error view with a toast, or shows the list and reloads from page 1.
        btn_nonet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the network is still down, the list is hidden and the no-network view stays
                // up, so the user can tap retry again.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    // With the network back, the error view is swapped for the refresh view before
                    // the reload. The empty-record view is then set by the response handler.
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page = 1;
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    httpinvest("" + tradeId, "" + statusId);
                }
            }
        });
        ll_choose1 = findViewById(R.id.ll_choose1);
        ll_choose2 = findViewById(R.id.ll_choose2);
        ll_choose3 = findViewById(R.id.ll_choose3);
        tv_moren = findViewById(R.id.tv_moren);
        type2 = findViewById(R.id.tv_type2);
        type3 = findViewById(R.id.tv_type3);
        tv_type = findViewById(R.id.tv_type);
        buy1 = findViewById(R.id.buy_iv1);
        buy2 = findViewById(R.id.buy_iv2);
        fl_mid = findViewById(R.id.fl_mid);
        fl_my = findViewById(R.id.fl_my);
        lv = findViewById(R.id.lv_my);
        // This grid adapter runs over real_list and draws the drop-down options. A click only
        // records which position is selected and highlights it. Nothing is fetched until other
        // code reads type2Position or type3Position.
        cityAdapter = new fundChooseAdapter(real_list, main);
        lv.setAdapter(cityAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same grid serves both drop-downs, and type1 decides which position field the
                // click updates. Example: with type1 = 3, a tap on position 2 sets type3Position
                // to 2 and leaves type2Position unchanged.
                if (type1 == 2) {
                    type2Position = position;
                    cityAdapter.setSelectedItem(position);
                    cityAdapter.notifyDataSetChanged();
                } else if (type1 == 3) {
                    type3Position = position;
                    cityAdapter.setSelectedItem(position);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        // The mask, the three filter headers and the reset and confirm buttons all share
        // typeOnclick, and its only branch is for the mask.
        fl_my.setOnClickListener(typeOnclick);
        Button btn_reset = findViewById(R.id.btn_reset);
        Button btn_sure = findViewById(R.id.btn_sure);
        ll_choose1.setOnClickListener(typeOnclick);
        ll_choose2.setOnClickListener(typeOnclick);
        ll_choose3.setOnClickListener(typeOnclick);
        btn_reset.setOnClickListener(typeOnclick);
        btn_sure.setOnClickListener(typeOnclick);

    }

    /**
     * Updates the three views from connectivity and the current items and reports whether the
     * network is available. The empty-record view is hidden while offline, so only the no-network
     * view appears.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            // When online, an empty items list shows the empty-record view. Example: called from
            // onResume before any data has loaded, items.size() is 0, so norecord becomes visible
            // and refreshView is hidden until a response arrives.
            if (items.size() > 0) {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            return true;
        }
    }


    /**
     * The click handler for the drop-down area, built from the project's OnMultiClickListener. The
     * work happens in onMultiClick.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {

            // Only the mask closes the drop-down menu
            if (v.getId() == R.id.fl_my) {
                // Closing clears the selected state of both arrow icons and hides the mask and the
                // menu with their exit animations. setAnimation here only attaches each animation
                // to its view.
                buy1.setSelected(false);
                buy2.setSelected(false);
                fl_my.setVisibility(View.GONE);
                fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                fl_mid.setVisibility(View.GONE);
                fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                // Setting type1 back to 0 marks the menu as closed, so later grid clicks change
                // neither position field.
                type1 = 0;
            }
        }
    };

    /**
     * Runs each time the screen returns to the foreground, so the list is refetched after
     * returning from another screen as well as on first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        // hasnet runs before items is cleared, so the views first reflect the rows from the last
        // visit. The response then sets them again.
        hasnet();
        page = 1;
        items.clear();
        adaptor.notifyDataSetChanged();
        httpinvest("" + tradeId, "" + statusId);
    }


    private void initListener() {
    }

    /**
     * Fetches the withdrawal list and appends each entry to items. It shows the loading dialog,
     * and both success and failed dismiss it. No entries are put in the request map, so the page
     * counter and the two arguments do not change what is requested.
     */
    private void httpinvest(String tradeType, String status) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();

        NetVisitor.getInstance_Javajson2(map, this, this.getApplication(), "https://wallet-api.walletservice.example/api/v1/withdraw/queryWithdrawList", "queryWithdrawList", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // Only a response whose code is the string "1" updates anything. Any other code
                // leaves the list and views as they were, apart from the dismissed dialog.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    // This check uses items as they are before the new rows are added. After a
                    // reload has cleared the list, the empty-record view is shown first and the
                    // second check below flips it once rows arrive.
                    if (items.size() > 0) {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                    // A JSON null data field ends processing after the first visibility check. So
                    // after a reload that cleared items, the empty-record view stays visible.
                    if (jsonObject.get("data").isJsonNull()) {
                        return;
                    }
                    // The Gson element is turned back into text and parsed with org.json. If data
                    // is not a JSON array, the constructor throws JSONException, the catch below
                    // prints it, and items stays unchanged.
                    String values = jsonObject.get("data").toString();
                    try {
                        JSONArray jsonArray = new JSONArray(values);
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Log.i("itest", jsonObject1 + "详细信息");
                            actBean = new CapitalBean();
                            // CapitalBean setters are reused for withdrawal fields.
                            // estimateReceivedTime goes to recordTime, actualFee to
                            // recivedPrincipal, amount to handleSum, bankName to title and
                            // submitTime to repayYear. HandleAdapter has to read them under these
                            // names.
                            actBean.setRecordTime(RequestSender.getField3(jsonObject1, "estimateReceivedTime"));
                            // actualReceivedAmount and channelType go into setters whose names
                            // match their meaning, unlike the reused fields listed above.
                            actBean.setReciveMoney(RequestSender.getField3(jsonObject1, "actualReceivedAmount"));
                            actBean.setRecivedPrincipal(RequestSender.getField3(jsonObject1, "actualFee"));
                            actBean.setHandleSum(RequestSender.getField3(jsonObject1,"amount"));
                            actBean.setTitle(RequestSender.getField3(jsonObject1,"bankName"));
                            actBean.setChannel_type(RequestSender.getField3(jsonObject1, "channelType"));
                            actBean.setRepayYear(RequestSender.getField3(jsonObject1,"submitTime"));
                            items.add(actBean);
                        }
                        // After the loop, the adapter is notified once for all new rows. The views
                        // are then switched on the final size, so a non-empty response hides the
                        // empty-record view.
                        adaptor.notifyDataSetChanged();
                        refreshView.stopLoadMore();
                        if (!items.isEmpty()) {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        } else {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Paged variant that sends page, trade type, channel type, status and limit, then appends the
     * returned list entries to items. Unlike httpinvest, it checks for a null data field before
     * setting any visibility.
     */
    private void httpinvest2(String tradeType, String status) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("trade_type", tradeType);
        map.put("channel_type", channel_type);
        map.put("status", status);
        map.put("limit", limit + "");
        NetVisitor.getInstance2(map, this, this.getApplication(), "https://api.fundservice.example/v8/Fundwallet/lockUsableMoneyList", "TRANSACTION", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    if (jsonObject.get("data").isJsonNull()) {
                        return;
                    }
                    if (items.size() > 0) {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                    JsonObject jsonObject1 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    // Stops once the requested page is past the server's last page, and shows the
                    // toast only when it was a follow-up page. Example: last_page = 3 and page = 4
                    // shows "没有更多了" and returns; last_page = 0 and page = 1 returns silently with
                    // items unchanged.
                    if (jsonObject1.has("last_page")) {
                        if (RequestSender.getField2(jsonObject1, "last_page") < page) {
                            if (page > 1) {
                                UIUtils.showToast("没有更多了");
                            }
                            return;
                        }
                    }
                    // Rows are added only when the decoded data has a "list" array. Without one,
                    // the adapter is not notified, but the empty or list visibility below is still
                    // set on the current items.
                    if ((jsonObject1 != null) && jsonObject1.has("list") && jsonObject1.get("list").isJsonArray()) {
                        array = jsonObject1.get("list").getAsJsonArray();
                        int count = array.size();
                        for (int i = 0; i < count; i++) {
                            JsonObject json1 = array.get(i).getAsJsonObject();
                            Log.i("itest", json1 + "详细信息");
                            actBean = new CapitalBean();
                            actBean.setRecordTime(RequestSender.getField(json1, "create_time"));
                            actBean.setReciveMoney(RequestSender.getField(json1, "amount"));
                            actBean.setOrderNo(RequestSender.getField(json1, "order_number"));
                            actBean.setTitle(RequestSender.getField(json1, "order_title"));
                            actBean.setRepayStatus(RequestSender.getField(json1, "status_cn"));
                            actBean.setCtype(RequestSender.getField(json1, "trade_type_cn"));
                            actBean.setChannel_type(RequestSender.getField(json1, "channel_type"));
                            actBean.setPay_url(RequestSender.getField(json1, "pay_url"));
                            actBean.setIs_cancel(RequestSender.getField(json1, "is_cancel_pay"));
                            actBean.setIs_pay(RequestSender.getField(json1, "is_pay"));
                            actBean.setRepayPeriod(RequestSender.getField(json1, "source_order_number")); // 关联订单号
                            items.add(actBean);
                        }
                        adaptor.notifyDataSetChanged();
                        refreshView.stopLoadMore();
                    }
                    // The final visibility follows the combined items, so rows from earlier pages
                    // keep the list shown even when this page added none.
                    if (!items.isEmpty()) {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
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
     * Refreshes one adapter row. It fetches page `page` with a limit of cur + 1, collects those
     * entries in items2, then copies the entry at index cur into adapter position cur.
     */
    private void httpinvest2(String tradeType, String status, int cur) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("trade_type", tradeType);
        map.put("status", status);
        // The limit is sized so that index cur exists in the response when the server returns that
        // many rows. Example: cur = 4 sends limit 5, so on page 1 the fifth entry becomes
        // items2.get(4).
        map.put("limit", (cur + 1) + "");
        NetVisitor.getInstance2(map, this, this.getApplication(), "https://api.fundservice.example/v7/fundwallet/lockmoneylist", "TRANSACTION", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    if (jsonObject.get("data").isJsonNull()) {
                        return;
                    }
                    JsonObject jsonObject1 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                    if ((jsonObject1 != null) && jsonObject1.has("list") && jsonObject1.get("list").isJsonArray()) {
                        array = jsonObject1.get("list").getAsJsonArray();
                        int count = array.size();
                        for (int i = 0; i < count; i++) {
                            JsonObject json1 = array.get(i).getAsJsonObject();
                            Log.i("itest", json1 + "详细信息");
                            actBean = new CapitalBean();
                            actBean.setRecordTime(RequestSender.getField(json1, "create_time"));
                            actBean.setReciveMoney(RequestSender.getField(json1, "amount"));
                            actBean.setOrderNo(RequestSender.getField(json1, "order_number"));
                            actBean.setTitle(RequestSender.getField(json1, "order_title"));
                            actBean.setRepayStatus(RequestSender.getField(json1, "status_cn"));
                            actBean.setCtype(RequestSender.getField(json1, "trade_type_cn"));
                            actBean.setPay_url(RequestSender.getField(json1, "pay_url"));
                            actBean.setIs_cancel(RequestSender.getField(json1, "is_cancel_pay"));
                            actBean.setIs_pay(RequestSender.getField(json1, "is_pay"));
                            actBean.setRepayPeriod(RequestSender.getField(json1, "source_order_number")); // 关联订单号
                            items2.add(actBean);
                        }
                        try {
                            // If items2 has no entry at cur, get throws. The catch prints the
                            // error and that adapter row keeps its old data, but
                            // notifyDataSetChanged still runs.
                            adaptor.updateItemData(items2.get(cur), cur);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        adaptor.notifyDataSetChanged();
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
     * Required by RadioGroup.OnCheckedChangeListener; its empty body means check changes have no
     * effect in this class.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Sent as "limit" by the two-argument httpinvest2. The three-argument variant replaces it with
     * cur + 1.
     */
    int limit = 12;//一页获取的数量


    /**
     * HandleAdapter callback. The literal "改变" triggers a reload of the whole list; any other
     * value shows the empty-record view and hides the list. adapterPosition is not read here.
     * value must be non-null, since equals is called on it.
     */
    @Override
    public void onSelect(String value, int adapterPosition) {
        if (value.equals("改变")) {
            if (items.size() > 0 && !value.isEmpty()) {
                // The reload waits 200 ms and only runs when items already has rows. With an empty
                // list, the "改变" value changes nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        items.clear();
                        adaptor.notifyDataSetChanged();
                        httpinvest("" + tradeId, "" + statusId);
                    }
                }, 200);
            }
        } else {
            // For any other value the list is hidden without being cleared, so the rows in items
            // stay until the next reload.
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
