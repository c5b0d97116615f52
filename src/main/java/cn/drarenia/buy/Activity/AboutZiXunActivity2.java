/*
 * Shows a paged, searchable list of media reports fetched from the server, 30 per page, in a
 * RecyclerView held by a SmartRefreshLayout. initview wires the header, the search box, the
 * no-network retry button and the refresh and load-more listeners, then posts the first load 200
 * ms later. Every load goes through DataTask, which reads the shared page counter and keyword
 * fields. projectItems is the one list the adapter renders, so each change to it is followed by
 * notifyDataSetChanged. onResume switches between the empty view and the list, and hasnet replaces
 * both with the no-network view when offline.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ShopItemAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.InputTools;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutZiXunActivity2 extends BaseActivity2 {
    private RecyclerView lv_main;
    private SmartRefreshLayout refreshLayout;
    private View rootView;
    private LinearLayout norecord;
    private ShopItemAdapter2 actAdapter;
    /**
     * 1-based number of the last page asked for; load-more raises it before the request and
     * failed() lowers it again, so it can run one ahead of the pages actually shown.
     */
    private int page = 1;
    private View nonet;
    /**
     * The adapter is built on this same instance in initview, so it must be changed in place
     * (clear/add) and never reassigned, or the list on screen stops following it.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    /**
     * Sent as the title filter on every request; the search button sets it from the box and
     * emptying the box resets it to "".
     */
    String keyword = "";
    private String img_path;
    private int itemIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loanlayout2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // initview must run before any load, because DataTask, onResume and hasnet use
        // refreshLayout, norecord, nonet and actAdapter, which are only assigned there.
        initview();
    }

    /**
     * Always asks for whatever page currently holds, so callers set page first: 1 for a reload,
     * page+1 for load-more.
     */
    private void initdata() {
        DataTask(page, "1");
    }

    /**
     * Appends one page to projectItems; the answer to page 1 replaces the list, so a first page
     * asked for twice (a search before the delayed first load) shows once. Callers that start over
     * set page to 1 first. An empty keyword is still sent as the title.
     */
    private void DataTask(int currentPageCount, String status) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", currentPageCount + "");
        map.put("limit", "30");
        map.put("title", keyword);
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://api.example/api/v1/mediaReport/list", "mediaReport/list", new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // The load-more footer is closed half a second after the answer rather than at
                // once, while the loading dialog is dismissed immediately.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //结束加载更多
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
                dismissLoadingDialog();
                // Only code "1" is handled; a null body or any other code leaves the list, the
                // views and page unchanged.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    JsonObject json = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    // These visibilities reflect the list before this page is merged; the same
                    // check at the end sets them again from the merged list.
                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (json != null && json.get("dataList").isJsonArray()) {
                        array = json.get("dataList").getAsJsonArray();

                        // Example: totalPage 3 with page 2 keeps load-more on; page 3 turns it off
                        // but still shows page 3; page 4 gives totalPage < page, so a toast
                        // appears (only past page 1) and the return skips both the merge and the
                        // final visibility update.
                        if (json.has("totalPage")) {
                            // 总页数
                            int totalPage = RequestSender.getField2(json, "totalPage");
                            if (totalPage > page) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (totalPage < page) {
                                if (page > 1) {
                                    UIUtils.showToast("没有更多了");
                                }
                                return;
                            }
                        }
                        if (currentPageCount == 1) {
                            projectItems.clear();
                        }
                        int length = array.size();
                        for (int i = 0; i < length; i++) {
                            // Server fields map onto ActBean as: content into unit, source into
                            // name, description into url and publishTime into startTime; the
                            // adapter reads them under these names.
                            JsonObject ac = array.get(i).getAsJsonObject();
                            Log.i("itcast",ac+"详细信息");
                            ActBean acitem = new ActBean();
                            acitem.setTitle(RequestSender.getField(ac, "title"));
                            acitem.setImgPath(RequestSender.getField(ac, "imgPath"));
                            acitem.setUnit(RequestSender.getField(ac, "content"));
                            acitem.setName(RequestSender.getField(ac, "source"));
                            acitem.setBid(RequestSender.getField(ac, "id"));
                            acitem.setUrl(RequestSender.getField(ac, "description"));
                            acitem.setStartTime(RequestSender.getField(ac, "publishTime"));
                            projectItems.add(acitem);
                        }
                        actAdapter.notifyDataSetChanged();
                    }
                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                refreshLayout.finishLoadMore();
                // Rolls page back only when this failed request is still the newest one and not
                // the first page; e.g. page 3 fails while page is 3, page becomes 2 and the next
                // load-more asks for 3 again. Page 1 never drops to 0.
                if (currentPageCount > 1 && currentPageCount == page) {
                    page--;
                }
            }
        });
    }


    private void initview() {
        View mHeadView = this.findViewById(R.id.in_project_head);
        LinearLayout back_btn1 = mHeadView
                .findViewById(R.id.iv_head_back);
        back_btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutZiXunActivity2.this.finish();
            }
        });
        TextView tv_title1 = (TextView) mHeadView
                .findViewById(R.id.tv_head_title);
        tv_title1.setText("行业资讯");
        PAGENAME=tv_title1.getText().toString();
        LinearLayout ll_home=mHeadView.findViewById(R.id.ll_home);
        //设置头部的高度占据顶部
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header row down by the status bar height kept in PublicResources.TOPH,
        // because ImmersionBar draws the page under the status bar.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);

        norecord = findViewById(R.id.message_no_record_view);

        EditText et_search = findViewById(R.id.et_search2);
        TextView search = findViewById(R.id.tv_search2);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = et_search.getText().toString();
                // An empty box only gives a toast here; reloading without a filter is done by the
                // text watcher when the box is cleared.
                if (keyword.isEmpty()) {
                    UIUtils.showToast("请输入关键词");
                } else {
                    projectItems.clear();
                    actAdapter.notifyDataSetChanged();
                    page = 1;
                    initdata();
                }

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit but acts only when the box becomes empty: it hides the
                // keyboard, drops the filter and reloads from page 1.
                if (s.toString().length() == 0) {
                    InputTools.HideKeyboard(et_search);
                    keyword = "";
                    projectItems.clear();
                    actAdapter.notifyDataSetChanged();
                    page = 1;
                    initdata();
                }
            }
        });
        nonet = findViewById(R.id.ic_nonet);
        Button set = nonet.findViewById(R.id.btn_nonet);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    // Retries the current page value instead of resetting to 1, so after a
                    // load-more that had gone offline it asks for that same page.
                    DataTask(page, "1");
                }
            }
        });
        lv_main = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.listview_my_message);
        lv_main.setHasFixedSize(true);
        actAdapter = new ShopItemAdapter2(projectItems, this);
        lv_main.setNestedScrollingEnabled(false);
        lv_main.setAdapter(actAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setDisableContentWhenLoading(true);
        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // finishRefresh is called right after starting the request, so the pull indicator
                // closes before the data arrives; the loading dialog covers the wait.
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page = 1;
                initdata();
                refreshlayout.finishRefresh();
            }
        });
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request so DataTask sends the next page; failed() undoes
                // it if that request fails.
                page++;
                initdata();
            }
        });
        // The first load runs 200 ms after setup; a search pressed before then sends page 1 too,
        // and DataTask's clear on page 1 keeps the two answers from doubling the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initdata();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, including the first, before the delayed first load has
        // answered, so the empty view shows briefly at start.
        if (projectItems.isEmpty()) {
            norecord.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        hasnet();
    }

    /**
     * Returns whether a network is available; when offline only the no-network view stays visible.
     * onResume ignores the returned value.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshLayout.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }



}
