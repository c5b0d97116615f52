/*
 * Shows fund records grouped by month, fetched from a transaction endpoint. A date picker jumps to
 * a month, a side drawer holds income and pay category filters, and the list pages by pulling down
 * and loading more. getList fills the two filter lists once; httpinvest sends year, month, the two
 * category ids, is_down and limit, adds each reply's month groups to items2, then copies items2
 * into items, the list the adapter shows. Pull-down asks for one group at the front and load-more
 * for six after the last label, while the picker, drawer confirm and retry button clear both lists
 * and start again. As the list scrolls, tv_mon and a text switcher follow the label of the first
 * visible group.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.CapitalAdapter;
import cn.drarenia.buy.Adapter.shopchooseAdapter1;
import cn.drarenia.buy.Adapter.shopchooseAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CustomDatePicker;
import cn.drarenia.buy.view.CustomerFooter;
import cn.drarenia.buy.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 迁移前的资金明细
 */
public class MycapitalDetailActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;

    private float mCurrentCheckedRadioLeft;
    private LinearLayout mImageView;
    private HorizontalScrollView mHorizontalScrollView;

    private ListView lv;
    private RecyclerView lv_main;
    private TextSwitcher text_switcher;
    View norecord;
    private View head;

    private RadioGroup rg, rg2;
    private String type = "";
    /**
     * Counts requests since the last fresh load. It goes up on each pull-down and load-more, goes
     * back to 1 on every restart, and decides whether the switcher label is set without animation
     * and whether the no-more-data toast shows.
     */
    private int page = 1;
    private AlertDialog dialog;
    //暂存器
    private List<CapitalBean> items2 = new ArrayList<CapitalBean>();
    private CapitalAdapter adaptor;
    /**
     * Values for Message.arg1 that tell mhandler which scroll direction caused a label change.
     */
    protected static final int up = 11111;
    protected static final int down = 22222;


    private XRefreshView refreshView;

    /**
     * The list the CapitalAdapter shows, one CapitalBean per month group; httpinvest rebuilds it
     * from items2 on every reply that carries a list.
     */
    private List<CapitalBean> items = new ArrayList<CapitalBean>();

    private String come;

    private int white;
    /**
     * Cleared and filled with the month labels of each reply's groups.
     */
    List<String> mTextList = new ArrayList<String>();

    //日历
    private Calendar c;//日历

    private TextView btn_choose, check_info;
    private int mYear;
    private int mMonth;
    private int mday;

    private boolean flag = true;
    private boolean isReflesh = false;
    private View rootView;
    /**
     * The year and month last accepted from the date picker, sent by the picker reload and the
     * retry button; both stay empty strings until a month is picked.
     */
    private String year = "", month = "";
    //侧滑
    private DrawerLayout drawer;
    private View choose;
    private GridView jiank, jiank2;
    private shopchooseAdapter1 adapter1;
    private shopchooseAdapter2 adapter2;
    List<ProductBean> realtimeitems = new ArrayList<>();
    List<ProductBean> realtimeitems2 = new ArrayList<>();
    private LinearLayout ll_choose;
    private int capital_point = 0;
    private TextView tv_type, tv_mon, tv_mon2;
    private ImageView iv_sai2, iv_sai1;
    String check_info_all = "分类";
    String check_info1 = "全部", check_info2 = "全部";
    /**
     * Working category ids sent as income_type and pay_type: "0" after a reset, "-1" after the
     * selected tile is tapped again, otherwise the id of the tapped entry.
     */
    private String shouruId = "0";
    private String zhichuId = "0";
    /**
     * Working tile positions in the two drawer grids, 0 after reset and -1 when the selected tile
     * is tapped off; real_sp and real_zp keep the confirmed copies.
     */
    private int shouru_p = 0;
    private int zhic_p = 0;
    private int real_sp = 0, real_zp = 0;
    /**
     * The ids and labels confirmed with the positions, put back when the drawer closes unconfirmed.
     */
    private String real_shouruId = "0", real_zhichuId = "0", real_info1 = "全部", real_info2 = "全部", real_info_all = "分类";
    private CharSequence real_check_info;
    private int width;
    private View nonet;
    Drawable drawable;
    /**
     * Start value for the date picker, as yyyy-MM-dd HH:mm. It stays null until a scroll settles
     * on a group or a month is picked, and rl_choose then falls back to normaldate.
     */
    private String seleTime;
    private CustomDatePicker customDatePicker1;
    /**
     * olddate is the last label animated into the switcher. normaldate is the first loaded group's
     * label, or the current month when none loaded, in the form YYYY年MM月.
     */
    private String olddate = "", normaldate = "";

    private boolean isUpScroll;

    private static String oldMsg;
    private static long time;

    /**
     * Supplies the TextViews the switcher alternates between. It has to run before any setText or
     * setCurrentText on text_switcher, which is why onCreate calls it before the first httpinvest.
     */
    private void initView() {
        text_switcher = findViewById(R.id.text_switcher);
        text_switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(MycapitalDetailActivity.this);
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(11);
                textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                textView.setTextColor(ContextCompat.getColor(MycapitalDetailActivity.this, R.color.reve_red2));
                return textView;
            }
        });
    }

    /**
     * Both cases do the same thing. Direction matters only through the in and out animations the
     * scroll listener sets before it sends the message. items and firstItemPosition are read when
     * the message is handled, not when it was sent.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case up:
                    text_switcher.clearAnimation();
                    text_switcher.setText(items.get(firstItemPosition).getRecordTime());
                    break;
                case down:
                    text_switcher.clearAnimation();
                    text_switcher.setText(items.get(firstItemPosition).getRecordTime());
                    break;
            }
        }
    };

    //第一个显示项的位置
    private int firstItemPosition;
    /**
     * Number of month groups asked for per request: 6 for fresh loads and load-more, 1 for a
     * pull-down refresh.
     */
    int limit = 6;
    /**
     * Paging mode sent to the server and used by httpinvest to place new groups: -1 for a fresh
     * load, 0 to append after the last label, 1 to insert before the first.
     */
    private int is_down = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_invest3_xrefresh);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the month as 1 to 12. For example
        // January gives 0 + 1 = 1. The tv_mon label and the date picker's upper bound both use
        // this.
        mMonth = c.get(Calendar.MONTH) + 1;
        mday = c.get(Calendar.DATE);

        // Requests the category lists before the drawer adapters are built; the reply fills
        // realtimeitems and realtimeitems2, the lists those adapters are later given.
        getList();
        refreshView = findViewById(R.id.listview_my_invest);
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);
        head = findViewById(R.id.in_project_head);
        LinearLayout head_left = head.findViewById(R.id.iv_head_back);
        //获取当前屏幕的大小

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  //窗口宽度

        head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        come = getIntent().getStringExtra("come");
        TextView vTitle = head.findViewById(R.id.tv_head_title);
        vTitle.setText("迁移前资金明细");
        btn_choose = head.findViewById(R.id.btn_choose);
        btn_choose.setVisibility(View.GONE);
        btn_choose.setText("迁移前明细");
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        mLayoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ll_choose = findViewById(R.id.ll_choose);
        ll_choose.setVisibility(View.GONE);
        choose = findViewById(R.id.about_choose);
        LinearLayout topr = choose.findViewById(R.id.ll_top);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) topr.getLayoutParams();
        param.setMargins(0, PublicResources.TOPH, 0, 0);

        check_info = findViewById(R.id.tv_check_info);
        check_info.setText("已选择“" + check_info1 + "”，“" + check_info2 + "”");
        // Takes the first confirmed summary from the text just set, so a drawer closed before any
        // confirm puts this text back.
        real_check_info = check_info.getText();

        drawer = findViewById(R.id.drawer_layout);
        // Closing the drawer, whether by swipe, outside tap or btn_sure, ends in the listener
        // below.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Closing the drawer puts back what btn_sure confirmed last, so taps that were never
        // confirmed reach no reload and no later toggle.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                shouru_p = real_sp;
                zhic_p = real_zp;
                shouruId = real_shouruId;
                zhichuId = real_zhichuId;
                check_info1 = real_info1;
                check_info2 = real_info2;
                check_info_all = real_info_all;
                check_info.setText(real_check_info);
                adapter1.setSelectedItem(real_sp);
                adapter1.notifyDataSetChanged();
                adapter2.setSelectedItem(real_zp);
                adapter2.notifyDataSetChanged();
            }
        });
        ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening also highlights the confirmed tiles again, so the grids start from the
                // confirmed state and not from earlier unconfirmed taps.
                drawer.openDrawer(Gravity.END);
                adapter1.setSelectedItem(real_sp);
                adapter1.notifyDataSetChanged();
                adapter2.setSelectedItem(real_zp);
                adapter2.notifyDataSetChanged();
            }
        });


        iv_sai2 = choose.findViewById(R.id.iv_sai2);
        iv_sai1 = choose.findViewById(R.id.iv_sai1);
        jiank = choose.findViewById(R.id.gv_jiank);
        jiank2 = choose.findViewById(R.id.gv_jiank2);
        adapter1 = new shopchooseAdapter1(realtimeitems2, this);
        jiank.setAdapter(adapter1);


        adapter2 = new shopchooseAdapter2(realtimeitems, this);
        jiank2.setAdapter(adapter2);

        Button btn_reset = choose.findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset changes only the drawer state. Nothing reloads and the confirmed state
                // stays as it was until btn_sure.
                adapter1.setSelectedItem(0);
                adapter1.notifyDataSetChanged();
                adapter2.setSelectedItem(0);
                adapter2.notifyDataSetChanged();

                shouruId = "0";
                zhichuId = "0";

                check_info1 = "全部";
                shouru_p = 0;
                zhic_p = 0;

                check_info2 = "全部";
                check_info_all = "分类";
                check_info.setText("已选择“" + check_info1 + "”，“" + check_info2 + "”");
            }
        });
        Button btn_sure = choose.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the working filter into the real_ fields before closeDrawer, so when
                // onDrawerClosed puts the real_ values back it restores the same values and keeps
                // the new choice.
                tv_type.setText(check_info_all);
                real_sp = shouru_p;
                real_zp = zhic_p;
                real_shouruId = shouruId;
                real_zhichuId = zhichuId;
                real_info1 = check_info1;
                real_info2 = check_info2;
                real_info_all = check_info_all;
                real_check_info = check_info.getText();
                drawer.closeDrawer(Gravity.END);


                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                limit = 6;
                //暂存器清零
                items2.clear();
                is_down = -1;

                adaptor.notifyDataSetChanged();
                // Restarts from page 1 with empty year and month, so a month picked earlier is not
                // sent with the new filter.
                httpinvest("", "", page + "", type + "");


            }
        });
        // This grid shows realtimeitems2, the "pay" entries, so its choice sets zhichuId (sent as
        // pay_type) and check_info1. Tapping the tile that is already selected clears it: the
        // position becomes -1, the id "-1" and the label empty. The summary names the other grid's
        // label first; for example, with check_info2 "全部" and a tile named X tapped, it reads
        // 已选择“全部”，“X” and check_info_all becomes "全部，X". With both labels empty it falls back to
        // 未选择 and 分类.
        jiank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == shouru_p) {
                    shouru_p = -1;
                    check_info1 = "";

                    zhichuId = "-1";
                    check_info.setText("已选择“" + check_info2 + "”");
                    check_info_all = check_info2;
                    if (check_info2.isEmpty()) {
                        check_info.setText("未选择");
                        check_info_all = "分类";
                    }

                } else {
                    shouru_p = position;
                    zhichuId = realtimeitems2.get(position).getId();
                    check_info1 = realtimeitems2.get(shouru_p).getName();
                    check_info.setText("已选择“" + check_info2 + "”，“" + check_info1 + "”");
                    check_info_all = check_info2 + "，" + check_info1;
                    if (check_info2.isEmpty()) {
                        check_info.setText("已选择“" + check_info1 + "”");
                        check_info_all = check_info1;
                    }
                }

                adapter1.setSelectedItem(shouru_p);//设置背景变色的position
                adapter1.notifyDataSetChanged();//调用更新方法
            }
        });
        // Mirrors the other grid for realtimeitems, the "income" entries: the choice sets shouruId
        // (sent as income_type) and check_info2, and tapping the selected tile clears it to -1,
        // "-1" and an empty label.
        jiank2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == zhic_p) {
                    zhic_p = -1;
                    shouruId = "-1";
                    check_info2 = "";
                    check_info.setText("已选择“" + check_info1 + "”");
                    check_info_all = check_info1;
                    if (check_info1.isEmpty()) {
                        check_info.setText("未选择");
                        check_info_all = "分类";
                    }

                } else {
                    zhic_p = position;
                    check_info2 = realtimeitems.get(zhic_p).getName();
                    shouruId = realtimeitems.get(zhic_p).getId();
                    check_info.setText("已选择“" + check_info2 + "”，“" + check_info1 + "”");
                    check_info_all = check_info2 + "，" + check_info1;
                    if (check_info1.isEmpty()) {
                        check_info.setText("已选择“" + check_info2 + "”");
                        check_info_all = check_info2;
                    }
                }
                adapter2.setSelectedItem(zhic_p);//设置背景变色的position
                adapter2.notifyDataSetChanged();//调用更新方法


            }
        });

        //侧滑
        tv_type = findViewById(R.id.tv_type);
        tv_mon = findViewById(R.id.tv_mon);
        tv_mon2 = findViewById(R.id.tv_mon2);


        RelativeLayout rl_choose = findViewById(R.id.rl_choose);
        initView();
        rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turns the month arrow upward while the picker is showing.
                drawable = getResources().getDrawable(R.drawable.shop_array_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_mon2.setCompoundDrawables(null, null, drawable, null);

                // With no seleTime yet, the picker opens at day 01 of normaldate's month, using
                // the current time of day. For example, normaldate "Y年07月" at 14:30 gives "Y-07-01
                // 14:30": the label is split at 年 and its trailing 月 is dropped.
                if (seleTime == null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String date = simpleDateFormat.format(new Date());

                    String[] first = date.split(" ");
                    String[] second = normaldate.split("年");


                    Log.i("icast", second[0] + "-" + second[1].substring(0, second[1].length() - 1) + "-01 " + first[1]);

                    customDatePicker1.show2(tv_mon2, second[0] + "-" + second[1].substring(0, second[1].length() - 1) + "-01 " + first[1]);
                } else {
                    customDatePicker1.show2(tv_mon2, seleTime);
                }
            }
        });
        // Pads one-digit months with a leading zero, so month 3 shows as 03, the same YYYY年MM月
        // form the server's group labels use and the parsers here expect.
        tv_mon.setText(mYear + "年" + (mMonth < 10 ? "0" : "") + mMonth + "月");

        initDatePicker();

        norecord = findViewById(R.id.invest_list_no_record_view);

        adaptor = new CapitalAdapter(items, MycapitalDetailActivity.this, this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setInitialPrefetchItemCount(10);


        lv_main.setLayoutManager(manager2);
        lv_main.setHasFixedSize(true);
        // Keeps up to 800 off-screen item views cached so scrolling back does not rebind them.
        lv_main.setItemViewCacheSize(800);

        lv_main.setAdapter(adaptor);

        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adaptor.setCustomLoadMoreView(new CustomerFooter(this));
        // Refresh does not start on its own when the screen opens, because onCreate sends the
        // first request itself.
        refreshView.setAutoRefresh(false);

        refreshView.setEmptyView(R.layout.layout_emptyview);


        //是否向上滚动
        lv_main.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved so that later items come into view. The
                // last dy before the scroll state changes decides which animations are used.
                isUpScroll = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findLastVisibleItemPosition();
                    // 获取第一个可见view的位置
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();

                    if (items.size() > 0) {
                        tv_mon.setText(items.get(firstItemPosition).getRecordTime());
                        String news = items.get(firstItemPosition).getRecordTime();


                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String date = simpleDateFormat.format(new Date());
                        String[] first = date.split(" ");
                        String[] second = tv_mon.getText().toString().split("年");
                        // Rebuilds the picker start from the visible group, so the picker then
                        // opens on the month being viewed, at day 01 and the current time of day.
                        seleTime = second[0] + "-" + second[1].substring(0, second[1].length() - 1) + "-01 " + first[1];

                        //switcher
                        if (isUpScroll) {
                            text_switcher.setInAnimation(MycapitalDetailActivity.this, R.anim.show_in);
                            text_switcher.setOutAnimation(MycapitalDetailActivity.this, R.anim.show_out);
                        } else {
                            text_switcher.setInAnimation(MycapitalDetailActivity.this, R.anim.show_in2);
                            text_switcher.setOutAnimation(MycapitalDetailActivity.this, R.anim.show_out2);
                        }

                        // Animates only once scrolling has stopped and the visible label differs
                        // from the last one shown. olddate is updated before the message is
                        // posted, so the same label is not animated twice.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !olddate.equals(news)) {
                            olddate = items.get(firstItemPosition).getRecordTime();
                            if (isUpScroll) {
                                Message msg = new Message();
                                msg.arg1 = up;
                                mhandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.arg1 = down;
                                mhandler.sendMessage(msg);
                            }
                        }


                    }
                }

            }
        });


        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Takes year and month from the first group's label. For example, a label ending
                // in 年03月 gives the year part and month "03". This assumes items is not empty.
                String news = items.get(0).getRecordTime();
                String[] first = news.split("年");
                String year = first[0];
                String month = first[1].substring(0, first[1].length() - 1);
                //下拉刷新
                limit = 1;
                is_down = 1;
                // page only counts requests here. Which groups come back depends on the year,
                // month, is_down and limit sent.
                page = page + 1;
                //请求一条数据
                httpinvest(year, month + "", page + "", type + "");


                // The spinner stops after 100 ms whether or not the reply has come; the prepended
                // group shows later when httpinvest handles the reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //结束刷新的调用
                        refreshView.stopRefresh();

                    }

                }, 100);
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // Load-more works from the last group's label, and the server returns groups after
                // it because is_down is 0.
                String last = items.get(items.size() - 1).getRecordTime();
                String[] first2 = last.split("年");


                page++;

                String year = first2[0];
                String month = first2[1].substring(0, first2[1].length() - 1);
                limit = 6;
                is_down = 0;
                httpinvest(year, month + "", page + "", type + "");

                Log.i("ITEST", items.get(items.size() - 1).getRecordTime());
                //结束加载更多的调用
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopLoadMore();

                    }

                }, 1000);

            }
        });


        //无网络
        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        initListener();
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry keeps the no-network screen while offline. Once online it restarts from
                // page 1 with the last picked year and month, or empty strings if none was picked.
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page = 1;
                    limit = 6;
                    //暂存器清零
                    items2.clear();
                    is_down = -1;
                    adaptor.notifyDataSetChanged();
                    httpinvest(year, month + "", page + "", type + "");

                }
            }
        });


        //网络请求
        limit = 6;
        // First load: year and month are still empty strings, so the server chooses which months
        // to return.
        httpinvest(year, month + "", page + "", type + "");


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        //空实现

    }

    /**
     * Uses reflection to write RecyclerView's private mMaxFlingVelocity. getDeclaredField only
     * finds the field when the runtime class is RecyclerView itself and not a subclass, and set
     * only succeeds when velocitySet made the field accessible. Any exception is printed and
     * ignored, which leaves the velocity unchanged.
     */
    private void setvelocity(RecyclerView recyclerView, int velocity, boolean velocitySet) {

        try {
            Class<?> recyclerViewClass = recyclerView.getClass();
            Field field = recyclerViewClass.getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(velocitySet);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns yyyy-MM-dd HH:mm, so the first seven characters are year,
                // dash and two-digit month; for example "...-05-01 00:00" gives month "05".
                String Updata = time.substring(0, 7); //只要年月
                String[] DataPick = Updata.split("-");
                year = DataPick[0];
                month = DataPick[1];

                String[] last = normaldate.split("年");
                String year_first = last[0];
                String month_first = last[1].substring(0, last[1].length() - 1);

                // Rejects years after the current one, and months more than two past the current
                // month in the current year. With mMonth 3, month 5 passes and month 6 is refused.
                // year and month are already overwritten at this point, so a refused pick stays in
                // them for the retry button.
                if (Integer.parseInt(year) > mYear) {
                    UIUtils.showToast("没有对应数据");
                    return;
                }
                if (Integer.parseInt(year) == mYear && Integer.parseInt(month) > mMonth + 2) {
                    UIUtils.showToast("没有对应数据");
                    return;
                }

                // Only an accepted pick becomes seleTime, so the picker opens there next time.
                seleTime = time;
                //重新加载
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                tv_mon.setText(year + "年" + (month) + "月");
                limit = 6;
                //暂存器清零
                items2.clear();
                is_down = -1;
                adaptor.notifyDataSetChanged();
                httpinvest(year, month + "", page + "", type + "");
            }
        }, "2016-01-01 00:00", "2038-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        // Shows year, month and day only, without hours and minutes.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
    }


    /**
     * Chooses among three views: the no-network view when offline, otherwise the list if items has
     * groups, or the no-record view if it is empty. onResume ignores the returned value.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }
        nonet.setVisibility(View.GONE);
        if (items.size() > 0) {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }


    private void getList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends no parameters. It needs code "1" and non-null data, and each "income" or "pay"
        // entry becomes a ProductBean named from "word" with its "id". A failure is ignored, so
        // the drawer grids stay empty.
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.shop.example/v7/index/FundRecordType", "TRANSACTION", new NetVisitor.MyNetCall2() {

            private ProductBean actBean;
            private JsonArray array;

            @Override
            public void success(JsonObject result) throws IOException {
                if (result != null && result.get("code").getAsString().equals("1") && !result.get("data").isJsonNull()) {
                    JsonObject datas = RequestSender.decodeJsonStr(result.get("data").toString());
                    if (datas != null && datas.get("income").isJsonArray()) {
                        array = datas.get("income").getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject millionobj = array.get(i).getAsJsonObject();
                            actBean = new ProductBean();
                            actBean.setName(RequestSender.getField(millionobj, "word"));
                            actBean.setId(RequestSender.getField(millionobj, "id"));
                            realtimeitems.add(actBean);

                        }
                    }

                    if (datas != null && datas.get("pay").isJsonArray()) {
                        array = datas.get("pay").getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject millionobj = array.get(i).getAsJsonObject();
                            actBean = new ProductBean();
                            actBean.setName(RequestSender.getField(millionobj, "word"));
                            actBean.setId(RequestSender.getField(millionobj, "id"));
                            realtimeitems2.add(actBean);

                        }

                    }
                }
            }

            @Override
            public void failed(IOException e) {


            }
        });
    }


    private void httpinvest(String year, String month, String page, String type) {
        // Every path ends with dismissLoadingDialog in success or failed, so each request shows
        // one dialog and closes it.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // The year and month given here, the filter ids, is_down and limit are the parameters sent
        // in the request.
        params.put("year", year);
        params.put("month", month);
        params.put("income_type", shouruId);
        params.put("pay_type", zhichuId);
        params.put("is_down", is_down + "");
        params.put("limit", limit + "");
        NetVisitor.getInstance2(params, this, getApplication(), "https://api.shop.example/v7/fund/transaction", "TRANSACTION", new NetVisitor.MyNetCall2() {

            private CapitalBean actBean;
            private JsonArray array;

            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result != null && result.get("code").getAsString().equals("1") && !result.get("data").isJsonNull()) {
                    if (items.size() > 0) {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                    try {
                        // dialog is the full-screen AlertDialog from onCreate; if it is showing,
                        // it is cancelled after 300 ms.
                        if (dialog != null && dialog.isShowing()) {

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.cancel();

                                }

                            }, 300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JsonObject datas = RequestSender.decodeJsonStr(result.get("data").toString());

                    // A refresh value of 0 means the server has nothing further. The list stays as
                    // it was, and the toast shows only after at least one paging step.
                    if (datas.has("refresh") && RequestSender.getField2(datas, "refresh") == 0) {
                        if (MycapitalDetailActivity.this.page > 1) {
                            UIUtils.showToast("没有更多数据");
                        }
                        return;
                    }
                    mTextList.clear();
                    if (datas != null && datas.get("list").isJsonArray()) {
                        array = datas.get("list").getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject millionobj2 = array.get(i).getAsJsonObject();
                            Log.i("itcast", millionobj2 + "详细信息");
                            actBean = new CapitalBean();
                            // Each CapitalBean is one month group: "word" is its label, "Pay" and
                            // "Income" its totals, and "list" its entries.
                            actBean.setRecordTime(RequestSender.getField(millionobj2, "word"));
                            actBean.setHandleSum(RequestSender.getField(millionobj2, "Pay"));
                            actBean.setReciveMoney(RequestSender.getField(millionobj2, "Income"));
                            actBean.setIs_pay(""); // not null: the adapter switches on it; no case matches, so the row keeps its 收入/支出 labels
                            mTextList.add(RequestSender.getField(millionobj2, "word"));
                            // Empties the group's entry list before adding the entries parsed from
                            // its "list" array.
                            actBean.list.clear();
                            JsonArray array2 = millionobj2.get("list").getAsJsonArray();
                            for (int j = 0; j < array2.size(); j++) {
                                ShopBean actBean2 = new ShopBean();
                                JsonObject millionobj3 = array2.get(j).getAsJsonObject();
                                // Each entry keeps its amount, time, id and type, and fund_mode is
                                // used as both style and title.
                                actBean2.setPrice(RequestSender.getField(millionobj3, "handleSum"));
                                actBean2.setTime(RequestSender.getField(millionobj3, "recordTime"));
                                actBean2.setId(RequestSender.getField(millionobj3, "id"));
                                actBean2.setCtype(RequestSender.getField(millionobj3, "type"));
                                actBean2.setStyle(RequestSender.getField(millionobj3, "fund_mode"));
                                actBean2.setTitle(RequestSender.getField(millionobj3, "fund_mode"));

                                actBean.list.add(actBean2);
                            }


                            // items is emptied here and refilled from items2 below, so it always
                            // ends up as a copy of items2 in the same order.
                            items.clear();
                            if (is_down == 1) {
                                // In prepend mode each group goes to index 0, so a reply with
                                // several groups ends up in reverse order at the front. With limit
                                // 1 only one group is added, and the switcher shows it with the
                                // downward animation.
                                items2.add(0, actBean);

                                text_switcher.clearAnimation();
                                text_switcher.setInAnimation(MycapitalDetailActivity.this, R.anim.show_in2);
                                text_switcher.setOutAnimation(MycapitalDetailActivity.this, R.anim.show_out2);
                                text_switcher.setText(actBean.getRecordTime());

                            } else {
                                items2.add(actBean);
                            }

                        }
                        if (items2.size() > 0) {
                            items.clear();
                            items.addAll(items2);


                            // The first group's label becomes both olddate and normaldate. On page
                            // 1 the switcher shows it at once without animation, while later pages
                            // update only the label value.
                            olddate = items2.get(0).getRecordTime();
                            normaldate = items2.get(0).getRecordTime();
                            if (MycapitalDetailActivity.this.page == 1) {
                                text_switcher.setCurrentText(items2.get(0).getRecordTime());
                            }
                            adaptor.notifyDataSetChanged();
                        } else {

                            // With no groups at all, the switcher shows the current month and
                            // normaldate takes the same YYYY年MM月 form, which the picker code can
                            // split.
                            text_switcher.setCurrentText(mYear + "年" + (mMonth < 10 ? "0" : "") + mMonth + "月");
                            normaldate = mYear + "年" + (mMonth < 10 ? "0" : "") + mMonth + "月";
                        }
                        //一次更新完毕
                        refreshView.stopLoadMore();

                    }
                    // Final visibility after the merge: no-record view when no groups exist, the
                    // list otherwise.
                    if (items.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // A failed request only closes the loading dialog; the list, page and views keep
                // their current state.
                dismissLoadingDialog();
            }
        });

    }

    private void initListener() {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }


}
