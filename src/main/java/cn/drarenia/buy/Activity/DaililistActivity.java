/*
 * Shows a paged list of agent records for one product, with pull-to-refresh, load-more and a retry
 * button when there is no network. onCreate reads storeType and product_id from the intent and
 * builds the views and adapter in initview. It then waits 200 ms before calling DataTask for page
 * 1. DataTask checks the network through hasnet, posts the page request through NetVisitor, turns
 * each returned row into a NoticeBean in items and refreshes the adapter. The page counter and the
 * items list are shared by the refresh listener, the load-more listener and the retry button, and
 * each of these switches among the list, no-network and no-record views.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.RecordAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CustomerFooter;
import cn.drarenia.buy.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaililistActivity extends BaseActivity2 {
    public static String COME;
    public static String NEWS_id;
    private String product_id;
    private View rootView;
    private View nonet;
    private View norecord;
    private JsonObject jo;
    private JsonArray array;
    private RecyclerView lv_main;
    private List<NoticeBean> items = new ArrayList<NoticeBean>();
    private RecordAdapter adapter;
    private XRefreshView refreshView;// 刷新控件
    private int page = 1;// 当前页从1开始
    private boolean flag = true;
    private boolean isReflesh = false;
    private String storeType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jilu);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        Intent intent = this.getIntent();
        storeType = intent.getStringExtra("storeType");
        product_id = intent.getStringExtra("product_id");
        initview();
        // The first load runs 200 ms after onCreate, posted to a Handler made on the thread
        // running onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DataTask(page + "", product_id);
            }
        }, 200);
    }

    /**
     * Inside this method and its callback, page means the String parameter, which hides the int
     * field of the same name; the field is always written with the DaililistActivity.this prefix.
     */
    private void DataTask(String page, String id) {
        if (hasnet()) {
            return;
        }
        // hasnet has just hidden all three views, so this shows the list if rows are already
        // loaded and the no-record view if not, while the request is in flight.
        if (items.size() > 0) {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            nonet.setVisibility(View.GONE);
        } else {
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
        }
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("product_id", id);
        // Each request asks for up to 100 rows for the given product and page.
        map.put("limit", "100");
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example/v1/mall/agentRecord", "AGENTRECORD", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject value) throws IOException {
                dismissLoadingDialog();
                // Only a response with code "1" and non-null data is processed; any other response
                // only dismisses the loading dialog.
                if (value != null && value.get("code").getAsString().equals("1") && !value.get("data").isJsonNull()) {
                    JsonObject data;
                    data = RequestSender.decodeJsonStr(value.get("data").toString());
                    DaililistActivity.this.array = data.get("list").getAsJsonArray();
                    // Rows are kept when the server sends no last_page or when last_page is at
                    // least the current page. For example, with last_page 3 a request for page 4
                    // adds nothing, and the toast appears because page is above 1.
                    if (!data.has("last_page") || RequestSender.getField2(data, "last_page") >= DaililistActivity.this.page) {
                        // Page 1 replaces the rows; later pages are appended to the rows already
                        // loaded.
                        if (DaililistActivity.this.page == 1)
                            DaililistActivity.this.items.clear();
                        int size = DaililistActivity.this.array.size();
                        for (int i = 0; i < size; i++) {
                            JsonObject object = DaililistActivity.this.array.get(i).getAsJsonObject();
                            NoticeBean item = new NoticeBean();
                            item.setId(RequestSender.getField(object, "id"));
                            // NoticeBean fields are reused: title holds agent_phone, publishTime
                            // agent_time, info agent_deposit and num agent_copies.
                            item.setTitle(RequestSender.getField(object, "agent_phone"));
                            item.setPublishTime(RequestSender.getField(object, "agent_time"));
                            item.setInfo(RequestSender.getField(object, "agent_deposit"));
                            item.setNum(RequestSender.getField2(object, "agent_copies"));
                            DaililistActivity.this.items.add(item);
                        }
                        // The views are chosen again once the new rows are in, so an empty first
                        // page ends on the no-record view.
                        if (DaililistActivity.this.items.size() > 0) {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            nonet.setVisibility(View.GONE);
                        } else {
                            nonet.setVisibility(View.GONE);
                            refreshView.setVisibility(View.GONE);
                            norecord.setVisibility(View.VISIBLE);
                        }
                        DaililistActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (DaililistActivity.this.page > 1)
                                    UIUtils.showToast("没有更多了");
                            }
                        });
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // On failure the views stay as DataTask set them before the request, and a failed
                // load-more gives its page back.
                dismissLoadingDialog();
                // The field goes back one step only if it still equals the failed page string. For
                // example, a failed "3" turns page 3 into 2, but if a refresh has reset page to 1
                // in the meantime, it stays 1.
                if (DaililistActivity.this.page > 1 && (DaililistActivity.this.page + "").equals(page))
                    DaililistActivity.this.page--;
            }
        });
    }


    private void initview() {
        View ll = findViewById(R.id.in_project_head);
        LinearLayout llHome = ll.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so that it sits below the status bar.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView tv = ll.findViewById(R.id.tv_head_title);
        tv.setText("代理记录");
        PAGENAME = tv.getText().toString();
        LinearLayout back = ll.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.lv_notice);
        lv_main.setHasFixedSize(true);
        // items is handed to the adapter and then changed in place, and every change is followed
        // by notifyDataSetChanged.
        adapter = new RecordAdapter(items, this,storeType);
        lv_main.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(manager);


        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh resets to page 1 and empties the list before reloading, so stale rows
                // are never mixed with the new first page.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page + "", product_id);
                // The refresh spinner is stopped after a fixed 200 ms, whether or not the request
                // has finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // page is advanced before the request and is not rolled back when that page turns
                // out to be past last_page; a failed request rolls it back.
                page++;
                DataTask(page + "", product_id);
                // The load-more footer is stopped after a fixed 1000 ms, whatever the state of the
                // request.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
        // These views are looked up here, before the delayed first DataTask call reads them.
        norecord = findViewById(R.id.message_no_record_view);
        nonet = findViewById(R.id.ic_nonet);
        //无网页面的重试按钮
        Button btn_re = nonet.findViewById(R.id.btn_nonet);
        btn_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the network back, this clears the list and reloads from page 1.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    norecord.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    return;
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    norecord.setVisibility(View.GONE);
                    items.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page + "", product_id);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same status-bar settings as onCreate each time the screen resumes.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    /**
     * Returns true when there is no network. In both branches the list view is hidden, and
     * DataTask then decides which view to show.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return true;
        } else {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.GONE);
            norecord.setVisibility(View.GONE);
            return false;
        }
    }
}
