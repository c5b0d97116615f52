/*
 * Shows a paged, filterable list of records fetched from a recharge-list endpoint, with two
 * drop-down grids that filter by type and by status. At start, condition() loads the filter
 * options into PublicResources and the two grid lists, and its callback triggers the first
 * DataTask load. Filter changes, resets, pull-to-refresh and the default tab all clear bankList,
 * set page to 1 and call DataTask, while load-more increments page and appends to the list.
 * DataTask turns each reply into ActBean rows in bankList, which Trans_ItemAdapter displays, and
 * enables load-more only while totalPage exceeds the current page. The int field type records
 * which drop-down is open, and the pending indices hold a grid choice until its confirm button
 * commits it.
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
import cn.drarenia.buy.Adapter.Trans_ItemAdapter;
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

/**
 * Extends BaseActivity2, whose showLoadingDialog and dismissLoadingDialog wrap each DataTask
 * request and whose PAGENAME field is set in initotherView.
 */
public class TransInActivity extends BaseActivity2 {
    private CharacterParser characterParser;
    private String company_name;
    private LinearLayout ll_addbankcard;
    private LinearLayout ll_nodata;
    private LinearLayout has_data;
    private View norecord;
    /**
     * Options for the type grid, filled from PublicResources.typeOutputList by condition() or from
     * PLACELIST2 by the ll_open1 button; entries are read at placeIndex by the confirm and reset
     * buttons.
     */
    ArrayList<unitBean> arrayList = new ArrayList<>();
    /**
     * Options for the status grid, filled from PublicResources.statusOutputList by condition() or
     * from UNITLIST by the ll_open2 button; entries are read at statusIndex.
     */
    ArrayList<unitBean> arrayList2 = new ArrayList<>();
    int olda = 0 ;

    private RecyclerView lv_main;
    /**
     * Rows shown by Trans_ItemAdapter. DataTask only appends, so every fresh query clears this
     * list and sets page to 1 before calling it.
     */
    List<ActBean> bankList = new ArrayList<>();
    /**
     * Regular expression matching one or more characters in the range U+4E00 to U+9FA5.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";

    private List<CategoryBean> realtimeitems = new ArrayList<>();
    private List<CategoryBean> realtimeitems2 = new ArrayList<>();
    private List<CategoryBean> realtimeitems3 = new ArrayList<>();
    private boolean issearch = false;
    private String lastpag;
    private Trans_ItemAdapter adapter;
    private LinearLayoutManager staggeredGridLayoutManager;
    private LinearLayoutManager layoutManager;
    private String type_fenlei = "";
    private int potion = -1 ;
    List list2 = new ArrayList<>();
    boolean ischeck =false;
    private SmartRefreshLayout refreshLayout;
    private SortModel actBean;
    private JsonArray array;
    private JsonArray array2;
    private boolean is_finish;

    private TransInActivity main;
    /*顶部菜单*/
    TextView allTV;
    private ImageView buy1;
    private ImageView buy2;
    TextView toGainTV;
    private LinearLayout norTV;
    TextView gainedTV;
    TextView investingTV;
    private GridDropDownAdapter cityAdapter;
    private GridDropDownAdapter cityAdapter2;
    private LinearLayout ll_saix;
    private GridView lv;
    private View fl_my;
    private TextView tv_sai1;
    private LinearLayout llallTV;
    private LinearLayout llgainedTV;
    private LinearLayout lltoGainTV;
    private LinearLayout llyongjingTV;
    private TextView normal,yongjTV;
    private GridView lv2;
    private LinearLayout ll_saix2;
    private TextView tv_sai2;
    private InputMethodManager imm;

