/*
 * Lists the specs of one agency product in a RecyclerView inside a SmartRefreshLayout. The
 * encrypted product id and the sales product type come from the Intent, and DataTask requests one
 * page of specs with a fixed limit of 8. Each returned item is appended to items as an ActBean,
 * and SpecsAdapter, built over that list, is notified. Pull-to-refresh and the no-network retry
 * button clear the list and reset page to 1 before requesting; load-more increments page first.
 * The response's totalPages decides whether load-more stays enabled. hasnet and the end of each
 * successful response switch between the list, the empty-record view and the no-network view.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.SpecsAdapter;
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

public class MySpecsActivity extends BaseActivity2 {
    private View root;
    private View head;
    private RecyclerView lv_main;
    private SpecsAdapter adaptor;
    private int type=0;
    /**
     * One-based index of the last requested page, shared by every request path: load-more raises
     * it before sending, and failed() may lower it again.
     */
    private int page=1;
    /**
     * Passed to SpecsAdapter in onCreate; every clear or append below is followed by
     * notifyDataSetChanged.
     */
    private List<ActBean> items = new ArrayList<>();
    private TextView notext;
    private TextView to_guangguang;
    View norecord;
    private View nonet;
    private boolean flag=true;
    private SmartRefreshLayout refreshView;
    private boolean isReflesh=false;
    private String is_deposit="1";
    private String encryptAgencyProductId;
    private String salesProductType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_my_specs);
            PublicResources.ISEXIT_PROJECT2=true;
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();//顶部适配
        refreshView = findViewById(R.id.refreshLayout);
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);
        encryptAgencyProductId = getIntent().getStringExtra("encryptAgencyProductId");
        salesProductType = getIntent().getStringExtra("salesProductType");
        head = findViewById(R.id.in_project_head);
        LinearLayout iv_head_back =head.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = head.findViewById(R.id.tv_head_title);
        textView.setText("商品规格");
        PAGENAME=textView.getText().toString();
        // Here the top margin of PublicResources.TOPH goes on the head view itself.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    // Clearing and notifying before the request keeps page 1 from being appended
                    // after rows left from an earlier load.
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page=1;
                    httpinvest(""+page,""+type);
                }

            }
        });
        norecord = findViewById(R.id.invest_list_no_record_view);
        notext = norecord.findViewById(R.id.tv_notext);
        to_guangguang = norecord.findViewById(R.id.to_guangguang);
        to_guangguang.setVisibility(View.GONE);
        notext.setText("暂无数据");
        adaptor=new SpecsAdapter(items,this,this,salesProductType);
        lv_main.setAdapter(adaptor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        lv_main.setLayoutManager(linearLayoutManager);
        refreshView.setEnableNestedScroll(true);//开启NestedScroll嵌套滚动
        refreshView.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshView.setEnableFooterTranslationContent(true);
        refreshView.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
        refreshView.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        // Load-more starts disabled and is enabled only when a response reports totalPages greater
        // than page.
        refreshView.setEnableLoadMore(false);
        lv_main.setNestedScrollingEnabled(false);
        refreshView.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                items.clear();
                adaptor.notifyDataSetChanged();
                page=1;
                httpinvest(""+page,""+type);
                // finishRefresh is called right after the request is started, not when it answers;
                // the loading dialog covers the wait.
                refreshLayout.finishRefresh();
            }
        });

        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request is sent, and failed() changes
                        // it back.
                        page++;
                        // httpinvest gets the already incremented value, for example "2" after the
                        // first page.
                        httpinvest(""+page,""+type);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
        // The first page is requested 100 ms after onCreate. Until that response arrives, hasnet
        // in onResume sees an empty list and shows the empty-record view when online.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                httpinvest(""+page,""+type);// 网络请求
            }
        }, 100);

    }


    private void hasdate() {
        page=1;
        items.clear();
        adaptor.notifyDataSetChanged();
        httpinvest(""+page,""+type);
    }

    /**
     * Returns false and shows only the no-network view when offline; otherwise it chooses between
     * the list and the empty-record view by whether items is empty.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            if (items.size()>0 ) {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }

    private void httpinvest(final String page, final String type){
        DataTask(page, type);
    }

    private void DataTask(final String page,final String type) {
        // The dialog opened here is closed in both success and failed.
        showLoadingDialog();
        try {
            Map<String, String> pagedata = new HashMap<>();
            pagedata.put("page", page);
            pagedata.put("encryptAgencyProductId", encryptAgencyProductId);
            // Each page asks for 8 rows.
            pagedata.put("limit", "8");
            NetVisitor.getInstance_Javajson2(pagedata, this, getApplication(), "https://api.example/api/v1/relation/agency/getAgencySpecs", "getAgencySpecs", new
                    NetVisitor.MyNetCall2() {
                // array and actBean belong to this callback object and are reassigned for each
                // response and each item.
                JsonArray array;
                        ActBean actBean;
                        @Override
                        public void success(final JsonObject jo) throws IOException {
                            // The dialog is closed before jo is checked, so any response,
                            // including a null one, closes it.
                            dismissLoadingDialog();
                            MySpecsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        // A null jo, a code other than "1" or a null data skips
                                        // the append but still reaches the visibility switch
                                        // below.
                                        if (jo != null && jo.get("code").getAsString().equals("1")&& !jo.get("data").isJsonNull()){
                                            JsonObject jdata = RequestSender.decodeJsonStr(jo.get("data").toString());
                                            Log.i("ICATS",""+jdata);
                                            if (jdata != null && jdata.has("items") && jdata.get("items").isJsonArray()) {
                                                array = jdata.get("items").getAsJsonArray();
                                                // With totalPages 3: on page 2, 3 > 2 enables
                                                // load-more; on page 3 it is disabled. With
                                                // totalPages 0 on page 1, 0 < 1 returns silently,
                                                // since the toast needs page > 1.
                                                if (jdata.has("totalPages")) {
                                                    int total = RequestSender.getField2(jdata, "totalPages");
                                                    // MySpecsActivity.this.page is the field; the String
                                                    // parameter page shadows it inside this callback.
                                                    if (total > MySpecsActivity.this.page) {
                                                        refreshView.setEnableLoadMore(true);
                                                    } else {
                                                        refreshView.setEnableLoadMore(false);
                                                    }
                                                    if (total < MySpecsActivity.this.page) {
                                                        if (MySpecsActivity.this.page>1){
                                                            UIUtils.showToast("没有更多了");
                                                        }
                                                        // This return leaves run(), so it skips both the
                                                        // append loop and the visibility switch after it.
                                                        return;
                                                    }
                                                }
                                                int size=array.size();
                                                for (int i = 0; i < size; i++) {
                                                    // Each item's woodName, salesUnit, price, specs and
                                                    // stock fill title, unit, price, size and number on
                                                    // a new ActBean.
                                                    JsonObject j1 = array.get(i).getAsJsonObject();
                                                    actBean = new ActBean();
                                                    actBean.setTitle(RequestSender.getField(j1,"woodName"));
                                                    actBean.setUnit(RequestSender.getField(j1,"salesUnit"));
                                                    actBean.setPriceStr(RequestSender.getField(j1,"price"));
                                                    actBean.setSize(RequestSender.getField(j1,"specs"));
                                                    actBean.setNumber(RequestSender.getField(j1,"stock"));

                                                    items.add(actBean);
                                                }
                                                adaptor.notifyDataSetChanged();


                                            }
                                        }
                                    // The switch uses the whole list, so an empty later page still
                                    // leaves earlier rows on screen.
                                    if (items.size() == 0) {
                                        norecord.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    } else  {
                                        norecord.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        }

                        @Override
                        public void failed(IOException e) {
                            dismissLoadingDialog();
                            MySpecsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The page is rolled back only if it is above 1 and still
                                    // equals this request's page string. A failed load of page 3
                                    // sets it back to 2, but if a refresh has reset it to 1 in the
                                    // meantime, it is left alone.
                                    if (MySpecsActivity.this.page > 1 && String.valueOf(MySpecsActivity.this.page).equals(page)) {
                                        MySpecsActivity.this.page--;
                                    }
                                }
                            });

                        }
                    });
        }catch (Exception e){

        }
    }
}
