/*
 * Shows a message list whose heading and mode filter come from the title and status intent extras.
 * The list is paged through an XRefreshView with a custom header and footer. onCreate wires the
 * views in initview and then posts the first DataTask call 100 ms later. The shared page field is
 * reset to 1 by refresh and retry, advanced by load-more and stepped back by DataTask's failure
 * callback. DataTask appends parsed MessageBean rows to items, the list handed to ActivityAdapter,
 * while hasnet runs on each onResume to switch between the no-network view and the list.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ActivityAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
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

public class MyActivityActivity extends BaseActivity2 {
    private RecyclerView lv_main;
    private List<MessageBean> items;
    private View nonet;
    private ActivityAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private int page = 1;    //第几页
    private int i = 1;
    private LinearLayout bottom;
    private XRefreshView refreshView;
    View norecord;
    private String title, status;
    WebView projects = null;
    /**
     * Static, so the refresh time recorded in onRefresh outlives this activity instance.
     */
    public static long lastRefreshTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_activity);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        title = getIntent().getStringExtra("title");
        status = getIntent().getStringExtra("status");
        initview();
        // The 100 ms delay lets onCreate return before the first request and its loading dialog
        // start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataTask(page);
            }
        }, 100);
    }


    private void initview() {
        View backBtn = findViewById(R.id.in_project_head);
        LinearLayout ll_home = backBtn.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ll_back = backBtn.findViewById(R.id.iv_head_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_projectname = backBtn.findViewById(R.id.tv_head_title);
        // PAGENAME below copies whatever the header shows, which is empty if no title extra was
        // passed.
        tv_projectname.setText(title);
        PAGENAME = tv_projectname.getText().toString();
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_my_message);


        lv_main.setHasFixedSize(true);
        items = new ArrayList<MessageBean>();

        adapter = new ActivityAdapter((ArrayList<MessageBean>) items, this);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshView.setMoveForHorizontal(true);

        refreshView.setPullLoadEnable(true);// 允许上拉
        refreshView.setAutoLoadMore(true);// 自动加载更多,当上拉到底部自动加载
        // Auto refresh is off, so the posted DataTask in onCreate is what loads page 1.
        refreshView.setAutoRefresh(false);

        refreshView.setCustomHeaderView(new SmileyHeaderView(this));//自定义header
        // The load-more footer is set on the adapter, not on the refresh view.
        adapter.setCustomLoadMoreView(new CustomerFooter(this));//自定义footer

        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh starts over with page 1 and an empty list, then sends a new request.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page);
                // Stores the refresh view's last refresh time in the static field.
                lastRefreshTime = refreshView.getLastRefreshTime();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh runs on a fixed 200 ms timer, whatever the state of the
                        // response.
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page is advanced before the request and rolled back if it fails. stopLoadMore fires
                // after a fixed 1000 ms, not on response.
                page++;
                DataTask(page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);

            }
        });


        //无记录页面与无网络页面
        norecord = findViewById(R.id.message_no_record_view);
        nonet = findViewById(R.id.ic_nonet);
        Button reset = nonet.findViewById(R.id.btn_nonet);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    // While offline, the whole refresh view is hidden behind the no-network view.
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    // Online again: the views are restored and the list reloads from page 1 with
                    // no rows.
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DataTask(page);
                }
            }
        });
    }

    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            // Hiding the refresh view hides the list and footer with it. The online branch does
            // not set the refresh view visible again.
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            // With a network, the no-record view follows the current list contents.
            norecord.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the views match connectivity at that moment.
        hasnet();

    }

    private void DataTask(int page) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        // This screen sends the page as p and its mode from the status extra, and asks for 18
        // rows. status + "" turns a missing extra into the text null.
        map.put("p", page + "");
        map.put("mode", status + "");
        map.put("limit", "18");
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop.example//v1/message/list", "MESSAGE", new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // Only a code whose JSON text is exactly 1, meaning a numeric 1, counts as
                // success.
                if (jsonObject != null && jsonObject.get("code").toString().equals("1")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        // This uses items before the new page is parsed. The block after parsing
                        // decides the final visibility.
                        if (items.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data != null && data.has("list") && data.get("list").isJsonArray()) {
                            array = data.get("list").getAsJsonArray();

                            // A last_page below the requested page ends the call with no rows
                            // added and no final visibility update. Example: last_page 2 and page
                            // 3 shows the toast.
                            if (data.has("last_page") && RequestSender.getField2(data, "last_page") < MyActivityActivity.this.page) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (MyActivityActivity.this.page > 1)
                                            UIUtils.showToast("没有更多了");
                                    }
                                });
                                return;
                            }
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject jo = array.get(i).getAsJsonObject();
                                MessageBean mb = new MessageBean();
                                mb.setId(RequestSender.getField(jo, "id"));//消息ID
                                mb.setTitle(RequestSender.getField(jo, "title"));//标题
                                mb.setContent(RequestSender.getField(jo, "content"));
                                mb.setTime(RequestSender.getField(jo, "publish_time"));
                                mb.setUrl(RequestSender.getField(jo, "url"));
                                // Status is read from the id field through getField2.
                                mb.setStatus(RequestSender.getField2(jo, "id"));
                                items.add(mb);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The final visibility follows items after parsing, also when code was not 1 or
                // data was null.
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failed(IOException e) {
                // Failure closes the loading dialog and steps page back so the page is requested again.
                dismissLoadingDialog();
                // A refresh that reset page to 1 during the request is not undone. Example: page 4
                // was requested and the field is still 4, so it becomes 3.
                if (page > 1 && page == MyActivityActivity.this.page) {
                    MyActivityActivity.this.page = page - 1;
                }
            }
        });

    }

}
