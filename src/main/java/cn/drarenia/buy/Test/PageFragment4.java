/*
 * Fragment inside DailiDetialActivity that pages through source records for the product id in its
 * "bid" argument. It shows them in a RecyclerView with a SmartRefreshLayout footer for loading
 * more. onCreateView inflates and wires the layout once, caches it in mainView and requests page
 * 1. Later calls return the same view, so rows and paging state survive view re-creation. DataTask
 * appends each page's rows to bankList, which the adapter shows. The response's totalPage decides
 * whether load-more stays enabled, and a failed request rolls the page counter back.
 */
package cn.drarenia.buy.Test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.DailiDetialActivity;
import cn.drarenia.buy.Adapter.ItemAdapter8;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageFragment4 extends Fragment {
    /**
     * Product id sent as agencyProductId. Overwritten by the "bid" argument when arguments exist.
     */
    private String bid = "";
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Host activity, used as the context, for the loading dialog and for UI-thread posting.
     */
    private DailiDetialActivity main;
    private ItemAdapter8 adapter;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView no_record;
    private JsonArray array;
    private ActBean actBean;
    /**
     * Last page requested. Load-more increments it, refresh resets it to 1, and a failed request
     * may decrement it.
     */
    int page = 1;
    /**
     * Accumulates rows across pages and is passed to the adapter at construction. Only a refresh
     * or a first creation clears it.
     */
    List<ActBean> bankList = new ArrayList<>();
    private int lastVisibleItem = 0;
    private View mainView;
    private View layout;
    /**
     * Sent as the request's limit, so each page asks for up to 20 rows.
     */
    private final int PAGE_COUNT = 20;//每一批加载的数量
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * No-argument form for re-creation by the system. bid then comes only from the arguments read
     * in onCreateView.
     */
    public PageFragment4() {
    }

    /**
     * The id is kept in the arguments too, so a fragment that the system re-creates through the
     * no-argument constructor reads it back in onCreateView.
     */
    public PageFragment4(String position) {
        this.bid = position;
        Bundle args = new Bundle();
        args.putString("bid", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view, detaching it from its old parent so it can be attached again. No
        // new request is made.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        } else {
            layout = inflater.inflate(R.layout.fragment_pages, container, false);
            // The arguments take precedence over any value the constructor put in the field.
            if (getArguments() != null) {
                bid = getArguments().getString("bid");
            }
            // The host must be a DailiDetialActivity, or this cast throws ClassCastException.
            main = (DailiDetialActivity) getActivity();
            bankList.clear();
            recyclerView = layout.findViewById(R.id.recy);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(main);
            adapter = new ItemAdapter8(bankList, main);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            no_record = layout.findViewById(R.id.view_no_record);
            TextView tv_notext = layout.findViewById(R.id.view_shouru).findViewById(R.id.tv_notext);
            tv_notext.setText("暂无数据");
            refreshLayout = layout.findViewById(R.id.refreshLayout);
            // Pull-to-refresh and load-more both start disabled. DataTask enables load-more once
            // totalPage shows more pages.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setHeaderHeight(0);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.setEnableFooterTranslationContent(true);
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableOverScrollDrag(true);
            recyclerView.setNestedScrollingEnabled(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resets paging and empties the rows before asking for page 1 again.
                    page = 1;
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    DataTask(page);
                    // Ends the refresh animation at once, without waiting for the request to
                    // finish.
                    refreshlayout.finishRefresh();

                }
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(RefreshLayout refreshlayout) {
                            // Waits 100 ms, then moves to the next page and requests it. The
                            // footer is closed right away rather than when data arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    page++;
                                    DataTask(page);
                                    refreshlayout.finishLoadMore();
                                }
                            }, 100);


                        }
                    }

            );
            // First load, made only when the view is created for the first time.
            DataTask(page);
            mainView = layout;
        }
        return mainView;
    }

    /**
     * The page parameter shadows the field. The callback captures the value the request was made
     * for.
     */
    private void DataTask(int page) {
        // Paired with the dismissLoadingDialog calls in both success and failed.
        main.showLoadingDialog();
        Map<String, String> parames = new HashMap<>();
        parames.put("limit", PAGE_COUNT + "");
        parames.put("agencyProductId", bid);
        parames.put("page", page + "");

        NetVisitor.getInstance_Javajson2(parames, main, main.getApplication(), "https://appapi.example/api/v1/relation/agency/query/agency/product/source/info", "source/info", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                main.dismissLoadingDialog();
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.get("code").getAsString().equals("1")) {
                            if (!response.get("data").isJsonNull()) {
                                JsonObject business = RequestSender.decodeJsonStr(response.get("data").toString());
                                if (business.has("totalPage")) {
                                    int totalPage = RequestSender.getField2(business, "totalPage");
                                    // For example, with totalPage 3, pages 1 and 2 keep load-more
                                    // on, and page 3 turns it off.
                                    if (totalPage > page) {
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                    // A page past the last one shows a toast and adds no rows.
                                    // Page 1 never gets the toast.
                                    if (totalPage < page && page > 1) {
                                        UIUtils.showToast("没有更多了");
                                        return;
                                    }
                                }
                                // Rows are appended, not replaced: warehouseCodeOrder becomes
                                // number, stockInTimeStr becomes time, and sourceInfoUrl becomes
                                // url.
                                if (business != null && business.has("dataList") && business.get("dataList").isJsonArray()) {
                                    array = business.get("dataList").getAsJsonArray();
                                    int size = array.size();
                                    for (int i = 0; i < size; i++) {
                                        JsonObject orderDetailInfoList = array.get(i).getAsJsonObject();

                                        Log.i("itcast", orderDetailInfoList + "详细信息");
                                        String purchaseTime = RequestSender.getField(orderDetailInfoList, "warehouseCodeOrder");
                                        actBean = new ActBean();
                                        actBean.setNumber(purchaseTime);
                                        actBean.setTime(RequestSender.getField(orderDetailInfoList, "stockInTimeStr"));
                                        actBean.setUrl(RequestSender.getField(orderDetailInfoList, "sourceInfoUrl"));
                                        bankList.add(actBean);
                                    }
                                    // Notifies after all the page's rows are appended, then
                                    // toggles the empty-state view on the running total.
                                    adapter.notifyDataSetChanged();
                                    if (bankList.size() > 0) {
                                        no_record.setVisibility(View.GONE);
                                    } else {
                                        no_record.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                    }
                });
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
                // Rolls back a failed load-more so the next one asks for the same page. For
                // example, if a request for page 3 fails while the field is still 3, the field
                // becomes 2. If a refresh has already reset the field, it is left alone.
                if (page > 1 && PageFragment4.this.page == page) PageFragment4.this.page = page - 1;
            }
        });
    }
}
