/*
 * Shows the merchant's financial summary: masked account figures, a pending-settlement banner, a
 * one-tab transaction pager, and shortcuts to web pages and activities for recharge, settlement
 * and reports. onCreateView inflates the layout once and wires the views through initView. Each
 * onResume, and each pull-to-refresh, runs two network calls: setCurrentMonth loads this month's
 * income figures and getWithdrawList loads pending withdrawals. Their callbacks hop to the UI
 * thread through main. The figures from the last response are kept in balance, deposit and
 * agencyFee, so the eye toggle can reveal or mask them without another request.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Activity.CommonX5WebViewActivity2;
import cn.drarenia.buy.Activity.InComedetialActivity;
import cn.drarenia.buy.Activity.MyChoiceFragment;
import cn.drarenia.buy.Activity.ReportManagerActivity;
import cn.drarenia.buy.Adapter.ScheduleAdapter2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.Fragment.next.PageFragment1;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.BaseViewPageAdapter;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.calendar.MonthCalendarView;
import cn.drarenia.buy.calendar.OnCalendarClickListener;
import cn.drarenia.buy.calendar.ScheduleLayout;
import cn.drarenia.buy.calendar.ScheduleRecyclerView;
import cn.drarenia.buy.calendar.WeekCalendarView;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.AESUtil;
import cn.drarenia.buy.netutils.LogUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.NewbieUntil;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.MyViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * Registered as a calendar listener through the two interfaces, but the shown callbacks only
 * record the tapped date or do nothing; the screen's data is always requested for the current day.
 */
public class RevenueFragment2 extends BaseFragment implements OnCalendarClickListener, ScheduleLayout.OnCalendarChangListener {

    private List<RealTimeBean> newsList = new ArrayList<>();
    private List<RealTimeBean> shopList = new ArrayList<>();
    private List<ActBean> projectItems = new ArrayList<>();
    private ScheduleAdapter2 actAdapter;
    View layout;
    private MonthCalendarView mcvCalendar;
    private WeekCalendarView wcvCalendar;
    private ScheduleLayout slSchedule;
    private ScheduleRecyclerView recyclerView2;
    private LinearLayout mListView, ll_accout, ll_in_out;
    private RelativeLayout ll_root;
    private TextView tv_eye, tv_watch, title2, tv_num, tv_show, has_back, no_back, tv_date, tv_has_shop, tv_account;
    private ImageView lv_last, lv_next, iv_reve;
    private RelativeLayout last, next;
    private int mCurrentSelectYear2;
    private int mCurrentSelectMonth2;
    private int mCurrentSelectDay2;
    private DateTime mStartDate;
    private int mSelYear, mSelMonth, mSelDay;
    private String isLast, last_params, isNext, next_params, isLast_week, isNext_week;
    private SmartRefreshLayout refreshLayout;
    private String newday;
    private String newmonth;
    private LinearLayout rlNoTask;
    ArrayList<String> arrayList1 = new ArrayList<>();
    ArrayList<String> arrayList2 = new ArrayList<>();
    ArrayList<Integer> hints = new ArrayList<>();
    ArrayList<Integer> hints2 = new ArrayList<>();
    ArrayList<Integer> hints3 = new ArrayList<>();
    ArrayList<Integer> hintsall = new ArrayList<>();
    private boolean getdate = false;
    private String staus;
    MainTabActivity2 main;
    private Timer timer;
    /**
     * Watermark layer over ll_root; it is created on the first onCreateView or onResume that has a
     * usable PHONE, and only its text is updated after that.
     */
    private AESUtil.Watermark wa;
    private Intent intent;
    public static String type;
    boolean isshow = false;
    /**
     * False masks the amounts with "****"; tv_eye flips it, and setCurrentMonth reads it so new
     * figures respect the current choice.
     */
    boolean isshow2 = false;
    /**
     * Lines drawn by the watermark; it is cleared and rebuilt with a single line before each show
     * or update.
     */
    List<String> lab = new ArrayList<>();
    boolean ischang = false;
    private LinearLayout jiesua;
    private View view_top;
    private View nonet;
    private int oldmonth;
    private Calendar calendar;
    private AlertDialog dialog;
    /**
     * Raw strings from the last getMyIncome response; they stay null until the first successful
     * response arrives.
     */
    private String balance, deposit, agencyFee;
    private Drawable eye_open, eye_closed;


