/*
 * Shows the signed-in user's collected products as a paged, searchable list, and lets the user
 * remove them one row at a time from a swipe action or many at once in an edit mode with
 * checkboxes. getdate2 fetches ten rows per page, filtered by the keyword in sort, and appends
 * them to PersonList, which the inner adapter renders directly. It also turns load-more on or off
 * from the returned totalPage. Selection lives in the shared map PublicResources.ALLCHECK, keyed
 * by product ID; the adapter, the select-all toggle and getdate all read and write it, and getdate
 * keeps the toggle and the commit count in step with it. shouchang_chang sends the removal request
 * and then either reloads from page one or drops a single row.
 */
package cn.drarenia.buy.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AttrBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.SwipeLayout;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity hosting the list; the edit flag, page number, keyword and loaded rows are fields shared
 * by click handlers, refresh callbacks and response handlers, and responses are observed on the
 * main thread like the clicks.
 */
public class ChooseBale_shopActivity extends BaseActivity2 {
    private XRefreshView refreshView;
    private RecyclerView lv_main;
    private SmartRefreshLayout refreshLayout;
    private CustomListViewAdapter actAdapter;
    private JsonArray array;
    /**
     * Search keyword sent as the title filter; empty means no filter, and a successful removal
     * resets it to empty.
     */
    private String sort = "";
    /**
     * One-based page of the most recent request; reset to 1 whenever the list is cleared and
     * raised by load-more.
     */
    private int page = 1;
    private ToggleButton rb_choose_all;
    private Button btn_commit;
    /**
     * Edit-mode flag handed to the adapter as a string: "1" shows the checkbox layout of each row,
     * "0" the swipe layout.
     */
    private String pList = "0";
    /**
     * True while the header button is in edit mode; it also picks which bottom spacer shows once
     * the last page has loaded.
     */
    Boolean isSelected = false;
    /**
     * Mirrors the select-all toggle; while true, rows from later pages are marked as selected as
     * they arrive in getdate2.
     */
    boolean allcheck = false;
    /**
     * Reused buffer of selected IDs for the bulk removal; cleared on each commit click before it
     * is refilled.
     */
    List<Integer> key_id = new ArrayList<>();
    /**
     * Loaded rows; the same list instance is handed to the adapter, so each add, remove or clear
     * here must be followed by a notify call for the screen to match.
     */
    List<AttrBean> PersonList = new ArrayList<>();
    private boolean issearch = false;
    private View view_bottom2, view_bottom;
    private Button choose;
    private LinearLayout ll_bottom;
    /**
     * Real display width in pixels, used to size each row's content card.
     */
    private int width;
    /**
     * Empty-state view, shown when no rows are loaded after a response.
     */
    private View no_date;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bale_shop_choose);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, so the width is not reduced by system
        // bars.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;


        // initView must run first: bindViews can start a load whose response and row binding call
        // getdate, which uses rb_choose_all and btn_commit found in initView.
        initView();
        bindViews();
    }


    private EditText etSearch;
    private View view_header;
    private void initView() {

        //设置顶部边距
        view_header = findViewById(R.id.in_project_head);
        LinearLayout llHome = view_header.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        llp.setMargins(0, PublicResources.TOPH,0, 0);
        //左边箭头点击事件
        LinearLayout iv_head_back = view_header.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = view_header.findViewById(R.id.tv_head_title); //页面标题
        tvTitle.setText("我的收藏");
        // PAGENAME is inherited from BaseActivity2 and takes the visible title text.
        PAGENAME = tvTitle.getText().toString();
        choose = view_header.findViewById(R.id.btn_choose);
        choose.setTextColor(ContextCompat.getColor(this, R.color.home_black666));
        choose.setText("编辑");
        ll_bottom = findViewById(R.id.ll_bottom);
        view_bottom = findViewById(R.id.view_bottom);
        view_bottom2 = findViewById(R.id.view_bottom2);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between browse and edit mode; entering edit mode shows the bottom bar with
                // select-all and commit, and the adapter rebinds every row into its checkbox
                // layout. Leaving edit mode keeps ALLCHECK as it is.
                isSelected = !isSelected;
                if (isSelected) {
                    isSelected = true;
                    choose.setText("完成");
                    pList = "1";
                    actAdapter.changetShowDelImage(pList);
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_bottom2.setVisibility(View.GONE);
                    view_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                    view_bottom.setVisibility(View.GONE);
                    view_bottom2.setVisibility(View.VISIBLE);
                    isSelected = false;
                    choose.setText("编辑");
                    pList = "0";
                    actAdapter.changetShowDelImage(pList);
                }

            }
        });
        no_date = findViewById(R.id.no_date);
        tv_choose = findViewById(R.id.tv_choose);
        btn_commit = findViewById(R.id.btn_commit);
        LinearLayout ll_check = findViewById(R.id.ll_check);
        rb_choose_all = findViewById(R.id.rb_choose_all);
        rb_choose_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ToggleButton flips its own state before the click listener runs, so isChecked
                // is the new state. Checking marks every row loaded so far; rows from later pages
                // are covered through allcheck in getdate2.
                if (((ToggleButton) view).isChecked()) {
                    allcheck = true;
                    for (int i = 0; i < PersonList.size(); i++) {
                        PublicResources.ALLCHECK.put(PersonList.get(i).getID(), true);
                    }
                } else {
                    allcheck = false;
                    PublicResources.ALLCHECK.clear();
                }
                actAdapter.notifyDataSetChanged();
            }
        });
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The surrounding row reads the toggle's current state and pushes the opposite
                // into it, so a stale allcheck flag cannot invert the action.
                allcheck = !rb_choose_all.isChecked();
                if (allcheck) {
                    for (int i = 0; i < PersonList.size(); i++) {
                        PublicResources.ALLCHECK.put(PersonList.get(i).getID(), true);
                    }
                    rb_choose_all.setChecked(true);
                } else {
                    PublicResources.ALLCHECK.clear();
                    rb_choose_all.setChecked(false);
                }
                actAdapter.notifyDataSetChanged();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key of ALLCHECK is parsed as an integer, so each stored ID must be a
                // decimal string or parseInt throws NumberFormatException. The list is serialised
                // to a JSON array such as [12,34] and sent as the product ID of one bulk request.
                key_id.clear();
                Set<String> string = PublicResources.ALLCHECK.keySet();
                Iterator<String> iterator = string.iterator();
                while (iterator.hasNext()) {
                    key_id.add(Integer.parseInt(iterator.next()));
                }
                Gson gson = new Gson();
                String id = gson.toJson(key_id);
                Log.i("ShopApp", id);
                // An empty selection sends nothing and only shows a toast.
                if (PublicResources.ALLCHECK.size() > 0) {
                    shouchang_chang(id, "all", 0);
                } else {
                    UIUtils.showToast("请先选择");
                }

            }
        });
    }


    private void bindViews() {
        etSearch = findViewById(R.id.et_search3);
        TextView tvSearch = this.findViewById(R.id.tv_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads page one with no filter at once; non-empty edits wait
                // for the search action or the search button.
                if (s.toString().length() == 0) {
                    sort = "";
                    PersonList.clear();
                    actAdapter.notifyDataSetChanged();
                    page = 1;
                    getdate2(sort);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag;
                // Only the keyboard search action starts a query; the listener returns true for
                // every action, so the editor's default handling does not run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();
                    InputTools.HideKeyboard(etSearch);
                    if (keyword.length() > 0) {
                        // A non-empty keyword replaces sort and restarts from page one unless
                        // issearch is set; an empty keyword reloads without a filter.
                        if (!issearch) {
                            sort = keyword;
                            PersonList.clear();
                            actAdapter.notifyDataSetChanged();
                            page = 1;
                            getdate2(sort);
                        }
                    } else {
                        sort = "";
                        PersonList.clear();
                        actAdapter.notifyDataSetChanged();
                        page = 1;
                        getdate2(sort);
                    }
                    flag = true;
                } else {
                    flag = true;
                }
                return flag;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic as the keyboard search action, so both entry points must be changed
                // together.
                String keyword = etSearch.getText().toString();
                if (keyword.length() > 0) {
                    if (!issearch) {
                        sort = keyword;
                        PersonList.clear();
                        actAdapter.notifyDataSetChanged();
                        page = 1;
                        getdate2(sort);
                    }
                } else {
                    sort = "";
                    PersonList.clear();
                    actAdapter.notifyDataSetChanged();
                    page = 1;
                    getdate2(sort);
                }
                InputTools.HideKeyboard(etSearch);
            }
        });

        refreshView = findViewById(R.id.listview_wantbuy1);
        lv_main = findViewById(R.id.lv_person);
        lv_main.setHasFixedSize(true);
        actAdapter = new CustomListViewAdapter(this, PersonList, pList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);//启用下拉刷新
        refreshLayout.setEnableLoadMore(false);//先关闭上拉加载
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载更多完成之后滚动内容显示新数据
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者内容
        refreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时触发加载事件
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        lv_main.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Pull-to-refresh drops the selection together with the rows and restarts at page
                // one; finishRefresh runs at once, without waiting for the response.
                PublicResources.ALLCHECK.clear();
                PersonList.clear();
                actAdapter.notifyDataSetChanged();
                page = 1;
                initdata();
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // The page is advanced before the request, and steps back if that request fails.
                // The indicator is stopped after 500 ms whether or not the response has arrived.
                page = page + 1;
                initdata();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishLoadMore();
                    }
                }, 500);
            }
        });
        // With stable IDs on and getItemId returning the position, an ID identifies a slot in the
        // list rather than a product.
        actAdapter.setHasStableIds(true);
        lv_main.setAdapter(actAdapter);
        // The first load is delayed 200 ms and runs only when CANCEL_SC is false; when it is true,
        // onResume, which runs after onCreate, does the load instead, so the list is fetched once
        // either way.
        if (!PublicResources.CANCEL_SC) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PersonList.clear();
                    actAdapter.notifyDataSetChanged();
                    page = 1;
                    initdata();
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared CANCEL_SC flag is found set, the selection is cleared, the flag is reset
        // and page one is reloaded, so each time the flag is set the list is fetched again on
        // return to this screen.
        if (PublicResources.CANCEL_SC) {
            PublicResources.ALLCHECK.clear();
            PublicResources.CANCEL_SC = false;
            PersonList.clear();
            actAdapter.notifyDataSetChanged();
            page = 1;
            initdata();
        }

    }

    private TextView tv_choose;

    /**
     * Loads the current page with the current keyword.
     */
    private void initdata() {
        getdate2(sort);

    }

    private void getdate2(String sort) {
        // Stops any running load-more animation before a new request starts.
        refreshLayout.finishLoadMore();
        Map<String, String> map = new HashMap<>();
        showLoadingDialog();
        // The page this request asked for, kept so onError steps back only if no later request has
        // changed page. For example, load-more raises page from 2 to 3; if that call fails while
        // page is still 3, page returns to 2 and the next load-more asks for 3 again.
        final int asked = page;
        map.put("page", page + "");
        map.put("userId", PublicResources.REAL_ID);
        map.put("title", sort);
        map.put("limit", "10");

        Map<String, String> map2 = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example").requestcollectlist_post_map(map2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        JsonObject obj = NetVisitor.Response3(value, ChooseBale_shopActivity.this, "PRODUCT/DETAIL");
                        dismissLoadingDialog();
                        Log.i("ShopApp", "onNext  value=数据结果" + obj);
                        // A response counts only when it decodes, has code "1" and a non-null data
                        // field; otherwise the dialog is closed and nothing else changes.
                        if (obj != null && obj.get("code").getAsString().equals("1") && !obj.get("data").isJsonNull()) {
                            // data is re-parsed from its JSON text by RequestSender.decodeJsonStr;
                            // rows are read only when the result holds a dataList array.
                            JsonObject dataObj = RequestSender.decodeJsonStr(obj.get("data").toString());
                            if (dataObj != null && dataObj.has("dataList") && dataObj.get("dataList").isJsonArray()) {
                                array = dataObj.get("dataList").getAsJsonArray();
                                if (PersonList.size() > 0) {
                                    no_date.setVisibility(View.GONE);
                                } else {
                                    no_date.setVisibility(View.VISIBLE);
                                }

                                if (dataObj.has("totalPage")) {
                                    int dataObject = RequestSender.getField2(dataObj, "totalPage");
                                    // Load-more stays on while pages remain; on the last page it
                                    // is turned off and the bottom spacer matching the edit mode
                                    // is shown. For example, with totalPage 3, pages 1 and 2
                                    // enable it and page 3 disables it.
                                    if (dataObject > page) {
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        if (isSelected) {
                                            view_bottom.setVisibility(View.VISIBLE);
                                            view_bottom2.setVisibility(View.GONE);
                                        } else {
                                            view_bottom2.setVisibility(View.VISIBLE);
                                            view_bottom.setVisibility(View.GONE);
                                        }
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                    // A page past the end, such as page 4 of 3, adds no rows and
                                    // returns before the empty-state check and getdate. A
                                    // totalPage of zero skips this check, so an empty result still
                                    // reaches them.
                                    if (dataObject < page && dataObject > 0) {
                                        UIUtils.showToast("没有更多了");
                                        return;
                                    }
                                }
                                int len = array.size();
                                for (int i = 0; i < len; i++) {
                                    JsonObject obj1 = array.get(i).getAsJsonObject();

                                    Log.i("itcast", obj1 + "详细信息");
                                    AttrBean bean = new AttrBean();

                                    String title = RequestSender.getField(obj1, "title");

                                    bean.setTitle(title);                           //标题
                                    // The image URL gets a query asking the image server for a 330
                                    // by 330 resize.
                                    bean.setImg(RequestSender.getField(obj1, "url") + "?x-oss-process=image/resize,h_330,w_330");
                                    // ID is the key used in ALLCHECK and in removal requests, and
                                    // Unit_id carries agencyProductNoDepositId for the share
                                    // screen; Stock and Size hold income and commission rate.
                                    bean.setID(RequestSender.getField(obj1, "agencyProductId"));
                                    bean.setUnit_id(RequestSender.getField(obj1, "agencyProductNoDepositId"));
                                    bean.setStock(RequestSender.getField(obj1, "income"));       //每件赚
                                    bean.setHot(RequestSender.getField(obj1, "hot"));
                                    bean.setPrice(RequestSender.getField(obj1, "price"));      //价格
                                    bean.setUnit(RequestSender.getField(obj1, "unit"));                 //单位
                                    bean.setSize(RequestSender.getField(obj1, "commissionRate"));       //佣金率
                                    bean.setChannel_type(RequestSender.getField(obj1, "channel_type"));
                                    bean.setPayment_mode(RequestSender.getField(obj1, "payment_mode"));
                                    PersonList.add(bean);
                                    // Keeps select-all true across pages: each row of a new page
                                    // joins ALLCHECK while allcheck is on.
                                    if (allcheck) {
                                        PublicResources.ALLCHECK.put(bean.getID(), true);
                                    }
                                }
                                actAdapter.notifyDataSetChanged();
                            }
                            // Checked again here so the empty state reflects the rows just
                            // appended.
                            if (PersonList.size() > 0) {
                                no_date.setVisibility(View.GONE);
                            } else {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            // Brings the select-all toggle and commit count in line with the new
                            // rows.
                            getdate();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        refreshLayout.finishLoadMore();
                        // Steps page back only for a failed page beyond the first, and only if no
                        // newer request has moved it.
                        if (asked > 1 && page == asked) page = asked - 1;

                    }
                });

    }

    /**
     * Derives select-all from counts: the toggle is checked only when the list is non-empty and
     * ALLCHECK has exactly as many entries as PersonList; for example 10 rows with 10 entries
     * checks it, 10 rows with 9 unchecks it. allcheck then copies the toggle, and the commit label
     * shows the entry count.
     */
    private void getdate() {
        if (PersonList.size() > 0) {
            if (PublicResources.ALLCHECK.size() == PersonList.size()) {
                rb_choose_all.setChecked(true);
            } else {
                rb_choose_all.setChecked(false);
            }
        } else {
            rb_choose_all.setChecked(false);
        }
        allcheck = rb_choose_all.isChecked();
        btn_commit.setText("取消收藏(" + PublicResources.ALLCHECK.size() + ")");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * Adapter over the activity's PersonList; each row holds a checkbox layout for edit mode and a
     * swipe layout for browsing, and pList2 decides which one is visible.
     */
    class CustomListViewAdapter extends BaseRecyclerAdapter<CustomListViewAdapter.SimpleAdapterViewHolder> {
        private Activity context;
        private List<AttrBean> list;
        private String pList2;
        private int selectItem = -1;
        private int per = 0;
        /**
         * Selection state of the row bound most recently; row click listeners copy it at bind
         * time.
         */
        private boolean ischecked;
        private int size;

        /**
         * Heights for staggered-grid rows, both one dp; they apply only when a row has staggered
         * layout params, which the LinearLayoutManager set in bindViews does not give.
         */
        private int largeCardHeight, smallCardHeight;

        public CustomListViewAdapter(Activity context, List<AttrBean> list, String pList2) {
            this.context = context;
            this.list = list;
            this.pList2 = pList2;
            largeCardHeight = StreamUtils.dip2px(context, 1);
            smallCardHeight = StreamUtils.dip2px(context, 1);

        }

        /**
         * Switches every row between layouts by rebinding all of them; called with "1" on entering
         * edit mode and "0" on leaving it.
         */
        public void changetShowDelImage(String pList2) {
            this.pList2 = pList2;
            notifyDataSetChanged();
        }

        @Override
        public int getAdapterItemCount() {
            return list.size();
        }

        // 支持不同的 ItemType
        @Override
        public int getAdapterItemViewType(int position) {
            return 0;
        }

        // 唯一标识重用的View
        @Override
        public long getItemId(int position) {
            // The position doubles as the item ID, so removing a row shifts the IDs of the rows
            // after it.
            return position;
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.about_choose_bale, viewGroup, false);
            // Always builds an item holder with its views looked up; getViewHolder builds one
            // without the lookups.
            return new SimpleAdapterViewHolder(view, true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
            // The holder is marked not recyclable. Each value is written to both layouts because
            // both exist in every row and only their visibility changes.
            viewHolder.setIsRecyclable(false);
            viewHolder.rootView.setTag(position);
            viewHolder.itemTextView.setText(list.get(position).getTitle());
            viewHolder.itemTextView2.setText(list.get(position).getTitle());
            viewHolder.money.setText(list.get(position).getPrice());
            viewHolder.money2.setText(list.get(position).getPrice());
            viewHolder.unitName.setText("/" + list.get(position).getUnit());
            viewHolder.unitName2.setText("/" + list.get(position).getUnit());
            viewHolder.tv_hot.setText("" + list.get(position).getHot());
            viewHolder.tv_hot2.setText("" + list.get(position).getHot());
            viewHolder.tv_income.setText("每件赚\u00a5" + list.get(position).getStock());//每件赚
            viewHolder.tv_income2.setText("每件赚\u00a5" + list.get(position).getStock());//每件赚
            // Both share icons open the share screen with agencyProductNoDepositId as pid and the
            // product ID as bid, but only after PublicResources.validateLoginStatus passes.
            viewHolder.shouchang1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PublicResources.validateLoginStatus(context)) {
                        return;
                    }
                    Intent intent = new Intent(context, My_shop_Share_Activity.class);
                    intent.putExtra("pid", list.get(position).getUnit_id());
                    intent.putExtra("bid", list.get(position).getID());
                    startActivity(intent);
                }
            });
            viewHolder.shouchang2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PublicResources.validateLoginStatus(context)) {
                        return;
                    }
                    Intent intent = new Intent(context, My_shop_Share_Activity.class);
                    intent.putExtra("pid", list.get(position).getUnit_id());
                    intent.putExtra("bid", list.get(position).getID());
                    startActivity(intent);
                }
            });
            viewHolder.ll_content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTIVITYLIST2 is cleared before the detail screen opens; rate carries the
                    // commission rate stored in Size.
                    PublicResources.ACTIVITYLIST2.clear();
                    Intent intent = new Intent(ChooseBale_shopActivity.this, AdvancedPlayActivity2.class);
                    intent.putExtra("bid", list.get(position).getID());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("hot", list.get(position).getHot());
                    intent.putExtra("rate", list.get(position).getSize());
                    intent.putExtra("price", list.get(position).getPrice());
                    intent.putExtra("unit", list.get(position).getUnit());
                    intent.putExtra("channel_type", list.get(position).getChannel_type());
                    intent.putExtra("payment_mode", list.get(position).getPayment_mode());
                    startActivity(intent);

                }
            });
            // The content card takes 58 percent of the screen width, for example 626 px on a 1080
            // px display after the cast drops the fraction.
            viewHolder.ll_content.getLayoutParams().width = (int) (width*0.58);


            // Edit mode shows the checkbox layout and hides the swipe layout; any other value does
            // the reverse.
            if (pList2.equals("1")) {
                viewHolder.rl_top_bar.setVisibility(View.VISIBLE);
                viewHolder.rootView2.setVisibility(View.GONE);

            } else {
                viewHolder.rootView2.setVisibility(View.VISIBLE);
                viewHolder.rl_top_bar.setVisibility(View.GONE);
            }
            viewHolder.tv_dele.setText("取消\n收藏");
            viewHolder.tv_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes only this product; on success shouchang_chang drops the row at this
                    // position from PersonList.
                    shouchang_chang(list.get(position).getID(), "only", position);
                }
            });

            // Resets the swipe layout to closed without animation on each bind, and registers the
            // shared listener that tracks open layouts.
            viewHolder.rootView2.close(false, false);
            viewHolder.rootView2.setSwipeListener(mSwipeListener);
            viewHolder.rootView2.getFrontView().setOnClickListener(new View.OnClickListener() {
                private Intent intent;

                public void onClick(View v) {

                    SwipeLayout sl = viewHolder.rootView2;
                    // Tapping the front view closes whatever swipe layouts are open; only when
                    // none are open does it open this one.
                    int count = getUnClosedCount();
                    if (count > 0) {
                        closeAllLayout();
                    } else {
                        sl.open();
                    }
                }
            });

            // The checkbox comes from ALLCHECK by product ID, and removing an absent ID changes
            // nothing. getdate runs on every bind, so the select-all toggle and count follow each
            // rebind.
            if ((PublicResources.ALLCHECK.keySet().contains(PersonList.get(position).getID()))) {
                viewHolder.checkBox1.setChecked(true);
                ischecked = true;
                PublicResources.ALLCHECK.put(PersonList.get(position).getID(), true);
                getdate();
            } else {
                viewHolder.checkBox1.setChecked(false);
                PublicResources.ALLCHECK.remove(PersonList.get(position).getID());
                ischecked = false;
                getdate();
            }

            viewHolder.rl_top_bar.setOnClickListener(new View.OnClickListener() {
                // pcheck copies the row's state at bind time; each click ends by rebinding all
                // rows, which sets a new listener with a fresh copy.
                boolean pcheck = ischecked;

                @Override
                public void onClick(View v) {
                    pcheck = !pcheck;
                    if (pcheck) {
                        PublicResources.ALLCHECK.put(PersonList.get(position).getID(), true);
                        getdate();
                        viewHolder.checkBox1.setChecked(true);
                    } else {
                        PublicResources.ALLCHECK.remove(PersonList.get(position).getID());
                        viewHolder.checkBox1.setChecked(false);
                    }
                    // Rebinding every row also runs getdate from each bind, so the count updates
                    // on the uncheck path too.
                    notifyDataSetChanged();
                }
            });
            viewHolder.checkBox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle has already flipped when this runs, so isChecked is the new
                    // state.
                    if (((ToggleButton) view).isChecked()) {
                        ischecked = true;
                        PublicResources.ALLCHECK.put(PersonList.get(position).getID(), true);
                        getdate();
                    } else {
                        ischecked = false;
                        PublicResources.ALLCHECK.remove(PersonList.get(position).getID());
                        getdate();
                    }
                    notifyDataSetChanged();
                }
            });

            DownImage.displayRoundImage2(PersonList.get(position).getImg(),
                    viewHolder.image, context, 4);
            DownImage.displayRoundImage2(PersonList.get(position).getImg(),
                    viewHolder.image2, context, 4);
            if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                viewHolder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
            }
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders built here skip the view lookups, so their view fields stay null.
            return new SimpleAdapterViewHolder(view, false);
        }

        /**
         * Holds the views of both row layouts; the fields are filled only when isItem is true.
         */
        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootView, rl_top_bar;
            private SwipeLayout rootView2;
            private TextView itemTextView, itemTextView2, tv_dele;
            private LinearLayout ll_content2;
            private RelativeLayout ll_content;
            public TextView unitName, unitName2, money, money2, xinxi, tv_hot, tv_hot2;
            public VolleyRoundImageView image, image2;
            private ImageView shouchang1, shouchang2;
            ToggleButton checkBox1;
            TextView tv_income, tv_income2;

            public SimpleAdapterViewHolder(View view, boolean isItem) {
                super(view);
                if (isItem) {
                    rootView = view.findViewById(R.id.rootView);
                    rootView2 = view.findViewById(R.id.rootview2);
                    rl_top_bar = view.findViewById(R.id.rl_top_bar);
                    ll_content = view.findViewById(R.id.ll_content);
                    ll_content2 = view.findViewById(R.id.ll_content2);
                    itemTextView = view.findViewById(R.id.tv_name);
                    itemTextView2 = view.findViewById(R.id.tv_name2);
                    tv_income = view.findViewById(R.id.tv_income);
                    tv_income2 = view.findViewById(R.id.tv_income2);
                    checkBox1 = view.findViewById(R.id.rb_choose);
                    image = view.findViewById(R.id.iv_image);
                    image2 = view.findViewById(R.id.iv_image2);
                    unitName = view.findViewById(R.id.tv_unit);
                    unitName2 = view.findViewById(R.id.tv_unit2);
                    tv_hot = view.findViewById(R.id.tv_rate);
                    tv_hot2 = view.findViewById(R.id.tv_rate2);
                    money = view.findViewById(R.id.tv_money);
                    money2 = view.findViewById(R.id.tv_money2);
                    shouchang1 = view.findViewById(R.id.iv_shouchang1);
                    shouchang2 = view.findViewById(R.id.iv_shouchang2);
                    tv_dele = view.findViewById(R.id.tv_dele);
                }
            }
        }
    }

    /**
     * Number of swipe layouts currently recorded as open.
     */
    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Closes each recorded open layout with animation, then clears the set so no closed layout
     * stays recorded.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) {
            return;
        }

        for (Iterator<SwipeLayout> it = mUnClosedLayouts.iterator(); it.hasNext(); ) {
            SwipeLayout layout = it.next();
            layout.close(true, false);
        }

        mUnClosedLayouts.clear();
    }

    /**
     * Swipe layouts that are open or opening; the listener below keeps the set current.
     */
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Opening one row first closes all the others, so at most one swipe layout stays open
            // at a time.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }
    };

    /**
     * Sends one collect request with type "0" for either a single ID or a JSON array of IDs. type
     * is "all" for the bulk commit and anything else for one row, where po is that row's position
     * in PersonList.
     */
    private void shouchang_chang(String id, String type, int po) {

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("agencyProductId", id);
        map2.put("type", "0");
        map2.put("userId", PublicResources.REAL_ID);
        showLoadingDialog();

        Map<String, String> map = NetVisitor.getmap_java(map2, this);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example").requestcollect_post_map(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        JsonObject obj = NetVisitor.Response3(value, ChooseBale_shopActivity.this, "PRODUCT/DETAIL");
                        Log.i("ShopApp", "onNext  value=数据结果" + obj);
                        // Only a code of "1" counts as success. The dialog is dismissed for any
                        // response and in onError.
                        dismissLoadingDialog();
                        if (obj != null && obj.get("code").getAsString().equals("1")) {
                            // On success the shared MYISREFRESH flag is set, the keyword is reset
                            // and the selection is emptied before the list is updated.
                            PublicResources.MYISREFRESH = true;
                            sort = "";
                            PublicResources.ALLCHECK.clear();
                            // Bulk removal reloads from page one; single removal drops the row
                            // locally without a new request.
                            if (type.equals("all")) {
                                PersonList.clear();
                                actAdapter.notifyDataSetChanged();
                                page = 1;
                                getdate2(sort);
                            } else {
                                PublicResources.ALLCHECK.remove(PersonList.get(po).getID());
                                PersonList.remove(po);
                                actAdapter.notifyDataSetChanged();
                                if (PersonList.size() > 0) {
                                    no_date.setVisibility(View.GONE);
                                } else {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves the list and the selection unchanged.
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });
    }
}
