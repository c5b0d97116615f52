/*
 * Shows a month-by-month list of payment details for one query category and keeps a month label in
 * step with the scrolled list. Category buttons built from RequestSender.realtimeitems set
 * shouruId and restart loading from the current month. httpinvest sends year, month, queryType,
 * isDown and limit, parses each returned month into a CapitalBean holding ShopBean rows, and
 * gathers them in items2 before copying them into items, the list the CapitalAdapter shows.
 * Pull-to-refresh asks around the first loaded month with isDown 1 and load-more around the last
 * with isDown 0. The scroll listener, date picker and request callback all share the year, month,
 * page, limit, is_down, seleTime and olddate fields, so each caller sets these before it calls
 * httpinvest.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.CapitalAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.AESUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CustomDatePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MycapitalNowActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
    /**
     * Codes carried in Message.arg1 from the scroll listener to mhandler; both handler branches
     * set the same text, so only the in/out animations already set on text_switcher before sending
     * differ.
     */
    protected static final int up = 11111;
    protected static final int down = 22222;
    private static String oldMsg;
    private static long time;
    private String type = "";
    /**
     * One-based page counter: reset to 1 on every fresh load, bumped by refresh and load-more, and
     * rolled back on a failed load-more; the request map does not carry it, and the callback reads
     * it only to pick the no-more-data toast and the page-1 label setting.
     */
    private int page = 1;
    private View rootView;
    private ListView lv;
    private RecyclerView lv_main;
    private LinearLayout mImageView;
    private int width;
    private float mCurrentCheckedRadioLeft;

    private RadioGroup rg;
    private RadioGroup rg2;
    private SmartRefreshLayout refreshView;

    private TextView tv_mon;//选择日期
    private TextView tv_mon2;//选择日期
    private LinearLayout ll_choose;
    private TextView tv_type;
    private CapitalAdapter adaptor;
    /**
     * items2 gathers every parsed month across pages, in display order; items is the adapter's
     * backing list and is rebuilt from items2 after each successful response.
     */
    private List<CapitalBean> items2 = new ArrayList<>();
    /**
     * The adapter keeps this exact list object, so it must only be changed in place (clear,
     * addAll), never reassigned.
     */
    private List<CapitalBean> items = new ArrayList<>();
    private CustomDatePicker customDatePicker1;
    private TextSwitcher text_switcher;
    Drawable drawable;
    private Calendar c;
    private int mYear;
    private int mMonth;
    private int mday;
    private View choose;
    private AlertDialog dialog;
    View norecord;
    private String channel_type;
    List<String> mTextList = new ArrayList<>();
    private boolean isUpScroll;
    private int firstItemPosition;
    private View head;
    private boolean flag = true;
    private View nonet;
    private boolean isReflesh = false;
    private String year = "";
    private String month = "";
    private HorizontalScrollView mHorizontalScrollView;
    private int white;
    private String come;
    private ViewGroup.LayoutParams lp2;
    private int capital_point = 0;
    private ImageView iv_sai1;
    private ImageView iv_sai2;
    private TextView tv_info;

    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
    String check_info_all = "分类";
    String check_info1 = "";
    String check_info2 = "";
    private TextView btn_choose;
    private int shouru_p = -1;
    private int zhic_p = -1;
    private int real_sp = -1;
    private int real_zp = -1;

    /**
     * Runs on the thread whose looper created it, here the UI thread during construction, so
     * text_switcher can be changed safely; it reads firstItemPosition, which the scroll listener
     * stores before sending.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {

                // Animations were chosen by scroll direction before the message was sent;
                // clearAnimation stops any running one so the new text animates from a clean
                // state.
                case up:
                    text_switcher.clearAnimation();
                    text_switcher.setText(items.get(firstItemPosition).getRepayYear() + "年"
                            + items.get(firstItemPosition).getRepayMonth() + "月");
                    break;

                case down:
                    text_switcher.clearAnimation();
                    text_switcher.setText(items.get(firstItemPosition).getRepayYear() + "年"
                            + items.get(firstItemPosition).getRepayMonth() + "月");
                    break;
            }
        }
    };
    /**
     * Month label last shown in text_switcher; the idle-scroll check compares against it so the
     * switcher animates only when the first visible month really changes.
     */
    private String olddate = "";
    String checktype = "";

    List<String> lab = new ArrayList<>();
    /**
     * Load mode sent as isDown: -1 for a fresh load after a reset, 1 for pull-to-refresh (new
     * months go in front), 0 for load-more (new months go at the end, and a failure rolls page
     * back).
     */
    private int is_down= -1;
    /**
     * Earliest selectable picker date, made from the first category's state text by turning
     * "Y年M月D日" into "Y-M-D".
     */
    private String startTime;
    /**
     * Time string in "yyyy-MM-dd HH:mm" form used to preselect the date picker; set by scrolling,
     * by a picker choice, or by a prepending refresh.
     */
    private String seleTime;
    /**
     * Sent as queryType; it also chooses which response fields fill each bean's two amounts.
     */
    String shouruId="";
    /**
     * Number of months requested: 6 for fresh loads and load-more, 1 for pull-to-refresh.
     */
    int limit = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: initView must assign text_switcher before its text is set,
        // startTime must be known before initDatePicker builds the picker bounds, and the adapter
        // must exist before the first request or category change.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_invest3);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the month number used in labels and
        // requests.
        mMonth = c.get(Calendar.MONTH) + 1;
        mday = c.get(Calendar.DAY_OF_MONTH);
        channel_type = getIntent().getStringExtra("channel_type");

        refreshView = findViewById(R.id.listview_my_invest);
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);

        head = findViewById(R.id.in_project_head);
        LinearLayout mixBack = head.findViewById(R.id.iv_head_back);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;

        mixBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout root = findViewById(R.id.ll_root);
        // The watermark is drawn only when PHONE has more than seven characters and shows just its
        // last four characters after the label text.
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7) {
            lab.clear();
            lab.add("样例商城 " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
            AESUtil.Watermark.getInstance().setMultiLine(lab).setTextColor(0xff111111).setTextSize(13.0f).setRotation(-20.0f).show(this, root);
        }
        come = getIntent().getStringExtra("come");

        TextView mixTitle = head.findViewById(R.id.tv_head_title);
        mixTitle.setText("货款明细");
        PAGENAME = mixTitle.getText().toString();
        btn_choose = findViewById(R.id.tv_all);
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MycapitalNowActivity.this, TransInActivity.class));
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        // Moves the header down by PublicResources.TOPH pixels, since the immersion bar lets
        // content reach the top of the window.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ll_choose = findViewById(R.id.ll_choose);
        tv_type = findViewById(R.id.tv_type);
        tv_mon = findViewById(R.id.tv_month);
        tv_mon2 = findViewById(R.id.tv_mon2);
        RelativeLayout rl_choose = findViewById(R.id.rl_choose);
        initView();
        rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the month arrow to its "up" drawable while the picker is open; setBounds
                // is needed because setCompoundDrawables does not size the drawable itself.
                drawable = getResources().getDrawable(R.drawable.shop_array_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_mon2.setCompoundDrawables(null, null, drawable, null);

                // With no month chosen or scrolled to yet, the preselection comes from tv_mon:
                // "YYYY年MM月" splits on 年 into "YYYY" and "MM月", the trailing 月 is dropped, and
                // "-01 " plus the current HH:mm is added, giving "YYYY-MM-01 HH:mm".
                if (seleTime == null) {
                    SimpleDateFormat formatterS = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String currentTime = formatterS.format(new Date());
                    String[] split = currentTime.split(" ");
                    String s = tv_mon.getText().toString();
                    String[] split1 = s.split("年");
                    Log.i("icast", split1[0] + "-" + split1[1].substring(0, split1[1].length() - 1) + "-01 " + split[1]);
                    customDatePicker1.show2(tv_mon2, split1[0] + "-" + split1[1].substring(0, split1[1].length() - 1) + "-01 " + split[1]);
                }
                else
                {
                    customDatePicker1.show2(tv_mon2,seleTime);
                }

            }

        });

        // Pads single-digit months: month 7 becomes "07" while 11 stays "11"; the padded string is
        // kept in month and sent to the server.
        if (mMonth < 10) {
            tv_mon.setText(mYear + "年" + "0" + mMonth + "月");
            text_switcher.setText(mYear + "年" + "0" + mMonth + "月");
            month = "0" + mMonth;
        } else {
            tv_mon.setText(mYear + "年" + mMonth + "月");
            text_switcher.setText(mYear + "年" + mMonth + "月");
            month = "" + mMonth;
        }

        year = "" + mYear;

        // This local RadioGroup, not the field with the same name, is the one filled and listened
        // to below.
        final RadioGroup rg = findViewById(R.id.radio);
        lp2 = rg.getLayoutParams();
        // Stretches the group to the screen width inside the horizontal scroll view.
        lp2.width = width;
        rg.setLayoutParams(lp2);
        mHorizontalScrollView = findViewById(R.id.horizontalScrollView);

        // One radio button per realtimeitems entry; each button's id is its list index, which lets
        // the change listener map checkedId straight back to the entry.
        for (int i = 0; i < RequestSender.realtimeitems.size(); i++) {

            RadioButton rb1 = new RadioButton(this);
            RadioGroup.LayoutParams rl1 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            rl1.leftMargin = (int) getResources().getDimension(R.dimen.home_font_4);
            rl1.rightMargin = (int) getResources().getDimension(R.dimen.home_font_4);
            rb1.setLayoutParams(rl1);
            rb1.setWidth((int) getResources().getDimension(R.dimen.home_font_70));
            rb1.setButtonDrawable(null);
            rb1.setGravity(Gravity.CENTER);
            rb1.setBackground(ContextCompat.getDrawable(this, R.drawable.choose_selector_shopk));

            rb1.setText(RequestSender.realtimeitems.get(i).getName());

            ColorStateList csl = getResources().getColorStateList(R.drawable.text_choose_selector);
            rb1.setId(i);
            rb1.setTextColor(csl);
            rg.addView(rb1);
        }
        tv_info = findViewById(R.id.tv_info);
        // The first entry sets the tip text, the initial queryType and the earliest date the
        // picker allows.
        if (RequestSender.realtimeitems.size() > 0) {
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText("温馨提示：货款明细与统计显示" + RequestSender.realtimeitems.get(0).getState() + "起的数据");
            String split = RequestSender.realtimeitems.get(0).getState().replace("年", "-").replace("月", "-").replace("日", "");
            startTime = split;
            shouruId = RequestSender.realtimeitems.get(0).getId();
        }

        // Checking index 0 before the listener is registered selects the first category without
        // firing a request while adaptor is still null.
        rg.check(0);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId equals the index given at creation, so cb.getId() below indexes
                // realtimeitems directly.
                RadioButton cb = findViewById(checkedId);
                cb.setChecked(true);


                if (RequestSender.realtimeitems.size() > 0) {
                    tv_info.setVisibility(View.VISIBLE);

                    shouruId = RequestSender.realtimeitems.get(cb.getId()).getId();

                    // The extra button opening TransInActivity appears only for the TRANSFER
                    // category.
                    if(shouruId.equals("TRANSFER"))
                    {
                        btn_choose.setVisibility(View.VISIBLE);
                    }else
                    {
                        btn_choose.setVisibility(View.GONE);
                    }


                    // Any category change jumps back to the current month; the switcher is set
                    // only when the label differs, so an unchanged month is not animated again.
                    String s = tv_mon.getText().toString();
                    if (mMonth < 10) {
                        if(!s.equals(mYear + "年" + "0" + mMonth + "月")) {
                            text_switcher.setText(mYear + "年" + "0" + mMonth + "月");
                        }
                        tv_mon.setText(mYear + "年" + "0" + mMonth + "月");
                        month = "0" + mMonth;
                    } else {
                        if(!s.equals(mYear + "年" + mMonth + "月")) {
                            text_switcher.setText(mYear + "年" + mMonth + "月");
                        }
                        tv_mon.setText(mYear + "年" + mMonth + "月");
                        month = "" + mMonth;
                    }

                    year = "" + mYear;

                    // Full reset before reloading: six months, page 1, both lists emptied and
                    // is_down -1 so the response is appended to an empty list.
                    limit = 6;
                    page = 1;
                    items2.clear();
                    items.clear();
                    is_down = -1;
                    adaptor.notifyDataSetChanged();
                    httpinvest(year, month, page + "", type + "");

                }

            }
        });
        initDatePicker();
        norecord = findViewById(R.id.invest_list_no_record_view);
        // Passes the activity twice, once as a context and once as a second argument whose role is
        // defined in CapitalAdapter.
        adaptor = new CapitalAdapter(items, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //子item初始预加载的个数,
        layoutManager.setInitialPrefetchItemCount(10);
        lv_main.setLayoutManager(layoutManager);
        // 将固定大小设置为 true 以使布局更高效
        lv_main.setHasFixedSize(true);
        // Keeps up to 800 off-screen item views attached instead of rebinding them on scroll back.
        lv_main.setItemViewCacheSize(800);
        lv_main.setAdapter(adaptor);

        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        lv_main.setRecycledViewPool(recycledViewPool);

        refreshView.setEnableNestedScroll(true);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableScrollContentWhenLoaded(true);
        refreshView.setEnableFooterTranslationContent(true);
        refreshView.setEnableAutoLoadMore(true);
        refreshView.setEnableOverScrollDrag(true);
        lv_main.setNestedScrollingEnabled(false);
        refreshView.setHeaderInsetStart(10);

        // Pull-to-refresh asks for one month (limit 1, isDown 1) around the first loaded month;
        // the success handler puts it at the front of the list; the refresh header closes at once,
        // not when the response arrives.
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //数据加载传值
                String year = items.get(0).getRepayYear();
                String month = items.get(0).getRepayMonth();
                limit = 1;
                is_down = 1;
                page++;
                httpinvest(year, month, page + "", type + "");
                refreshlayout.finishRefresh();

            }
        });

        //加载更多
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more asks for six months around the last loaded month with isDown 0;
            // finishLoadMore is called in the request callback on success and on failure.
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                //数据加载传值
                String year = items.get(items.size() - 1).getRepayYear();
                String month = items.get(items.size() - 1).getRepayMonth();
                page++;
                limit = 6;
                is_down = 0;
                httpinvest(year, month, page + "", type + "");
            }
        });

        lv_main.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list moved toward later items; the stored direction picks
                // the animation pair for the month label.
                isUpScroll = (dy > 0);
                Log.i("icast", dy + "");
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见view的位置
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    //获取第一个可见view的位置
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    if (items.size() > 0) {

                        // tv_mon follows the first visible month on every scroll state change,
                        // including drags that later settle.
                        tv_mon.setText(items.get(firstItemPosition).getRepayYear() + "年"
                                + items.get(firstItemPosition).getRepayMonth() + "月");
                        String s = items.get(firstItemPosition).getRepayYear() + "年"
                                + items.get(firstItemPosition).getRepayMonth() + "月";

                        SimpleDateFormat formatterS = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String currentTime = formatterS.format(new Date());
                        String[] split = currentTime.split(" ");

                        String[] split1 = tv_mon.getText().toString().split("年");
                        if (isUpScroll) {
                            text_switcher.setInAnimation(MycapitalNowActivity.this, R.anim.show_in);
                            text_switcher.setOutAnimation(MycapitalNowActivity.this, R.anim.show_out);
                        } else {
                            text_switcher.setInAnimation(MycapitalNowActivity.this, R.anim.show_in2);
                            text_switcher.setOutAnimation(MycapitalNowActivity.this, R.anim.show_out2);
                        }
                        // seleTime is rebuilt from that label: "YYYY年MM月" becomes "YYYY-MM-01 "
                        // plus the current HH:mm, so the picker later opens on the first of the
                        // visible month.
                        seleTime = split1[0] + "-" + split1[1].substring(0, split1[1].length() - 1) + "-01 " + split[1];

                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                // While a fling is settling, the maximum fling velocity is capped
                                // at 100 through reflection to slow fast flings.
                                setScrollSpeed(lv_main, 100);
                                break;
                            case RecyclerView.SCROLL_STATE_IDLE:
                                //停止滚动
                                System.out.println("recyclerview已经停止滚动");

                                // Only a real month change animates: olddate is updated first, so
                                // another idle state on the same month sends no message.
                                if (!olddate.equals(s)) {
                                    olddate = items.get(firstItemPosition).getRepayYear() + "年"
                                            + items.get(firstItemPosition).getRepayMonth() + "月";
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

                                break;
                        }

                    }

                }
            }

        });

        nonet = findViewById(R.id.ic_nonet);
        View nonet_view1 = nonet.findViewById(R.id.btn_nonet);
        initListener();
        // Retry button: while still offline the no-network view stays; once online, paging is
        // reset and the current year and month are loaded again.
        nonet_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    items2.clear();
                    is_down = -1;
                    adaptor.notifyDataSetChanged();
                    httpinvest(year, month + "", page + "", type + "");

                }
            }
        });


        // First load uses the field defaults, page 1 and is_down -1, with six months for the
        // current year and month.
        limit = 6;
        httpinvest(year, month + "", page + "", type + "");
    }


    //修改recyclerview滑动速度（反射修改RecyclerView的mMaxFlingVelocity变量）
    private void setvelocity(RecyclerView recyclerView, int velocity, boolean accessible) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(accessible);
            field.set(recyclerView, velocity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the month picker; its callback turns a chosen time into a fresh load of that month.
     */
    private void initDatePicker() {

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picked time starts with "yyyy-MM", so its first seven characters split on
                // "-" into year and month strings.
                String substring = time.substring(0, 7);
                String[] split = substring.split("-");
                year = split[0];
                month = split[1];

                // Years after the current one are refused, and in the current year so are months
                // more than two past the current month; with current month 5, picking 7 is
                // accepted and 8 is refused.
                if (Integer.parseInt(year) > mYear) {
                    UIUtils.showToast("还没有对应数据");
                    return;
                } else if (Integer.parseInt(year) == mYear && Integer.parseInt(month) > (mMonth + 2)) {
                    UIUtils.showToast("还没有对应数据");
                    return;
                }

                // A valid pick becomes the new preselection and, like a category change, clears
                // both lists and reloads six months from page 1 with is_down -1.
                seleTime = time;
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                tv_mon.setText(year + "年" + month + "月");
                limit = 6;
                items2.clear();
                is_down = -1;
                adaptor.notifyDataSetChanged();
                httpinvest(year, month + "", page + "", type + "");
            }
        }, startTime + " 00:00", mYear + "-0" + mMonth + "-" + mday + " 00:00");
        // The range runs from startTime to the current day, and only the date part is shown.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * Gives text_switcher a factory for its two TextViews: full size, centered, 13sp medium
     * sans-serif text, so the old and new labels overlap exactly during animation.
     */
    private void initView() {
        text_switcher = findViewById(R.id.text_switcher);

        text_switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(MycapitalNowActivity.this);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(13);
                textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                textView.setTextColor(ContextCompat.getColor(MycapitalNowActivity.this, R.color.home_black131));

                return textView;
            }

        });

    }


    /**
     * Shows exactly one of three states: the no-network view when offline, or, when online, the
     * list if items holds data and the empty-record view otherwise; returns whether the network is
     * available.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks connectivity and list state each time the screen returns to the foreground.
        hasnet();
    }


    /**
     * Shows the loading dialog, posts the filter fields and fills the lists in the callback; the
     * page and cate_id arguments are not placed in the request map.
     */
    private void httpinvest(String year, String month, String page, String cate_id) {
        showLoadingDialog();
        // Every value is sent as a string, so is_down and limit are turned into text here.
        Map ParamMap = new HashMap<>();
        ParamMap.put("year", year);
        ParamMap.put("month", month);
        ParamMap.put("queryType", shouruId);
        ParamMap.put("isDown", is_down+"");
        ParamMap.put("limit", limit+"");

        NetVisitor.getInstance_Javajson2(ParamMap, MycapitalNowActivity.this, getApplication(), "https://appapi.example/api/v3/user/paymentDetailList", "TRANSACTION", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;
            @Override
            public void success(JsonObject response) throws IOException {

                // Both the loading dialog and the load-more footer are closed before parsing, so
                // an early return below still leaves the UI idle.
                dismissLoadingDialog();
                refreshView.finishLoadMore();
                Log.i("sampleshop", "onNext  value=数据结果" + response);

                // This visibility pass uses the list as it was before this response; it is
                // repeated after parsing.
                if (items.size() > 0) {
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }

                // A response is used only when code is "1" and data is not JSON null; data is then
                // passed through RequestSender.decodeJsonStr before its fields are read.
                if (response != null && response.get("code").getAsString().equals("1") && !response.get("data").isJsonNull()) {
                    JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                    if (data.has("refresh")) {
                        int refresh = RequestSender.getField2(data, "refresh");
                        // refresh 0 ends the response without touching the lists; the no-more-data
                        // toast appears only beyond the first page, and page stays as it was
                        // advanced.
                        if (refresh == 0) {
                            if (MycapitalNowActivity.this.page > 1) {
                                UIUtils.showToast("没有更多数据");
                            }
                            return;
                        }
                    }

                    if (data != null) {
                        // Each detailListOutputs element becomes one month group; its "year" and
                        // "word" fields fill the year and month labels.
                        if (data.get("detailListOutputs").isJsonArray()) {
                            array = data.get("detailListOutputs").getAsJsonArray();
                            int size = array.size();
                            for (int j = 0; j < size; j++) {
                                JsonObject asJsonObject = array.get(j).getAsJsonObject();
                                Log.i("itcast", asJsonObject + "详细信息");
                                actBean = new CapitalBean();
                                actBean.setRepayYear(RequestSender.getField(asJsonObject, "year"));
                                actBean.setRepayMonth(RequestSender.getField(asJsonObject, "word"));

                                actBean.setIs_pay(shouruId);
                                // The category picks which two response fields become the received
                                // and handled amounts; ids not listed here leave both unset.
                                switch (shouruId){
                                    case "OTHER":
                                        actBean.setReciveMoney(RequestSender.getField(asJsonObject, "totalPay"));
                                        actBean.setHandleSum(RequestSender.getField(asJsonObject, "totalIncome"));
                                        break;
                                    case "DEPOSIT":
                                        actBean.setReciveMoney(RequestSender.getField(asJsonObject, "incomeDeposit"));
                                        actBean.setHandleSum(RequestSender.getField(asJsonObject, "pyaDeposit"));
                                        break;
                                    case "TRANSFER":
                                        actBean.setReciveMoney(RequestSender.getField(asJsonObject, "totalTransfer"));
                                        actBean.setHandleSum(RequestSender.getField(asJsonObject, ""));
                                        break;
                                    case "SETTLE":
                                        actBean.setReciveMoney(RequestSender.getField(asJsonObject, "totalSettle"));
                                        actBean.setHandleSum(RequestSender.getField(asJsonObject, ""));
                                        break;
                                    case "AGENCY_FEE":
                                        actBean.setReciveMoney(RequestSender.getField(asJsonObject, "pendingAgencyFee"));
                                        actBean.setHandleSum(RequestSender.getField(asJsonObject, "processedAgencyFee"));
                                        break;
                                }

                                actBean.list.clear();

                                // A JSON null list gives a month group with no rows; otherwise
                                // each row fills a ShopBean with money, trade time, type
                                // description and id.
                                if (!asJsonObject.get("list").isJsonNull()) {
                                    JsonArray asJsonArray = asJsonObject.get("list").getAsJsonArray();
                                    for (int i = 0; i < asJsonArray.size(); i++) {
                                        ShopBean gBean = new ShopBean();
                                        JsonObject asJsonObject1 = asJsonArray.get(i).getAsJsonObject();
                                        gBean.setPrice(RequestSender.getField(asJsonObject1, "money"));
                                        gBean.setTime(RequestSender.getField(asJsonObject1, "tradeTime"));
                                        gBean.setTitle(RequestSender.getField(asJsonObject1, "tradeTypeDesc"));
                                        gBean.setId(RequestSender.getField(asJsonObject1, "id"));

                                        actBean.list.add(gBean);
                                    }
                                }

                                // items is emptied on each pass and filled again from items2 once
                                // the loop ends.
                                items.clear();
                                // In prepend mode each parsed month goes to the front, so months
                                // m1 then m2 end up as m2, m1 ahead of the old data; the label,
                                // tv_mon and seleTime end on the last month inserted.
                                if (is_down == 1) {
                                    items2.add(0, actBean);
                                    text_switcher.clearAnimation();
                                    text_switcher.setInAnimation(MycapitalNowActivity.this, R.anim.show_in2);
                                    text_switcher.setOutAnimation(MycapitalNowActivity.this, R.anim.show_out2);
                                    text_switcher.setText(actBean.getRepayYear() + "年" + actBean.getRepayMonth() + "月");

                                    tv_mon.setText(actBean.getRepayYear() + "年" + actBean.getRepayMonth() + "月");
                                    seleTime = actBean.getRepayYear() + "-" + actBean.getRepayMonth() + "-01 00:00";
                                } else {
                                    items2.add(actBean);
                                }

                            }
                            // olddate is set to the new first month so the next idle scroll
                            // compares against it; setCurrentText changes the label without
                            // animation, and only on page 1.
                            if (items2.size() > 0) {
                                items.addAll(items2);

                                olddate = items2.get(0).getRepayYear() + "年"
                                        + items2.get(0).getRepayMonth() + "月";
                                if (MycapitalNowActivity.this.page == 1) {
                                    text_switcher.setCurrentText(olddate);
                                }
                                adaptor.notifyDataSetChanged();

                            } else {
                                // With nothing loaded the label falls back to the current month,
                                // padded as in onCreate.
                                if (mMonth < 10) {
                                    text_switcher.setCurrentText(mYear + "年" + "0" + mMonth + "月");
                                } else {
                                    text_switcher.setCurrentText(mYear + "年" + mMonth + "月");
                                }
                            }
                        }

                        // Final visibility pass on the rebuilt list: the list when it has months,
                        // the empty-record view otherwise.
                        if (items.size() > 0) {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        } else {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                    }


                }


            }

            @Override
            public void failed(IOException e) {
                Log.e("MainActivity", "onError  e=" + e);
                dismissLoadingDialog();
                refreshView.finishLoadMore();
                // Only a failed load-more rolls page back; after a failed refresh page stays
                // advanced, and no list or visibility change is made.
                if (is_down == 0) {
                    MycapitalNowActivity.this.page--;
                }
                e.printStackTrace();
            }
        });

    }


    /**
     * Writes RecyclerView's private mMaxFlingVelocity field by reflection; getDeclaredField looks
     * only at the runtime class, so a RecyclerView subclass throws, the exception is printed and
     * the speed is left unchanged.
     */
    public static void setScrollSpeed(RecyclerView recyclerView, int speed) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
    }


    /**
     * The activity's own RadioGroup callback does nothing; category changes are handled by the
     * anonymous listener set in onCreate.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