    /**
     * Keeps the inflated view in layout and returns the same instance on later calls, so initView,
     * the listeners and the watermark are set up only once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.account_info_layout1, container, false);
            if (getActivity() instanceof MainTabActivity2) {
                main = (MainTabActivity2) getActivity();
            } else {
                LogUtils.LOGE("Fragmentlive", "parent activity is not FragmentMainActivity. Error will be throwed.");
            }
            // The full-screen dialog is built once and passed to the account-not-open and
            // set-password prompts, so those prompts reuse a single dialog.
            dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            initView(layout);
            // The length check above 7 ensures the suffix below can be taken; for an 11-character
            // PHONE, substring(7, 11) keeps its last four characters.
            if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7) {
                lab.clear();
                lab.add("演示商城" + " " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
                showWatermark();
            }
        }
        return layout;
    }

    /** Lays the watermark with the lines in lab over ll_root. */
    private void showWatermark() {
        wa = AESUtil.Watermark.getInstance();
        wa.setMultiLine(lab)   // 设置水印内容
                .setTextColor(0xff111111)
                .setTextSize(13)
                .setRotation(-20)
                .show(main, ll_root);   // 添加水印层
    }

    /**
     * Runs on every return to the screen, so the status and navigation bar styling is reapplied
     * and both data requests are sent again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)    //状态栏颜色
                .navigationBarColor(R.color.background)    //导航栏颜色
                .autoNavigationBarDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)   //自动修改状态栏字体颜色
                .init();
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7) {
            lab.clear();
            lab.add("演示商城" + " " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
            // This refreshes the text of the watermark, creating it here if PHONE was not usable
            // in onCreateView, so it follows PHONE if PHONE changed while the fragment was away.
            if (wa == null) {
                showWatermark();
            } else {
                wa.setMultiLine(lab);
            }
        }
        // Calendar.MONTH is zero-based; setCurrentMonth adds one before sending it.
        calendar = Calendar.getInstance();
        setCurrentMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        getWithdrawList();


    }

    /**
     * Asks the wallet service for the withdrawal list with an empty parameter map. A code of "1"
     * and a non-null data array decide the banner: a non-empty array shows view_top and ll_jiesuan
     * with the count, and an empty one hides both. A failed call or any other code leaves the
     * views as they were.
     */
    private void getWithdrawList() {
        Map map = new HashMap();
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://wallet-api.demo-shop.example/api/v1/withdraw/queryWithdrawList", "MYINCOME", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo2) throws IOException {
                // Called on the network callback thread before the UI work is posted, so it runs
                // whatever the response code is.
                RequestSender.request_center2(main, "");
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                            if (!jo2.get("data").isJsonNull()) {
                                JsonArray data = jo2.get("data").getAsJsonArray();
                                // For example, a data array of 3 entries sets tv_num to say that
                                // three settlements are in progress.
                                if (data.size() > 0) {
                                    view_top.setVisibility(View.VISIBLE);
                                    tv_num.setText("您有" + data.size() + "笔结算正在处理中");

                                    jiesua.setVisibility(View.VISIBLE);
                                    // The flag is "1" when there are pending settlements and "0"
                                    // when there are none, which lets NewbieUntil adjust ll_accout
                                    // and ll_in_out to match.
                                    NewbieUntil.setDate2(main, ll_accout, ll_in_out, "1");
                                } else {
                                    view_top.setVisibility(View.GONE);
                                    jiesua.setVisibility(View.GONE);
                                    NewbieUntil.setDate2(main, ll_accout, ll_in_out, "0");
                                }

                            }
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * Binds the views and wires every click handler, the refresh layout and the tab pager. It must
     * run before onResume's requests, because their callbacks write into the TextViews found here.
     */
    private void initView(View view) {
        RelativeLayout rl_top = view.findViewById(R.id.rl_top);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams(); //取控件当前的布局参数
        // Changes the existing LayoutParams object in place, pushing the header down by
        // PublicResources.TOPH.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);

        String title = "财务统计";
        ((TextView) view.findViewById(R.id.tv_head_title)).setText(title);

        // Both drawables get bounds from their minimum size here, because setCompoundDrawables,
        // unlike the WithIntrinsicBounds variant, draws nothing for a drawable whose bounds are
        // unset.
        eye_open = getActivity().getResources().getDrawable(R.drawable.my_eye_open);
        eye_closed = getActivity().getResources().getDrawable(R.drawable.my_eye_closed);
        tv_eye = layout.findViewById(R.id.tv_eye);
        eye_open.setBounds(0, 0, eye_open.getMinimumWidth(), eye_open.getMinimumHeight());
        eye_closed.setBounds(0, 0, eye_closed.getMinimumWidth(), eye_closed.getMinimumHeight());
        tv_eye.setCompoundDrawables(null, null, eye_closed, null);
        tv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mask. Revealing shows the stored strings from the last
                // response, and masking writes "****" to all three amount views and swaps the eye
                // icon.
                isshow2 = !isshow2;
                if (!isshow2) {
                    tv_account.setText("****");
                    has_back.setText("****");
                    no_back.setText("****");
                    tv_eye.setCompoundDrawables(null, null, eye_closed, null);
                } else {
                    tv_account.setText(balance);
                    has_back.setText(deposit);
                    no_back.setText(agencyFee);
                    tv_eye.setCompoundDrawables(null, null, eye_open, null);
                }
            }
        });
        ll_accout = view.findViewById(R.id.ll_accout);
        tv_account = view.findViewById(R.id.tv_account);
        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestSender.getList(main, "HF");

            }
        });
        ll_in_out = view.findViewById(R.id.ll_in_out);
        view_top = view.findViewById(R.id.view_top);

        ((LinearLayout) view.findViewById(R.id.rv_zj_mx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main, InComedetialActivity.class));
            }
        });

        ((LinearLayout) view.findViewById(R.id.ll_shop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main, MyChoiceFragment.class));
            }
        });

        //是否启用嵌套滚动
        refreshLayout = layout.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used: load-more is off, so the footer and loading flags below
        // do not come into play in the shown code.
        refreshLayout.setEnableNestedScroll(true);
        //设置是否开启下拉刷新功能
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);//禁止上拉加载
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载释放后请求滑动内容
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableAutoLoadMore(false);//是否滑动到底就自动加载
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        //设置刷新加载头的初始偏移
        refreshLayout.setHeaderInsetStart(10);
        // Refresh repeats onResume's two requests for today's date. finishRefresh is called at
        // once, so the spinner stops before the responses arrive.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                calendar = Calendar.getInstance();
                setCurrentMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                getWithdrawList();
                refreshLayout.finishRefresh();
            }
        });


        // A single "全部" tab is built, and PageFragment1 receives "0" and the pager itself.
        MyViewPager viewPager = view.findViewById(R.id.viewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        ArrayList<String> titles = new ArrayList<String>();
        PageFragment1 fragment1 = new PageFragment1("0", viewPager);
        titles.add("全部");
        fragmentList.add(fragment1);

        // The adapter is given the activity's fragment manager rather than this fragment's child
        // manager.
        BaseViewPageAdapter baseViewPageAdapter = new BaseViewPageAdapter(titles, fragmentList, main.getSupportFragmentManager(), main);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        viewPager.setAdapter(baseViewPageAdapter);
        viewPager.setOffscreenPageLimit(1); //或者给予合适的数字给缓存的的界面数目
        tabLayout.setupWithViewPager(viewPager);


        title2 = view.findViewById(R.id.tv_head_title2);

        ll_root = view.findViewById(R.id.ll_root);

        ((RelativeLayout) view.findViewById(R.id.rv_zj_tongji)).setVisibility(View.VISIBLE);
        ((RelativeLayout) view.findViewById(R.id.rv_zj_tongji)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main, ReportManagerActivity.class));
            }
        });

        ((TextView)
                view.findViewById(R.id.tv_zhuanru)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an opened wallet account, the recharge page is blocked and the shared
                // dialog prompts the user to open one.
                if (PublicResources.wallet_hf_is_open.equals("0")) {
                    RequestSender.showDialog2("温馨提示", "您暂未开通相应的管理账户，无法使用此功能，请您尽快前往开通", main, dialog);

                    return;
                }
                // The web page receives the session token, fixed stage and source values, and the
                // app version name as query parameters; the title extra labels the web view.
                intent = new Intent(main, CommonX5WebViewActivity2.class);
                intent.putExtra("url", "https://fund.demo-shop.example/#/account_app/hf/hf_recharge?token=" + GlobalApplication.TOKEN + "&stage=3&source=EXAMPLE_APP&version=" + PackageUtils.getVersionName(main));
                intent.putExtra("title", "转入");
                startActivity(intent);
            }
        });

        ((TextView) view.findViewById(R.id.tv_jiesuan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: the account must be open first, and only then is a
                // system password required. The first check that fails shows its dialog and stops
                // the tap.
                if (PublicResources.wallet_hf_is_open.equals("0")) {
                    RequestSender.showDialog2("温馨提示", "您暂未开通相应的管理账户，无法使用此功能，请您尽快前往开通", main, dialog);
                    return;
                }
                if (PublicResources.isSetSystemPassword.equals("0")) {
                    RequestSender.setpwdDialog(main, dialog);
                    return;
                }
                intent = new Intent(main, CommonX5WebViewActivity2.class);
                intent.putExtra("url", "https://fund.demo-shop.example/#/account_app/hf/hf_withdraw?token=" + GlobalApplication.TOKEN + "&stage=3&source=EXAMPLE_APP&version=" + PackageUtils.getVersionName(main));
                intent.putExtra("title", "结算");
                startActivity(intent);
            }
        });

        tv_num = view.findViewById(R.id.tv_num);
        tv_show = view.findViewById(R.id.tv_show);


        ((LinearLayout) view.findViewById(R.id.tv_haspay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads tv_show's actual visibility rather than the stored isshow, so
                // the hint shows if hidden and hides if visible.
                isshow = tv_show.getVisibility() != View.VISIBLE;
                if (isshow) {
                    tv_show.setVisibility(View.VISIBLE);
                    // Resetting useTime before startTime restarts the auto-hide countdown from the
                    // full 12000 ms each time the hint is shown.
                    useTime = 12000;
                    startTime();
                } else {
                    tv_show.setVisibility(View.GONE);
                }

            }
        });

        // The selected year and month start at today's values.
        calendar = Calendar.getInstance();
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        mSelDay = 5;
        has_back = view.findViewById(R.id.tv_has_back);
        no_back = view.findViewById(R.id.tv_no_back);
        tv_date = view.findViewById(R.id.tv_date);
        tv_has_shop = view.findViewById(R.id.tv_has_shop);
        jiesua = view.findViewById(R.id.ll_jiesuan);
        tv_watch = view.findViewById(R.id.tv_watch);
        // Opens the web page listing withdrawals in progress, reached from the pending-settlement
        // banner.
        tv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(main, CommonX5WebViewActivity2.class);
                intent.putExtra("url", "https://fund.demo-shop.example/#/account_app/withdraw_dispose?token=" + GlobalApplication.TOKEN + "&stage=3&source=EXAMPLE_APP&version=" + PackageUtils.getVersionName(main));
                intent.putExtra("title", "提现处理中");
                startActivity(intent);
            }
        });


    }

    /**
     * Remaining countdown for tv_show in milliseconds; startTime takes 1000 off on each tick.
     */
    private long useTime = 12000;

    /**
     * Replaces any running timer, then ticks every 1000 ms starting immediately. From 12000 the
     * first tick leaves 11000, and the tick at 10 s brings it to 1000, which hides tv_show. The
     * hint is therefore visible for about ten seconds.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The else branch covers a countdown that was already at or below 1000 when
                // started, so the hint is hidden on the first tick.
                if (useTime > 1000) {
                    useTime = useTime - 1000;
                    if (useTime <= 1000) {
                        timer.cancel();
                        // TimerTask runs on the timer's background thread, so the visibility
                        // change is posted to the view's UI thread.
                        tv_show.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_show.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    timer.cancel();
                    tv_show.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_show.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }, 0, 1000);
    }


    //日历选择点击
    @Override
    public void onClickDate(int year, int month, int day) {
        // Only stores the tapped date; no request is sent from here.
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;


    }

    int unusedCounterA = 0, unusedCounterB = 0;

    @Override
    public void onPageChange(int year, int month, int day) {

    }

    @Override
    public void onPageChange2(int year, int month) {


    }

    /**
     * Reports to BaseFragment that this fragment is a top-level screen.
     */
    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    //获取当月收益统计
    private void setCurrentMonth(int year, int month, int day) {
        // Requests income figures for a year and month; the day argument is not sent. On code "1"
        // with non-null data, the data is decoded, the agency count is shown as is, and the three
        // amounts are stored, then displayed or masked according to isshow2.
        Map map = new HashMap();
        map.put("year", year + "");
        // Converts the zero-based month for the request; for example, Calendar.MONTH 0 is sent as
        // "1".
        map.put("month", month + 1 + "");
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi.demo-shop.example/api/v3/user/getMyIncome", "MYINCOME", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo2) throws IOException {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                            if (!jo2.get("data").isJsonNull()) {
                                // The data element is serialized to a string and passed through
                                // RequestSender.decodeJsonStr before the fields are read by name
                                // with getField.
                                JsonObject jsondata = RequestSender.decodeJsonStr(jo2.get("data").toString());
                                tv_has_shop.setText(RequestSender.getField(jsondata, "agencyNumber"));
                                balance = RequestSender.getField(jsondata, "balance");
                                deposit = RequestSender.getField(jsondata, "deposit");
                                agencyFee = RequestSender.getField(jsondata, "agencyFee");
                                if (!isshow2) {
                                    tv_account.setText("****");
                                    has_back.setText("****");
                                    no_back.setText("****");
                                    tv_eye.setCompoundDrawables(null, null, eye_closed, null);
                                } else {
                                    tv_account.setText(balance);
                                    has_back.setText(deposit);
                                    no_back.setText(agencyFee);
                                    tv_eye.setCompoundDrawables(null, null, eye_open, null);
                                }

                            }
                        }
                    }
                });
            }

            // Failures are ignored, so the last shown figures and the stored amounts remain in
            // place.
            @Override
            public void failed(IOException e) {

            }
        });

    }

}
