/*
 * Shows one order's stock-tracking history in a RecyclerView backed by ItemAdapter3. onCreate
 * builds the header, back button, adapter and listeners, then calls DataTask. DataTask's callback
 * refills bankList from the response's dataList and gives the adapter a slice of it through
 * getDatas and updateRecyclerView. bankList is the shared store: it is emptied at the start of
 * each successful response and read only by getDatas. A scroll listener records the last visible
 * row, and a touch listener classifies the direction of each gesture.
 */
package cn.drarenia.buy.Test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ItemAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity listing stock-tracking entries for the order id passed in the "bid" extra. All rows
 * come from a single request made in DataTask.
 */
public class PageFragment2 extends BaseActivity2 {
    /**
     * Holds the "bid" extra. The assignment in onCreate replaces this "" default, so the field
     * becomes null when the intent has no such extra.
     */
    private String bid = "";
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private ItemAdapter3 adapter;
    private NestedScrollView no_record;
    /**
     * Keeps the most recently parsed dataList array after the callback finishes.
     */
    private JsonArray array;
    private PageFragment2 main;
    private ActBean actBean;
    /**
     * Stays 1 here. DataTask receives it and uses it only in the totalPage comparison.
     */
    int page = 1;
    /**
     * Rows built from the latest response, in the server's order. getDatas reads them by index.
     */
    List<ActBean> bankList = new ArrayList<>();
    /**
     * Adapter position of the last visible row, refreshed on every scroll event and tested when
     * scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Caps the slice the adapter starts with in onCreate. The request's "limit" of 100 is a
     * separate literal.
     */
    private final int PAGE_COUNT = 100;//每一批加载的数量

