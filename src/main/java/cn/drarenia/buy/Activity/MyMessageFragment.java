/*
 * Shows the system message list, fetched page by page from the server, in a RecyclerView wrapped
 * in an XRefreshView. onCreate calls initview and then DataTask after a delay. DataTask asks for
 * 18 messages per page with mode 1 through NetVisitor.getInstance2, and its success callback
 * appends one MessageBean per list entry to the shared items list. Refresh and retry clear items
 * and set page to 1, load-more raises page, and failed rolls back a failed load-more page. After
 * each successful response, either the refresh container or the empty view is shown depending on
 * whether items is empty, and onResume checks the network again.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.MessageAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.MessageBean;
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

/**
 * 功能描述：加载系统消息的Activity。
 * 通过RecycleView的三大基本组件：数据集合、数据的适配器、处理列表的布局，配合下拉刷新控件XRefreshView与自定义的CustomerFooter实现刷新与加载的动画效果
 */
public class MyMessageFragment extends BaseActivity2 {
    private MessageAdapter adapter;
    private List<MessageBean> items;//数据集合
    private LinearLayoutManager layoutManager;//索引顺序管理
    private View rootView;
    private LinearLayout bottom;
    private RecyclerView lv_main;//主列表
    private XRefreshView refreshView;
    WebView projects = null;
    /**
     * Current page number. It is shared by the listeners and the DataTask callbacks in the same
     * way as the paging rules in DataTask.
     */
    private int page = 1;
    private int i = 1;
    /**
     * Static, so it is shared by every instance. It is set from refreshView.getLastRefreshTime on
     * each pull-down refresh.
     */
    public static long lastRefreshTime;
    View norecord;
    private View nonet;

    @Override
    public void onCreate(Bundle savedInstanceState) {//程序入口
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_message);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();//沉浸式
        initview();//初始化本代码段结构

