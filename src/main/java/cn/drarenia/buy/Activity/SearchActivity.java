/*
 * Shows a paged list of entries that the user can filter by place and by state through two
 * drop-down grid panels. On creation it fetches the filter options, copies them into
 * PublicResources lists and into the grids' backing lists, and starts the first list load. Each
 * filter change, refresh or reset clears bankList, sets page to 1 and calls DataTask, while
 * load-more increments page and appends rows. The field type records which panel is open, and a
 * grid tap only moves a pending index until a confirm button commits it and the id sent to the
 * server.
 */
package cn.drarenia.buy.Activity;

import android.annotation.SuppressLint;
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
import cn.drarenia.buy.Adapter.Search_ItemAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.netutils.CharacterParser;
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

public class SearchActivity extends BaseActivity2 {
    private GridView lv;
    private GridView lv2;
    /**
     * Backing list of Search_ItemAdapter. DataTask appends each page's rows here, so every caller
     * that wants a fresh list clears it and resets page to 1 first.
     */
    List<ActBean> bankList = new ArrayList<>();
    String chReg = "[\\u4E00-\\u9FA5]+";//正则表达式常量
    private List<CategoryBean> realtimeitems = new ArrayList<CategoryBean>();
    private List<CategoryBean> realtimeitems2 = new ArrayList<CategoryBean>();
    private List<CategoryBean> realtimeitems3 = new ArrayList<CategoryBean>();
    private InputMethodManager imm;
    private LinearLayout llallTV;
    private LinearLayout llgainedTV;
    private LinearLayout lltoGainTV;
    private LinearLayout llyongjingTV;
    private LinearLayout norTV;
    private ImageView buy1;
    private ImageView buy2;
    private LinearLayout ll_saix;
    private LinearLayout ll_saix2;
    private TextView tv_sai1;
    private TextView tv_sai2;
    private View fl_my;
    private boolean issearch = false;
    private View norecord;
    private String type_fenlei = "";
    private LinearLayout ll_nodata;
    private RecyclerView lv_main;
    private LinearLayout has_data;
    private LinearLayout ll_addbankcard;

    private SearchActivity main;
    private JsonArray array2;
    private String size;
    private JsonArray array;
    private String lastpag;
    private int potion = -1;
    private Search_ItemAdapter adapter;
    private LinearLayoutManager staggeredGridLayoutManager;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private String company_name;
    private boolean is_finish;
    List list2 = new ArrayList<>();
    boolean ischeck = false;
    private SortModel actBean;
    private CharacterParser characterParser;
    /**
     * Backing list of cityAdapter (the place grid lv). It is refilled from
     * PublicResources.PLACELIST2, and indexes into it become placeId.
     */
    ArrayList<unitBean> arrayList = new ArrayList<>();
    /**
     * Backing list of cityAdapter2 (the state grid lv2). It is refilled from
     * PublicResources.UNITLIST, and indexes into it become statsId.
     */
    ArrayList<unitBean> arrayList2 = new ArrayList<>();
    private GridDropDownAdapter cityAdapter;
    private GridDropDownAdapter cityAdapter2;
    int olda = 0;
    /**
     * Committed selections, used to label allTV/toGainTV and pick the id. The pending pair below
     * holds grid taps until a confirm button copies them here, so closing a panel without
     * confirming discards the tap.
     */
    private int cityIndex = 0;
    private int cityIndex2 = 0;
    private int pendingCityIndex = 0;
    private int pendingCityIndex2 = 0;

    
    private TextView normal;
    TextView allTV;
    TextView gainedTV;
    TextView toGainTV;
    TextView investingTV;
    private TextView yongjTV;
    /**
     * Next page DataTask requests. It is 1 after every reset, incremented by load-more, and
     * stepped back by DataTask's failure handler.
     */
    private int page = 1;

