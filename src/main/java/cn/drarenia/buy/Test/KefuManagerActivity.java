/*
 * Shows a list of report entries loaded from the server, and reloads it on pull-to-refresh or when
 * a child screen reports a change. onCreate builds the views and starts initdate 200 ms later.
 * initdate posts a page-1 request through Retrofit on the io scheduler and handles the reply on
 * the main thread. Each reply prepends its entries to items, which backs reportAdapter3. A result
 * for request 111 whose "chang" extra is "1" clears the list and reloads it, and onRefresh does
 * the same after one second. The scroll listener tracks the first row's offset to clear ismore
 * when the list is dragged back at the top.
 */
package cn.drarenia.buy.Test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.buy.Adapter.reportAdapter3;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KefuManagerActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private reportAdapter3 adapter;
    private ListView mListView;
    /**
     * Passed to the adapter when it is created.
     */
    private String pList = "0";
    private LinearLayout to_login;
    private View no_date;
    Boolean isSelected = false;
    private Button choose;
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();
    public static final int GET_CODE = 2;
    /**
     * Holds the last "chang" extra a child returned. It is set back to "0" after each successful
     * load.
     */
    String chang = "0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
        // The first load runs on the main thread 200 ms after onCreate. By then initview has
        // created items and the adapter that initdate fills.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initdate("100");
            }
        }, 200);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 111 is handled, whatever the resultCode is. A null data Intent is
        // ignored.
        if (requestCode == 111) {
            if (data != null) {
                chang = data.getStringExtra("chang");
                if (chang.equals("1")) {
                    // Cleared first because initdate adds to items and never removes entries.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    initdate("100");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initdate(String limit) {
        // The loading dialog is closed in both onNext and onError, so it never stays open after a
        // reply or a failure.
        showLoadingDialog();

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "1");
        map.put("limit", limit);
        // The page and limit parameters are passed through NetVisitor.getmap_java before they are
        // sent.
        Map<String, String> stringStringMap = NetVisitor.getmap_java(map, this);

        RetrofitHelper.getInstance_java("https://appapi-j.shopapp.example")
                .requeststatlist_post_map(stringStringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        dismissLoadingDialog();
                        // A null result from Response3 skips all further handling.
                        JsonObject jsonObject = NetVisitor.Response3(value, KefuManagerActivity.this, "POSTERLIST");
                        Log.i("shopapp", "onNext  value=" + jsonObject);
                        if (jsonObject != null) {
                            if (jsonObject.get("code").getAsString().equals("1")) {

                                if (!jsonObject.get("data").isJsonNull()) {//对象非空
                                    JsonObject dataObject = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                                    KefuManagerActivity.this.chang = "0";

                                    if (dataObject.has("dataList") && dataObject.get("dataList").isJsonArray()) {
                                        JSONArray array = null;
                                        try {
                                            // The Gson array is reparsed with org.json so that
                                            // each entry can be read with getField3.
                                            array = new JSONArray(dataObject.get("dataList").toString());

                                            int length = array.length();
                                            for (int i = 0; i < length; i++) {
                                                AccountInfoBean accountInfoBean = new AccountInfoBean();

                                                JSONObject jsonObject1 = array.getJSONObject(i);

                                                accountInfoBean.setTitle(RequestSender.getField3(jsonObject1, "name"));
                                                accountInfoBean.setBankCode(RequestSender.getField3(jsonObject1, "bank"));
                                                accountInfoBean.setStatus(RequestSender.getField3(jsonObject1, "detail"));
                                                accountInfoBean.setReal_id(RequestSender.getField3(jsonObject1, "id"));
                                                accountInfoBean.setMoney(RequestSender.getField3(jsonObject1, "money"));

                                                // Each entry is inserted at index 0, so the list
                                                // shows the server order reversed. Entries A, B, C
                                                // appear as C, B, A.
                                                items.add(0, accountInfoBean);
                                            }
                                            // The list and the empty view are toggled, so exactly
                                            // one of them is visible.
                                            if (items.size() > 0) {
                                                mListView.setVisibility(View.VISIBLE);
                                                no_date.setVisibility(View.GONE);
                                            } else {
                                                mListView.setVisibility(View.GONE);
                                                no_date.setVisibility(View.VISIBLE);
                                            }
                                            adapter.notifyDataSetChanged();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.i("shopapp", "onNext  value=" + e.getMessage());
                                        }
                                    }
                                }



                            }
                        }

                    }
                });
    }

    /**
     * Created in initview. initdate and onActivityResult rely on it existing first.
     */
    private ArrayList<AccountInfoBean> items;

    private void initview() {
        View view_head = findViewById(R.id.in_project_head);
        choose = view_head.findViewById(R.id.btn_choose);
        choose.setTextColor(ContextCompat.getColor(KefuManagerActivity.this, R.color.home_gray8A9));
        choose.setText("添加规则");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestSender.getstats_date(KefuManagerActivity.this);
            }
        });

        //状态栏适配
        LinearLayout ll_home = view_head.findViewById(R.id.ll_home);
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) ll_home.getLayoutParams();
        // Pushes the header row down by PublicResources.TOPH so it sits below the status bar.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0); // substitute parameters for left, top, right, bottom

        LinearLayout home_top = view_head.findViewById(R.id.iv_head_back);
        home_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) view_head.findViewById(R.id.tv_head_title)).setText("自定义报表");
        mListView = findViewById(R.id.my_eqList);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only redraws the list.
                adapter.notifyDataSetChanged();
            }
        });

        items = new ArrayList<>();
        no_date = findViewById(R.id.no_date);

        // The adapter also receives no_date along with items and pList.
        adapter = new reportAdapter3(items, this, pList, no_date);
        mListView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.org2, R.color.org2, R.color.red, R.color.red2);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("itest", scrollState + "  scrollState");
                // ismore marks that the user began dragging the list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ismore = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Without a child row there is no offset to measure.
                if (mListView.getChildCount() == 0)
                    return;
                // The first row's top is compared with the last seen value. If the same first item
                // stays visible and top grows (for example from -40 to -10), the list moved down.
                // When that happens at position 0 after a drag, ismore is cleared. A new first
                // item only updates firstItem.
                final int top = mListView.getChildAt(0).getTop();
                if (top != oldTop) {
                    if (firstItem == firstVisibleItem) {
                        if (top > oldTop) {

                            if (mListView.getFirstVisiblePosition() == 0 && refreshLayout != null && ismore == true) {
                                ismore = false;
                            }
                        }
                    } else {
                        firstItem = firstVisibleItem;
                    }
                    oldTop = top;
                }
                Log.i("itest", "" + mListView.getFirstVisiblePosition() + "  " + firstVisibleItem);
            }
        });
        ((TextView) no_date.findViewById(R.id.tv_notext)).setText("暂无报表");
    }

    /**
     * Last seen top offset of the first visible row.
     */
    private int oldTop = 0;
    /**
     * Position of the first visible row when oldTop was recorded.
     */
    private int firstItem = 0;
    boolean ismore = false;

    @Override
    public void onRefresh() {
        // The spinner shows for 1 s and is hidden before the reload. items is cleared first and the
        // reload asks for the same entries as the first load.
        refreshLayout.setRefreshing(true);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
                items.clear();
                adapter.notifyDataSetChanged();
                initdate("100");
            }
        }, 1000);
    }


}
