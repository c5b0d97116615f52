/*
 * Shows a paged list of orders that the user can pull to refresh or scroll to extend. onCreate
 * builds the views in initview and then posts initdata, which calls getdate to fetch one page.
 * getdate turns each order in the reply, and its sons_order items, into ActBean/ShopBean rows
 * appended to projectItems. The shared page counter moves with the refresh listener: a refresh
 * resets it to 1, a load-more raises it, and a failed or rejected reply lowers it again. The
 * emptiness of projectItems and network availability decide whether the list, the empty-record
 * view or the no-network view is shown.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.drarenia.buy.Adapter.OrderAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ShopBean;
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

public class OrderFragment1 extends BaseActivity2 {
    /**
     * Page number sent with the next request, starting at 1; a refresh resets it to 1.
     */
    private int page = 1;
    private int number = 0;
    private RecyclerView lv_main;
    private View head;
    private XRefreshView refreshView; //悬浮加载效果布局
    private OrderAdapter2 actAdapter; //数据适配器
    /**
     * Orders gathered across all loaded pages; the adapter is built over this list and each change
     * to it is followed by notifyDataSetChanged.
     */
    private List<ActBean> projectItems = new ArrayList<>();

    private ActBean actBean;
    /**
     * The "list" array from the most recent successful reply.
     */
    JsonArray array;
    private View nonet, norecord;
    private String lastpage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wantlayout1);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        initview();

        // Loading is posted 100 ms later on the main thread, after initview has created the views
        // and the adapter that the reply handler uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initdata();
            }
        }, 100);
    }


    /**
     * Asks for page `page` of the orders (getdate appends them). A refresh clears first; each
     * load-more asks for the next page. The list stays visible while the reply is awaited, and
     * getdate swaps it with the empty-record view once rows arrive.
     */
    private void initdata() {
        // The request is asynchronous, so the two visibility calls below run before any reply
        // arrives; the reply handler sets the views again from projectItems.
        getdate();
        norecord.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

    }


    private void getdate() {
        // All parameters go out as strings; tab_status is fixed at "0" and limit at "6".
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // Both callbacks dismiss this dialog as their first step, including on the early returns.
        showLoadingDialog();
        paramsMap.put("page", page + "");
        paramsMap.put("tab_status", "0");
        paramsMap.put("limit", "6");


        NetVisitor.getInstance2(paramsMap, OrderFragment1.this, getApplication(), "https://reseller-api.shop.example/m1/Order/ordOrderList", "ORDORDERLIST", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject response) throws IOException {

                dismissLoadingDialog();
                if (response != null) {
                    if (response.get("code").getAsString().equals("1")) {
                        // A null data field returns before any view change, leaving the views as
                        // initdata set them.
                        if (response.get("data").isJsonNull()) {
                            return;
                        }

                        JsonObject ja1 = RequestSender.decodeJsonStr(response.get("data").toString());
                        if (ja1 != null && ja1.has("list") && ja1.get("list").isJsonArray()) {
                            array = ja1.get("list").getAsJsonArray();

                            // This check runs before the new rows are appended, so on a first page
                            // it briefly shows the empty-record view; the check after the loop
                            // sets the final state.
                            if (projectItems.isEmpty()) {
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }


                            // With last_page 4 and page 5 the toast shows and the method returns
                            // without appending rows. page stays at 5. A last_page of 0 or an
                            // absent key skips the guard.
                            if (ja1.has("last_page")) {//最后一页的number
                                int last_page = RequestSender.getField2(ja1, "last_page");
                                if (last_page < page && last_page > 0) {
                                    UIUtils.showToast("没有更多了");
                                    return;
                                }
                            }

                            int c = array.size();
                            for (int k = 0; k < c; k++) {
                                JsonObject jo = array.get(k).getAsJsonObject();

                                Log.i("itcast", jo + "详细信息");

                                // Each order gets a fresh ActBean, and its item list is cleared
                                // before it is filled.
                                actBean = new ActBean();
                                actBean.list.clear();

                                actBean.setId(RequestSender.getField2(jo, "id"));//获取订单id
                                actBean.setTitle(RequestSender.getField(jo, "realname"));//收货人名字
                                actBean.setStatus(RequestSender.getField(jo, "status"));//获取订单状态
                                actBean.setStoreType(RequestSender.getField(jo, "receive_type"));
                                actBean.setMoney(RequestSender.getField(jo, "amount"));


                                // Each order must carry a sons_order array; a missing key throws
                                // here, inside the success callback.
                                JsonArray arr = jo.get("sons_order").getAsJsonArray();

                                for (int i = 0; i < arr.size(); i++) {
                                    ShopBean bean = new ShopBean();
                                    JsonObject ja = arr.get(i).getAsJsonObject();

                                    // Type "1" fills category, name, place, level and specs from
                                    // board fields and leaves ctype empty. Any other type uses
                                    // furniture fields: material "oak" and style "modern" give
                                    // place "oak/modern", the brand becomes a level prefixed with
                                    // "/", and specs moves into ctype.
                                    if (RequestSender.getField(ja, "product_type").equals("1")) {
                                        bean.setCategory(RequestSender.getField(ja, "area_name"));
                                        bean.setName(RequestSender.getField(ja, "woodname"));//板材名字
                                        bean.setPlace(RequestSender.getField(ja, "place_name"));
                                        bean.setLevel(RequestSender.getField(ja, "level_name"));
                                        bean.setSpecs(RequestSender.getField(ja, "specs"));//规格

                                        bean.setCtype("");

                                    } else {
                                        bean.setCategory(RequestSender.getField(ja, "furniturecategory_name"));
                                        bean.setName(RequestSender.getField(ja, "title"));//名字
                                        bean.setPlace(RequestSender.getField(ja, "material_name")
                                                + "/" + RequestSender.getField(ja, "style_name"));
                                        bean.setLevel("/" + RequestSender.getField(ja, "brand_name"));//品牌
                                        bean.setSpecs("");
                                        bean.setCtype(RequestSender.getField(ja, "specs"));//规格
                                    }
                                    bean.setPrice(RequestSender.getField(ja, "price"));
                                    bean.setUnit(RequestSender.getField(ja, "unit_name"));
                                    // The item quantity field "number" is stored through setTime.
                                    bean.setTime(RequestSender.getField(ja, "number"));

                                    bean.setImgpath(RequestSender.getField(ja, "img_path"));//图片
                                    bean.setId(RequestSender.getField(ja, "sons_id"));//订单子集id


                                    actBean.list.add(bean);
                                }
                                projectItems.add(actBean);

                            }

                            // The adapter is notified once per page, after every order has been
                            // appended.
                            actAdapter.notifyDataSetChanged();
                        }

                        if (projectItems.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }

                    } else if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                if (page > 1) {
                    page--;
                }
                UIUtils.showToast("网络出错啦，请稍后重试");
                // The no-network view replaces the list only when nothing is listed yet; otherwise
                // the loaded rows stay and only the toast appears.
                if (projectItems.isEmpty()) {
                    refreshView.setVisibility(View.GONE);
                    norecord.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initview() {

        head = findViewById(R.id.in_project_head);
        LinearLayout ll = head.findViewById(R.id.iv_head_back);
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle = head.findViewById(R.id.tv_head_title);
        mTitle.setText("全部待收取");
        // PAGENAME is taken from the title text just set.
        PAGENAME = mTitle.getText().toString();

        ((LinearLayout.LayoutParams) head.getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);

        nonet = findViewById(R.id.ic_nonet);
        norecord = findViewById(R.id.caital_list_no_record_view);

        // Retry checks connectivity again and reloads the current page without resetting it.
        // initdata then makes the list visible again.
        Button retry = nonet.findViewById(R.id.btn_nonet);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    initdata();
                }
            }
        });

        //数据列表
        lv_main = findViewById(R.id.lv);
        //悬浮加载界面
        refreshView = findViewById(R.id.listview_wantbuy1);

        //列表尺寸固定
        lv_main.setHasFixedSize(true);
        //设置适配器
        actAdapter = new OrderAdapter2(projectItems, OrderFragment1.this, lastpage);
        // The adapter was built over projectItems, so the refresh and load-more listeners below
        // change what it shows by mutating that list.
        lv_main.setAdapter(actAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(OrderFragment1.this);
        lv_main.setLayoutManager(mLayoutManager);


        SimpleItemAnimator animator = (SimpleItemAnimator) lv_main.getItemAnimator();
        // Change animations are turned off so that full notifyDataSetChanged updates redraw rows
        // without cross-fading.
        animator.setSupportsChangeAnimations(false);

        //设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        //设置是否可以自动加载
        refreshView.setAutoLoadMore(true);
        //自定义头部视图，下拉刷新时显示
        refreshView.setCustomHeaderView(new SmileyHeaderView(OrderFragment1.this));
        //自定义footerview
        actAdapter.setCustomLoadMoreView(new CustomerFooter(OrderFragment1.this));
        //不自动刷新
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);

        //设置刷新监听事件
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Rows are cleared and the adapter is notified before page goes back to 1, so the
                // adapter never reads rows that were just removed.
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page = 1;
                initdata();
                // The refresh indicator stops after a fixed 200 ms, whether or not a reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page rises before the request; getdate's failure paths lower it again.
                page++;
                initdata();
                // The load-more footer stops after a fixed 1000 ms, whether or not a reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }

        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the list is only swapped for the no-network view when offline; nothing
        // is reloaded here.
        hasnet();
    }

    /**
     * Returns whether the network is available and, when it is not, shows only the no-network
     * view; onResume ignores the result.
     */
    private Boolean hasnet() {
        if (isNetworkAvailable() == false) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }
        return true;
    }


}
