/*
 * Shows a paged, two-column staggered list of items for one tab type, fetched from a remote list
 * endpoint inside a host activity that supplies the loading dialog. onCreateView builds the view
 * once and caches it, wires a load-more footer that advances the page counter, and schedules the
 * first request. getdate restarts the list from page 1. DataTask2 posts the page, limit and type,
 * turns each entry of the response's dataList into an ActBean appended to the shared bankList the
 * adapter draws from, and rolls the page counter back on failure. A touch listener on the list
 * decides per gesture whether the enclosing view pager may swipe.
 */
package cn.drarenia.buy.Fragment.next;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.AboutStoreActivity;
import cn.drarenia.buy.Adapter.ItemAdapter5;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.MyViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity must be an AboutStoreActivity, because getActivity is cast to it and its
 * loading dialog methods are called on every request.
 */
public class PageFragment2 extends Fragment {

    private AboutStoreActivity main;
    private LinearLayoutManager mLayoutManager;
    private ItemAdapter5 adapter;
    private RecyclerView recyclerView;
    private NestedScrollView no_record;
    private SmartRefreshLayout refreshLayout;
    private View layout;
    private JsonArray array;
    private ActBean actBean;
    private String tabtype = "";
    private String company_name;
    /**
     * Caches the inflated root so that when the view is created again, the same view and its
     * loaded items are reused instead of being rebuilt and fetched again.
     */
    private View mainView;

    public PageFragment2(String tabtype, MyViewPager viewPager) {
        this.tabtype = tabtype;
        this.viewPager = viewPager;

    }