    /**
     * Committed index into arrayList. It takes the value of pendingPlaceIndex only when btn_sure
     * is pressed; the reset button and the default tab set it back to 0.
     */
    private int  placeIndex = 0;
    private int  statusIndex = 0;
    /**
     * Indices tapped in the grids while a panel is open. Opening a panel copies the committed
     * index back in, so a tap that is never confirmed is dropped.
     */
    private int  pendingPlaceIndex = 0;
    private int  pendingStatusIndex = 0;
    /**
     * Next page to request. Inside DataTask a parameter of the same name shadows it, and failed()
     * compares the two to decide whether to roll this field back.
     */
    private int page = 1;
    /**
     * Which drop-down is open: 0 means none, 2 means the type panel ll_saix and 3 means the status
     * panel ll_saix2. The grid tap handlers and the overlay fl_my check it. The type parameter of
     * DataTask is a different value.
     */
    private int type = 0 ;
    private int type2 =0;
    /**
     * Filters that DataTask sends, statsId as status and placeId as type; an empty string after a
     * reset means no filter.
     */
    private String statsId ="";
    private String placeId = "";
    private List<String> placeitems = new ArrayList<>();
    private String orderBy = "0";
    private String timeOrderBy = "2";
    private String title = "默认";
    private boolean flag = true;
    private boolean isReflesh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_transin);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        main = this;
        characterParser = CharacterParser.getInstance();
        Intent in = getIntent();
        // getStringExtra returns null when the caller set no "lastpage" extra.
        lastpag = in.getStringExtra("lastpage");
        initView();
        condition(this);
        title = "默认";
    }
    /**
     * Fetches the filter options with an empty parameter map. The success callback starts the
     * first list load before it checks the reply, so rows load even when the code is not "1" or
     * data is null. On failure only the loading dialog is dismissed, and no list request is made.
     */
    public void condition(BaseActivity2 activity){
        HashMap<String, String> map = new HashMap<>();
        NetVisitor.getInstance_Javajson2(map, activity, activity.getApplication(), "https://wallet-api.example//api/v1/recharge/rechargeSelectType",
                "rechargeSelectType", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        Log.i("itest",""+object);
                        bankList.clear();
                        page = 1;
                        DataTask(page, statsId, placeId);
                        // Options are rebuilt only for code "1" with non-null data. Each
                        // PublicResources list is cleared and rebuilt only when its key is
                        // present, so a missing key leaves that list as it was.
                        if (null != object && object.get("code").getAsString().equals("1") && !object.get("data").isJsonNull()) {
                            JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                            if (data.has("statusOutputList")) {
                                JsonArray statusOutputList = data.get("statusOutputList").getAsJsonArray();
                                PublicResources.statusOutputList.clear();
                                for (int i = 0; i < statusOutputList.size(); i++) {
                                    JsonObject statuso = statusOutputList.get(i).getAsJsonObject();
                                    unitBean s = new unitBean();
                                    // value becomes the label in the status grid, and key becomes
                                    // statsId once confirmed.
                                    s.setName(RequestSender.getField(statuso, "value"));
                                    s.setId(RequestSender.getField(statuso, "key"));
                                    PublicResources.statusOutputList.add(s);
                                }
                            }
                            if (data.has("typeOutputList")) {
                                JsonArray typeOutputList = data.get("typeOutputList").getAsJsonArray();
                                PublicResources.typeOutputList.clear();
                                for (int i = 0; i < typeOutputList.size(); i++) {
                                    JsonObject typeo = typeOutputList.get(i).getAsJsonObject();
                                    unitBean t = new unitBean();
                                    // key becomes placeId once confirmed and is sent as the type
                                    // filter.
                                    t.setName(RequestSender.getField(typeo, "value"));
                                    t.setId(RequestSender.getField(typeo, "key"));
                                    PublicResources.typeOutputList.add(t);
                                }
                            }
                            // Both grid lists are replaced from the PublicResources lists, which
                            // are static. A list whose key was absent in this reply therefore
                            // keeps whatever an earlier reply stored there.
                            arrayList2.clear();
                            arrayList.clear();
                            arrayList.addAll(PublicResources.typeOutputList);
                            arrayList2.addAll(PublicResources.statusOutputList);
                            cityAdapter2.notifyDataSetChanged();
                            cityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(IOException ex) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * initotherView runs first so the list, grids and filter tabs exist before the header is set
     * up.
     */
    private void initView() {/*设置标题*/
        initotherView();
        View head = findViewById(R.id.in_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams(); //取控件当前的布局参数
        // Moves the header row down by PublicResources.TOPH. It does this by editing the layout
        // params object the view already holds, before the first layout pass.
        linearParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout ll_back = head.findViewById(R.id.iv_head_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = head.findViewById(R.id.tv_head_title);
        tv_title.setText("转入记录");

        ll_addbankcard = findViewById(R.id.ll_addbankcard);
    }

    /**
     * Builds the two filter drop-downs, their confirm and reset buttons, the filter tabs and the
     * refreshable record list. Handlers registered early use buy1, buy2, allTV and toGainTV, which
     * are looked up further down. They are read only when a click arrives, after this method has
     * returned.
     */
    private void initotherView() {
        norecord = findViewById(R.id.caital_list_no_record_view);
        TextView textView = norecord.findViewById(R.id.tv_notext);
        fl_my = findViewById(R.id.fl_my);
        lv = findViewById(R.id.lv_my);

        lv2 = findViewById(R.id.lv_my2);
        // The adapters are created over arrayList and arrayList2 while both are still empty; later
        // clear/addAll calls followed by notifyDataSetChanged fill the grids.
        cityAdapter = new GridDropDownAdapter(main, arrayList);
        cityAdapter2 = new GridDropDownAdapter(main, arrayList2);
        lv.setAdapter(cityAdapter);
        lv2.setAdapter(cityAdapter2);
        // Tapping the dim overlay closes the panel that type marks as open without committing the
        // pending choice. The next time a panel opens, its pending index is reset, so the tapped
        // item is discarded.
        fl_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (type == 2) { /*地址*/
                ll_saix.setVisibility(View.GONE);
                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
            } else if (type == 3) { /*形态*/
                ll_saix2.setVisibility(View.GONE);
                ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
            }
            // Setting type back to 0 makes the next tab tap open a panel instead of closing one.
            type = 0;
            fl_my.setVisibility(View.GONE);
            buy1.setSelected(false);
            buy2.setSelected(false);
            }
        });
        Button btn_sure = findViewById(R.id.btn_sure);
        Button btn_rest = findViewById(R.id.btn_reset);
        Button btn_reset2 = findViewById(R.id.btn_reset2);
        Button btn_sure2 = findViewById(R.id.btn_sure2);
        btn_sure.setOnClickListener(new View.OnClickListener() { //确认搜索内容
            @Override
            public void onClick(View v) {
                // Commits the pending choice. Its id becomes placeId, which DataTask sends as the
                // "type" filter. arrayList must hold an entry at this index.
                placeIndex = pendingPlaceIndex;
                allTV.setText(arrayList.get(placeIndex).getName());

                buy1.setSelected(false);
                fl_my.setVisibility(View.GONE);
                ll_saix.setVisibility(View.GONE);
                type = 0;
                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                placeId = arrayList.get(placeIndex).getId();
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page, statsId, placeId);
            }
        });
        // Resets the type filter to index 0 and an empty placeId, then reloads page 1 with the
        // current statsId. The label is read from arrayList.get(0), so arrayList must not be empty
        // here.
        btn_rest.setOnClickListener(new View.OnClickListener() {  //恢复默认
            @Override
            public void onClick(View v) {
                placeIndex = 0;
                buy1.setSelected(false);
                // pendingPlaceIndex is left unchanged; it is overwritten from placeIndex the next
                // time the panel opens.
                cityAdapter.setCheckItem(placeIndex);
                cityAdapter.notifyDataSetChanged();
                placeId = "";
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                allTV.setText(arrayList.get(placeIndex).getName());
                DataTask(page, statsId, placeId);
                fl_my.setVisibility(View.GONE);
                ll_saix.setVisibility(View.GONE);
                ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                type = 0;
            }
        });
        // Status version of the reset above: statusIndex becomes 0, statsId becomes empty and the
        // label comes from arrayList2.get(0). Page 1 is then reloaded with placeId kept.
        btn_reset2.setOnClickListener(new View.OnClickListener() { //恢复默认
            @Override
            public void onClick(View v) {
                statusIndex = 0;
                cityAdapter2.setCheckItem(statusIndex);
                cityAdapter2.notifyDataSetChanged();
                statsId = "";
                toGainTV.setText(arrayList2.get(statusIndex).getName());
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
        // Commits pendingStatusIndex; its id becomes statsId and placeId stays as it is. Example:
        // tapping the third grid item and then confirming sets statusIndex to 2 and statsId to
        // arrayList2.get(2).getId().
        btn_sure2.setOnClickListener(new View.OnClickListener() {  //确认搜索内容
            @Override
            public void onClick(View v) {
                statusIndex = pendingStatusIndex;
                toGainTV.setText(arrayList2.get(statusIndex).getName());

                fl_my.setVisibility(View.GONE);
                ll_saix2.setVisibility(View.GONE);
                type = 0;
                ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                statsId = arrayList2.get(statusIndex).getId();
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                buy2.setSelected(false);
                DataTask(page, statsId, placeId);
            }
        });
        // Grid taps only move the pending choice and its check mark; nothing is requested until
        // btn_sure. The type==2 check ignores taps while the type panel is not the open one.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type==2) {
                    pendingPlaceIndex = position;
                    cityAdapter.setCheckItem(pendingPlaceIndex);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        // Same as the type grid, but for the status panel (type 3), committed by btn_sure2.
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type==3) {
                    pendingStatusIndex = position;
                    cityAdapter2.setCheckItem(pendingStatusIndex);
                    cityAdapter2.notifyDataSetChanged();
                }
            }
        });
        // Arrow icons beside the two filter tabs; the selected state marks the panel that is open.
        buy1 = findViewById(R.id.buy_iv1);
        buy2 = findViewById(R.id.buy_iv2);
        normal =findViewById(R.id.iv_caital_nor);
        llallTV = findViewById(R.id.ll_caital_all1);
        LinearLayout openbanner = findViewById(R.id.ll_open1);
        tv_sai1 = findViewById(R.id.tv_sai1);
        ll_saix = findViewById(R.id.ll_saix);
        LinearLayout openbanner2 = findViewById(R.id.ll_open2);
        tv_sai2 = findViewById(R.id.tv_sai2);
        ll_saix2 = findViewById(R.id.ll_saix2);
        lltoGainTV = findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = findViewById(R.id.ll_caital_gained3);
        llyongjingTV = findViewById(R.id.ll_caital_to_gain4);
        allTV = findViewById(R.id.iv_caital_all1);
        toGainTV = findViewById(R.id.iv_caital_to_gain2);
        gainedTV = findViewById(R.id.iv_caital_gained3);
        yongjTV = findViewById(R.id.iv_caital_to_gain4);
        openbanner2.setOnClickListener(typeOnclick);
        openbanner.setOnClickListener(typeOnclick);
        llallTV.setOnClickListener(typeOnclick);
        lltoGainTV.setOnClickListener(typeOnclick);
        llyongjingTV.setOnClickListener(typeOnclick);

        // This tab opens AboutSearchActivity2 with the page extra "YST" instead of filtering, so
        // typeOnclick is not attached to it.
        llgainedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransInActivity.this, AboutSearchActivity2.class);
                intent.putExtra("page","YST");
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
        // Trans_ItemAdapter is built over bankList, which DataTask and the click handlers change
        // before each notifyDataSetChanged.
        adapter = new Trans_ItemAdapter(bankList,this,false);
        lv_main.setHasFixedSize(true);
        staggeredGridLayoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(staggeredGridLayoutManager);

        lv_main.setAdapter(adapter);
        PAGENAME = "搜索";

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more starts off and is switched on by DataTask only once totalPage says more pages
        // exist.
        refreshLayout.setEnableLoadMore(false);//是否启用加载更多功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的内容滚动
        lv_main.setNestedScrollingEnabled(false);//禁用嵌套滚动，设置子列表不可滚动
        // Pull-to-refresh repeats the current filters from page 1 and discards the rows already
        // shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page,statsId,placeId);
                // The refresh header closes immediately. The loading dialog shown by DataTask
                // covers the request itself.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // page is advanced before the request. A failed request steps it back in
                // failed() so the same page is requested again.
                page++;
                DataTask(page,statsId,placeId);
                // The footer closes after a fixed 500 ms, whatever the state of the request.
                // Whether load-more stays enabled is decided in the DataTask success callback.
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
     * Shared handler for the tabs and the two open buttons; v.getId() picks the action. Its fields
     * isReflesh2 and red keep their values between clicks, and red is reloaded on each click
     * before it is used.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        private boolean isReflesh2 = false;
        private int red;
        @Override
        public void onMultiClick(View v) {
            // reset all tab titles to the normal style before highlighting the clicked one
            int color = getResources().getColor(R.color.home_black131);
            red = getResources().getColor(R.color.reve_red2);
            normal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            InputTools.HideKeyboard(normal);
            normal.setTextColor(color);
            allTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            allTV.setTextColor(color);
            gainedTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            gainedTV.setTextColor(color);
            toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            toGainTV.setTextColor(color);
            // Every branch starts with all tab titles unstyled, so only the tapped tab ends up
            // bold and red.
            switch (v.getId()) {
                case R.id.ll_open1: /*地址*/
                    // Replaces the options of the type grid with PLACELIST2 only when that list
                    // has entries; otherwise arrayList keeps the options from condition().
                    if(PublicResources.PLACELIST2.size()>0){
                        arrayList.clear();
                        arrayList.addAll(PublicResources.PLACELIST2);
                        tv_sai1.setText("收起");
                        cityAdapter.setCheckItem(placeIndex);
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.ll_open2:
                    // clear runs only when UNITLIST has entries, and addAll of an empty list adds
                    // nothing. So arrayList2 is replaced exactly when UNITLIST is non-empty, while
                    // the label and check mark are updated either way.
                    if(PublicResources.UNITLIST.size()>0){
                        arrayList2.clear();
                    }
                    arrayList2.addAll(PublicResources.UNITLIST);
                    tv_sai2.setText("收起");
                    cityAdapter2.setCheckItem(statusIndex);
                    cityAdapter2.notifyDataSetChanged();
                    break;

                case R.id.ll_caital_all1:
                    // The type tab does nothing until condition() has filled typeOutputList.
                    // Opening the panel copies placeIndex into pendingPlaceIndex, so an earlier
                    // unconfirmed tap is forgotten.
                    if(PublicResources.typeOutputList.size()>0) {
                        pendingPlaceIndex = placeIndex;
                        allTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        allTV.setTextColor(red);
                        buy2.setSelected(false);
                        buy1.setSelected(false);
                        cityAdapter.setCheckItem(placeIndex);
                        cityAdapter.notifyDataSetChanged();
                        // Toggles the panel. With no panel or the status panel open (0 or 3), the
                        // tap opens the type panel and hides the other. A second tap while it is
                        // open (2) closes it. buy1 is selected only when opening, because both
                        // arrows were cleared just above.
                        if (type == 0 || type == 3 ) {
                            type = 2;
                            fl_my.setVisibility(View.VISIBLE);
                            buy1.setSelected(true);
                            ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                            ll_saix.setVisibility(View.VISIBLE);
                            ll_saix2.setVisibility(View.GONE);
                        } else if (type == 2) {
                            type = 0;
                            fl_my.setVisibility(View.GONE);
                            ll_saix.setVisibility(View.GONE);
                            ll_saix.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        }
                    }
                    break;
                case R.id.ll_caital_to_gain2:  /*状态*/
                    // Status tab, the mirror of the type tab: it needs statusOutputList filled,
                    // resets pendingStatusIndex and toggles between type 3 and closed.
                    if(PublicResources.statusOutputList.size()>0) {
                        pendingStatusIndex = statusIndex;
                        toGainTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        toGainTV.setTextColor(red);
                        buy2.setSelected(false);
                        buy1.setSelected(false);
                        cityAdapter2.setCheckItem(statusIndex);
                        cityAdapter2.notifyDataSetChanged();
                        if (type == 0 || type == 2 ) {
                            type = 3;
                            fl_my.setVisibility(View.VISIBLE);
                            buy2.setSelected(true);
                            ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                            ll_saix2.setVisibility(View.VISIBLE);
                            ll_saix.setVisibility(View.GONE);
                        } else if (type == 3) {
                            type = 0;
                            fl_my.setVisibility(View.GONE);
                            ll_saix2.setVisibility(View.GONE);
                            ll_saix2.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        }
                    }
                    break;
                // Default tab: clears both filters and their indices, restores the fixed tab
                // labels, closes any open panel and reloads page 1 with no status or type filter.
                case R.id.ll_caital_nor:
                    isReflesh2 = false;
                    normal.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
                    normal.setTextColor(red);
                    isReflesh2 = false;
                    isReflesh = false;
                    title = "求购默认";
                    allTV.setText("产地");
                    toGainTV.setText("形态");
                    placeIndex = 0;
                    statusIndex = 0;
                    cityAdapter.setCheckItem(placeIndex);
                    cityAdapter.notifyDataSetChanged();
                    cityAdapter2.setCheckItem(statusIndex);
                    cityAdapter2.notifyDataSetChanged();
                    buy2.setSelected(false);
                    buy1.setSelected(false);
                    // Both panels are hidden, since a positive type shows only that one of them is
                    // open.
                    if(type>0) {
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
                    statsId= "";
                    DataTask(page,statsId,placeId);
                    break;
            }
        }
    };

    /**
     * Requests one page of 16 records with the given status and type filters and appends the
     * results to bankList. The parameters page and type shadow the fields of the same name, so the
     * map holds the values passed in, not the panel state. Callers that start over must clear
     * bankList and set page to 1 first. The loading dialog opened here is dismissed in both
     * callbacks.
     */
    private void DataTask(final int page,String status,String type){
        final Map<String, String> map = new HashMap<String, String>();
        showLoadingDialog();
        map.put("page", page + "");
        map.put("status",status);
        map.put("type", type);
        map.put("limit", "16");
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://wallet-api.example/api/v1/recharge/queryRechargeList",
                "seek/list", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject jo) throws IOException {
                        // issearch is cleared and the dialog closed before the code check, so this
                        // happens for every successful reply.
                        issearch = false;
                        dismissLoadingDialog();
                        // This first toggle reflects bankList before any new rows are added. The
                        // second toggle after parsing sets the final state when the reply has code
                        // "1".
                        if(bankList.size()>0){
                            norecord.setVisibility(View.GONE);
                        }else{
                            norecord.setVisibility(View.VISIBLE);
                        }
                        if (null != jo && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                            JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                            if (null != data && data.has("dataList") && data.get("dataList").isJsonArray()) {
                                array = data.get("dataList").getAsJsonArray();
                                // Example: totalPage 3 on page 2 enables load-more, and on page 3
                                // disables it. If totalPage is below a page above 1, say 2 against
                                // page 3, a toast appears and the method returns before adding
                                // rows or touching ll_addbankcard and norecord. Without totalPage
                                // the load-more setting stays as it was.
                                if(data.has("totalPage")){
                                    int allPage = RequestSender.getField2(data,"totalPage" );
                                    if(allPage>page) refreshLayout.setEnableLoadMore(true);
                                    else refreshLayout.setEnableLoadMore(false);
                                    if(allPage<page&&page>1){
                                        UIUtils.showToast("没有更多了");
                                        return;
                                    }
                                }
                                int num = array.size();
                                for (int i = 0; i < num; i++) {
                                    // Entries that are not objects are skipped. Each object
                                    // becomes one ActBean whose fields come from the named keys
                                    // through RequestSender.getField.
                                    if (array.get(i).isJsonObject()) {
                                        JsonObject object = array.get(i).getAsJsonObject();
                                        Log.i("itest", object + "详细信息");
                                        ActBean bank = new ActBean();
                                        bank.setBid(RequestSender.getField(object, "id"));
                                        bank.setTitle(RequestSender.getField(object, "statusStr"));
                                        bank.setStatus(RequestSender.getField(object, "status"));
                                        bank.setName(RequestSender.getField(object, "typeStr"));
                                        bank.setPriceStr(RequestSender.getField(object, "amount"));
                                        bank.setStartTime(RequestSender.getField(object, "createTime"));
                                        bank.setNumber(RequestSender.getField(object, "orderNumber"));
                                        bank.setCanbuy(RequestSender.getField(object, "isTransfer"));
                                        bank.setHot(RequestSender.getField(object,"failReason"));
                                        bankList.add(bank);
                                    }
                                }

                                // One notify after the loop refreshes the list once for the whole
                                // page.
                                adapter.notifyDataSetChanged();
                            }
                            // ll_addbankcard is shown after any reply with code "1", even when
                            // dataList is missing.
                            ll_addbankcard.setVisibility(View.VISIBLE);
                            if(bankList.size()>0){
                                norecord.setVisibility(View.GONE);
                            }else{
                                norecord.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void failed(IOException ex) {
                        Log.e("MainActivity", "onError  e=" + ex);
                        dismissLoadingDialog();
                        // Rolls back only when this request was for a later page and the field
                        // still holds that page. Example: load-more moves page to 3 and the
                        // request fails, so page returns to 2. If a refresh has reset page to 1 in
                        // the meantime, the field is left alone.
                        if (page > 1 && TransInActivity.this.page == page) TransInActivity.this.page = page - 1;
                        ex.printStackTrace();

                    }
                });
    }
}
