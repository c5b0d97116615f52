/*
 * Shows a paged list of products from the server in a RecyclerView, with SmartRefreshLayout
 * handling pull-to-refresh and load-more. onCreate reads the intent extras and calls initview,
 * then schedules the first DataTask call. DataTask sends the page number with a page size of 8 and
 * appends one MessageBean per returned object to the shared items list. The page field is shared
 * by the refresh, load-more and retry listeners and the response callbacks. Refresh and retry
 * clear items and set page to 1, load-more raises page by one, and a failed load-more request
 * lowers it again. Load-more is turned on only when the server's total page count is above the
 * current page, and onResume switches between the list and the no-network view.
 */
package cn.drarenia.buy.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.TuijianAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.netutils.NetVisitor;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGaoYongActivity extends BaseActivity2 {
    private TuijianAdapter adapter;
    private List<MessageBean> items;//数据集合
    private LinearLayoutManager layoutManager;//索引顺序管理
    private View rootView;
    private LinearLayout bottom;
    private RecyclerView lv_main;//主列表
    private SmartRefreshLayout refreshLayout;
    /**
     * Current page number. It starts at 1, load-more raises it by one, refresh and retry set it
     * back to 1, and a failed load-more request lowers it by one.
     */
    private int page = 1;
    private int i = 1;
    private String title;
    private String  status;
    public static long lastRefreshTime;
    /**
     * Empty-state view. DataTask shows it when items is empty after a response, and hasnet hides
     * it while offline.
     */
    View norecord;
    private View nonet;

    @Override
    public void onCreate(Bundle savedInstanceState) {//程序入口
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tuijian_activity);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();//沉浸式

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        status  = intent.getStringExtra("status");
        initview();//初始化本代码段结构



        // The first page is requested 200 ms after setup. initview must already have run, because
        // DataTask and its callback use lv_main, adapter, norecord and refreshLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataTask(page);
            }
        }, 200);

    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared PublicResources.next flag when this screen is destroyed.
        PublicResources.next = false;
    }

    /**
     * 功能描述：初始化本代码段结构
     *
     */
    private void initview() {
        View valueheader = findViewById(R.id.in_project_head);
        LinearLayout ll_home = valueheader.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // lp is the header's own params object, so the top margin of PublicResources.TOPH is set
        // on it directly.
        lp.setMargins(0, PublicResources.TOPH,0,0);

        LinearLayout left = valueheader.findViewById(R.id.iv_head_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        RelativeLayout rl_top = findViewById(R.id.rl_top);
        View view1 = findViewById(R.id.view1);
        ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = rl_top.getLayoutParams();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size. For a width of 1080 px, rl_top gets
        // 1080/1.7 = 635 px and view1 gets 1080/2.75 = 392 px, because the casts truncate.
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        layoutParams.height=(int)(mScreenWidth/1.7);
        rl_top.setLayoutParams(layoutParams);
        layoutParams1.height  =(int) (mScreenWidth/2.75);
        view1.setLayoutParams(layoutParams1);
        TextView tv_head_title = valueheader.findViewById(R.id.tv_head_title);




        tv_head_title.setText("热门推荐");

        // PAGENAME is set from the displayed title, so it holds the fixed heading text and not the
        // intent's title extra.
        PAGENAME = tv_head_title.getText().toString();
        lv_main = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.listview_my_message);//第一和第二行都是xml文件中定义的控件，通过id设置组件引用
        lv_main.setHasFixedSize(true);
        items = new ArrayList<MessageBean>();
        // The cast holds because items was just created as an ArrayList. The adapter is given the
        // same items list that DataTask later adds to.
        adapter = new TuijianAdapter((ArrayList<MessageBean>) items, this);

        lv_main.setNestedScrollingEnabled(false);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);


        // Load-more starts off. DataTask turns it on only when the response reports more pages
        // than the current one.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableNestedScroll(true); //是否启用嵌套滚动
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenLoading(true); //在加载时是否禁止列表的操作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh drops the loaded pages and asks again from page 1. finishRefresh is
                // called at once rather than when the response arrives, so the loading dialog
                // covers the wait.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page);

                refreshLayout.finishRefresh();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a 500 ms delay the page is raised and requested. finishLoadMore is called
                // as soon as the request starts, not when it completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        DataTask(page);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

        norecord = findViewById(R.id.message_no_record_view);
        nonet = findViewById(R.id.ic_nonet);

        Button re = nonet.findViewById(R.id.btn_nonet);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button checks the network again. When online it reloads from page 1
                // with an empty list, as a refresh does.
                if (!BaseActivity2.isNetworkAvailable()){
                    UIUtils.showToast("无法连接，请检查网络");
                    lv_main.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                }
                else {
                    nonet.setVisibility(View.GONE);
                    lv_main.setVisibility(View.VISIBLE);
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DataTask(page);
                }
            }
        });
    }



    /**
     * When offline it hides the list and the empty view and shows the no-network view, and returns
     * false. onResume uses it only for these view changes.
     */
    private Boolean hasnet(){
        if (!BaseActivity2.isNetworkAvailable()){

            lv_main.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }
        else {
            nonet.setVisibility(View.GONE);
            lv_main.setVisibility(View.VISIBLE);
            return true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }



    /**
     * pageNo is final so the response callback can compare the requested page with the current
     * page field.
     */
    private void DataTask(final int pageNo) {//从服务器端获取数据


        showLoadingDialog();

        // The request map for page 3 is page "3", limit "8", type "1". It is passed through
        // NetVisitor.getmap_java before being sent.
        Map<String , String> map = new HashMap();
        map.put("page",pageNo+"");
        map.put("limit","8");
        map.put("type","1");
        Map<String, String> getmap_java = NetVisitor.getmap_java(map,MyGaoYongActivity.this);

        // The request runs on an io thread and its callbacks are delivered on the main thread, so
        // onError and onNext can change views directly.
        RetrofitHelper.getInstance_java("https://appapi-j.example")
                .requestproductlist_post_map(getmap_java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(MyGaoYongActivity.this) {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        // Only a failed load-more request, whose page is still current, is undone.
                        // For example, if load-more raised page from 2 to 3 and that request
                        // fails, page goes back to 2, so the next load-more asks for 3 again. If a
                        // refresh has already reset page to 1, page stays at 1.
                        if (pageNo > 1 && page == pageNo) {
                            page--;
                        }
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(JsonObject value) {
                        dismissLoadingDialog();


                        // NetVisitor.Response3 is called with the tag "POSTERLIST". When it
                        // returns null, parsing is skipped and only the final empty-state check
                        // runs.
                        JsonObject map = NetVisitor.Response3(value, MyGaoYongActivity.this, "POSTERLIST");

                        Log.i("shopapp", "onNext  value=数据结果" + map);
                        if (map != null) {
                            // Only a code of "1" with non-null data leads to parsing. Any other
                            // response falls through to the empty-state check.
                            String code = map.get("code").getAsString();
                            if (code.equals("1")) {
                                if (!map.get("data").isJsonNull()) {
                                    String data = map.get("data").toString();
                                    Log.i("shopapp", "onNext  value=数据结果" + data);


                                    // This visibility is based on the items from before this page
                                    // is added. The check at the end of onNext sets it again.
                                    if (items.isEmpty()) {
                                        norecord.setVisibility(View.VISIBLE);
                                    } else {
                                        norecord.setVisibility(View.GONE);
                                    }
                                    // The data element is written back out as text and decoded
                                    // again by RequestSender.decodeJsonStr. A null result skips
                                    // the list.
                                    JsonObject mapdate = RequestSender.decodeJsonStr(data);
                                    if (mapdate != null) {
                                        if (mapdate.has("dataList")) {
                                            if (mapdate.get("dataList").isJsonArray()) {

                                                JsonArray array = mapdate.get("dataList").getAsJsonArray();

                                                // if the page is end, then do nothing
                                                int last_page;
                                                if (mapdate.has("totalPage")) {
                                                    // With totalPage 3, page 2 turns load-more on and
                                                    // page 3 turns it off. With page 4, nothing is added
                                                    // and a "no more" toast appears, but only when page
                                                    // is above 1.
                                                    last_page = RequestSender.getField2(mapdate, "totalPage");
                                                    if (last_page > page) {
                                                        refreshLayout.setEnableLoadMore(true);
                                                    } else {
                                                        refreshLayout.setEnableLoadMore(false);
                                                    }
                                                    if (last_page < page) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (page > 1) {
                                                                    UIUtils.showToast("没有更多了");
                                                                }

                                                            }
                                                        });
                                                        // This return also skips the final empty-state
                                                        // check, so norecord keeps the value set before
                                                        // parsing.
                                                        return;
                                                    }
                                                }


                                                for (int i = 0; i < array.size(); i++) {
                                                    // Entries that are not JSON objects are skipped
                                                    // without adding a row.
                                                    if (array.get(i).isJsonObject()) {
                                                        JsonObject resu = array.get(i).getAsJsonObject();

                                                        MessageBean item = new MessageBean();
                                                        item.setId(RequestSender.getField(resu, "agencyProductId"));
                                                        item.setTitle(RequestSender.getField(resu, "title"));
                                                        item.setContent(RequestSender.getField(resu, "income"));
                                                        item.setHot(RequestSender.getField(resu, "hot"));
                                                        item.setPriceStr(RequestSender.getField(resu, "price"));
                                                        item.setUnit(RequestSender.getField(resu, "unit"));
                                                        // Adds an image-resize query string to the returned
                                                        // url, asking for a 300x300 image.
                                                        item.setUrl(RequestSender.getField(resu, "url") + "?x-oss-process=image/resize,h_300,w_300");
                                                        item.setCommissionRate(RequestSender.getField(resu, "commissionRate"));
                                                        item.setChannel_type(RequestSender.getField(resu, "channel_type"));
                                                        item.setPayment_mode(RequestSender.getField(resu, "payment_mode"));
                                                        item.setTotal_money(RequestSender.getField(resu, "product_amount_deposit"));
                                                        item.setStart_copies(RequestSender.getField(resu, "start_copies"));
                                                        item.setStep_size(RequestSender.getField(resu, "step_size"));
                                                        item.setPass(RequestSender.getField(resu, "product_date"));
                                                        item.setCanbuy(RequestSender.getField(resu, "product_surplus"));
                                                        item.setHighPrice(RequestSender.getField(resu, "highPrice"));
                                                        items.add(item);


                                                    }

                                                }
                                                adapter.notifyDataSetChanged();

                                            }

                                        }
                                    }

                                }
                            }
                        }
                        // Sets the empty state from the final item count for every response except
                        // the early return above.
                        if (items.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                        } else {
                            norecord.setVisibility(View.GONE);
                        }
                    }


                });
    }

























}
