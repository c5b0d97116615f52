/*
 * Shows the entries returned for the deposit id in the "bid" extra as a list backed by
 * ShopItemAdapter. onCreate sets up the header, back button, empty-state text and recycler, then
 * calls getAgentList. That method sends a single request, refills list from agencyOneOutputList
 * through decodeGetLoanResp, and posts the visibility change and adapter notification to the UI
 * thread. list is the state shared between the callback and the adapter.
 */
package cn.drarenia.buy.Test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ShopItemAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageFragment3 extends BaseActivity2 {
    /**
     * Set from the "bid" extra in onCreate, and null if the intent has none.
     */
    private String bid ;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private ShopItemAdapter adapter;
    /**
     * Handed to the adapter at construction, then cleared and refilled in place by the request
     * callback. The adapter learns of changes only through notifyDataSetChanged.
     */
    private List<ActBean> list = new ArrayList<>();
    private NestedScrollView no_record;
    int page = 1;
    List<ActBean> bankList = new ArrayList<>();
    private int lastVisibleItem = 0;
    private final int PAGE_COUNT = 10;//每一批加载的数量
    private PageFragment3 main;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View mainView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_page2);
        main = this;
        ImmersionBar.with(PageFragment3.this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        bid = getIntent().getStringExtra("bid");
        View headView =   findViewById(R.id.in_project_head);
        LinearLayout llHead =   headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llHead.getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView head_title = headView.findViewById(R.id.tv_head_title);
        head_title.setText("分成明细");
        LinearLayout iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ShopItemAdapter(list,main);
        //初始化RecycleView
        recyclerView = findViewById(R.id.recy);
        // The empty-state text lives inside view_shouru, which is a separate lookup from the
        // no_record view used for visibility.
        TextView tv_notext = findViewById(R.id.view_shouru).findViewById(R.id.tv_notext);
        tv_notext.setText("暂无收入记录");
        no_record =  findViewById(R.id.view_no_record);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(main);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Called after the adapter and no_record exist, because the callback touches both.
        getAgentList();
    }


    private void getAgentList() {

        Map<String,String> parames = new HashMap<>();
        // Sent under agencyRelationDepositId. The map holds the raw bid, which may be null.
        parames.put("agencyRelationDepositId",bid);
        NetVisitor.getInstance_java2(parames,main,getApplication(), "https://appapi.example/api/v1/relation/agency/center/getAgentList", "mydetailL", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                // Parsing and the list refill happen directly in success. Only the view changes
                // are posted through runOnUiThread.
                if (response != null && response.get("code").getAsString().equals("1")) {
                    if (!response.get("data").isJsonNull()) {
                        JsonObject business = RequestSender.decodeJsonStr(response.get("data").toString());
                        // Cleared whenever data is present, before it is known whether the list
                        // key exists.
                        list.clear();
                        // If the key is absent, the list stays cleared but no UI update is posted,
                        // so the screen keeps its old state.
                        if (business.has("agencyOneOutputList")) {
                            // If the key is present but not an array, nothing is added, and the
                            // posted update shows the empty-state view.
                            if (business.get("agencyOneOutputList").isJsonArray()) {
                                JsonArray array = business.get("agencyOneOutputList").getAsJsonArray();
                                Map<String, Object> resultMap = decodeGetLoanResp(array);
                                List<ActBean> invest = (List<ActBean>) resultMap.get("invest");
                                list.addAll(invest);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.size() > 0) {
                                        no_record.setVisibility(View.GONE);
                                    } else {
                                        no_record.setVisibility(View.VISIBLE);
                                    }
                                    // Runs after the visibility change, so the empty-state view
                                    // and the rows always reflect the same list contents.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void failed(IOException e) {
            // A failure only hides the loading dialog. list and the screen are not touched.
            dismissLoadingDialog();
            }
        });
    }

    /**
     * Wraps the decoded rows in a LinkedHashMap under "invest". A null array gives an empty map.
     * Any exception during decoding is swallowed and leaves the map without "invest".
     */
    private Map<String, Object> decodeGetLoanResp(JsonArray array) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (array == null) {
            return map;
        }

        try {
            List<ActBean> forums = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                // Gson's getAsJsonObject throws IllegalStateException for an element that is not
                // an object. The catch below then discards every row already built.
                JsonObject forum = array.get(i).getAsJsonObject();

                ActBean filmInfo = new ActBean();
                // Maps fields as follows: statusMsg becomes status, stock becomes title, and
                // dateTime becomes the time, all as returned by RequestSender.getField.
                filmInfo.setStatus(RequestSender.getField(forum,"statusMsg"));
                filmInfo.setTitle(RequestSender.getField(forum,"stock"));
                filmInfo.setTime(RequestSender.getField(forum,"dateTime"));
                forums.add(filmInfo);
            }
            map.put("invest", forums);
        } catch (Exception e) {
        }



        return map;
    }

}
