/*
 * Shows a two-column staggered grid of report items that are fetched from the server five at a
 * time, page by page. The first onCreateView inflates the layout, sets up the list and touch
 * handling, then requests page 1. Later calls return the cached view instead. Each response
 * appends ActBean items to projectItems, the list the adapter shows, and notifies the inserted
 * range. Load-more requests wait two seconds and then advance page2; a failed request moves page2
 * back so that page is asked for again. A touch listener decides, for each gesture, whether the
 * host activity's viewPager may swipe.
 */
package cn.drarenia.buy.Fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Adapter.RecyclerViewAdapter;
import cn.drarenia.buy.R;
import cn.drarenia.buy.SplashActivity;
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

public class OneFragment extends Fragment {

    /**
     * Cached root view; it is null until the first onCreateView and reused after that.
     */
    private View mainView;
    private View layout;
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter receives this same list, so appending here and then notifying the adapter
     * updates the grid in place.
     */
    private List<ActBean> projectItems = new ArrayList<ActBean>();
    private SplashActivity main;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView mRecyclerView;
    private NestedScrollView no_record;
    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE to compare the horizontal and vertical drag
     * distances of the current gesture.
     */
    Float startX;
    Float moveX;
    Float startY;
    Float moveY;
    /**
     * Becomes true once the current gesture's direction is decided, so later moves do not change
     * the pager setting; it is reset on down and up.
     */
    boolean isSelectTouch = false;
    /**
     * Sizes the array filled by findFirstCompletelyVisibleItemPositions, one slot per column.
     */
    int spanCount=2;
    /**
     * The page most recently requested, starting at 1.
     */
    private int page2 = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view can still be attached to the previous container, and a view that already
        // has a parent cannot be added again, so it is detached first.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        } else {
            layout = inflater.inflate(R.layout.fragment_three, container, false);
            // The host activity must be a SplashActivity, because its viewPager and loading dialog
            // are used later.
            main = (SplashActivity) getActivity();
            // initView must run before init and DataTask, since both use mRecyclerView or
            // mAdapter.
            initView();
            init();
            DataTask(page2, "1");
            mainView = layout;
        }
        return mainView;
    }
    private void init() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        Log.i("itest", "down");
                        // Pager swiping is blocked from touch-down until the drag direction is
                        // known.
                        main.viewPager.setIsScroll(false);
                        isSelectTouch = false;
                        break;

                    // 收起
                    case MotionEvent.ACTION_UP:
                        Log.i("itest", "up");
                        main.viewPager.setIsScroll(true);
                        isSelectTouch = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        if (!isSelectTouch) {
                            Log.i("itest", "move");
                            // Example: a down at (100,100) and a move to (105,130) gives dy 30 >
                            // dx 5, so the gesture is vertical and the pager stays locked. A move
                            // to (140,110) gives dx 40 > dy 10, so the pager may swipe. Equal
                            // distances leave the gesture undecided until the next move.
                            if (Math.abs(moveY - startY) > Math.abs(moveX - startX)) {
                                main.viewPager.setIsScroll(false);
                                isSelectTouch = true;
                            } else {
                                if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                                    main.viewPager.setIsScroll(true);
                                    isSelectTouch = true;
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the RecyclerView still handle every event for its own
                // scrolling.
                return false;
            }

        });


    }

    private void initView() {
        no_record = layout.findViewById(R.id.view_no_record);
        mRecyclerView = layout.findViewById(R.id.recyclerview);

        staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Adds 14 px on the left and right of each item, so adjacent columns are separated by 28
        // px.
        SpacesItemDecoration decoration = new SpacesItemDecoration(14);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mAdapter = new RecyclerViewAdapter(R.layout.find_new_item3, projectItems, staggeredGridLayoutManager);
        // Load-more stays off until the first response arrives.
        mAdapter.setNewData(projectItems);
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // page2 is incremented only inside the delayed task, so the next page is requested
                // 2000 ms after the adapter asks for more.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page2++;
                        DataTask(page2, "1");
                    }
                }, 2000);
            }
        }, mRecyclerView);

        // With GAP_HANDLING_NONE, items are not rebalanced between columns automatically; the
        // scroll listener below invalidates span assignments instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Together with the two calls above, item changes are redrawn without an animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        // 停止滚动且第二项位于顶部时重新分配列
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] positions = new int[spanCount];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checks slots 0 and 1, one for each of the two columns.
                    if (positions[0] == 1 || positions[1] == 1) {
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * value is the page number and number is sent as "action"; the limit is fixed at 5. The
     * callbacks compare against the captured value, not the current page2.
     */
    private void DataTask(int value, String number) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", value + "");
        paramMap.put("action", number);
        paramMap.put("limit", "5");
        NetVisitor.getInstance2(paramMap, main, main.getApplication(), "https://api.shop.example/v1/information/report", "DISCOVERLIST", new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject jsonObject) throws IOException {

                // The first successful response turns load-more on, whatever it contains.
                if (!mAdapter.isLoadMoreEnable()) {

                    mAdapter.setEnableLoadMore(true);

                }

                // Only code "1" with non-null data counts as success. Every other response goes to
                // the else branch, which rolls the page back like a network failure.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    if (data.has("last_page")) {

                        // When last_page is present, a page beyond it ends loading and returns
                        // without appending. Other pages complete loading and their items are
                        // still added.
                        if (value > RequestSender.getField2(data, "last_page")) {
                            mAdapter.loadMoreEnd();
                            mAdapter.loadMoreEnd(true);
                            return;
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    if (data != null && data.get("list").isJsonArray()) {
                        array = data.get("list").getAsJsonArray();
                        for (int i = 0, size = array.size(); i < size; i++) {
                            JsonObject o = array.get(i).getAsJsonObject();
                            Log.i("itcast", o + "详细信息");
                            ActBean bean = new ActBean();
                            bean.setTitle(RequestSender.getField(o, "title"));
                            bean.setImgPath(RequestSender.getField(o, "imgPath"));
                            bean.setUnit(RequestSender.getField(o, "source"));
                            bean.setStartTime(RequestSender.getField(o, "publishTime"));
                            bean.setUrl(RequestSender.getField(o, "url"));
                            projectItems.add(bean);

                        }

                        // The start of the inserted range is the list size minus the number of new
                        // items. For example, 5 old items plus 5 new ones gives 10 − 5 = 5, so 5
                        // items are inserted at position 5.
                        mAdapter.notifyItemRangeInserted(projectItems.size() - array.size(), array.size());
                        // Lets the adapter turn load-more off when the items do not fill a full
                        // page.
                        mAdapter.disableLoadMoreIfNotFullPage();
                        // This check runs only when the response carries a "list" array.
                        if (projectItems.isEmpty()) {
                            no_record.setVisibility(View.VISIBLE);
                        } else {
                            no_record.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Page 1 is never decremented, so page2 stays at 1 or more. For example, if
                    // page 3 fails, page2 drops to 2 and the next load-more requests 3 again.
                    if (value > 1) {
                        page2--;
                    }
                    mAdapter.loadMoreFail();
                }

            }

            @Override
            public void failed(IOException e) {
                // On failure, the dialog is dismissed and loading is marked failed; the list is
                // left as it was.
                main.dismissLoadingDialog();
                if (value > 1) {
                    page2--;
                }
                mAdapter.loadMoreFail();
            }
        });

    }


    /**
     * Sets left and right spacing only; items get no top or bottom offset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        /**
         * space is given in pixels and applied as-is to both sides of every item.
         */
        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }

}
