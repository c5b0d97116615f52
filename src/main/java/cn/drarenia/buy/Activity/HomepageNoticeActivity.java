/*
 * Shows a paged list of notices loaded from the server inside a pull-to-refresh list, with an
 * empty-state view and a no-network view as alternatives. initview wires the RecyclerView adapter
 * to the shared items list, and every load goes through DataTask. DataTask replaces items for page
 * 1 or appends for later pages, then chooses which of the three views is visible. The page field
 * is shared by refresh, load-more, retry and resume. PublicResources.MYISREFRESH4 decides whether
 * the first load runs from onCreate or from onResume.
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

import cn.drarenia.buy.Adapter.NoticeAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.NoticeBean;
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

public class HomepageNoticeActivity extends BaseActivity2 {
    private RecyclerView lv_main;
    private NoticeAdapter adapter;
    private View rootView;
    /**
     * The adapter holds this same list, so it is only changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private List<NoticeBean> items = new ArrayList<>();
    private View nonet;
    private View norecord;
    private XRefreshView refreshView;
    /**
     * One-based number of the page most recently requested, not of the last page that loaded.
     */
    private int page = 1;
    private boolean flag = true;
    private JsonArray array;
    private JsonObject jo2;
    public static String NEWS_id;
    public static String COME;
    private boolean isReflesh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notice);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        initview();
        // When the flag is set, onCreate skips its load and onResume does it instead and clears
        // the flag, so the screen loads only once at start.
        if(!PublicResources.MYISREFRESH4){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataTask(page+"");
                }
            }, 200);
        }
    }

    private void DataTask(String pageNum) {
        // Before the request the visible view reflects the current items. With an empty list this
        // shows the no-record view until the response arrives.
        if (items.size()>0){
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            nonet.setVisibility(View.GONE);
        }else{
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
        }

        showLoadingDialog();

        Map<String, String> map = new HashMap<>();

        map.put("page",pageNum);
        // Each page asks for 22 rows, so page 2 covers rows 23 to 44 on the server side.
        map.put("limit","22");

        NetVisitor.getInstance2(map,HomepageNoticeActivity.this,
                getApplication(), "https://api.shop.example/v1/message/index", "NEWS", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException{
                        dismissLoadingDialog();

                        // Only a response whose code is "1" and whose data is not JSON null
                        // changes the list. Any other response leaves items and the views as they
                        // were, after the dialog is closed.
                        if (jsonObject!=null && jsonObject.get("code").getAsString().equals("1")){
                            if (!jsonObject.get("data").isJsonNull()){
                                String s = jsonObject.get("data").toString();
                                JsonObject jo = RequestSender.decodeJsonStr(s);
                                array = jo.get("list").getAsJsonArray();
                                if (jo.has("last_page")){
                                    // Stops when the requested page is past the server's last
                                    // page. For example, with last_page 3 and page 4 the toast is
                                    // shown and the method returns with items unchanged. On page 1
                                    // no toast is shown.
                                    if ( RequestSender.getField2(jo,"last_page")<page){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (page>1){
                                                    UIUtils.showToast("没有更多了");
                                                }
                                            }
                                        });
                                        return;
                                    }
                                }
                                // Page 1 replaces the list; later pages are appended to it.
                                if ("1".equals(pageNum)){
                                    items.clear();
                                }
                                // Each list element becomes one NoticeBean. Text fields are read
                                // with getField, while "mode" and "unread_count" are read as
                                // numbers with getField2.
                                for (int i = 0; i<array.size(); i++){
                                    JsonObject jsonObject1 = array.get(i).getAsJsonObject();
                                    NoticeBean noticeBean = new NoticeBean();
                                    noticeBean.setId(RequestSender.getField(jsonObject1,"id"));
                                    noticeBean.setTitle(RequestSender.getField(jsonObject1,"newest_title"));
                                    noticeBean.setPublishTime(RequestSender.getField(jsonObject1,"newest_time"));
                                    noticeBean.setUrl(RequestSender.getField(jsonObject1,"url"));
                                    noticeBean.setStatus(RequestSender.getField2(jsonObject1,"mode"));
                                    noticeBean.setNum(RequestSender.getField2(jsonObject1,"unread_count"));

                                    noticeBean.setMode_msg(RequestSender.getField(jsonObject1,"mode_msg"));
                                    Log.i("itcast","路径"+RequestSender.getField(jsonObject1,"url"));


                                    items.add(noticeBean);
                                }

                                // The visible view is chosen again from the merged list, so an
                                // empty first page leaves the no-record view showing.
                                if (items.size()>0){
                                    norecord.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    nonet.setVisibility(View.GONE);
                                }else{
                                    nonet.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.GONE);
                                    norecord.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // On failure the no-network view is shown and a failed load-more gives its
                        // page back. items is left as it was.
                        nonet.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                        norecord.setVisibility(View.GONE);
                        dismissLoadingDialog();
                        if (page > 1 && (page + "").equals(pageNum)) page--;
                    }
                });
    }

    private void initview() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout head_back = head.findViewById(R.id.iv_head_back);
        LinearLayout home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)home.getLayoutParams();
        // Pushes the header content down by PublicResources.TOPH.
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView viewById = head.findViewById(R.id.tv_head_title);
        viewById.setText("消息");
        // Records the header title as this screen's page name.
        PAGENAME = viewById.getText().toString();

        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.lv_notice);
        lv_main.setHasFixedSize(true);
        adapter = new NoticeAdapter(items,HomepageNoticeActivity.this);
        lv_main.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(HomepageNoticeActivity.this);
        lv_main.setLayoutManager(linearLayoutManager);

        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        SmileyHeaderView customHeaderView = new SmileyHeaderView(HomepageNoticeActivity.this);
        refreshView.setCustomHeaderView(customHeaderView);

        // 设置自定义 加载更多 布局
        CustomerFooter customerFooterViewStyle = new CustomerFooter(HomepageNoticeActivity.this);
        adapter.setCustomLoadMoreView(customerFooterViewStyle);

        // Automatic refresh is off, so the first load comes only from the delayed DataTask in
        // onCreate or onResume.
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down resets paging to page 1 and empties the list before the request. The
                // refresh indicator is stopped after 200 ms, whether or not the response has
                // arrived.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page+"");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // page is raised before the request and is not lowered when the server reports no
                // such page, so the next load-more asks for one page higher; a failed request
                // lowers it again.
                page++;
                DataTask(page+"");

                // The load-more indicator is stopped after one second, independent of when the
                // request finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });

        norecord = findViewById(R.id.message_no_record_view);

        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the list and requests the current page. With page at 3, the list
                // afterwards holds only the rows of page 3.
                items.clear();
                adapter.notifyDataSetChanged();
                DataTask(page+"");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        // The flag is cleared straight away, before the delayed load runs, so a second resume
        // within 200 ms does not load again.
        if(PublicResources.MYISREFRESH4){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataTask(page+"");
                }
            }, 200);
            PublicResources.MYISREFRESH4 = false;
        }

    }
}
