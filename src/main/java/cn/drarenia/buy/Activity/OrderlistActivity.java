/*
 * Shows the user's reservation records as a paged list fetched from a server, with two drop-down
 * grid filters (place and state) and a tab that clears both. The page number, placeId and statsId
 * fields are the shared request state. Confirming a filter, resetting one, pulling to refresh, or
 * tapping the clearing tab each empties bankList, sets page to 1 and calls DataTask. DataTask's
 * success callback appends parsed ActBean rows and switches the empty view and load-more on or
 * off. The type field records which panel is open, and grid taps only stage an index until a
 * confirm button applies it.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.GridDropDownAdapter;
import cn.drarenia.buy.Adapter.Order_ItemAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.netutils.CharacterParser;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.OnMultiClickListener;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * showLoadingDialog and dismissLoadingDialog are called here without a definition in this class,
 * so they come from BaseActivity2 or a class above it.
 */
public class OrderlistActivity extends BaseActivity2 {

    /**
     * Built over bankList itself, so appending to or clearing bankList and then calling
     * notifyDataSetChanged is how the list on screen changes.
     */
    private Order_ItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout has_data, llyongjingTV, ll_addbankcard;
    private LinearLayout lltoGainTV, llgainedTV;
    private LinearLayoutManager staggeredGridLayoutManager;
    private RecyclerView lv_main;
    /**
     * Holds the dataList array of the most recent successful reply; the next reply replaces it.
     */
    private JsonArray array, array2;
    /**
     * Alias of this, set in onCreate before initView runs; used as the Context for adapters,
     * animations and the network call.
     */
    private OrderlistActivity main;
    private TextView normal;
    private View norecord;
    TextView gainedTV;
    TextView toGainTV;
    TextView allTV;
    TextView investingTV;
    private LinearLayout llallTV;
    private TextView yongjTV;
    private LinearLayout norTV;
    private ImageView buy1, buy2;
    private boolean is_finish;
    private String lastpag;
    /**
     * Rows from every page loaded so far, in arrival order; cleared before any page-1 load so
     * results from different filters never mix.
     */
    List<ActBean> bankList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private String company_name;
    String chReg = "[\\u4E00-\\u9FA5]+";
    private GridDropDownAdapter cityAdapter, cityAdapter2;
    private String size;
    private List<CategoryBean> realtimeitems = new ArrayList<>();
    private List<CategoryBean> realtimeitems2 = new ArrayList<>();
    private List<CategoryBean> realtimeitems3 = new ArrayList<>();
    private LinearLayout ll_saix, ll_saix2;
    private boolean issearch = false;
    private String type_fenlei = "";
    private SortModel actBean;
    private int potion = -1;
    List list2 = new ArrayList();
    private InputMethodManager imm;
    private TextView tv_sai1, tv_sai2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById below reads from it.
        setContentView(R.layout.fragment_transin);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        main = this;
        characterParser = CharacterParser.getInstance();
        lastpag = getIntent().getStringExtra("lastpage");
        // initView creates adapter, so it must run before the notifyDataSetChanged call two lines
        // down, which would otherwise hit a null field.
        initView();
        bankList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // Initial load with empty statsId and placeId, i.e. no filter applied.
        DataTask(page, statsId, placeId);
        title = "默认";
    }

    private void initView() {
        // Runs first because it creates the list adapter and binds every view that the DataTask
        // callback touches.
        initotherView();

        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // The existing layout params object is changed in place, moving the header down by
        // PublicResources.TOPH pixels.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_head_title = view.findViewById(R.id.tv_head_title);

        tv_head_title.setText("我的预约");
        ll_addbankcard = findViewById(R.id.ll_addbankcard);


    }

    /**
     * Binds the filter panels, their grids and buttons, the tab row, the record list and the
     * refresh layout, and attaches every listener. Listeners may use views bound later in this
     * method, because clicks only arrive after it returns.
     */
    private void initotherView() {
        norecord = findViewById(R.id.caital_list_no_record_view);

        TextView tvNoText = norecord.findViewById(R.id.tv_notext);

        fl_my = findViewById(R.id.fl_my);
        lv = findViewById(R.id.lv_my);
        lv2 = findViewById(R.id.lv_my2);
        // Both grid adapters wrap arrayList and arrayList2, which start empty and are filled only
        // by the ll_open1 and ll_open2 taps; the adapters see those same list objects.
        cityAdapter = new GridDropDownAdapter(main, arrayList);
        cityAdapter2 = new GridDropDownAdapter(main, arrayList2);
        lv.setAdapter(cityAdapter);
        lv2.setAdapter(cityAdapter2);
        // Tapping the dim overlay closes whichever panel type says is open and drops the staged
        // selection: pendingPlaceIndex and pendingStatusIndex are not copied, and no reload
        // happens.
        fl_my.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type == 2) {
                    ll_saix.setVisibility(View.GONE);
                    ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                } else if (type == 3) {
                    ll_saix2.setVisibility(View.GONE);
                    ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                }
                type = 0;
                fl_my.setVisibility(View.GONE);
                buy1.setSelected(false);
                buy2.setSelected(false);

            }
        });
        Button btn_reset = findViewById(R.id.btn_reset);
        Button btn_sure = findViewById(R.id.btn_sure);
        Button btn_sure2 = findViewById(R.id.btn_sure2);
        Button btn_reset2 = findViewById(R.id.btn_reset2);
        // Applies the staged place row. For example, tapping row 2 and then this button sets
        // checkedPlaceIndex to 2, labels allTV with that row's name, sends
        // arrayList.get(2).getId() as placeId, and reloads from page 1.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.isEmpty()) {
                    return;
                }
                checkedPlaceIndex = pendingPlaceIndex;
                // arrayList is filled from PublicResources.PLACELIST2 when ll_open1 is tapped;
                // nothing is confirmed while it is empty.
                allTV.setText(arrayList.get(checkedPlaceIndex).getName());
                buy1.setSelected(false);
                fl_my.setVisibility(View.GONE);
                ll_saix.setVisibility(View.GONE);
                type = 0;
                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                placeId = arrayList.get(checkedPlaceIndex).getId();
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page, statsId, placeId);
            }

        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns to row 0 and an empty placeId, then reloads from page 1. allTV
                // reads row 0 of arrayList when the list has rows.
                checkedPlaceIndex = 0;
                buy1.setSelected(false);
                // Only the checked index and highlight are reset; pendingPlaceIndex keeps its
                // value, but opening the place tab copies checkedPlaceIndex into it again.
                cityAdapter.setCheckItem(checkedPlaceIndex);
                cityAdapter.notifyDataSetChanged();
                placeId = "";
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                if (!arrayList.isEmpty()) {
                    allTV.setText(arrayList.get(checkedPlaceIndex).getName());
                }
                DataTask(page, statsId, placeId);
                fl_my.setVisibility(View.GONE);
                ll_saix.setVisibility(View.GONE);
                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                type = 0;
            }

        });
        btn_reset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the place reset, for the status filter: row 0, empty statsId, reload
                // from page 1. toGainTV reads row 0 of arrayList2 when the list has rows.
                checkedStatusIndex = 0;
                cityAdapter2.setCheckItem(checkedStatusIndex);
                cityAdapter2.notifyDataSetChanged();
                statsId = "";
                if (!arrayList2.isEmpty()) {
                    toGainTV.setText(arrayList2.get(checkedStatusIndex).getName());
                }
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                buy2.setSelected(false);
                DataTask(page, statsId, placeId);
                fl_my.setVisibility(View.GONE);
                ll_saix2.setVisibility(View.GONE);
                ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                type = 0;
            }

        });
        // Applies the staged state row the same way the place confirm does; the empty check keeps
        // arrayList2.get from running on an empty list.
        btn_sure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList2.isEmpty()) {
                    return;
                }
                checkedStatusIndex = pendingStatusIndex;

                toGainTV.setText(arrayList2.get(checkedStatusIndex).getName());
                fl_my.setVisibility(View.GONE);
                ll_saix2.setVisibility(View.GONE);
                type = 0;
                ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                statsId = arrayList2.get(checkedStatusIndex).getId();
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                buy2.setSelected(false);
                DataTask(page, statsId, placeId);

            }

        });
        // A tap only stages and highlights a row while the place panel is open (type 2); nothing
        // is requested until btn_sure.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (type == 2) {
                    pendingPlaceIndex = position;
                    cityAdapter.setCheckItem(pendingPlaceIndex);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        // Same staging for the state grid; it only applies while type is 3.
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (type == 3) {
                    pendingStatusIndex = position;
                    cityAdapter2.setCheckItem(pendingStatusIndex);
                    cityAdapter2.notifyDataSetChanged();
                }
            }
        });

        buy1 = findViewById(R.id.buy_iv1);
        buy2 = findViewById(R.id.buy_iv2);
        normal = findViewById(R.id.iv_caital_nor);
        llallTV = findViewById(R.id.ll_caital_all1);
        LinearLayout ll_open1 = findViewById(R.id.ll_open1);
        tv_sai1 = findViewById(R.id.tv_sai1);
        ll_saix = findViewById(R.id.ll_saix);

        LinearLayout ll_open2 = findViewById(R.id.ll_open2);
        tv_sai2 = findViewById(R.id.tv_sai2);
        ll_saix2 = findViewById(R.id.ll_saix2);

        lltoGainTV = findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = findViewById(R.id.ll_caital_gained3);
        llyongjingTV = findViewById(R.id.ll_caital_to_gain4);

        allTV = findViewById(R.id.iv_caital_all1);
        toGainTV = findViewById(R.id.iv_caital_to_gain2);
        gainedTV = findViewById(R.id.iv_caital_gained3);
        yongjTV = findViewById(R.id.iv_caital_to_gain4);
        // These tab views share one listener, which picks its action by view id in onMultiClick.
        // ll_caital_to_gain4 has no case there, so tapping it only resets the tab styling.
        ll_open2.setOnClickListener(typeOnclick);
        ll_open1.setOnClickListener(typeOnclick);
        llallTV.setOnClickListener(typeOnclick);
        lltoGainTV.setOnClickListener(typeOnclick);
        llyongjingTV.setOnClickListener(typeOnclick);
        // Opens AboutSearchActivity2 with the extra page set to "YST" instead of going through
        // typeOnclick.
        llgainedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderlistActivity.this, AboutSearchActivity2.class);
                intent.putExtra("page", "YST");
                startActivity(intent);
            }
        });

        lv_main = findViewById(R.id.lv);

        ll_nodata = findViewById(R.id.ll_nodata);
        has_data = findViewById(R.id.ll_has_data);
        // has_data stays hidden; whether rows exist is shown through norecord, which the DataTask
        // callback toggles.
        has_data.setVisibility(View.GONE);
        norTV = findViewById(R.id.ll_caital_nor);
        norTV.setOnClickListener(typeOnclick);
        refreshLayout = findViewById(R.id.listview_collateral);
        lv_main.setHasFixedSize(true);
        // The third constructor argument is false; its meaning lives in Order_ItemAdapter.
        adapter = new Order_ItemAdapter(bankList, this,false);

        lv_main.setHasFixedSize(true);
        staggeredGridLayoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(staggeredGridLayoutManager);
        lv_main.setAdapter(adapter);
        PAGENAME = "搜索";
        refreshLayout.setEnableRefresh(true);//是否开启下拉刷新功能
        // Load-more starts off and is switched on only when a reply reports a totalPage greater
        // than the page just fetched.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        // While loading, touches on the list content are disabled, so the user cannot scroll or
        // tap rows mid-load.
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        lv_main.setNestedScrollingEnabled(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page, statsId, placeId);
                // The header is closed at once, not when the reply arrives; the loading dialog
                // from DataTask covers the wait.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayoutap) {
                // page advances before the request so DataTask fetches the next page. The footer
                // closes after a fixed 500 ms whatever the reply.
                page++;
                DataTask(page, statsId, placeId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });



    }

    /**
     * An empty string means no state filter; the value is sent as attrStateId.
     */
    private String statsId = "";//选取的形态
    /**
     * An empty string means no place filter; the value is sent as attrPlaceId.
     */
    private String placeId = "";//选取的产地
    private List<String> placeitems = new ArrayList<>();
    private View fl_my;
    private GridView lv2;
    private GridView lv;
    /**
     * Confirmed rows are what the tab labels and request ids come from. Pending rows are only
     * highlighted in an open panel, and the sure buttons copy them into the confirmed ones.
     */
    private int checkedPlaceIndex = 0;//已确认的产地下标
    private int checkedStatusIndex = 0;//已确认的形态下标

    private int pendingPlaceIndex = 0;//列表中点选、尚未确认的产地下标
    private int pendingStatusIndex = 0;//列表中点选、尚未确认的形态下标

    int olda = 0;
    /**
     * 1-based page of the next or current request. Load-more increments it first, and a failed
     * later page rolls it back.
     */
    private int page = 1;
    private String orderBy = "0";
    private String timeOrderBy = "2";
    private String title = "默认";

    boolean ischeck = false;
    /**
     * Which filter panel is open: 0 for none, 2 for the place panel (ll_saix) and 3 for the state
     * panel (ll_saix2). The grid taps and the overlay read it.
     */
    private int type = 0;
    private int type2 = 0;

    /**
     * Place choices shown in lv, copied from PublicResources.PLACELIST2; arrayList2 holds the
     * state choices from PublicResources.UNITLIST.
     */
    ArrayList<unitBean> arrayList = new ArrayList<>();
    ArrayList<unitBean> arrayList2 = new ArrayList<>();
    private LinearLayout ll_nodata;

    /**
     * 数据请求
     *
     * @param page
     */
    private void DataTask(int page, String statsId, String placeId) {
        // Sends one page request of up to 16 rows with the two filter ids. Inside the callbacks,
        // page means this parameter, which hides the field, so each reply is judged against the
        // page it asked for.
        Map map = new HashMap<>();
        // The dialog is dismissed in both the success and the failure callback.
        showLoadingDialog();
        map.put("page", page + "");
        map.put("limit", "16");
        map.put("attrStateId", statsId);
        map.put("attrPlaceId", placeId);

        // Success fills bankList and the paging state; failure only logs, dismisses the dialog and
        // may roll back the page field.
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://api.example/api/v1/agency/reservation/info/list", "seek/list", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                issearch = false;
                JsonObject j;
                dismissLoadingDialog();
                // Runs before parsing. On a page-1 load bankList was just cleared, so norecord
                // shows until the check at the end of the callback.
                if (bankList.size() > 0) {
                    norecord.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.VISIBLE);
                }
                // A reply whose code is not "1", or whose data is JSON null, ends the callback
                // here, leaving the list, load-more and ll_addbankcard as they were.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    String json = jsonObject.get("data").toString();
                    // The data element is turned back into a string and decoded by
                    // RequestSender.decodeJsonStr; a null result or a missing dataList array skips
                    // the rows.
                    j = RequestSender.decodeJsonStr(json);
                    if (j != null && j.has("dataList") && j.get("dataList").isJsonArray()) {
                        array = j.get("dataList").getAsJsonArray();
                        int currentPage;
                        int totalPage;
                        // Example: with totalPage 3, page 2 enables load-more and page 3 disables
                        // it. With page 4, the toast shows and the early return adds no rows and
                        // leaves ll_addbankcard and norecord unchanged.
                        if (j.has("totalPage")) {
                            totalPage = RequestSender.getField2(j, "totalPage");
                            currentPage = page;
                            if (totalPage > currentPage) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (totalPage < currentPage && page > 1) {
                                UIUtils.showToast("没有更多了");
                                return;
                            }

                        }
                        int length = array.size();
                        for (int i = 0; i < length; i++) {
                            // Elements of dataList that are not JSON objects are skipped without
                            // error.
                            if (array.get(i).isJsonObject()) {
                                JsonObject o = array.get(i).getAsJsonObject();
                                Log.i("itest", o + "详细信息");
                                ActBean bean = new ActBean();

                                bean.setBid(RequestSender.getField(o, "id"));
                                bean.setTitle(RequestSender.getField(o, "woodName"));
                                // periodType "1" shows only periodMax, such as "6个月". Any other
                                // value shows a range: periodMin 3 and periodMax 6 give "3个月~6个月".
                                if (RequestSender.getField(o, "periodType").equals("1")) {
                                    bean.setName(RequestSender.getField(o, "periodMax") + "个月");
                                } else {
                                    bean.setName(RequestSender.getField(o, "periodMin") + "个月~" + RequestSender.getField(o, "periodMax") + "个月");
                                }
                                bean.setStatus(RequestSender.getField(o, "status"));
                                bean.setPriceStr(RequestSender.getField(o, "deposit"));
                                // Start and end times each pass through DateUtils.timedian and are
                                // joined with "~".
                                bean.setStartTime(DateUtils.timedian(RequestSender.getField(o, "startTime")) + "~" + DateUtils.timedian(RequestSender.getField(o, "endTime")));
                                bean.setNumber(RequestSender.getField(o, "orderNumber"));
                                bean.setCanbuy(RequestSender.getField(o, "isTransfer"));
                                // The failReason field is stored through setHot.
                                bean.setHot(RequestSender.getField(o, "failReason"));

                                bankList.add(bean);
                            }
                        }
                        // One notify after the loop rather than one per added row.
                        adapter.notifyDataSetChanged();
                    }
                    // Shown after any reply that passes the code check, even if dataList was
                    // missing.
                    ll_addbankcard.setVisibility(View.VISIBLE);
                    if (bankList.size() > 0) {
                        norecord.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void failed(IOException e) {
                Log.e("MainActivity", "onError  e=" + e);
                dismissLoadingDialog();
                // Only a later page is rolled back, and only if the field still points at it. If
                // page 3 fails, the field goes back to 2, so the next load-more asks for 3 again.
                // If another request has moved the field in the meantime, it is left alone.
                if (page > 1 && OrderlistActivity.this.page == page) OrderlistActivity.this.page = page - 1;
                e.printStackTrace();
            }
        });
    }

    private CharacterParser characterParser;
    private boolean flag = true;

    private boolean isReflesh = false;
    //                给顶部tab切换的控件添加点击事件
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        private boolean isReflesh2 = false;

        @Override
        public void onMultiClick(View v) {
            int normalColor = getResources().getColor(R.color.home_black131);
            int colorPrimary = getResources().getColor(R.color.reve_red2);
            normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            // Hides the soft keyboard through the normal view before handling the tap.
            InputTools.HideKeyboard(normal);
            normal.setTextColor(normalColor);
            allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            allTV.setTextColor(normalColor);
            gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            gainedTV.setTextColor(normalColor);
            toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            toGainTV.setTextColor(normalColor);
            switch (v.getId()) {
                case R.id.ll_caital_all1:
                    // Acts only when PublicResources.typeOutputList has entries. pendingPlaceIndex
                    // is reset to the confirmed row, so a selection abandoned last time is
                    // dropped. From type 0 or 3 it opens the place panel and hides the state
                    // panel; from type 2 it closes the place panel.
                    if (PublicResources.typeOutputList.size() > 0) {
                        allTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//设置字体的粗细
                        allTV.setTextColor(colorPrimary);

                        buy2.setSelected(false);
                        buy1.setSelected(false);
                        pendingPlaceIndex = checkedPlaceIndex;
                        cityAdapter.setCheckItem(checkedPlaceIndex);
                        cityAdapter.notifyDataSetChanged();
                        if (type == 0 || type == 3) {
                            type = 2;
                            fl_my.setVisibility(View.VISIBLE);
                            buy1.setSelected(true);
                            ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                            ll_saix.setVisibility(View.VISIBLE);
                            ll_saix2.setVisibility(View.GONE);
                        } else if (type == 2) {
                            fl_my.setVisibility(View.GONE);
                            ll_saix.setVisibility(View.GONE);
                            type = 0;
                            ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        }

                    }
                    break;
                case R.id.ll_open1:
                    // Replaces the place choices with PublicResources.PLACELIST2 only when that
                    // list has entries; otherwise arrayList and tv_sai1 stay as they were.
                    if (PublicResources.PLACELIST2.size() > 0) {
                        arrayList.clear();
                        arrayList.addAll(PublicResources.PLACELIST2);
                        tv_sai1.setText("收起");
                        cityAdapter.setCheckItem(checkedPlaceIndex);
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.ll_open2:
                    // If UNITLIST is empty, the clear is skipped and addAll adds nothing, so
                    // arrayList2 keeps its rows. Either way, tv_sai2 changes and the confirmed row
                    // is highlighted again.
                    if (PublicResources.UNITLIST.size() > 0) {
                        arrayList2.clear();
                    }
                    arrayList2.addAll(PublicResources.UNITLIST);
                    tv_sai2.setText("收起");
                    cityAdapter2.setCheckItem(checkedStatusIndex);
                    cityAdapter2.notifyDataSetChanged();
                    break;
                // Clears both filters. The labels return to 产地 and 形态, both confirmed rows go back
                // to 0, any open panel closes, and page 1 is reloaded with empty placeId and
                // statsId.
                case R.id.ll_caital_nor:
                    isReflesh2 = false;
                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//设置字体的粗细
                    normal.setTextColor(colorPrimary);
                    isReflesh2 = false;
                    isReflesh = false;
                    title = "求购默认";
                    allTV.setText("产地");
                    toGainTV.setText("形态");

                    checkedPlaceIndex = 0;
                    checkedStatusIndex = 0;
                    cityAdapter.setCheckItem(checkedPlaceIndex);
                    cityAdapter.notifyDataSetChanged();

                    cityAdapter2.setCheckItem(checkedStatusIndex);
                    cityAdapter2.notifyDataSetChanged();
                    buy2.setSelected(false);
                    buy1.setSelected(false);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        ll_saix.setVisibility(View.GONE);
                        ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        ll_saix2.setVisibility(View.GONE);
                        ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        type = 0;
                    }
                    bankList.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    type_fenlei = "1";

                    /**
                     * 重新加载数据
                     */
                    placeId = "";
                    statsId = "";
                    DataTask(page, statsId, placeId);
                    break;
                case R.id.ll_caital_to_gain2:
                    // Mirror of the place tab, gated on PublicResources.statusOutputList. From
                    // type 0 or 2 it opens the state panel and hides the place panel; from type 3
                    // it closes the state panel.
                    if (PublicResources.statusOutputList.size() > 0) {
                        toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//设置字体的粗细
                        toGainTV.setTextColor(colorPrimary);
                        buy2.setSelected(false);
                        buy1.setSelected(false);
                        pendingStatusIndex = checkedStatusIndex;
                        cityAdapter2.setCheckItem(checkedStatusIndex);
                        cityAdapter2.notifyDataSetChanged();

                        if (type == 0 || type == 2) {
                            type = 3;
                            fl_my.setVisibility(View.VISIBLE);
                            buy2.setSelected(true);
                            ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                            ll_saix2.setVisibility(View.VISIBLE);
                            ll_saix.setVisibility(View.GONE);
                        } else if (type == 3) {
                            fl_my.setVisibility(View.GONE);
                            ll_saix2.setVisibility(View.GONE);
                            ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                            type = 0;
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

}
