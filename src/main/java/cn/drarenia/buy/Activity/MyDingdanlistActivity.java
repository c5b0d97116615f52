/*
 * Shows a paged list of order rows, fetched from a commission-list request and filtered by a
 * status index and a search key. Tabs, a row of chips, the search box, pull-to-refresh and the
 * retry button each set page to 1, clear items and call DataTask. Load-more advances page instead.
 * DataTask sends page, status, limit and key. Its callback appends the returned rows to items,
 * switches between the list and the no-record view, and turns load-more on or off from totalPage.
 * initview must run before any DataTask, because the callback uses items, adapter, refreshLayout,
 * norecord and iv_all, which initview creates.
 */
package cn.drarenia.buy.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.DailiwudingAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.ClearableEditText;
import cn.drarenia.buy.view.WarpLinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDingdanlistActivity extends BaseActivity2{
    private LinearLayoutManager layoutManager;
    private RecyclerView lv_main;
    /**
     * The 1-based page last requested. Every filter change, search or refresh resets it to 1,
     * load-more increments it, and onError steps it back when a later page fails.
     */
    private int page=1;
    private int i = 1;
    private DailiwudingAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    View norecord;
    private View nonet;
    private List<MessageBean> items;
    private LinearLayout bottom;
    private View rootView;
    private ClearableEditText et_search;
    private ImageView iv_all;
    private String title;
    /**
     * The status filter sent with each request: an empty string for the first label, otherwise the
     * selected label's index as text.
     */
    private String status="";
    /**
     * The index of the selected filter label, from 0 to 4. Both the tabs and the chips write it,
     * and ScrollViewLayout2 reads it to pick which chip starts highlighted.
     */
    private int potion=0;
    /**
     * The search key sent as "key". It is empty until the search box or the cancel text sets it.
     */
    private String content="";
    public static long lastRefreshTime;
    private List<CategoryBean> realtimeitems3= new ArrayList<>();//顶部标签
    /**
     * Holds the chip views in the same order as realtimeitems3, so entry i is the chip for filter
     * i. The chip click handler relies on that order when it restyles the chips.
     */
    List  list2=new ArrayList<>();
    boolean  ischeck=false;//是否已点击
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dingdan_activity);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        title = getIntent().getStringExtra("title");
        initview();
        // The first fetch is posted 100 ms after initview has returned, so items, adapter and the
        // result views already exist when its callback runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataTask(page);
            }
        },100);

    }
    private void initview(){
        PAGENAME="订单明细";
        WarpLinearLayout layout= findViewById(R.id.warp3);
        // A label's position in this list doubles as its status code. For example "待结算" sits at
        // index 2, so selecting it sends status "2". The second constructor argument is the same
        // for every label.
        realtimeitems3.add(new CategoryBean("全部","1"));
        realtimeitems3.add(new CategoryBean("待领取","1"));
        realtimeitems3.add(new CategoryBean("待结算","1"));
        realtimeitems3.add(new CategoryBean("已结算","1"));
        realtimeitems3.add(new CategoryBean("已取消","1"));
        // potion is still 0 here, so the first chip ("全部") is drawn highlighted.
        ScrollViewLayout2(this,  realtimeitems3,  layout);
        LinearLayout ll_find = findViewById(R.id.ll_find);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_find.getLayoutParams();
        //第二个参数top
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back=findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //顶部标签
        this.tabLayout = findViewById(R.id.tablayout);
        // Builds one tab per label, in list order, so tab position and label index stay equal.
        for (int i = 0; i < realtimeitems3.size(); i++) {
            this.tabLayout.addTab(this.tabLayout.newTab());
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(R.layout.search_choose_item3);
                View customView = tabAt.getCustomView();
                TextView tv_real_title = customView.findViewById(R.id.tv_real_title);
                tv_real_title.setText(this.realtimeitems3.get(i).getName());
                View view1 = customView.findViewById(R.id.view1);
                View view2 = customView.findViewById(R.id.view2);
                if (i == 0) {
                    //第一项前面显示灰色线
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.GONE);
                }
                //最后一项后面显示灰色线
                if (i == realtimeitems3.size() - 1) {
                    view2.setVisibility(View.VISIBLE);
                } else {
                    view2.setVisibility(View.GONE);
                }
            }
        }
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中
                TextView tv_real_title = tab.getCustomView().findViewById(R.id.tv_real_title);
                tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.home_black131));
                tv_real_title.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_grey_all));
            }

            @Override
            public void onTabSelected (TabLayout.Tab tab){
                // Example: selecting the fourth tab gives position 3, so status becomes "3". The
                // first tab maps to an empty status, meaning no filter.
                potion = tab.getPosition();//点击了第几项
                if (potion > 0) {
                    status = potion+"";
                } else {
                    status = "";
                }


                TextView tv_real_title = tab.getCustomView().findViewById(R.id.tv_real_title);
                tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.reve_red2));
                tv_real_title.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_red13));
                // Clearing items before the fetch makes the new filter's first page replace the
                // old rows. Without it, DataTask would append the new rows after them.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page);

            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复选中
                TextView tv_real_title = tab.getCustomView().findViewById(R.id.tv_real_title);
                tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.reve_red2));
                tv_real_title.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_red13));

            }
        });
        TabLayout.Tab tab = this.tabLayout.getTabAt(0);
        // Tab 0 was already selected when it was first added, so this call reaches
        // onTabReselected, which only restyles it. The first list load comes from the delayed
        // DataTask in onCreate.
        tab.select();

        //模块
        lv_main = findViewById(R.id.lv);//模块
        refreshLayout = findViewById(R.id.listview_my_message);//刷新
        this.lv_main.setHasFixedSize(true);
        // The adapter keeps this same list instance, and DataTask appends to it. Every handler
        // therefore clears it in place and notifies the adapter rather than assigning a new list.
        this.items = new ArrayList<MessageBean>();
        this.adapter = new DailiwudingAdapter(this.items,this);
        this.lv_main.setNestedScrollingEnabled(false);
        this.lv_main.setAdapter(this.adapter);
        this.layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);

        this.refreshLayout.setEnableNestedScroll(true);//开启嵌套滚动功能
        this.refreshLayout.setEnableScrollContentWhenLoaded(true);
        this.refreshLayout.setEnableFooterTranslationContent(true);
        this.refreshLayout.setEnableScrollContentWhenRefreshed(true);
        this.refreshLayout.setDisableContentWhenLoading(true);//加载时禁止操作内容
        // Load-more stays off until a response reports a totalPage greater than the page just
        // fetched.
        this.refreshLayout.setEnableLoadMore(false); // 默认关闭上拉加载

        lv_main.setNestedScrollingEnabled(false);

        //下拉刷新
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh is called right away, so the pull indicator closes before the
                // response arrives. During the wait, only the loading dialog shown by DataTask
                // remains.
                page=1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page);
                refreshLayout.finishRefresh();
            }
        });
        //上拉加载
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The page advance and fetch run 500 ms after the pull. finishLoadMore likewise
                // closes the footer without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so onNext compares totalPage
                        // with the page just asked for. If that load fails, page steps back.
                        page++;
                        DataTask(page);
                        refreshLayout.finishLoadMore();

                    }
                }, 500);
            }
        });


        norecord= findViewById(R.id.message_no_record_view);
        nonet=  findViewById(R.id.ic_nonet);

        ((TextView) norecord.findViewById(R.id.tv_notext)).setText("暂无明细");
        ((Button) nonet.findViewById(R.id.btn_nonet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button checks the network again. It reloads from page 1 only when a
                // connection is available; otherwise it keeps the no-network view up.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshLayout.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    items.clear();
                    page=1;
                    adapter.notifyDataSetChanged();
                    DataTask(page);
                }
            }
        });
        et_search = findViewById(R.id.et_search);
        TextView tv_cancle = findViewById(R.id.tv_cancle);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box clears the key, so a search on empty text reloads the unfiltered
                // list. The listener returns true for every editor action, including ones other
                // than search, so it consumes them all.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v.getText().toString().length()>0){
                        content=v.getText().toString();
                        items.clear();
                        page=1;
                        adapter.notifyDataSetChanged();
                        DataTask(page);
                    }else {
                        content="";
                        items.clear();
                        page=1;
                        adapter.notifyDataSetChanged();
                        DataTask(page);
                    }

                }
                return  true;
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel text does not clear the box. It reloads using whatever text the box
                // currently holds as the key.
                content=et_search.getText().toString();
                items.clear();
                page=1;
                adapter.notifyDataSetChanged();
                DataTask(page);
            }
        });
        iv_all=findViewById(R.id.iv_all);
        iv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only shows a toast, and every onNext hides the button anyway.
                UIUtils.showToast("一键领取");
            };
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume items is still empty, so the no-record view shows until the first
        // response swaps in the list.
        hasnet();

    }
    /**
     * When offline, the list is hidden behind the no-network view. When online, the no-record view
     * or the list is shown according to whether items holds rows.
     */
    private Boolean hasnet(){
        if (!isNetworkAvailable()) {
            refreshLayout.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);//待链接
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            norecord.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            refreshLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            return true;
        }

    }
    private void DataTask(int pageNo) {
        // Both onNext and onError dismiss this dialog.
        showLoadingDialog();
        Map<String , String> map = new HashMap<>();
        map.put("page",pageNo+"");
        map.put("status",status);
        // Each page asks for 18 rows.
        map.put("limit","18");
        map.put("key",content);
        // getmap_java returns the map that is actually sent, replacing the one built above.
        map =  NetVisitor.getmap_java(map,this);
        RetrofitHelper.getInstance_java("https://api.example").requestcommissionlist_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    @Override
                    public void onNext(JsonObject value) {
                        // When Response3 yields null, all parsing is skipped and only the
                        // visibility block at the end runs.
                        value = NetVisitor.Response3(value, MyDingdanlistActivity.this,"POSTERLIST");
                        Log.i("demoapp","onNext  value=数据结果"+value);
                        dismissLoadingDialog();
                        if (value != null) {
                            // Rows are parsed only when code is "1" and data is present. Any other
                            // reply leaves items as it was.
                            if (value.get("code").getAsString().equals("1")
                                    && !value.get("data").isJsonNull()
                                    ) {
                                // This toggle reflects items before this page is appended. The
                                // block after the parse recomputes it, except when the totalPage
                                // check returns early.
                                if(items.isEmpty()){
                                    norecord.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }else {
                                    norecord.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                                PublicResources.MYISREFRESH = true;
                                JsonObject obj4 = RequestSender.decodeJsonStr(value.get("data").toString());
                                if (obj4 != null) {
                                    if (obj4.has("dataList") && obj4.get("dataList").isJsonArray()) {
                                        JsonArray array = obj4.get("dataList").getAsJsonArray();
                                        if (obj4.has("totalPage")) {
                                            int totalPage = RequestSender.getField2(obj4, "totalPage");
                                            // Example: with totalPage 3, responses for page 1 and
                                            // page 2 enable load-more, and the response for page 3
                                            // disables it, so the footer cannot ask for page 4.
                                            if (totalPage > page) {
                                                refreshLayout.setEnableLoadMore(true);
                                            } else {
                                                refreshLayout.setEnableLoadMore(false);
                                            }
                                            // When the server reports fewer pages than requested,
                                            // nothing is appended and the final visibility block
                                            // is skipped. Example: an empty result on page 1 with
                                            // totalPage 0 returns here silently, and the no-record
                                            // view set just above stays visible.
                                            if (totalPage < page) {
                                                // onNext already runs on the main thread, so this
                                                // runnable executes immediately.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(page>1){
                                                            UIUtils.showToast("没有更多了");
                                                        }
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                        int size = array.size();
                                        // Each element of dataList becomes one MessageBean, in
                                        // server order, appended after the rows already loaded.
                                        // productName maps to the title, orderNumber to the
                                        // content, pay to the price and commission to the rate.
                                        for(int i= 0;i< size ;i ++  ){
                                            JsonObject obj2 = array.get(i).getAsJsonObject();
                                            MessageBean item= new MessageBean();
                                            item.setId(RequestSender.getField(obj2, "id"));
                                            item.setTitle(RequestSender.getField(obj2, "productName"));
                                            item.setContent(RequestSender.getField(obj2, "orderNumber"));
                                            // status is read through getField2, the same reader
                                            // used for totalPage. Every other field is read
                                            // through getField.
                                            item.setStatus(RequestSender.getField2(obj2, "status"));
                                            item.setStatusStr(RequestSender.getField(obj2, "statusStr"));
                                            item.setPriceStr(RequestSender.getField(obj2, "pay"));
                                            item.setCommissionRate(RequestSender.getField(obj2, "commission"));
                                            item.setUrl(RequestSender.getField(obj2, "url"));
                                            item.setId(RequestSender.getField(obj2, "id"));
                                            items.add(item);
                                        }
                                        // The adapter is notified once, after the whole page has
                                        // been appended.
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }
                        // Decides between the list and the no-record view once more, now counting
                        // the new rows. iv_all is hidden in both branches.
                        if(items.isEmpty()){
                            iv_all.setVisibility(View.GONE);
                            norecord.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }else {
                            iv_all.setVisibility(View.GONE);
                            norecord.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Example: load-more sets page to 3 and the request fails, so page returns
                        // to 2 and the next pull asks for 3 again. The page == pageNo check skips
                        // the rollback if a refresh or filter change has already reset page in the
                        // meantime.
                        if (pageNo > 1 && page == pageNo) {
                            page = pageNo - 1;
                        }
                    }
                });
    }
    /**
     * Inflates one clickable chip per entry of types into layout, highlighting the chip at index
     * potion. A click sets potion and status, reloads from page 1 and restyles every chip by its
     * index. Tab selection does not restyle these chips, and a chip click does not move the tab
     * indicator; the two share only potion and status. A null or empty types leaves both layout
     * and list2 empty.
     */
    public void ScrollViewLayout2(Context start, final List<CategoryBean> types, final WarpLinearLayout layout) {
        // Removing old chips and clearing list2 first keeps list2 indices equal to the indices in
        // types.
        layout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(start);
        list2.clear();
        if (types != null && types.size() != 0) {
            for (int i = 0; i < types.size(); i++) {

                View customView = inflater.inflate(R.layout.search_choose_item, layout, false);
                final TextView tv_real_title =customView.findViewById(R.id.tv_real_title);
                final LinearLayout rl_root=(LinearLayout)customView. findViewById(R.id.rl_root);

                tv_real_title.setText(types.get(i).getName());
                CategoryBean typeA = types.get(i);
                if(potion==i){
                    tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.reve_red2));
                    rl_root.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_red13));
                }else {
                    tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.home_black131));
                    rl_root.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_grey_all));
                }
                // The loop index is copied into a final local so each click handler keeps its own
                // chip's index.
                final int finalI = i;
                tv_real_title.setOnClickListener(new View.OnClickListener() {
                    private int clickTemp;
                    @Override
                    public void onClick(View v) {
                        potion= finalI;
                        if(potion>0){
                            status="" + potion;
                        }else {
                            status="";
                        }
                        page=1;
                        items.clear();
                        adapter.notifyDataSetChanged();
                        DataTask(page);
                        // Walks every stored chip so only the clicked index stays red and all
                        // others return to grey.
                        for (int i = 0; i < list2.size(); i++) {//循环list里面存放的控件对象
                            View customView = (View) list2.get(i);
                            TextView tv_real_title = customView.findViewById(R.id.tv_real_title);
                            LinearLayout rl_root = customView.findViewById(R.id.rl_root);
                            if (i == potion) {
                                tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.reve_red2));
                                rl_root.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_red13));
                            } else {
                                tv_real_title.setTextColor(ContextCompat.getColor(MyDingdanlistActivity.this, R.color.home_black131));
                                rl_root.setBackground(ContextCompat.getDrawable(MyDingdanlistActivity.this, R.drawable.commit_shape_grey_all));
                            }
                        }
                        ischeck=!ischeck;
                    }
                });
                // The chip is stored in the same position as its entry in types, which the click
                // handler's index comparison depends on.
                list2.add(customView);//把控件对象添加到list里面存放
                layout.addView(customView);

            }

        }
    }
}