    /**
     * Bound to the main looper, so runnables posted from the scroll listener run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_page);
        main = this;
        ImmersionBar.with(PageFragment2.this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        bid = getIntent().getStringExtra("bid");
        View headView =   findViewById(R.id.in_project_head);
        LinearLayout llHead =   headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llHead.getLayoutParams();
        // Adds PublicResources.TOPH as a top margin, so the header row starts that far down the
        // screen.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView head_title = headView.findViewById(R.id.tv_head_title);
        head_title.setText("库存跟踪");
        LinearLayout iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // At this point bankList is still empty. getDatas(0, 100) therefore returns an empty list,
        // and the size test passes false, so the adapter starts with no rows.
        adapter = new ItemAdapter3(getDatas(0, PAGE_COUNT),main,(getDatas(0, PAGE_COUNT).size()>0?true:false));
        //初始化RecycleView

        recyclerView = findViewById(R.id.recy);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(main);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        no_record = findViewById(R.id.view_no_record);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checks whether the bottom has been reached. Without fade tips, the last row
                    // is count minus 1. With fade tips, it is count minus 2; for example, with 11
                    // items that means last visible index 9.
                    if (!adapter.isFadeTips() && lastVisibleItem + 1 == adapter.getItemCount()) {
                        mHandler.postDelayed(runnable, 500);
                    }
                    if (adapter.isFadeTips() && lastVisibleItem + 2 == adapter.getItemCount()) {
                        mHandler.postDelayed(runnable, 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is
                // laid out, which can never satisfy the bottom checks above.
                lastVisibleItem =  mLayoutManager.findLastVisibleItemPosition();

            }
        });
        // Must come after recyclerView is assigned, because init attaches its touch listener to
        // it.
        init();
        // Runs last because the callback uses adapter, no_record and the recycler, which are all
        // set above.
        DataTask(page);
    }

    /**
     * Copies the rows at indices firstIndex up to lastIndex - 1, skipping any past the end of
     * bankList. For example, with 3 rows, (0, 100) returns all 3 and (5, 10) returns an empty
     * list.
     */
    private List<ActBean> getDatas(int firstIndex, int lastIndex) {
        List<ActBean> resultList = new ArrayList<>();
        resultList.clear();
        for (int i = firstIndex; i < lastIndex; i++) {
            if (i < bankList.size()) {
                resultList.add(bankList.get(i));
            }
        }
        return resultList;
    }
    /**
     * Gives the adapter the slice and a flag saying whether it has rows. An empty slice is passed
     * as null with false.
     */
    private void updateRecyclerView(int fromIndex, int toIndex) {
        List<ActBean> newDatas = getDatas(fromIndex, toIndex);
        if (newDatas.size() > 0) {
            adapter.updateList(newDatas, true);
        } else {
            adapter.updateList(null, false);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    Float moveX;
    Float moveY;
    Float startY;
    Float startX;
    boolean isSelectTouch = false;

    private void init() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN, MOVE and UP are handled. Other actions, such as CANCEL, leave the
                // fields untouched.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        Log.i("itest","down");
                        isSelectTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        // The direction is decided once per gesture. Whichever axis moved farther
                        // sets the flag. Equal deltas leave it false, so the next MOVE tests
                        // again.
                        if(isSelectTouch == false){
                            Log.i("itest","move");

                            if (Math.abs(moveY-startY)>Math.abs(moveX-startX)){
                                isSelectTouch = true;
                            }else if (Math.abs(moveX-startX)>Math.abs(moveY-startY)){
                                isSelectTouch = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("itest","up");

                        isSelectTouch = false;
                        break;
                }
              // Returning false does not consume the event, so the RecyclerView still scrolls and
              // handles clicks.
              return false;
            }
        });
    }


    /**
     * The page parameter shadows the field. The callback's totalPage test compares against this
     * argument.
     */
    private void DataTask(int page) {

        Map<String, String> parames = new HashMap<>();
        parames.put("limit","100");
        // String concatenation turns a null bid into the text "null" rather than leaving the value
        // null.
        parames.put("orderId",bid+"");
        // The request always asks for page 1, whatever argument was passed.
        parames.put("page",1+"");
        NetVisitor.getInstance_java2(parames,main,main.getApplication(), "https://appapi.example/api/v1/relation/agency/getStockDetail", "getStockDetail", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                // bankList is emptied here, before the parsing is posted to the UI thread.
                main.dismissLoadingDialog();
                bankList.clear();

                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than "1", or a null response, leaves the list and views
                        // as they were.
                        if (response != null && response.get("code").getAsString().equals("1")) {
                            if (!response.get("data").isJsonNull()) {
                                // The data element is serialized back to a string and decoded
                                // again by RequestSender.
                                JsonObject business = RequestSender.decodeJsonStr(response.get("data").toString());
                                if (business != null && business.has("dataList")&&business.get("dataList").isJsonArray()) {
                                    array = business.get("dataList").getAsJsonArray();
                                    int size = array.size();
                                    for (int i = 0; i < size; i++) {
                                        JsonObject orderDetailInfoList = array.get(i).getAsJsonObject();
                                        Log.i("itest",orderDetailInfoList+"详细信息");
                                        String purchaseTime = RequestSender.getField(orderDetailInfoList, "statusMsg");
                                        actBean = new ActBean();
                                        actBean.setTitle(purchaseTime);
                                        // statusMsg becomes the title, and createTime is
                                        // reformatted through DateUtils.timesTwo before being
                                        // stored as the time.
                                        actBean.setTime(DateUtils.timesTwo(RequestSender.getField(orderDetailInfoList, "createTime")));
                                        bankList.add(actBean);
                                    }

                                    // The empty-state view follows the parsed rows, even when the
                                    // adapter is not updated below.
                                    if(bankList.size() > 0){
                                        no_record.setVisibility(View.GONE);
                                    }else{
                                        no_record.setVisibility(View.VISIBLE);

                                    }
                                    // The adapter is only updated when the response includes
                                    // totalPage. Without it, bankList fills but the list on screen
                                    // is not refreshed.
                                    if(business.has("totalPage")) {
                                        int totalPage = RequestSender.getField2(business, "totalPage");
                                        // For example, page 1 with totalPage 0 clears the adapter
                                        // and returns from run. With totalPage 3 and 5 rows,
                                        // updateRecyclerView(0, 5) passes all 5.
                                        if(page > totalPage){
                                            adapter.updateList(null, false);
                                            return;
                                        }
                                        updateRecyclerView(0,bankList.size());
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e) {
                // A failure only hides the loading dialog. The rows and the empty-state view stay
                // as they were.
                main.dismissLoadingDialog();
            }
        });
    }

}