    /**
     * 1-based index of the last requested page; load-more raises it, getdate resets it and
     * DataTask2's error handler lowers it.
     */
    int page = 1;
    /**
     * The adapter holds this same list, so items appended or cleared here show up after
     * notifyDataSetChanged.
     */
    List<ActBean> bankList = new ArrayList<>();
    private int lastVisibleItem = 0;
    private final int PAGE_COUNT = 10;
    private final MyViewPager viewPager;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){


        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        } else {


            layout = inflater.inflate(R.layout.fragment_page, container, false);

            main = (AboutStoreActivity) getActivity();

            bankList.clear();
            recyclerView = layout.findViewById(R.id.recy);
            recyclerView.setHasFixedSize(true);
            // The adapter reads bankList directly, so later additions need no new adapter.
            adapter = new ItemAdapter5(bankList, main, false);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);

            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);

            no_record = layout.findViewById(R.id.view_no_record);
            refreshLayout = layout.findViewById(R.id.refreshLayout);
            // Pull-to-refresh is off; the footer load-more, triggered automatically when the end
            // is reached, is the only way to get more pages.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.setEnableFooterTranslationContent(true);
            refreshLayout.setEnableAutoLoadMore(true);

            //加载更多
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // After 2 seconds the counter is bumped and the next page requested, so after
                    // page 1 the first load-more asks for page 2; finishLoadMore runs right after
                    // the request is sent, so the footer closes whatever the response turns out to
                    // be.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = page + 1;

                            DataTask2(page);
                            refreshlayout.finishLoadMore();

                        }
                    }, 2000);
                }
            });
           // Gives every item 14 px on the left, right and bottom, with no top offset.
           SpacesItemDecoration spacesItemDecoration =  new SpacesItemDecoration(14);
            recyclerView.addItemDecoration(spacesItemDecoration);

            init();

            // The first page is requested 200 ms later; onCreateView runs on the main thread, so
            // this Handler posts to the main looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataTask2(page);

                }
            }, 200);


            mainView = layout;
        }
        return mainView;
    }

    String search = "";
    /**
     * Restarts from page 1: the list is emptied and the adapter told at once, so old items vanish
     * before the new page arrives. It relies on adapter and main, which are set only in
     * onCreateView.
     */
    public void getdate(String search,String storeType){
        this.search = search;
        page = 1;

        bankList.clear();
        adapter.notifyDataSetChanged();
        main.showLoadingDialog();
        DataTask2(page);
    }


    /**
     * GridLayoutManager extends LinearLayoutManager, so grids are caught by the first branch. For
     * a staggered grid, each span reports its own last visible item and the largest is taken, so
     * spans reporting [7, 8] give 8.
     */
    private int getLastVisiblePosition() {
        int position;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            position = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return position;
    }
    /**
     * Starting from Integer.MIN_VALUE, an empty array returns MIN_VALUE, and a span reporting -1
     * for no visible item loses to any real position.
     */
    private int getMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }
    /**
     * Copies the items in [firstIndex, lastIndex), skipping indices past the end, so (10, 20) on a
     * 14-item list returns items 10 to 13.
     */
    private List<ActBean> getDatas(int firstIndex, int lastIndex) {
        List<ActBean> resBeans = new ArrayList<>();
        resBeans.clear();
        for (int i = firstIndex; i < lastIndex; i++) {
            if (i < bankList.size()) {
                resBeans.add(bankList.get(i));
            }
        }
        return resBeans;
    }
    private void init() {
//根据滑动方向决定是否允许ViewPager滑动
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On down the pager is locked and the direction is left open; the first move with
                // an unequal horizontal and vertical distance fixes it for the rest of the
                // gesture, and up unlocks the pager. Returning false still lets the RecyclerView
                // scroll.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        Log.i("itest", "down");

                        viewPager.setIsScroll(false);
                        isSelectTouch = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("itest", "up");
                        viewPager.setIsScroll(true);
                        isSelectTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        moveX = motionEvent.getX();
                        moveY = motionEvent.getY();


                        if (!isSelectTouch) {
                            Log.i("itest", "move" + (moveX) + "  " + (moveY));
                            // From (100, 100) to (110, 140), dy 40 beats dx 10, so the gesture
                            // counts as vertical and the pager stays locked; equal distances leave
                            // it open for the next move.
                            if (Math.abs(moveY - startY) > Math.abs(moveX - startX)) {
                                //上下滑动
                                viewPager.setIsScroll(false);
                                isSelectTouch = true;
                            } else if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                                //左右滑动
                                viewPager.setIsScroll(true);
                                isSelectTouch = true;
                            }
                        }
                        break;
                }
                return false;
            }

        });

    }
    /**
     * Touch state shared across the events of one gesture.
     */
    float startX, startY, moveY;
    float moveX;
    boolean hasmore = false;
    boolean isSelectTouch = false;


    /**
     * Requests one page of 6 items of this tab's type and shows the loading dialog on every call;
     * the parameters pass through NetVisitor.getmap_java before being posted.
     */
    private void DataTask2(int selectpage) {
        main.showLoadingDialog();
        Map map = new HashMap();
        map.put("page", "" + selectpage);
        map.put("limit", "6");
        map.put("type", tabtype);
        map.put("userId", PublicResources.REAL_ID);
        Map<String, String> params_new = NetVisitor.getmap_java(map, main);
        RetrofitHelper.getInstance_java("https://appapi.example").requestagencylist_post_map(params_new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;

                    @Override
                    public void onError(Throwable e) {
                        main.dismissLoadingDialog();
                        // Rolls back only if no later request has moved the counter, and never
                        // below page 1; if page 3 fails while page is 3, page becomes 2 and the
                        // next load-more asks for 3 again.
                        if (selectpage > 1 && page == selectpage) {
                            page = selectpage - 1;
                        }
                    }



                    @Override
                    public void onNext(JsonObject value) {
                        JsonObject result = NetVisitor.Response3(value, main, "PRODUCT/DETAIL");
                        main.dismissLoadingDialog();
                        Log.i("yunmuwu", "onNext  value=" + result);


                        // Visibility here reflects the list before this response is added; it is
                        // set again after parsing.
                        if (bankList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            no_record.setVisibility(View.GONE);

                        } else {
                            no_record.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }


                        if (result != null) {
                            // Only code "1" is processed; any other code leaves the list and
                            // visibility as they were.
                            if (result.get("code").getAsString().equals("1")) {
                                if (!result.get("data").isJsonNull()) {
                                    // The data member is parsed again from its JSON text before
                                    // dataList is read.
                                    JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                                    if (data != null) {
                                        if (data.has("dataList")) {
                                            if (data.get("dataList").isJsonArray()) {
                                                array = data.get("dataList").getAsJsonArray();
                                                String totalPage = "totalPage";
                                                if (data.has(totalPage)) {

                                                    int totalpage = RequestSender.getField2(data, totalPage);
                                                    // With totalPage 3 and page 4 requested, nothing is
                                                    // appended, "没有更多了" is shown for pages past the
                                                    // first, and the method returns before the
                                                    // visibility update below; page stays 4, so the next
                                                    // load-more asks for 5.
                                                    if (totalpage < selectpage) {
                                                        if (selectpage > 1) {
                                                            UIUtils.showToast("没有更多了");
                                                        }
                                                        return;
                                                    }
                                                }
                                                for (int i = 0; i < array.size(); ++i) {
                                                    JsonObject type = array.get(i).getAsJsonObject();
                                                    Log.i("itcast", type + "详细信息");
                                                    RequestSender.getField(type, "title");
                                                    ActBean actBean = new ActBean();
                                                    actBean.setBid(RequestSender.getField(type, "agencyProductId"));
                                                    actBean.setTitle(RequestSender.getField(type, "title"));
                                                    actBean.setCanbuy(RequestSender.getField(type, "income"));
                                                    actBean.setHot(RequestSender.getField(type, "hot"));
                                                    actBean.setPriceStr(RequestSender.getField(type, "price"));
                                                    actBean.setUnit(RequestSender.getField(type, "unit"));
                                                    // The query suffix asks the image host for a 300x300
                                                    // resized copy.
                                                    actBean.setUrl(RequestSender.getField(type, "url")+"?x-oss-process=image/resize,h_300,w_300");
                                                    actBean.setCommissionRate(RequestSender.getField(type, "commissionRate"));
                                                    actBean.setChannel_type(RequestSender.getField(type, "channel_type"));
                                                    actBean.setPayment_mode(RequestSender.getField(type, "payment_mode"));
                                                    bankList.add(actBean);
                                                }
                                                // Redraws the whole list rather than only the
                                                // appended range.
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                                // Shows the list when it has items and the empty-record view
                                // otherwise, now that this page's items are included.
                                if (bankList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    no_record.setVisibility(View.GONE);

                                } else {
                                    no_record.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }


                    }
                });
    }

    /**
     * Pads each item so the two columns have gaps between them.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
