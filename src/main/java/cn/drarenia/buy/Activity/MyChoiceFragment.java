/*
 * Shows the user's goods list as a paged, filterable screen: a status tab and a deposit choice
 * pick which records a server endpoint returns, and pull-to-refresh and load-more page through
 * them. Tab clicks, the deposit buttons, the retry button and pull-to-refresh all reset page to 1,
 * clear items and call httpinvest. httpinvest updates the empty-state views and hands off to
 * DataTask, which posts page, status, deposit flag and page size. Responses are parsed on the UI
 * thread into ActBean entries appended to items, and totalPage decides whether load-more stays
 * enabled. The fields page, type, is_deposit and items are shared by every handler and the network
 * callbacks, and a failed load-more rolls page back.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ChoiceAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.bumptech.glide.Glide;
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
 * Built as an Activity on BaseActivity2, which supplies the loading dialog, PAGENAME and the
 * network check used throughout.
 */
public class MyChoiceFragment extends BaseActivity2 {
    /**
     * Status tab code sent as the "status" parameter: 0, 1, 2, 3 or 4, set only in typeOnclick and
     * starting at 0.
     */
    private int type = 0;
    /**
     * 1-based page number; every new filter resets it to 1, load-more adds one, and a failed
     * load-more takes it back.
     */
    private int page = 1;

    View norecord, freshSelected, toGainSelected, gainedted, allSelected;
    TextView allTV, toGainTV, gainedTV, freshTV;
    private TextView notext, to_guangguang, finishTV;
    private View rootView, finishSelected, nonet, head;//布局
    private RecyclerView lv_main;//控件
    private SmartRefreshLayout refreshView;//刷新控件
    private TextView has_ding, no_ding;
    private ChoiceAdapter adaptor;//适配器
    /**
     * Passed to ChoiceAdapter below, and notifyDataSetChanged is called after each clear or append
     * so the list and the adapter stay in step.
     */
    private List<ActBean> items = new ArrayList<>();//数据集合
    private boolean flag = true, isReflesh = false;

