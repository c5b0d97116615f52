/*
 * Shows a paged list of articles fetched from a list endpoint 30 at a time, with pull-to-refresh
 * and load-more. DataTask posts the page number and keyword, parses dataList into ActBean objects
 * and appends them to projectItems. It then notifies ShopItemAdapter2 and switches between the
 * list and the empty view. The page field is shared by refresh (reset to 1), load-more
 * (incremented before the request) and failure handling (rolled back). onResume and hasnet decide
 * between list, empty view and the no-network view, and the no-network button retries the current
 * page.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.ShopItemAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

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

public class AboutZiXunActivity extends BaseActivity2 {
    /**
     * The current page. It starts at 1, is reset to 1 on refresh, is incremented on load-more, and
     * is decremented again when that request fails.
     */
    private int page = 1;
    /**
     * The same list instance is handed to ShopItemAdapter2 in initview. Every add or clear here is
     * followed by notifyDataSetChanged.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    private LinearLayout norecord;
    private ShopItemAdapter2 actAdapter;
    private View nonet;
    private View rootView;
    /**
     * Sent as the "title" filter. It stays empty on this screen, so the full list is requested.
     */
    String keyword = "";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView lv_main;
    private String img_path;
    private int loadAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loanlayout1);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f). init();
        initview();

    }

    /**
     * Always requests the page currently held in the page field.
     */
    private void initdata() {
        DataTask(page, "1");
    }

    /**
     * The parameter page shadows the field, so both callbacks below see the page that was
     * requested, even if the field changes later.
     */
    private void DataTask(int page, String loadType) {
        showLoadingDialog();
        Map<String, String> parammap = new HashMap<>();
        parammap.put("page", page + "");
        parammap.put("limit", "30");
        parammap.put("title", keyword);

        NetVisitor.getInstance_Javajson2(parammap, this, getApplication(),
                "https://appapi-j.app.example/api/v1/mediaReport/list", "mediaReport/list", new NetVisitor.MyNetCall2() {
                    private JsonArray array;
                    @Override
                    public void success(JsonObject response) throws IOException {

                        //延迟结束加载更多
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                refreshLayout.finishLoadMore();
                            }
                        }, 500);

                        dismissLoadingDialog();



                        // On an error code the method returns before touching the list. The
                        // empty/list views are not updated in that case.
                        if (response == null||!response.get("code").getAsString().equals("1")) { //除了code为1其他所有都是错误代码
                            return;
                        }
                        JsonObject basedata = RequestSender.decodeJsonStr(response.get("data").toString());

                        if (basedata != null && basedata.get("dataList").isJsonArray()) {
                            array = basedata.get("dataList").getAsJsonArray();
                            if (basedata.has("totalPage")){
                                int totalPage= RequestSender.getField2(basedata,"totalPage");
                                // Load-more stays on only while more pages exist. For example,
                                // with totalPage 3 it is enabled after page 2 and disabled after
                                // page 3.
                                if (totalPage>page)
                                refreshLayout.setEnableLoadMore(true);
                                else
                                    refreshLayout.setEnableLoadMore(false);

                                // Only a request beyond the last page reaches this. For example,
                                // totalPage 2 and page 3 shows the toast and returns without
                                // appending.
                                if (totalPage<page&&page>1) {

                                    UIUtils.showToast("没有更多了");
                                    return;
                                }

                            }
                            int length = array.size();
                            // Each item is mapped field by field. The server's content goes to
                            // unit, source to name, id to bid, description to url and publishTime
                            // to startTime.
                            for (int i = 0; i < length; i++) {
                                JsonObject pdata = array.get(i).getAsJsonObject();
                                Log.i("itcast", pdata + "详细信息");
                                ActBean bean = new ActBean();
                                bean.setTitle(RequestSender.getField(pdata, "title"));
                                String imgPath = RequestSender.getField(pdata, "imgPath");
                                bean.setImgPath(imgPath);
                                bean.setUnit(RequestSender.getField(pdata,"content"));
                                bean.setName(RequestSender.getField(pdata,"source"));
                                bean.setBid(RequestSender.getField(pdata,"id"));
                                bean.setUrl(RequestSender.getField(pdata,"description"));
                                bean.setStartTime( RequestSender.getField(pdata,"publishTime"));
                                projectItems.add(bean);

                            }
                            //汇总通知适配器更新数据
                            actAdapter.notifyDataSetChanged();

                        }
                        // An empty list after the response hides the refresh layout and shows the
                        // no-record view.
                        if (projectItems.isEmpty()){
                            norecord.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        else {
                            norecord.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        refreshLayout.finishLoadMore();
                        // Rolls back only if the field still equals the failed page. For example,
                        // a failed page 3 drops the field to 2, but not if a refresh has already
                        // reset it to 1.
                        if (page > 1 && AboutZiXunActivity.this.page == page) {
                            AboutZiXunActivity.this.page--;
                        }
                    }
                });

    }
    private void initview() {

        View newView = findViewById(R.id.in_project_head);

        LinearLayout head_back = newView.findViewById(R.id.iv_head_back);
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView head_title = newView.findViewById(R.id.tv_head_title);
        head_title.setText("行业资讯");
        PAGENAME = head_title.getText().toString();
        LinearLayout layout = newView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);


        norecord=findViewById(R.id.message_no_record_view);

        // The screen width in pixels sizes the header image and the search bar margin below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ImageView view = findViewById(R.id.iv_top);
        ViewGroup.LayoutParams params=view.getLayoutParams();
        // The header image is 0.84 times the screen width tall. For example, 1080 px wide gives
        // 907 px after truncation.
        params.height= (int) (width*0.84);
        view.setLayoutParams(params);
        LinearLayout linearLayout=findViewById(R.id.ll_serch);
        LinearLayout.LayoutParams linearLayoutParams=(LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        linearLayoutParams.leftMargin=DensityUtil.dip2px(this,16);
        linearLayoutParams.rightMargin=DensityUtil.dip2px(this,16);
        linearLayoutParams.bottomMargin=DensityUtil.dip2px(this,10);
        // The search bar's top margin is 0.261 times the width (281 px at 1080 px wide). Its side
        // and bottom margins are fixed dp values converted to pixels.
        linearLayoutParams.topMargin=(int)(0.261*width);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutZiXunActivity.this, AboutZiXunActivity2.class));
            }
        });
        nonet = findViewById(R.id.ic_nonet);
        //获取无网络提示框
        Button btn_nonet =  nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the no-network view stays visible. Otherwise it is hidden and
                // the current page is requested again.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    DataTask(page, "1");
                }
            }
        });

        lv_main = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.listview_my_message);
        lv_main.setHasFixedSize(true);//item高度固定，不会改变
        actAdapter = new ShopItemAdapter2(projectItems, this);
        lv_main.setNestedScrollingEnabled(false);
        lv_main.setAdapter(actAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshLayout.setEnableLoadMore(true);//上拉加载更多
        refreshLayout.setEnableNestedScroll(true);//开启列表嵌套（解决滑动冲突）
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared and the adapter notified before page resets to 1.
                // finishRefresh runs at once; the data arrives later through DataTask.
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page=1;
                initdata();
                refreshlayout.finishRefresh();
            }
        });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                            // The page is incremented before the request. If the request fails,
                            // the failed callback undoes it.
                            page++;
                            initdata();
                }
            });

        // The first load runs 200 ms after setup instead of immediately.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initdata();
            }
        }, 200);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks list or no-record view from the current list contents. hasnet then overrides both
        // when the network is down.
        if (projectItems.isEmpty()){
            norecord.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        else {
            norecord.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        hasnet();
    }
    /**
     * When the network is unavailable, it hides the list and the no-record view, shows the
     * no-network view and returns false. Otherwise it changes nothing and returns true.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshLayout.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else
            return true;
    }

}