        //页面停留200毫秒后执行run指定事件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataTask(page);
            }
        }, 200);

    }

    /**
     * 功能描述：初始化本代码段结构
     *
     */
    private void initview() {
        //通过include标签引入的标题栏
        View valueheader = findViewById(R.id.in_project_head);
        LinearLayout ll_home = valueheader.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // The header is moved down by PublicResources.TOPH through its own params object.
        lp.setMargins(0, PublicResources.TOPH,0,0);


        LinearLayout left = valueheader.findViewById(R.id.iv_head_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = valueheader.findViewById(R.id.tv_head_title);
        tv_head_title.setText("系统消息");

        PAGENAME = tv_head_title.getText().toString();
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_my_message);//第一和第二行都是xml文件中定义的控件，通过id设置组件引用
        lv_main.setHasFixedSize(true);
        items = new ArrayList<MessageBean>();
        // The cast holds because items was just created as an ArrayList. The adapter is given the
        // list that DataTask later adds to.
        adapter = new MessageAdapter((ArrayList<MessageBean>) items, this);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);

        refreshView.setMoveForHorizontal(true);//设置头部和底部是否在水平时可移动
        // Load-more is on from the start. Running past the last page is handled by the last_page
        // check in DataTask.
        refreshView.setPullLoadEnable(true);//设置是否开启加载更多
        refreshView.setAutoLoadMore(true);//设置滚动到底部是否加载更多
        refreshView.setAutoRefresh(false);//设置是否开启自动刷新
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));//自定义的表情特效头部
        // The custom footer is given to the adapter, not to refreshView, so it appears as the
        // list's load-more row.
        adapter.setCustomLoadMoreView(new CustomerFooter(this));//自定义的加载更多底部动画
        refreshView.enableReleaseToLoadMore(true);//设置滑动一定距离后释放加载更多
        refreshView.enableRecyclerViewPullUp(true);//开启RecyclerView的上拉
        refreshView.enablePullUpWhenLoadCompleted(true);//设置加载完成后是否可通过下拉/手势加载
        refreshView.setEmptyView(R.layout.layout_emptyview);//设置空布局
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {//设置刷新和加载回调监听器
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;//page定义为全局变量，表示当前查询的页码
                items.clear();//清空缓存集合
                adapter.notifyDataSetChanged();//更新列表
                DataTask(page);
                lastRefreshTime = refreshView.getLastRefreshTime();
                // stopRefresh runs 200 ms later whether or not the response has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                },200);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // The page is raised as soon as load-more fires. stopLoadMore follows after 1000
                // ms regardless of the response.
                page++;
                DataTask(page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                },1000);
            }
        });
        norecord = findViewById(R.id.message_no_record_view);
        nonet = findViewById(R.id.ic_nonet);

        Button re = nonet.findViewById(R.id.btn_nonet);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()){
                    UIUtils.showToast("无法连接，请检查网络");
                    // When offline, the whole refresh container is hidden rather than just the
                    // RecyclerView. When online, the container is shown again and the list reloads
                    // from page 1.
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                }
                else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DataTask(page);
                }
            }
        });
    }


    /**
     * When online this shows the empty-record view on resume only while no messages are loaded,
     * until the next response decides again.
     */
    private  Boolean hasnet(){
        if (!BaseActivity2.isNetworkAvailable()){

            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            // The empty view is hidden while offline, so only the no-network view is visible.
            norecord.setVisibility(View.GONE);
            return false;
        }
        else {
            nonet.setVisibility(View.GONE);
            norecord.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }

    /**
     * 功能描述：从服务器端获取消息列表，
     * 将返回的每条消息解析为MessageBean对象后加入items数据集合
     */
    private void DataTask(int pageNo) {//从服务器端获取数据

        showLoadingDialog();

        // For page 2 the request sends page "2", mode "1", limit "18" under the tag "MESSAGE".
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNo + "");
        map.put("mode", "1");
        map.put("limit","18");
        NetVisitor.getInstance2(map, this, this.getApplication(), "https://api.example/v1/message/list", "MESSAGE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject map) throws IOException {

                dismissLoadingDialog();
                if (map != null) {
                    // This compares the JSON text of code, so it matches the number 1. A string
                    // value would be written out with quotes.
                    if (map.get("code").toString().equals("1")) {
                        if (!map.get("data").isJsonNull()) {
                            // This visibility is based on the items loaded before this page. The
                            // check at the end of success sets it again.
                            if (items.isEmpty()) {
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                            JsonObject mapdate = RequestSender.decodeJsonStr(map.get("data").toString());
                            if (mapdate != null) {
                                if (mapdate.has("list")) {
                                    if (mapdate.get("list").isJsonArray()) {

                                        JsonArray array = mapdate.get("list").getAsJsonArray();

                                        // if the page is end, then do nothing
                                        if (mapdate.has("last_page")) {
                                            // With last_page 2 and page 3, a "no more" toast
                                            // appears and nothing is added. The return also skips
                                            // the final visibility check.
                                            int last_page = RequestSender.getField2(mapdate, "last_page");
                                            if (last_page < page) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (page > 1) {
                                                            UIUtils.showToast("没有更多了");
                                                        }

                                                    }
                                                });
                                                return;
                                            }
                                        }


                                        for (int i = 0; i < array.size(); i++) {
                                            // Each entry is read as an object and mapped to id,
                                            // title, content and publish_time, with publish_time
                                            // stored as the time.
                                            JsonObject resu = array.get(i).getAsJsonObject();
                                            MessageBean item = new MessageBean();

                                            item.setId(RequestSender.getField(resu, "id"));
                                            item.setTitle(RequestSender.getField(resu, "title"));
                                            item.setContent(RequestSender.getField(resu, "content"));
                                            item.setTime(RequestSender.getField(resu, "publish_time"));
                                            items.add(item);
                                        }
                                        adapter.notifyDataSetChanged();

                                    }

                                }
                            }
                        }
                    }
                }
                // The empty view and the list container are shown alternately, based on how many
                // items there are after this response.
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void failed(IOException e) {
                // On failure the dialog is dismissed and a load-more page is stepped back, while
                // items and the views stay as they were.
                dismissLoadingDialog();
                // If a refresh set page back to 1 before this failure, page no longer equals
                // pageNo and stays at 1.
                if (pageNo > 1 && page == pageNo) page = pageNo - 1;

            }
        });
    }

























}