    /**
     * Read by DataTask on every request, so changing it only takes effect on the next httpinvest
     * call.
     */
    private String is_deposit = "1"; // 1：有定单   2:无定单

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!this.isDestroyed()) {
            // Stops pending image loads in the application-wide Glide manager when the screen is
            // torn down.
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_invest);
        PublicResources.ISEXIT_PROJECT2 = true;
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        refreshView =findViewById(R.id.refreshLayout);//控件
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);
        head = findViewById(R.id.in_project_head);//头部
        LinearLayout ll_back = head.findViewById(R.id.iv_head_back);
        ll_back.setOnClickListener(v -> finish());
        PublicResources.lock.clear();
        TextView headTVTitle = head.findViewById(R.id.tv_head_title);
        headTVTitle.setText("我的货物");
        // The page name is taken back from the title view, so it always matches the text shown in
        // the header.
        PAGENAME = headTVTitle.getText().toString();//pageName
        LinearLayout.LayoutParams headLl = (LinearLayout.LayoutParams) head.getLayoutParams();
        headLl.setMargins(0, PublicResources.TOPH, 0, 0);
        //无网络布局
        nonet = findViewById(R.id.ic_nonet);
        Button button = nonet.findViewById(R.id.btn_nonet);
        button.setOnClickListener(v -> {
            // Retry only reloads when the network check passes; otherwise it keeps the no-network
            // view in front of the list.
            if (!BaseActivity2.isNetworkAvailable()) {
                UIUtils.showToast("无法连接，请检查网络");
                lv_main.setVisibility(View.GONE);
                nonet.setVisibility(View.VISIBLE);
            } else {
                nonet.setVisibility(View.GONE);
                lv_main.setVisibility(View.VISIBLE);
                // Same reset as a new filter: empty the list, tell the adapter, and ask again for
                // page 1 with the current tab and deposit flag.
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                httpinvest("" + page, "" + type);
            }
        });
        allTV = findViewById(R.id.iv_invest_all);
        toGainTV = findViewById(R.id.iv_invest_to_gain);
        toGainTV.setText("预约中");
        gainedTV = findViewById(R.id.iv_invest_gained);
        gainedTV.setText("代理中");
        freshTV = findViewById(R.id.iv_invest_fresh);
        freshTV.setText("已结束");
        finishTV = findViewById(R.id.iv_invest_finish);
        norecord = findViewById(R.id.invest_list_no_record_view);
        notext = norecord.findViewById(R.id.tv_notext);
        to_guangguang = norecord.findViewById(R.id.to_guangguang);
        to_guangguang.setOnClickListener(v -> MyChoiceFragment.this.finish());
        allSelected = findViewById(R.id.v_all_invest_selected);
        toGainSelected = findViewById(R.id.v_to_gain_selected);
        gainedted = findViewById(R.id.v_gained_selected);
        freshSelected = findViewById(R.id.v_fresh_selected);
        finishSelected = findViewById(R.id.v_finish_selected);
        allTV.setOnClickListener(typeOnclick);
        toGainTV.setOnClickListener(typeOnclick);
        gainedTV.setOnClickListener(typeOnclick);
        freshTV.setOnClickListener(typeOnclick);
        finishTV.setOnClickListener(typeOnclick);
        has_ding = findViewById(R.id.tv_has_ding);
        // Picks deposit flag "1", refreshes the visibility state, reloads from page 1 and then
        // swaps the highlight styles between the two buttons.
        has_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_deposit="1";
                hasnet();
                hasdate();

                // no_ding is assigned a few lines below; this listener only reads it when clicked,
                // which happens after onCreate has finished.
                no_ding.setTextColor(ContextCompat.getColor(MyChoiceFragment.this,R.color.home_black333));
                no_ding.setBackground(ContextCompat.getDrawable(MyChoiceFragment.this,R.drawable.commit_shapegrey_gj));
                has_ding.setTextColor(ContextCompat.getColor(MyChoiceFragment.this,R.color.btnred));
                has_ding.setBackground(ContextCompat.getDrawable(MyChoiceFragment.this,R.drawable.commit_shapered_gj));
            }
        });
        no_ding = findViewById(R.id.tv_no_ding);
        no_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks deposit flag "2" and reloads from page 1 without the network visibility
                // check that the other button runs.
                is_deposit="2";
                hasdate();

                has_ding.setTextColor(ContextCompat.getColor(MyChoiceFragment.this,R.color.home_black333));
                has_ding.setBackground(ContextCompat.getDrawable(MyChoiceFragment.this,R.drawable.commit_shapegrey_gj));
                no_ding.setTextColor(ContextCompat.getColor(MyChoiceFragment.this,R.color.btnred));
                no_ding.setBackground(ContextCompat.getDrawable(MyChoiceFragment.this,R.drawable.commit_shapered_gj));
            }
        });
        // The adapter is created before any request is sent, so the reset handlers that call
        // notifyDataSetChanged always have one to notify.
        adaptor = new ChoiceAdapter(items,this,this);
        lv_main.setAdapter(adaptor);
        //线性管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(manager);
        refreshView.setEnableNestedScroll(true);//开启嵌套滚动功能
        refreshView.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshView.setEnableFooterTranslationContent(true);//上拉加载更多是否同时显示
        refreshView.setEnableScrollContentWhenRefreshed(true);//是滚动列表显示新的内容
        refreshView.setDisableContentWhenLoading(true);
        // Load-more starts off and is turned on only by a response whose totalPage is greater than
        // the current page.
        refreshView.setEnableLoadMore(false);
        lv_main.setNestedScrollingEnabled(false);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 of the current tab and deposit flag and hides the
                // to_guangguang link until the response decides again.
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                to_guangguang.setVisibility(View.GONE);
                httpinvest("" + page, "" + type);
                // The refresh header is closed at once rather than on response. Progress for the
                // request itself is shown by the loading dialog opened in DataTask.
                refreshLayout.finishRefresh();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested after a 500 ms delay; finishLoadMore is called as
                // soon as the request is started, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request so the response's totalPage
                        // comparison and the failure rollback both see the new page number.
                        page++;
                        httpinvest("" + page, "" + type);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
        //首次请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // First load runs 100 ms after onCreate with page 1, tab 0 and deposit flag "1".
                httpinvest("" + page, "" + type);
            }
        }, 100);
    }

    /**
     * 点击不同listview加载对应起的数据
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click first resets all five tabs to white underline and gray text, then the
            // switch highlights only the clicked one in red and sets type to its code.
            int id = v.getId();
            int tvHead = getResources().getColor(R.color.home_black131);
            int tvgray = getResources().getColor(R.color.home_gray8A9);
            int c_white = getResources().getColor(R.color.white);
            int c_red = getResources().getColor(R.color.btnred);
            allSelected.setBackgroundColor(c_white);
            toGainSelected.setBackgroundColor(c_white);
            gainedted.setBackgroundColor(c_white);
            freshSelected.setBackgroundColor(c_white);
            finishSelected.setBackgroundColor(c_white);

            allTV.setTextColor(tvgray);
            toGainTV.setTextColor(tvgray);
            gainedTV.setTextColor(tvgray);
            freshTV.setTextColor(tvgray);
            finishTV.setTextColor(tvgray);
            // The empty-state link and text are cleared here; the text is written again only when
            // a response arrives.
            to_guangguang.setVisibility(View.GONE);
            notext.setText("");
            switch (id) {
                case R.id.iv_invest_all:
                    hasnet();
                    type = 0;
                    allTV.setTextColor(tvHead);
                    allSelected.setBackgroundColor(c_red);
                    break;
                case R.id.iv_invest_fresh: //已结束
                    hasnet();
                    type = 3;
                    freshSelected.setBackgroundColor(c_red);
                    freshTV.setTextColor(tvHead);
                    break;
                case R.id.iv_invest_to_gain: //预约中
                    hasnet();
                    type = 1;
                    toGainTV.setTextColor(tvHead);
                    toGainSelected.setBackgroundColor(c_red);
                    break;
                case R.id.iv_invest_gained: //代理中
                    hasnet();
                    type = 2;
                    gainedTV.setTextColor(tvHead);
                    gainedted.setBackgroundColor(c_red);
                    break;
                case R.id.iv_invest_finish:
                    hasnet();
                    type = 4;
                    finishSelected.setBackgroundColor(c_red);
                    finishTV.setTextColor(tvHead);
                    break;
            }
            // A tab switch always restarts from page 1 with an empty list, so pages from the
            // previous tab are never mixed in.
            page = 1;
            items.clear();
            adaptor.notifyDataSetChanged();
            httpinvest("" + page, "" + type);
        }
    };

    /**
     * Reload shared by the deposit buttons: keeps the current type and restarts from page 1 with
     * an empty list.
     */
    private void hasdate() {
        page = 1;
        items.clear();
        adaptor.notifyDataSetChanged();
        httpinvest("" + page, "" + type);
    }

    /**
     * Without network, only the no-network view is shown and false is returned; with network, the
     * list is shown if items has entries and the no-record view otherwise.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            lv_main.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            if (items.size() > 0) {
                norecord.setVisibility(View.GONE);
                lv_main.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                lv_main.setVisibility(View.GONE);
            }
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the network and empty-state check each time the screen comes back to the front;
        // it does not reload data.
        hasnet();
    }

    private void httpinvest(String p, String t) {
        // The visibility reflects items before the request, so on a fresh load, where items was
        // just cleared, the no-record view shows until the response fills the list.
        if (items.isEmpty()) {
            norecord.setVisibility(View.VISIBLE);
            lv_main.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.GONE);
            lv_main.setVisibility(View.VISIBLE);
        }
        DataTask(p, t);
    }

    private void DataTask(String ps, String ts) {
        // The loading dialog opened here is closed in both success and failed, before any parsing.
        showLoadingDialog();
        try {
            Map<String, String> maps = new HashMap<>();
            maps.put("page", ps);
            maps.put("status", ts);
            maps.put("is_deposit", is_deposit);
            // Eight records per page; totalPage in the response is counted in these pages.
            maps.put("limit", "8");
            NetVisitor.getInstance_java2(maps, this, getApplication(),
                    "https://api.shop.example/api/v1/relation/agency/mine/v2",
                    "MYPRODUCT", new NetVisitor.MyNetCall2() {
                        // Held on the callback object and reassigned for each response and each
                        // parsed element.
                        private JsonArray array;
                        private ActBean actBean;
                        @Override
                        public void success(final JsonObject jo2) throws IOException {
                            dismissLoadingDialog();
                            // All parsing and view changes are posted with runOnUiThread so they
                            // run on the main thread whichever thread delivered the response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (jo2 != null) {
                                        // Only code "1" with a non-null data field is parsed; any
                                        // other response falls through to the final visibility
                                        // block with items unchanged.
                                        if (jo2.get("code").getAsString().equals("1")) {
                                            if (!jo2.get("data").isJsonNull()) {
                                                if (items.size() > 0) {
                                                    norecord.setVisibility(View.GONE);
                                                    lv_main.setVisibility(View.VISIBLE);
                                                } else {
                                                    norecord.setVisibility(View.VISIBLE);
                                                    lv_main.setVisibility(View.GONE);
                                                }
                                                // The data field is run through
                                                // RequestSender.decodeJsonStr; a null result skips
                                                // parsing and leaves items as they were.
                                                JsonObject data = RequestSender.decodeJsonStr(jo2.get("data").toString());
                                                Log.i("ICATS", data + "");
                                                // The empty-state text is written only once a
                                                // successful response has arrived, so an empty list
                                                // shows blank text until then.
                                                notext.setText("暂无数据");
                                                if (data != null) {//有数据的情况
                                                    if (data.has("dataList")) {
                                                        if (data.get("dataList").isJsonArray()) {
                                                            array = data.get("dataList").getAsJsonArray();
                                                            if (data.has("totalPage")) {
                                                                int total = RequestSender.getField2(data, "totalPage");
                                                                // Example: totalPage 3 with page 2 keeps load-more
                                                                // on; with page 3 it is turned off, so the last page
                                                                // is not followed by another request.
                                                                if (total > page) { //还有下一页时才开启加载更多
                                                                    refreshView.setEnableLoadMore(true);
                                                                } else {
                                                                    refreshView.setEnableLoadMore(false);
                                                                }
                                                                // Example: totalPage 3 with page 4 shows the no-more
                                                                // toast and adds nothing; with page 1 and totalPage
                                                                // 0 the toast is skipped.
                                                                if (total < page) {//page超过服务器返回的总页数
                                                                    if (page > 1) {
                                                                        UIUtils.showToast("没有更多了");
                                                                    }
                                                                    // Leaves run() at once, so the final visibility
                                                                    // block below is skipped and the views keep the
                                                                    // state set just above.
                                                                    return;
                                                                }
                                                            }
                                                            JsonObject temp;
                                                            int len = array.size();
                                                            // Each element becomes one ActBean appended after
                                                            // existing entries, so load-more pages build up in
                                                            // request order.
                                                            for (int i = 0; i < len; i++) {
                                                                temp = array.get(i).getAsJsonObject();
                                                                actBean = new ActBean();
                                                                actBean.setTitle(RequestSender.getField(temp, "productName"));
                                                                // An image-resize query for a 200 by 200 thumbnail
                                                                // is appended to every product image path.
                                                                actBean.setImgPath(RequestSender.getField(temp, "productImg") + "?x-oss-process=image/resize,h_200,w_200");
                                                                actBean.setTotal_money(RequestSender.getField(temp, "productDeposit"));
                                                                actBean.setAnnualRate(RequestSender.getField3(temp, "price") + "");

                                                                actBean.setNumber(RequestSender.getField(temp, "stock"));
                                                                // Every entry is marked with "0" here; this screen
                                                                // never reads the value from the response.
                                                                actBean.setHaspwd("0");
                                                                actBean.setUnit(RequestSender.getField(temp, "unit"));
                                                                actBean.setDeadTime(RequestSender.getField(temp, "agencyStage"));
                                                                // Two order identifiers are kept: the numeric
                                                                // orderIdNum through getField2 and the orderId field
                                                                // as a string in bid.
                                                                actBean.setId(RequestSender.getField2(temp, "orderIdNum"));
                                                                actBean.setBid(RequestSender.getField(temp, "orderId"));//订单ID
                                                                actBean.setStatus(RequestSender.getField(temp, "agencyStatus"));

                                                                actBean.setTime(RequestSender.getField(temp, "agencyTime"));
                                                                actBean.setChannel_type(RequestSender.getField(temp, "channelType"));
                                                                items.add(actBean);
                                                            }
                                                            adaptor.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Final visibility pass after parsing: an empty list shows the
                                    // no-record view, otherwise the list is shown.
                                    if (items.size() == 0) {
                                        norecord.setVisibility(View.VISIBLE);
                                        lv_main.setVisibility(View.GONE);
                                    } else {
                                        // ts is the status string captured when the request was
                                        // sent, so the link follows the tab that made the request,
                                        // not the current type; only codes "0" and "2" show it.
                                        switch (ts) {
                                            case "0":
                                                to_guangguang.setVisibility(View.VISIBLE);
                                                break;
                                            case "2":
                                                to_guangguang.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        norecord.setVisibility(View.GONE);
                                        lv_main.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        }

                        @Override
                        public void failed(IOException ie) {
                            dismissLoadingDialog();
                            // A failed load-more gives back its page so the next attempt asks for it again.
                            runOnUiThread(() -> {
                                // Example: a load-more from page 2 to 3 fails, ps is "3" and page
                                // is 3, so page goes back to 2; if a reset has already set page to
                                // 1 meanwhile, nothing changes.
                                if (page > 1 && String.valueOf(page).equals(ps)) {
                                    page--;
                                }
                            });
                        }
                    });
        } catch (Exception e) {

        }
    }
}
