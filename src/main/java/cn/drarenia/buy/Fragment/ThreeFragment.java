/*
 * Shows a two-column staggered list of report items, fetched page by page through NetVisitor with
 * five items per request. The first view creation fetches page 1, and later pages come from the
 * adapter's load-more callback, which advances page2. Failed load-more responses step page2 back,
 * so a retry asks for the same page. Rows from accepted responses become ActBean entries appended
 * to projectItems, the list the adapter displays, and an empty result shows the no_record view.
 * The swipe-refresh handler only spins for a second and does not reload.
 */
package cn.drarenia.buy.Fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.buy.Activity.DailiDetialActivity;
import cn.drarenia.buy.Adapter.RecyclerViewAdapter;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.RequestSender;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity, cast in onCreateView; DataTask passes it to NetVisitor and calls its
     * dismissLoadingDialog on failure.
     */
    private DailiDetialActivity main;
    private View layout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with mAdapter; the code here only appends to it.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    private NestedScrollView no_record;

    /**
     * Coordinates from the latest down and move events, compared to judge the drag direction.
     */
    Float startX, startY, moveX, moveY;
    boolean isSelectTouch = false;

    /**
     * Attaches a touch listener to the list, so it must run after initView assigns mRecyclerView.
     */
    private void init() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        Log.i("icast", "down");
                        isSelectTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();

                        // Direction is judged once per gesture: the first move whose vertical and
                        // horizontal distances differ sets isSelectTouch, and down or up clears
                        // it.
                        if (!isSelectTouch) {
                            Log.i("icast", "move");
                            if (Math.abs(moveY - startY) > Math.abs(moveX - startX)) {
                                isSelectTouch = true;
                            } else if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                                isSelectTouch = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("icast", "up");

                        isSelectTouch = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and handles item taps.
                return false;
            }
        });
    }

    /**
     * Must equal the layout manager's two spans, since the scroll listener sizes its position
     * array with it.
     */
    int spanCount = 2;

    /**
     * 刷新监听。
     */
    @Override
    public void onRefresh() {
        // 设置刷新圆圈显示。
        refreshLayout.setRefreshing(true);
        // Posted on a Handler for the calling thread's looper, so the spinner is hidden 1000 ms
        // after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 取消刷新的圆圈。
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 设置刷新布局。
     */
    private void initRefreshLayout() {
        refreshLayout = layout.findViewById(R.id.refreshLayout);
        // The spinner cycles through four platform holo colours.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private void initView() {
        no_record = layout.findViewById(R.id.view_no_record);
        mRecyclerView = layout.findViewById(R.id.recyclerview);
        // Two vertical columns whose item heights may differ.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Puts 14 px on each side of every item, so neighbouring columns end up 28 px apart.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(14);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setFocusable(false);

        // The adapter holds this same list object, so items added in DataTask are what the adapter
        // shows.
        mAdapter = new RecyclerViewAdapter(R.layout.find_new_item3, projectItems, staggeredGridLayoutManager);
        mAdapter.setNewData(projectItems);
        // Load-more stays off until the first successful response turns it on in DataTask, so the
        // empty list cannot trigger it before page 1 arrives.
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 2 s, then advances page2 before the request; a failed request steps it
                // back.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page2++;
                        DataTask(page2, "1");
                    }
                }, 2000);
            }
        }, mRecyclerView);
        // With gap handling off, the layout manager does not reshuffle items by itself; the scroll
        // listener below calls invalidateSpanAssignments instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //取消item更新动画
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //标记是否滑动到顶部
                int[] first = new int[spanCount];
                // first receives, per column, the adapter position of the first fully visible
                // item.
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);
                //SCROLL_STATE_IDLE表示列表已停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (first[0] == 1 || first[1] == 1)) {
                    // When scrolling stops with position 1 first fully visible in either column,
                    // items are reassigned to columns and laid out again.
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    /**
     * Adds horizontal spacing only; the top and bottom offsets stay 0.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {

            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 每个格子左右各设一个间距
            outRect.left = space;
            outRect.right = space;
        }
    }

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in mainView and reused: later calls only detach it from its
        // previous parent, so setup and the first fetch run once per fragment instance.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        } else {
            layout = inflater.inflate(R.layout.fragment_three, container, false);
            main = (DailiDetialActivity) getActivity();
            initView();
            init();
            // The first request sends page2, which is 1 here, with actionType "1" as the action
            // parameter.
            DataTask(page2, "1");
            mainView = layout;
        }
        return mainView;
    }

    /**
     * Page of the latest load-more request; starts at 1 for the initial fetch.
     */
    private int page2 = 1;

    /**
     * Requests one page and, on success, appends its rows. page is the value sent, while page2 is
     * the counter the callbacks roll back.
     */
    private void DataTask(int page, String actionType) {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("action", actionType);
        // Each response holds at most 5 items.
        param.put("limit", "5");
        NetVisitor.getInstance2(param, main, main.getApplication(), "https://reseller-api.example/v1/information/report", "DISCOVERLIST", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject json) throws IOException {
                JsonArray array;
                // The first successful callback enables load-more, including the initial page-1
                // response.
                if (!mAdapter.isLoadMoreEnable()) {
                    mAdapter.setEnableLoadMore(true);
                }
                // Expects code to be the string "1" and data to be non-null. Otherwise nothing is
                // added, the placeholder state is unchanged and a load-more is marked failed.
                if (json != null && json.get("code").getAsString().equals("1") && (!json.get("data").isJsonNull())) {
                    JsonObject object = RequestSender.decodeJsonStr(json.get("data").toString());
                    // When last_page is present, a request past the last page ends paging
                    // here, and its list is not added.
                    if (object.has("last_page")) {
                        // For example, with last_page 3 a request for page 4 ends load-more and
                        // returns, leaving page2 at 4.
                        int lastPage = object.get("last_page").getAsInt();
                        if (page > lastPage) {
                            mAdapter.loadMoreEnd();
                            mAdapter.loadMoreEnd(true);
                            return;
                        } else {
                            // Ends the adapter's loading state before the rows are added.
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    // Rows are added only when list is a JSON array; otherwise nothing is appended
                    // and no_record is left as it was.
                    if ((object != null) && (object.get("list").isJsonArray())) {
                        array = object.get("list").getAsJsonArray();
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JsonObject array1 = array.get(i).getAsJsonObject();
                            Log.i("itcast", array1 + "详细信息");
                            ActBean bean = new ActBean();
                            // Each field is read by name through RequestSender.getField; source is
                            // stored as the unit and publishTime as the start time.
                            bean.setTitle(RequestSender.getField(array1, "title"));
                            bean.setImgPath(RequestSender.getField(array1, "imgPath"));
                            bean.setUnit(RequestSender.getField(array1, "source"));
                            bean.setStartTime(RequestSender.getField(array1, "publishTime"));
                            bean.setUrl(RequestSender.getField(array1, "url"));
                            projectItems.add(bean);
                        }
                        // Notifies only the appended range: with 5 rows already shown and 5 new,
                        // positions 5 to 9 are inserted.
                        mAdapter.notifyItemRangeInserted(projectItems.size() - size, size);
                        mAdapter.disableLoadMoreIfNotFullPage();
                        // no_record is toggled from the total list size, so an empty first page
                        // shows it and any later row hides it.
                        if (projectItems.isEmpty()) {
                            no_record.setVisibility(View.VISIBLE);
                        } else {
                            no_record.setVisibility(View.GONE);
                        }
                    }
                } else if (1 < page) {
                    // Page 1 needs no rollback, since the initial request does not advance page2.
                    page2--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void failed(IOException e) {
                // A failure dismisses the loading dialog. A failed load-more is marked failed and
                // its page is requested again on retry.
                main.dismissLoadingDialog();
                if (1 < page) {
                    page2--;
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

}