    /**
     * Which drop-down is open: 0 for none, 2 for the place panel ll_saix, 3 for the state panel
     * ll_saix2. The grid tap handlers ignore taps unless the matching value is set.
     */
    private int type = 0;
    private int type2 = 0;
    /**
     * Empty means no state filter. It is sent as attrStateId and set from arrayList2 ids.
     */
    private String statsId = "";//形态
    /**
     * Empty means no place filter. It is sent as attrPlaceId and set from arrayList ids.
     */
    private String placeId = "";//产地
    private List<String> placeitems = new ArrayList<>();
    private String orderBy = "0";
    /**
     * Sent unchanged as timeOrderBy on every list request; no code here changes it.
     */
    private String timeOrderBy = "2";
    private String title = "默认";
    private boolean flag = true;
    private boolean isReflesh = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_from3);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)

                .init();
        // main holds this activity for the anonymous listeners that build adapters and load
        // animations.
        main = this;
        characterParser = CharacterParser.getInstance();
        Intent intent = getIntent();
        lastpag = intent.getStringExtra("lastpage");

        // initView must run before condition, because condition's callback uses adapter,
        // cityAdapter and cityAdapter2, which initView creates.
        initView();
        condition(SearchActivity.this);
        title = "默认";
    }

    //条件
    public void condition(BaseActivity2 activity) {
        // The request carries no parameters and only fetches the filter options. Its failure path
        // dismisses the loading dialog that DataTask shows.
        Map map = new HashMap();
        NetVisitor.getInstance_Javajson2(map, activity, activity.getApplication(), "https://api.example/api/v1/seek/query/condition", "query/condition", new NetVisitor.MyNetCall2() {
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }

            @Override
            public void success(JsonObject json) throws IOException {
                Log.i("itest", "" + json);
                // The first list load is fired here, whatever code the response carries, so the
                // list still appears when the options fail to parse.
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page, statsId, placeId);
                if (json != null && json.get("code").getAsString().equals("1")) {
                    if (!json.get("data").isJsonNull()) {
                        JsonObject data = RequestSender.decodeJsonStr(json.get("data").toString());
                        // State options replace PublicResources.UNITLIST wholesale. A response
                        // without stateOutputApis leaves the previous contents in place.
                        if (data.has("stateOutputApis")) {
                            JsonArray dataList = data.get("stateOutputApis").getAsJsonArray();
                            PublicResources.UNITLIST.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                JsonObject aa = dataList.get(i).getAsJsonObject();
                                unitBean actBean = new unitBean();
                                actBean.setName(RequestSender.getField(aa, "name"));
                                actBean.setId(RequestSender.getField(aa, "id"));
                                PublicResources.UNITLIST.add(actBean);
                            }
                        }
                        // Place options replace PublicResources.PLACELIST2 in the same way.
                        if (data.has("placeOutputApis")) {
                            JsonArray dataList = data.get("placeOutputApis").getAsJsonArray();
                            PublicResources.PLACELIST2.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                JsonObject aa = dataList.get(i).getAsJsonObject();
                                unitBean actBean = new unitBean();
                                actBean.setName(RequestSender.getField(aa, "name"));
                                actBean.setId(RequestSender.getField(aa, "id"));
                                PublicResources.PLACELIST2.add(actBean);
                            }
                        }
                        // Both grid lists are rebuilt from the shared lists and their adapters are
                        // notified, so the panels show the new options without being reopened.
                        arrayList2.clear();
                        arrayList.clear();
                        arrayList.addAll(PublicResources.PLACELIST2);
                        arrayList2.addAll(PublicResources.UNITLIST);
                        cityAdapter2.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();

                    }
                }

            }
        });
    }

    private void initView() {
        initotherView();

        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        //设置view的margin
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH from the top of the screen.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout backIv = view.findViewById(R.id.iv_head_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTV = view.findViewById(R.id.tv_head_title);
        titleTV.setText("客户资源");

        ll_addbankcard = findViewById(R.id.ll_addbankcard);

    }

    private void initotherView() {
        norecord = findViewById(R.id.caital_list_no_record_view);

        TextView content = norecord.findViewById(R.id.tv_notext);
        content.setText("搜索无结果");
        fl_my = findViewById(R.id.fl_my);
        lv = findViewById(R.id.lv_my);
        lv2 = findViewById(R.id.lv_my2);

        // Each GridDropDownAdapter gets the same list instance the code later clears and refills,
        // so notifyDataSetChanged is enough to update the grid.
        cityAdapter = new GridDropDownAdapter(main, arrayList);
        cityAdapter2 = new GridDropDownAdapter(main, arrayList2);
        lv.setAdapter(cityAdapter);
        lv2.setAdapter(cityAdapter2);

        // fl_my is visible only while a panel is open. Tapping it closes whichever panel type
        // names and clears both arrow selections, with no change to the filters.
        fl_my.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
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

        // The variable names are crossed with the ids: sure holds R.id.btn_reset and reset holds
        // R.id.btn_sure. The listeners below follow the variables.
        Button sure = findViewById(R.id.btn_reset);
        Button reset = findViewById(R.id.btn_sure);

        Button sure2 = findViewById(R.id.btn_sure2);
        Button reset2 = findViewById(R.id.btn_reset2);
        reset.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                // Commits the place tap. For example, pendingCityIndex 2 makes cityIndex 2, and
                // allTV and placeId take entry 2 of arrayList. The list then reloads from page 1
                // with the current statsId kept. This relies on arrayList being non-empty, and the
                // panel only opens when PLACELIST2 has entries.
                cityIndex = pendingCityIndex;

                allTV.setText(arrayList.get(cityIndex).getName());
                buy1.setSelected(false);
                fl_my.setVisibility(View.GONE);
                ll_saix.setVisibility(View.GONE);
                type = 0;
                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                placeId = arrayList.get(cityIndex).getId();

                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page, statsId, placeId);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                // Clears only the place filter. Index 0 is checked in the grid and its name is
                // shown on allTV, but placeId is sent empty instead of entry 0's id, and statsId
                // is kept.
                cityIndex = 0;
                buy1.setSelected(false);
                cityAdapter.setCheckItem(cityIndex);
                cityAdapter.notifyDataSetChanged();

                placeId = "";
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                allTV.setText(arrayList.get(cityIndex).getName());
                DataTask(page, statsId, placeId);


                fl_my.setVisibility(View.GONE);
                ll_saix.setVisibility(View.GONE);

                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                type = 0;
            }
        });

        reset2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                // Clears only the state filter: grid index 0, empty statsId and toGainTV labelled
                // with entry 0. The reload keeps placeId.
                cityIndex2 = 0;

                cityAdapter2.setCheckItem(cityIndex2);
                cityAdapter2.notifyDataSetChanged();

                statsId = "";
                toGainTV.setText(arrayList2.get(cityIndex2).getName());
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

        sure2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                // Commits the state tap into cityIndex2 and statsId, then reloads from page 1 with
                // the current placeId.
                cityIndex2 = pendingCityIndex2;
                toGainTV.setText(arrayList2.get(cityIndex2).getName());

                fl_my.setVisibility(View.GONE);
                ll_saix2.setVisibility(View.GONE);
                type = 0;
                ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                statsId = arrayList2.get(cityIndex2).getId();

                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                buy2.setSelected(false);
                DataTask(page, statsId, placeId);

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps only move the pending index and the highlight while the place panel is
                // open. Nothing is sent until a confirm button commits it.
                if (type == 2) {
                    pendingCityIndex = i;
                    cityAdapter.setCheckItem(pendingCityIndex);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pending-only rule for the state grid, gated on type 3.
                if (type == 3) {
                    pendingCityIndex2 = i;
                    cityAdapter2.setCheckItem(pendingCityIndex2);
                    cityAdapter2.notifyDataSetChanged();
                }
            }
        });
        buy1 = findViewById(R.id.buy_iv1);
        buy2 = findViewById(R.id.buy_iv2);

        normal = findViewById(R.id.iv_caital_nor);
        llallTV = findViewById(R.id.ll_caital_all1);
        LinearLayout ll_sai1 = findViewById(R.id.ll_open1);
        tv_sai1 = findViewById(R.id.tv_sai1);
        ll_saix = findViewById(R.id.ll_saix);


        LinearLayout ll_sai2 = findViewById(R.id.ll_open2);
        tv_sai2 = findViewById(R.id.tv_sai2);
        ll_saix2 = findViewById(R.id.ll_saix2);
        lltoGainTV = findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = findViewById(R.id.ll_caital_gained3);
        llyongjingTV = findViewById(R.id.ll_caital_to_gain4);

        allTV = findViewById(R.id.iv_caital_all1);
        toGainTV = findViewById(R.id.iv_caital_to_gain2);
        gainedTV = findViewById(R.id.iv_caital_gained3);
        yongjTV = findViewById(R.id.iv_caital_to_gain4);


        ll_sai2.setOnClickListener(typeOnclick);
        ll_sai1.setOnClickListener(typeOnclick);
        llallTV.setOnClickListener(typeOnclick);
        lltoGainTV.setOnClickListener(typeOnclick);
        llyongjingTV.setOnClickListener(typeOnclick);

        // This tab leaves the list untouched and opens AboutSearchActivity2 with page set to YST.
        llgainedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SearchActivity.this, AboutSearchActivity2.class);
                intent.putExtra("page", "YST");
                startActivity(intent);

            }
        });

        lv_main = findViewById(R.id.lv);

        ll_nodata = findViewById(R.id.ll_nodata);
        has_data = findViewById(R.id.ll_has_data);
        norTV = findViewById(R.id.ll_caital_nor);
        norTV.setOnClickListener(typeOnclick);
        refreshLayout = findViewById(R.id.listview_collateral);

        lv_main.setHasFixedSize(true);
        // The adapter shares bankList, so every add or clear there must be followed by
        // notifyDataSetChanged on the main thread.
        adapter = new Search_ItemAdapter(bankList, this, false);
        lv_main.setHasFixedSize(true);

        staggeredGridLayoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(staggeredGridLayoutManager);
        lv_main.setAdapter(adapter);
        PAGENAME = "搜索";
        refreshLayout.setEnableRefresh(true);
        // Load more starts off. DataTask switches it on only when totalPage exceeds the page just
        // loaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的内容滚动
        lv_main.setNestedScrollingEnabled(false);//禁用滑动
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull-to-refresh keeps both filters and reloads only the first page.
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page, statsId, placeId);
                // Finishes at once without waiting for the request. The loading dialog shown by
                // DataTask covers the request itself.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Advances page before the request. If that page fails, DataTask's failure handler
                // steps it back so the next load-more asks for the same page.
                page++;
                    DataTask(page, statsId, placeId);

                // The footer's loading state ends after a fixed 500 ms, not when the request
                // returns.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

    }

    /**
     * One listener for every filter tab. Each tap first resets the normal, place, gainedTV and
     * state labels to plain text in home_black131 and hides the keyboard, then bolds and colours
     * the tapped tab in reve_red2.
     */
    @SuppressLint("NotifyDataSetChanged")
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        private boolean isReflesh2 = false;
        private int red;


        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            int white = getResources().getColor(R.color.home_black131);
             red = getResources().getColor(R.color.reve_red2);
            normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            InputTools.HideKeyboard(normal);
            normal.setTextColor(white);
            allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            allTV.setTextColor(white);
            gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            gainedTV.setTextColor(white);
            toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            toGainTV.setTextColor(white);
            switch (id) {



                case R.id.ll_open1:
                    // Reloads the place grid from PLACELIST2 and checks the committed index. The
                    // panel itself is not opened here.
                    if (PublicResources.PLACELIST2.size() > 0) {
                        arrayList.clear();
                        arrayList.addAll(PublicResources.PLACELIST2);
                        tv_sai1.setText("收起");
                        cityAdapter.setCheckItem(cityIndex);
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.ll_caital_all1:
                    if (PublicResources.PLACELIST2.size() > 0) {
                        allTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        allTV.setTextColor(red);
                        buy2.setSelected(false);
                        buy1.setSelected(false);
                        // Opening starts the pending selection from the committed one, so a tap
                        // left unconfirmed earlier is dropped. From type 0 or 3 the place panel
                        // opens and the state panel is hidden; from type 2 it closes.
                        pendingCityIndex = cityIndex;
                        cityAdapter.setCheckItem(cityIndex);
                        cityAdapter.notifyDataSetChanged();
                        if(type ==0|| type ==3){
                            type = 2;
                            fl_my.setVisibility(View.VISIBLE);
                            buy1.setSelected(true);
                            ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                            ll_saix.setVisibility(View.VISIBLE);
                            ll_saix2.setVisibility(View.GONE);
                        }else if(type ==2){
                            fl_my.setVisibility(View.GONE);
                            ll_saix.setVisibility(View.GONE);
                            type = 0;
                            ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        }
                    }
                    break;
                case R.id.ll_open2:{
                    if(PublicResources.UNITLIST.size() > 0){
                        arrayList2.clear();
                    }
                    // Appends UNITLIST. The clear only happens when UNITLIST has entries, so
                    // arrayList2 holds only UNITLIST's entries when the tap comes.
                    arrayList2.addAll(PublicResources.UNITLIST);
                    tv_sai2.setText("收起");
                    cityAdapter2.setCheckItem(cityIndex2);
                    cityAdapter2.notifyDataSetChanged();
                }
                    break;
                case R.id.ll_caital_to_gain2:
                    if (PublicResources.UNITLIST.size() > 0) {
                        toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        toGainTV.setTextColor(red);
                        buy2.setSelected(false);
                        buy1.setSelected(false);
                        // Mirrors the place tab for the state panel. From type 0 or 2 it opens
                        // ll_saix2 and hides ll_saix, and from type 3 it closes.
                        pendingCityIndex2 = cityIndex2;
                        cityAdapter2.setCheckItem(cityIndex2);
                        cityAdapter2.notifyDataSetChanged();
                        if(type ==0|| type ==2){
                            type = 3;
                            fl_my.setVisibility(View.VISIBLE);
                            buy2.setSelected(true);
                            ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                            ll_saix2.setVisibility(View.VISIBLE);
                            ll_saix.setVisibility(View.GONE);
                        }else if(type ==3){
                            fl_my.setVisibility(View.GONE);
                            ll_saix2.setVisibility(View.GONE);
                            ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                            type = 0;
                        }
                    }
                    break;
                case R.id.ll_caital_nor:
                     // The default tab drops both filters. Labels and grid checks go back to index
                     // 0 and both ids are cleared, then page 1 is reloaded.
                     isReflesh2 = false;

                    normal.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    normal.setTextColor(red);
                    isReflesh = false;
                    isReflesh2 = false;
                    title = "求购默认";
                    allTV.setText("产地");
                    toGainTV.setText("形态");
                    cityIndex=0;
                    cityIndex2=0;
                    cityAdapter.setCheckItem(cityIndex);
                    cityAdapter.notifyDataSetChanged();
                    cityAdapter2.setCheckItem(cityIndex2);
                    cityAdapter2.notifyDataSetChanged();
                    buy2.setSelected(false);
                    buy1.setSelected(false);
                    // Closes whichever panel is open so the overlay does not stay visible over the
                    // reset list.
                    if(type >0){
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
                    placeId = "";
                    statsId = "";
                    DataTask(page, statsId, placeId);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Requests one page of 16 rows and appends the parsed rows to bankList. The page, state id and
     * place id are passed in, while timeOrderBy comes from the field. The callbacks compare
     * against the page argument, not the field, so a late response is judged by the page it asked
     * for.
     */
    private void DataTask(int page, String statsId, String placesId) {
        final Map map = new HashMap();
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog();
        map.put("page", page + "");//页数
        map.put("timeOrderBy", timeOrderBy);
        map.put("attrStateId",statsId );
        map.put("attrPlaceId", placesId);
        map.put("limit", "16");
        NetVisitor.getmap_java(map,this);
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://api.example/api/v1/seek/list", "seek/list", new NetVisitor.MyNetCall2() {
            @Override
            public void failed(IOException e) {
                Log.e("MainActivity", "onError  e=" + e);
                dismissLoadingDialog();
                // Rolls back a failed load-more only if no other call has changed the page since.
                // For example, page 3 failing while the field is still 3 sets it to 2, while a
                // failed page-1 load leaves it at 1.
                if (page > 1 && SearchActivity.this.page == page) {
                    SearchActivity.this.page = page - 1;
                }
                e.printStackTrace();
            }

            @Override
            public void success(JsonObject json) throws IOException {
                issearch = false;
                dismissLoadingDialog();
                // This first no-record check runs before the new rows are parsed, so it reflects
                // the list as it stood. The check at the end of the parse sets the final state.
                if (bankList.size() > 0) {
                    norecord.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.VISIBLE);
                }
                if (json != null && json.get("code").getAsString().equals("1")) {
                    if (!json.get("data").isJsonNull()) {
                        JsonObject data = RequestSender.decodeJsonStr(json.get("data").toString());

                        if (data != null && data.has("dataList") && data.get("dataList").isJsonArray()) {
                            array = data.get("dataList").getAsJsonArray();
                            // Load-more stays on only while pages remain. For example, totalPage 5
                            // enables it after page 2 and disables it after page 5. A request past
                            // the end, such as page 4 with totalPage 3, shows a toast and returns
                            // without adding rows or updating the no-record view.
                            if (data.has("totalPage")) {
                                int pages = RequestSender.getField2(data, "totalPage");
                                if (pages > page) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                if (pages < page && page > 1) {
                                    UIUtils.showToast("没有更多了");
                                    return;
                                }
                            }
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                //转成JsonObject对象
                                if (array.get(i).isJsonObject()) {
                                    JsonObject aa = array.get(i).getAsJsonObject();
                                    Log.i("itest", aa + "详细信息");
                                    ActBean actBean = new ActBean();
                                    actBean.setBid(RequestSender.getField(aa, "id"));
                                    actBean.setTitle(RequestSender.getField(aa, "title"));//名字
                                    actBean.setName(RequestSender.getField(aa, "name"));
                                    actBean.setCanbuy(RequestSender.getField(aa, "details"));
                                    // The views count and the label before it are joined into one
                                    // display string here. The adapter receives it ready to show.
                                    actBean.setHot("浏览 " + RequestSender.getField(aa, "views"));
                                    actBean.setPriceStr(RequestSender.getField(aa, "priceType"));
                                    actBean.setUnit(RequestSender.getField(aa, "attrUnitName"));
                                    actBean.setUrl(RequestSender.getField(aa, "logo"));
                                    actBean.setStartTime(RequestSender.getField(aa, "createTimeStr"));// 更新时间
                                    bankList.add(actBean);
                                }
                            }
                            adapter.notifyDataSetChanged();

                        }
                        // ll_addbankcard is made visible on any successful response that carries
                        // data, even when it has no rows.
                        ll_addbankcard.setVisibility(View.VISIBLE);

                        if (bankList.size() > 0) {
                            norecord.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


}
