/*
 * Shows a list of product items that it fetches page by page from a remote product-list endpoint,
 * six per page. It also has a no-record view for an empty list and a no-network view with a retry
 * button. onCreate reads the intent extras and builds the views in initview, then requests page 1
 * after a 200 ms delay. Pull-to-refresh and the retry button both clear the shared items list,
 * reset page to 1 and call DataTask again. DataTask appends each parsed item to that same list,
 * which the adapter reads, and then switches between the list and the no-record view.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.RexiaoAdapter;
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

public class MyYouXuanActivity extends BaseActivity2 {

    private RecyclerView lv_main;
    private LinearLayoutManager layoutManager;
    private RexiaoAdapter adapter;
    private LinearLayout bottom;
    public static long lastRefreshTime;
    /**
     * The 1-based number of the page last requested. DataTask's totalPage check reads this field,
     * not the argument passed to DataTask.
     */
    private int page = 1;
    private int i = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list in initview, so every change here is followed by
     * notifyDataSetChanged to keep the RecyclerView in step. DataTask only appends, so pages build
     * up until a refresh or retry clears the list.
     */
    private List<MessageBean> items;
    View norecord;   //记录为空
    private View nonet;  //无网
    private String title;
    private String status;

    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_youxuan_activity);
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)      //顶部背景颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)     //自动状态栏字体和导航栏图标变色，true为亮色显示）
                .init();

        //获取数据
        Intent intent = getIntent();
         title = intent.getStringExtra("title");
        status = intent.getStringExtra("status");


        initview();
        // The first page is requested 200 ms after onCreate rather than inline. DataTask gets the
        // field value, which is 1 at this point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataTask(page);
            }
        }, 200);

    }
    private void initview(){

        //设置标题

        View headView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layout2 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        layout2.setMargins(0, PublicResources.TOPH, 0, 0);
        // 标题返回
        LinearLayout iv_title_back = headView.findViewById(R.id.iv_head_back);
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name=headView.findViewById(R.id.tv_head_title);
        tv_title_name.setText("热销榜");
        // PAGENAME takes the fixed header text, not the title extra read in onCreate.
        PAGENAME=tv_title_name.getText().toString();



        lv_main = findViewById(R.id.lv);
        refreshLayout=  findViewById(R.id.listview_my_message);
        lv_main.setHasFixedSize(true);
        items = new ArrayList<>();
        // The adapter holds the same items list the activity fills, so the activity never hands
        // rows to it directly.
        adapter = new RexiaoAdapter(items,this);

        lv_main.setNestedScrollingEnabled(false);

        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        // Load-more is switched off here and is not switched on anywhere in this class, so the
        // pull-to-refresh listener is the only one of the two listeners below that the shown code
        // makes reachable.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableNestedScroll(true);//启用嵌套滚动
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后滑动内容
        refreshLayout.setEnableFooterTranslationContent(true); //上拉时刷新是否跟着内容偏移
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setDisableContentWhenLoading(true);
        lv_main.setNestedScrollingEnabled(false);




        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                {
                    // Resetting page and clearing items before the request makes the response
                    // rebuild the list from the first page instead of appending to old rows.
                    page=1;
                    items.clear();
                    adapter.notifyDataSetChanged();
                    //请求服务器的内容
                    {
                        DataTask(page);
                    }
                    // finishRefresh runs right after DataTask sends its asynchronous request, so
                    // the header collapses before any data arrives. The loading dialog covers the
                    // wait instead.
                    refreshLayout.finishRefresh();//收起刷新
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {

                //延迟500ms后加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //请求服务器的内容
                        {
                            // The page is raised before the request, so DataTask asks for the next
                            // page. The field keeps that value even if the server reports no such
                            // page.
                            page++;
                            DataTask(page);
                        }
                        // As with refresh, the footer closes as soon as the request is sent, not
                        // when the response comes back.
                        refreshLayout.finishLoadMore();

                    }
                }, 500);

            }
        });
        norecord = findViewById(R.id.message_no_record_view);
        nonet = findViewById(R.id.ic_nonet);
        Button btn_retry = nonet.findViewById(R.id.btn_nonet);

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, a retry only shows a toast and the no-network view again. When
                // online, it does the same reset as pull-to-refresh and fetches page 1.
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
                    //请求服务器的内容
                    {
                        DataTask(page);

                    }
                }
            }
        });
    }
    /**
     * This returns false and shows only the no-network view when offline. Otherwise it hides that
     * view and shows the list, or the no-record view while no items are loaded.
     */
    private Boolean hasnet() {
        //如果没有网络显示无网界面
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshLayout.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);

            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            // With a network, an empty list shows the no-record view in place of the refresh
            // layout. The screen keeps showing no-record until a response adds items.
            norecord.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            refreshLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            return true;
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // onResume only updates which views are visible, through hasnet. It starts no request, and
        // the early return has no further effect.
        if (!hasnet()) {
            return;
        }

    }

    /**
     * The page argument hides the field and is only sent as the request's page value. Every caller
     * sets the field first and passes it in, so the two match.
     */
    private void DataTask(final int page) {
        // The dialog shown here is dismissed in onNext or in onError, whichever the subscriber
        // receives.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "6"); //页面大小
        map.put("type", "2");

        // The raw parameters go through NetVisitor.getmap_java with this activity, and the map it
        // returns is what gets posted.
        Map<String, String> hashmap = NetVisitor.getmap_java(map, this);
        // The request runs on the io scheduler and its callbacks run on the main thread, so onNext
        // can change views and items directly.
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .requestproductlist_post_map(hashmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    // Holds the dataList array of the current response. Each DataTask call builds
                    // its own subscriber, so requests do not share this field.
                    private JsonArray array;

                    @Override
                    public void onNext(final JsonObject dataresponse) {

                        dismissLoadingDialog();

                        NetVisitor.Response3(dataresponse, MyYouXuanActivity.this, "POSTERLIST");

                        Log.i("shopapp", "onNext  value=数据结果" + dataresponse);
                        // Parsing happens only when the response is non-null, its code reads as
                        // the string 1 and data is not JSON null. Any other response falls through
                        // to the final visibility check with items unchanged.
                        if ((dataresponse != null) && (dataresponse.get("code").getAsString().equals("1")) && (!dataresponse.get("data").isJsonNull())) {
                            String datetime = dataresponse.get("data").toString();
                            Log.i("shopapp", "onNext  value=数据结果" + datetime);

                            // This check runs before the new page is added. On a first load it
                            // therefore shows the no-record view for a moment, and the check at
                            // the end of onNext sets the final state.
                            if (items.isEmpty()) {//项目为空的判断
                                norecord.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                norecord.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }


                            // data is turned back into text and parsed again by
                            // RequestSender.decodeJsonStr. A null result, or a missing or
                            // non-array dataList, skips the page without an error.
                            JsonObject jsObj = RequestSender.decodeJsonStr(datetime);//解析“data”内容
                            if ((jsObj != null) && jsObj.has("dataList") && (jsObj.get("dataList").isJsonArray())) {
                                array = jsObj.get("dataList").getAsJsonArray();
                                if (jsObj.has("totalPage")) {
                                    int totalpage = RequestSender.getField2(jsObj, "totalPage");
                                    // For example, with totalPage 3 and the page field at 4 the
                                    // request is past the end, so a toast is shown, nothing is
                                    // added and onNext returns. With totalPage 0 and page 1 it
                                    // returns without a toast, leaving the no-record view that was
                                    // set just above.
                                    if (totalpage < MyYouXuanActivity.this.page) {
                                        // onNext already runs on the main thread, so runOnUiThread
                                        // runs this block at once.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (MyYouXuanActivity.this.page > 1) {
                                                    UIUtils.showToast("没有更多了");
                                                }
                                            }
                                        });
                                        // This return skips both the item loop and the final
                                        // visibility check, so the views stay as the earlier check
                                        // set them.
                                        return;
                                    }
                                }
                                //处理数据列表
                                int len = array.size();
                                for (int i = 0; i < len; i++) {
                                    // Entries that are not JSON objects, such as numbers or nulls,
                                    // are skipped instead of failing the whole page.
                                    if (!array.get(i).isJsonObject()) {
                                        //如果不为jsonobject是基本类型也会报错的
                                        continue;
                                    }
                                    JsonObject item = array.get(i).getAsJsonObject();

                                    MessageBean bean = new MessageBean();

                                    String id = RequestSender.getField(item, "agencyProductId");
                                    String title = RequestSender.getField(item, "title");
                                    String content = RequestSender.getField(item, "income");

                                    String hot1 = RequestSender.getField(item, "hot");

                                    String price=RequestSender.getField(item, "price");
                                    String unit=RequestSender.getField(item, "unit");

                                    // An image resize query is appended to the url so that the
                                    // adapter loads a 300 by 300 thumbnail.
                                    String url = RequestSender.getField(item, "url")+"?x-oss-process=image/resize,h_300,w_300";
                                    String rate = RequestSender.getField(item, "commissionRate");
                                    bean.setId(id);
                                    bean.setTitle(title);
                                    bean.setContent(content);
                                    bean.setHot(hot1);
                                    bean.setPriceStr(price);
                                    bean.setUnit(unit);
                                    bean.setUrl(url);
                                    bean.setCommissionRate(rate);
                                    bean.setChannel_type(RequestSender.getField(item, "channel_type"));
                                    bean.setPayment_mode(RequestSender.getField(item, "payment_mode"));
                                    bean.setTotal_money(RequestSender.getField(item, "product_amount_deposit"));
                                    bean.setStart_copies(RequestSender.getField(item, "start_copies"));
                                    bean.setStep_size(RequestSender.getField(item, "step_size"));
                                    bean.setPass(RequestSender.getField(item, "product_date"));
                                    bean.setCanbuy(RequestSender.getField(item, "product_surplus"));
                                    bean.setHighPrice(RequestSender.getField(item, "highPrice"));

                                    // Items are appended to the shared list, so a later page adds
                                    // to the rows of earlier ones.
                                    items.add(bean);
                                }
                                // A single full notify after the loop updates the RecyclerView
                                // once, not once per item.
                                adapter.notifyDataSetChanged();


                            }
                        }
                        // Sets the final state: the list shows only when items holds at least one
                        // row. This also runs after a failed or unparsable response.
                        if (items.isEmpty()) {//项目为空的判断
                            norecord.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        // On error the items list, the page field and the views keep their
                        // previous state. Only the loading dialog is closed.
                        dismissLoadingDialog();

                        e.printStackTrace();
                    }
                });
    }


}
