/*
 * Drives a finance-statistics screen built around a collapsible month/week calendar. Tapping a
 * date loads that month's income data, marks the days with records in the shown, previous and next
 * months, limits paging to the server's beginDate/endDate range, and then lists the chosen day's
 * income entries. onClickDate starts this chain: setCurrentSelectMonth fetches the month and
 * stores paging flags in fields and in PublicResources, calls setCurrentSelectMonth2 (which calls
 * setCurrentSelectMonth3) for the neighbouring months, and posts setCurrentSelectDate 100 ms later
 * for the day list. Separately, onResume calls setCurrentMonth to refresh three totals for today's
 * month. The PublicResources.MYISREFRESH3 flag decides whether the calendar is first loaded in
 * initView or on the next resume.
 */
package cn.drarenia.buy.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.drarenia.buy.Activity.InComedetialActivity;
import cn.drarenia.buy.Activity.RealNameRegist.CompanyRegistActivity;
import cn.drarenia.buy.Activity.ReportManagerActivity;
import cn.drarenia.buy.Adapter.ScheduleAdapter2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.calendar.MonthCalendarView;
import cn.drarenia.buy.calendar.OnCalendarClickListener;
import cn.drarenia.buy.calendar.ScheduleLayout;
import cn.drarenia.buy.calendar.ScheduleRecyclerView;
import cn.drarenia.buy.calendar.WeekCalendarView;
import cn.drarenia.buy.netutils.AESUtil;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.LogUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.NewbieUntil;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the date-click listener and the month-change listener of its ScheduleLayout,
 * registered in initView; only onClickDate does work, and the two page-change callbacks are empty.
 */
public class RevenueFragment3 extends BaseFragment implements OnCalendarClickListener, ScheduleLayout.OnCalendarChangListener {

    public static String type;

    /**
     * Month grid; setCurrentSelectMonth turns its scrolling on or off per direction from isNext
     * and isLast.
     */
    private MonthCalendarView mcvCalendar;



    /**
     * Root view, inflated once and returned on every later call to onCreateView, so initView runs
     * only for the first inflation.
     */
    View layout;
    /**
     * Host activity, used for dialogs, intents, network calls and runOnUiThread; it stays null if
     * the fragment sits in any other activity.
     */
    MainTabActivity2 main;
    private ImageView iv_reve,lv_next,lv_last;

    /**
     * Click listener that forwards to onMultiClick only when at least 700 ms have passed since the
     * last accepted click.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于700毫秒
        private static final int MIN_CLICK_DELAY_TIME = 700;
        /**
         * Time of the last accepted click. It starts at 0, so the first click always passes. Each
         * listener instance keeps its own value, so the previous-month button, the next-month
         * button and the title are debounced separately.
         */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Rejected clicks do not move lastClickTime. With a click accepted at 1000, a click at
            // 1500 is ignored (500 ms gap), and one at 1800 passes (800 ms gap).
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }
    /**
     * Week strip; its scrolling is limited by isNext_week and isLast_week, which compare whole
     * dates instead of months.
     */
    private WeekCalendarView wcvCalendar;

    /**
     * Paging flags filled by setCurrentSelectMonth. Each holds "1" when paging in that direction
     * is blocked and "0" otherwise; the week pair compares yyyyMMdd values, the month pair yyyyMM
     * values.
     */
    private String isLast_week;
    private String isNext_week;
    private String isLast;
    private String isNext;
    /**
     * Zero-padded 1-based month and day strings, so year+newmonth+newday forms a fixed-width
     * number such as 20240305 that compares correctly as an int.
     */
    private String newmonth;
    private String newday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.layout_schedule, container, false);

            // Every handler in this class calls through main, so the cast is guarded; for any
            // other activity only an error is logged.
            if (getActivity() instanceof MainTabActivity2){
                main = (MainTabActivity2) getActivity();
            }else{
                LogUtils.LOGE("Fragmentlive","parent activity is not FragmentMainActivity. Error will be throwed.");
            }

            initView(layout);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the list's visibility from whatever projectItems held when the fragment was
        // left.
        if (projectItems.size()>0){
            recyclerView2.setVisibility(View.VISIBLE);
        }else {
            recyclerView2.setVisibility(View.GONE);
        }

        ImmersionBar.with(RevenueFragment3.this)
                .statusBarColor(R.color.transparent_white)
                .navigationBarColor(R.color.background)
                .autoNavigationBarDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Resets the shared calendar to the current moment; the retry button and the title tap
        // later reload from this date, not from the selected one.
        calendar = Calendar.getInstance();
        // Refreshes the summary totals for the current month; this is the only caller of
        // setCurrentMonth.
        setCurrentMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

        // The flag is consumed here and cleared before reloading, so each time it is set causes
        // one reload. Together with the opposite check in initView, the first display runs
        // initData once whichever value the flag has.
        if (PublicResources.MYISREFRESH3) {
            PublicResources.MYISREFRESH3 = false;
            // All six hint sets are cleared before initData so that days marked for a previously
            // shown month do not survive the reload.
            slSchedule.clearTaskHints();
            slSchedule.clearTaskHints2();
            slSchedule.clearTaskHints3();
            slSchedule.clearlastTaskHints();
            slSchedule.clearnextTaskHints();
            slSchedule.clearthisTaskHints();
            slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
    private List<RealTimeBean> newsList = new ArrayList<>();
    private List<RealTimeBean> shopList = new ArrayList<>();
    /**
     * Rows behind actAdapter. setCurrentSelectDate clears and refills this list, and its size
     * decides whether the list and the empty view are shown.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    private ScheduleAdapter2 actAdapter;
    private LinearLayout rlNoTask;
    /**
     * Collapsible month/week calendar that also hosts the income list (getSchedulerRecyclerView)
     * and stores the day marks.
     */
    private ScheduleLayout slSchedule;
    private Calendar calendar;
    private TextView has_back,no_back;
    private TextView title2;
    private RelativeLayout last,next;
    private TextView tv_date;
    private DateTime mStartDate;
    private TextView tv_has_shop;


    /**
     * Selected date used by the previous/next month buttons, with the month 0-based like
     * Calendar.MONTH; onClickDate overwrites all three with the tapped date.
     */
    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;

    private LinearLayout mListView;
    private View nonet;
    ArrayList<String> arrayList1 = new ArrayList<String>();
    ArrayList<String> arrayList2 = new ArrayList<String>();
    private String staus;

    /**
     * Day numbers marked in the displayed month (hints), the previous month (hints2) and the next
     * month (hints3). Each list is kept between requests because its old values must be passed to
     * the matching remove call before it is refilled.
     */
    ArrayList<Integer> hints=new ArrayList<>();
    ArrayList<Integer> hints2=new ArrayList<>();
    ArrayList<Integer> hints3=new ArrayList<>();
    ArrayList<Integer> hintsall=new ArrayList<>();



    private boolean getdate=false;


    private int mCurrentSelectYear2;
    private int mCurrentSelectMonth2;
    private int mCurrentSelectDay2;

    /**
     * Looks up and wires every widget once per inflation: header, watermark, navigation links,
     * calendar toggle, retry button, month arrows and the income list. It registers this fragment
     * on slSchedule before any data is loaded.
     */
    private void initView(View view) {

        RelativeLayout rl_bar = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params_layout = (LinearLayout.LayoutParams) rl_bar.getLayoutParams();
        // The cast requires the header's parent to be a LinearLayout; its top margin is taken from
        // PublicResources.TOPH.
        params_layout.setMargins(0,PublicResources.TOPH,0,0);
        TextView title = view.findViewById(R.id.tv_head_title);
        title.setText("财务统计");


        LinearLayout ll = view.findViewById(R.id.ll_accout);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestSender.getList(main,"HF");
                Intent intent = new Intent(main, CompanyRegistActivity.class);
                main.startActivity(intent);
            }
        });
        //相关操作引导
        LinearLayout ll1 = view.findViewById(R.id.ll_in_out);
        NewbieUntil.setDate2(main,ll,ll1,"0");
        //月历
        mcvCalendar = view.findViewById(R.id.mcvCalendar);
        //周历
        wcvCalendar = view.findViewById(R.id.wcvCalendar);
        //月份标题
        title2 = view.findViewById(R.id.tv_head_title2);
        RelativeLayout ll_root = view.findViewById(R.id.ll_root);
        //给界面加一个水印
        if (PublicResources.PHONE != null) {
            // The length check keeps the last-four-characters substring in range. lab is cleared
            // first so that running this again does not stack a second line into the watermark.
            if (PublicResources.PHONE.length() > 7){
                lab.clear();
                lab.add("示例应用 "+ PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
                AESUtil.Watermark.getInstance()
                        .setMultiLine(lab)
                        .setTextColor(0xff111111)
                        .setTextSize(13)
                        .setRotation(-20)
                        .show(main, ll_root);
            }
        }

        //点击后跳转到报表管理界面
        RelativeLayout rl_lp = view.findViewById(R.id.rv_zj_tongji);
        rl_lp.setVisibility(View.VISIBLE);
        rl_lp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main, ReportManagerActivity.class);
                startActivity(intent);
            }
        });
        TextView rv_zj = view.findViewById(R.id.rv_zj_mx);

        rv_zj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main, InComedetialActivity.class);
                startActivity(intent);
            }
        });

        //月历周历折叠控件
        slSchedule = view.findViewById(R.id.slSchedule);
        iv_reve = view.findViewById(R.id.iv_reve);
        lv_next = view.findViewById(R.id.lv_next);
        lv_last = view.findViewById(R.id.lv_last);

        //按一下，切换日历的展开和收起状态
        RelativeLayout rv_reve = view.findViewById(R.id.rv_reve);
        // ischang starts false, so the first tap sends 0 to changeCalendarState2, the next sends
        // 1, and taps keep alternating. The list view is fetched again from slSchedule and given
        // focus before each change.
        rv_reve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ischang = !ischang;
                recyclerView2 = slSchedule.getSchedulerRecyclerView();
                slSchedule.requestChildFocus(recyclerView2,recyclerView2);
                if (ischang){
                    slSchedule.changeCalendarState2(0);
                }else{
                    slSchedule.changeCalendarState2(1);
                }
            }
        });
        rlNoTask = view.findViewById(R.id.rlNoTask);


        slSchedule.setOnCalendarClickListener(this);
        //月份改变时
        slSchedule.setOnCalendarchang(this);
        calendar = Calendar.getInstance();
        // The calendar is loaded here only when the refresh flag is clear. If the flag is set,
        // onResume does the load and clears the flag, so the data is not fetched twice on first
        // display.
        if (!PublicResources.MYISREFRESH3){
            slSchedule.clearTaskHints();
            slSchedule.clearTaskHints2();
            slSchedule.clearTaskHints3();
            slSchedule.clearlastTaskHints();
            slSchedule.clearnextTaskHints();
            slSchedule.clearthisTaskHints();
            slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        has_back = view.findViewById(R.id.tv_has_back);
        no_back = view.findViewById(R.id.tv_no_back);
        tv_date = view.findViewById(R.id.tv_date);
        tv_has_shop = view.findViewById(R.id.tv_has_shop);

        nonet = view.findViewById(R.id.ic_nonet);
        Button btn = nonet.findViewById(R.id.btn_nonet);
        // Retry after a failed month request: hides the no-network view shown by
        // setCurrentSelectMonth's failure branch, shows the calendar again and reloads the date
        // last stored in calendar.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nonet.setVisibility(View.GONE);
                slSchedule.setVisibility(View.VISIBLE);
                slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        mSelDay =5;

        //上月
        last = view.findViewById(R.id.rl_last);
        //下月
        next = view.findViewById(R.id.rl_next);

        // Both month arrows go through the 700 ms debounce, so fast taps do not queue several
        // month loads.
        last.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onLeftClick();
            }
        });

        next.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                onRightClick();
            }
        });

        //回到今天
        title2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps back to the date stored in calendar at the last resume, not the live
                // clock, and zeroes both reset counters.
                slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                resetCounterA = 0;
                resetCounterB = 0;
            }
        });

        initScheduleList();
    }

    /**
     * Steps the selection one month back and reloads. January wraps to December of the previous
     * year with the day kept. In other months, if mSelDay equals DateUtils.getMonthDays for the
     * current month, the day becomes that value for the new month, so a last-day selection stays
     * on the last day; otherwise the day is kept. The loading dialog opened here is left for the
     * load chain to close.
     */
    public void onLeftClick() {
        if (mSelMonth == 0) {
            mSelYear = mSelYear - 1;
            mSelMonth = 11;
        } else {
            if (DateUtils.getMonthDays(mSelYear, mSelMonth) == mSelDay) {
                mSelMonth = mSelMonth - 1;
                mSelDay = DateUtils.getMonthDays(mSelYear, mSelMonth);
            } else {
                mSelMonth = mSelMonth - 1;
            }
        }
        main.showLoadingDialog();
        slSchedule.initData(mSelYear, mSelMonth, mSelDay);

    }

    /**
     * Mirror of onLeftClick, one month forward. December wraps to January of the next year with
     * the day kept. Otherwise a day equal to DateUtils.getMonthDays of the current month is
     * replaced by that count for the new month.
     */
    public void onRightClick() {

        if (mSelMonth == 11) {
            mSelYear = mSelYear + 1;
            mSelMonth = 0;

        } else {
            if (DateUtils.getMonthDays(mSelYear, mSelMonth) == mSelDay) {
                mSelMonth = mSelMonth + 1;
                mSelDay = DateUtils.getMonthDays(mSelYear, mSelMonth);

            } else {
                mSelMonth = mSelMonth + 1;
            }
        }
        main.showLoadingDialog();
        slSchedule.initData(mSelYear, mSelMonth, mSelDay);

    }
    /**
     * List view owned by slSchedule; it is read from slSchedule again on each calendar toggle.
     */
    private ScheduleRecyclerView recyclerView2;

    /**
     * Binds a vertical LinearLayoutManager, the default item animator and ScheduleAdapter2 to the
     * list hosted by slSchedule. The item added first is removed again by clear(), so the adapter
     * starts on an empty projectItems, and rows come only from setCurrentSelectDate.
     */
    private void initScheduleList() {
        projectItems.add(new ActBean());
        recyclerView2 = slSchedule.getSchedulerRecyclerView();
        slSchedule.requestChildFocus(recyclerView2,recyclerView2);


        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(main);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager);
//设置增加或删除条目的动画
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView2.setItemAnimator(itemAnimator);

        projectItems.clear();
        actAdapter = new ScheduleAdapter2(projectItems, main);
        recyclerView2.setAdapter(actAdapter);

    }




    /**
     * Entry point of the load chain: stores the tapped date as the new selection and starts the
     * month request. The visibility check uses projectItems as it is now, before the new day's
     * rows arrive.
     */
    @Override
    public void onClickDate(final int year, final int month, final int day) {
        setCurrentSelectMonth(year, month, day);
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;

        if (projectItems.size() > 0) {
            recyclerView2.setVisibility(View.VISIBLE);
        }else{
            recyclerView2.setVisibility(View.GONE);
        }


    }


    /**
     * Requests the month's data, then on the UI thread stores lastParams/nextParams, works out the
     * paging flags and marks days. On a successful response with a non-null day list it returns
     * without closing the loading dialog, because setCurrentSelectDate, posted 100 ms later,
     * closes it. Other server responses close it here, and a network failure swaps the calendar
     * for the no-network view.
     */
    private void setCurrentSelectMonth(int year, int month, int day) {
        main.showLoadingDialog();
        // The title uses the 1-based month: year 2024 with month 0 shows 2024年1月.
        title2.setText(year + "年" + (month+1) + "月");

        /**
         * 请求月 有统计的日期和是不是能翻页
         */
        Map map = new HashMap();
        map.put("year",year+"");
        map.put("month",(month+1)+"");

        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi.sample.example/api/v3/user/getMyIncome","MYINCOME", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                main.runOnUiThread(new Runnable() {
                    private int hint;
                    @Override
                    public void run() {
                        if (jo != null){
                            String code = jo.get("code").getAsString();
                            if(code.equals("1")){
                                if (!jo.get("data").isJsonNull()){
                                    JsonObject object = RequestSender.decodeJsonStr(jo.get("data").toString());
                                    String datas = object.get("params").toString();
                                    // Kept as raw JSON text for setCurrentSelectMonth2 and
                                    // setCurrentSelectMonth3, which read them further down in this
                                    // same run.
                                    last_params = object.get("lastParams").toString();
                                    next_params = object.get("nextParams").toString();

                                    try {
                                        // beginDate and endDate are split on '-' into year, month
                                        // and day. Any parse or index error skips the whole flag
                                        // update, leaving the flags from the previous request.
                                        String[] beginDate = RequestSender.getField(object,"beginDate").split("-");
                                        String[] endDate = RequestSender.getField(object,"endDate").split("-");
                                        String b1 = beginDate[0];
                                        String e1 = endDate[0];
                                        String b2 = beginDate[1];
                                        String e2 = endDate[1];
                                        String b3 = beginDate[2];
                                        String e3 = endDate[2];
                                        if((month + 1) < 10){
                                            newmonth = "0"+(month + 1);
                                        }else{
                                            newmonth = ""+(month + 1);
                                        }
                                        if(day < 10){
                                            newday = "0"+day;
                                        }else{
                                            newday = ""+day;
                                        }
                                        // With endDate 2024-06-15 and June 2024 selected, 202406
                                        // <= 202406 gives isNext "1" and blocks the next month;
                                        // with May selected, 202406 > 202405 gives "0".
                                        if (Integer.parseInt(e1+e2)<=Integer.parseInt(year+newmonth)){
                                            isNext = "1";
                                        }else{
                                            isNext = "0";
                                        }
                                        // isLast uses >= against beginDate, so the month that
                                        // contains beginDate is the earliest one that can be
                                        // reached.
                                        if (Integer.parseInt(b1+b2)>=Integer.parseInt(year+newmonth)){
                                            isLast = "1";
                                        }else{
                                            isLast = "0";
                                        }
                                        // The week checks compare full dates. With endDate
                                        // 2024-06-15, selecting 2024-06-16 gives 20240615 <
                                        // 20240616 and isNext_week "1", while selecting the 15th
                                        // leaves it "0". isLast_week becomes "1" when the selected
                                        // day is on or before beginDate.
                                        if (Integer.parseInt(e1+e2+e3)<Integer.parseInt(year+newmonth+newday)){
                                            isNext_week = "1";
                                        }else{
                                            isNext_week = "0";
                                        }
                                        if (Integer.parseInt(b1+b2+b3)>=Integer.parseInt(year+newmonth+newday)){
                                            isLast_week = "1";
                                        }else{
                                            isLast_week = "0";
                                        }

                                        Log.i("thismon", b1+b2+b3+"    "+year+newmonth+" "+isLast_week);


                                        // The raw dates and all four flags are also copied into
                                        // static PublicResources fields.
                                        PublicResources.beginDate = RequestSender.getField(object,"beginDate");
                                        PublicResources.endDate  = RequestSender.getField(object,"endDate");
                                        PublicResources.isLast_week = isLast_week;
                                        PublicResources.isNext_week = isNext_week;
                                        PublicResources.isLast = isLast;
                                        PublicResources.isNext = isNext;
                                    }catch (Exception e){

                                    }


                                    // Both calendars and both arrows are first reset to scrollable
                                    // and enabled, and then each blocked direction is switched
                                    // off. Without this reset, a limit from an earlier month would
                                    // stay in place.
                                    mcvCalendar.setScrollable(true,"");
                                    wcvCalendar.setScrollable(true,"");
                                    lv_last.setBackground(ContextCompat.getDrawable(main, R.drawable.to_last_mon));
                                    lv_next.setBackground(ContextCompat.getDrawable(main, R.drawable.to_next_mon));
                                    next.setClickable(true);
                                    last.setClickable(true);

                                    // A limit at the end blocks "left" on the month grid and greys
                                    // and disables the next arrow. A limit at the start blocks
                                    // "right" and greys the previous arrow. Both limits together
                                    // block "all".
                                    if (isNext.equals("1")) {
                                        mcvCalendar.setScrollable(false, "left");
                                        lv_next.setBackground(ContextCompat.getDrawable(main, R.drawable.to_next_mon2));
                                        next.setClickable(false);
                                    }
                                    if (isLast.equals("1")) {
                                        mcvCalendar.setScrollable(false, "right");
                                        lv_last.setBackground(ContextCompat.getDrawable(main, R.drawable.to_last_mon2));
                                        last.setClickable(false);
                                    }
                                    if (isLast.equals("1") && isNext.equals("1")) {
                                        mcvCalendar.setScrollable(false, "all");
                                    }

                                    // The week strip gets the same direction mapping, driven by
                                    // the day-level flags.
                                    if (isNext_week.equals("1")){
                                        wcvCalendar.setScrollable(false,"left");
                                    }
                                    if (isLast_week.equals("1")){
                                        wcvCalendar.setScrollable(false,"right");
                                    }
                                    if (isLast_week.equals("1") && isNext_week.equals("1")){
                                        wcvCalendar.setScrollable(false,"all");
                                    }


                                    //上个月和下个月的统计日期
                                    setCurrentSelectMonth2(year,month);

                                    // params is the list of day numbers to mark. A null decode
                                    // ends the request here and closes the dialog, leaving the
                                    // earlier marks on screen.
                                    JSONArray jsonArray =RequestSender.decodeJsonStr3(datas);
                                    if (jsonArray == null){
                                        main.dismissLoadingDialog();
                                        return;
                                    }
                                    // Old marks are removed using the previous contents of hints
                                    // before the list is cleared and refilled; in the other order,
                                    // stale days would stay marked. The month is passed 1-based.
                                    slSchedule.removeTaskHints(year, month+1, hints);
                                    slSchedule.removethisTaskHints(year, month+1, hints);

                                    hints.clear();

                                    try {
                                        // A bad element stops the loop, but the days read before
                                        // it are still added below.
                                        for (int i=0 ; i < jsonArray.length(); i++){
                                            hint = jsonArray.getInt(i);
                                            hints.add(hint);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Success hides the no-network view in case an earlier request
                                    // failed.
                                    slSchedule.setVisibility(View.VISIBLE);
                                    nonet.setVisibility(View.GONE);
                                    slSchedule.addTaskHints(hints);

                                    slSchedule.addthisTaskHints(year,month+1, hints);
                                    // This Handler is bound to the main looper because the code
                                    // runs inside runOnUiThread; the day request starts 100 ms
                                    // after the marks are applied.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            setCurrentSelectDate(year,month,day);
                                        }
                                    },100);
                                    return;
                                }
                            }
                        }
                        main.dismissLoadingDialog();
                    }
                });
            }


            @Override
            public void failed(IOException exception) {
                // A failed month request replaces the whole calendar with the no-network view
                // until its retry button is pressed.
                nonet.setVisibility(View.VISIBLE);
                slSchedule.setVisibility(View.GONE);
                main.dismissLoadingDialog();
            }
        });



    }
    /**
     * 请求日 有统计的日期和是不是能翻页
     */
    private void setCurrentSelectDate(final int year, final int month, final int day){
        // Fetches the entries of one day and rebuilds projectItems from them. The day label, the
        // adapter refresh and the empty view are updated only when the response has code "1" and
        // non-null data.
        Map map = new HashMap();
        map.put("year",year+"");
        map.put("month",(month+1)+"");
        map.put("day",day+"");
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi.sample.example/api/v3/user/getMyIncomeDayV2","MYINCOMEDAY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo2) throws IOException {
                // The loading dialog from the month request or the arrow buttons is closed as soon
                // as the day response arrives, before the rows are built.
                main.dismissLoadingDialog();
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActBean ac;
                        try {
                            if (jo2 != null){
                                String code2 = jo2.get("code").getAsString();
                                if(code2.equals("1")){
                                    if (!jo2.get("data").isJsonNull()){
                                        String dataDetail = jo2.get("data").toString();

                                        JSONArray jsonArray = null;

                                        try {
                                            jsonArray = RequestSender.decodeJsonStr3(dataDetail);
                                            // If decodeJsonStr3 throws, the old rows stay. If it
                                            // returns null, the list is cleared and the length
                                            // call throws, leaving the list empty. A failure
                                            // partway through the loop keeps the rows already
                                            // added.
                                            projectItems.clear();
                                            for (int i = 0; i<jsonArray.length(); i ++){
                                                if (jsonArray.get(i) != null){
                                                    JSONObject jo = jsonArray.getJSONObject(i);
                                                    // Each server object becomes one ActBean: msg goes
                                                    // to pass, actualTime to startTime, formatIncomeDate
                                                    // to deadTime, capital to money, id to bid and
                                                    // isDeposit to haspwd.
                                                    ac = new ActBean();
                                                    ac.setTitle(RequestSender.getField3(jo,"title"));
                                                    ac.setPass(RequestSender.getField3(jo,"msg"));
                                                    ac.setStartTime(RequestSender.getField3(jo,"actualTime"));
                                                    ac.setDeadTime(RequestSender.getField3(jo,"formatIncomeDate"));
                                                    ac.setMoney(RequestSender.getField3(jo,"capital"));
                                                    ac.setStatus(RequestSender.getField3(jo,"status"));
                                                    ac.setBid(RequestSender.getField3(jo,"id"));
                                                    ac.setHaspwd(RequestSender.getField3(jo,"isDeposit"));
                                                    projectItems.add(ac);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The label uses the 1-based month: month 2 and day 9 give
                                        // 3月9日.
                                        actAdapter.setdate(month+1 + "月" + day + "日");
                                        actAdapter.notifyDataSetChanged();
                                        // rlNoTask appears when the day has no entries.
                                        if (projectItems.size() > 0) {
                                            rlNoTask.setVisibility(View.GONE);
                                        }else{
                                            rlNoTask.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The list's visibility is set after every successful response, including
                        // bad codes or null data, from whatever projectItems now holds.
                        if (projectItems.size() > 0) {
                            recyclerView2.setVisibility(View.VISIBLE);
                        }else{
                            recyclerView2.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void failed(IOException exception) {
                // A failed day request hides the list but leaves projectItems and rlNoTask as they
                // were.
                recyclerView2.setVisibility(View.GONE);
                main.dismissLoadingDialog();
            }
        });
    }

    /**
     * Normalises a 1-based month that is at most 12 out of range and returns it as "year,month".
     * Callers pass a 0-based month to mean the previous month and month+2 for the next one:
     * getdate(2024, 0) gives "2023,12" and getdate(2024, 13) gives "2025,1".
     */
    private String getdate(int year,int month){
        if (month>12){
            year++;
            month = month - 12;
        }else if (month<1){
            year--;
            month = month + 12;
        }

        return year +","+ month;
    }

    /**
     * Raw JSON day lists for the previous and next months, written by setCurrentSelectMonth just
     * before setCurrentSelectMonth2 and setCurrentSelectMonth3 read them.
     */
    private String last_params,next_params;
    private int oldmonth;

    /**
     * Calls the same month endpoint as setCurrentSelectMonth but only fills has_back, no_back and
     * tv_has_shop from hasIncome, dueinIncome and agencyNumber. It shows no dialog and ignores
     * failures, so the totals keep their old text when the request fails.
     */
    private void setCurrentMonth(int year, int month,int day) {
        Map map = new HashMap();
        map.put("year",year+"");
        map.put("month",(month+1)+"");

        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi.sample.example/api/v3/user/getMyIncome","MYINCOME", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jo != null){
                            String code = jo.get("code").getAsString();
                            if(code.equals("1")){
                                if (!jo.get("data").isJsonNull()){
                                    JsonObject object = RequestSender.decodeJsonStr(jo.get("data").toString());

                                    has_back.setText(RequestSender.getField(object,"hasIncome"));
                                    no_back.setText(RequestSender.getField(object,"dueinIncome"));
                                    tv_has_shop.setText(RequestSender.getField(object,"agencyNumber"));
                                }
                            }
                        }
                    }
                });

            }


            @Override
            public void failed(IOException exception) {

            }
        });
    }

    int resetCounterA = 0;
    int resetCounterB = 0;


    /**
     * Page-change callbacks from ScheduleLayout are accepted but do nothing; loads here start from
     * onClickDate and the month arrows.
     */
    @Override
    public void onPageChange(int a, int b, int c) {

    }
    /**
     * Holds the alternating state sent to changeCalendarState2 by the expand/collapse tap.
     */
    boolean ischang = false;
    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    @Override
    public void onPageChange2(int a, int b) {



    }
    /**
     * Watermark lines, refilled in initView.
     */
    List<String> lab = new ArrayList<>();
    /**
     * Marks days of the month before year/month (0-based) from last_params. Because it runs on the
     * UI thread, runOnUiThread executes the Runnable at once, and setCurrentSelectMonth3 marks the
     * next month before this method marks the previous one. A null decode of last_params skips
     * only the previous-month update.
     */
    private void setCurrentSelectMonth2(int year, int month) {
            String datestr =getdate(year, month);
            String[] split = datestr.split(",");
            String year2 = split[0];
            String mon2 = split[1];

            main.runOnUiThread(new Runnable() {
                private int hint;
                private JsonObject object;

                @Override
                public void run() {

                    try {


                        // Read as 1-based, month+2 is the month after the selection; 0-based 11
                        // becomes 13, which getdate turns into January of the next year.
                        setCurrentSelectMonth3(year, month+2);
                        JSONArray jsonArray =RequestSender.decodeJsonStr3(last_params);
                        if (jsonArray == null)
                            return;
                        // Old previous-month marks are removed using the old hints2 before it is
                        // cleared. A bad element throws out of the loop, leaving hints2 partly
                        // filled and skipping both add calls.
                        slSchedule.removelastTaskHints(Integer.parseInt(year2), Integer.parseInt(mon2), hints2);
                        slSchedule.removeTaskHints2(Integer.parseInt(year2), Integer.parseInt(mon2), hints2);
                    hints2.clear();

                        for (int i=0 ; i < jsonArray.length(); i++){
                        hint = jsonArray.getInt(i);
                        hints2.add(hint);
                        }

                        slSchedule.addlastTaskHints(Integer.parseInt(year2), Integer.parseInt(mon2), hints2);
                        slSchedule.addTaskHints2(hints2);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });



    }

    /**
     * Same pattern for the following month: decodes next_params, removes the marks held in hints3
     * for that month, refills hints3 and adds it back. A null array leaves the earlier marks, and
     * a bad element skips both add calls.
     */
    private void setCurrentSelectMonth3(int year, int month) {
            String datestr =getdate(year,month);
            String[] split = datestr.split(",");
            String year2 = split[0];
            String mon2 = split[1];
            main.runOnUiThread(new Runnable() {
                private int hint;
                private JsonObject object;

                @Override
                public void run() {


                    try {

                            JSONArray jsonArray = RequestSender.decodeJsonStr3(next_params);
                            if (jsonArray == null)
                                return;
                             slSchedule.removenextTaskHints(Integer.parseInt(year2), Integer.parseInt(mon2), hints3);

                            slSchedule.removeTaskHints3(Integer.parseInt(year2), Integer.parseInt(mon2), hints3);
                            hints3.clear();

                            for (int i=0 ; i < jsonArray.length(); i++){
                            hint = jsonArray.getInt(i);
                            hints3.add(hint);
                            }

                            Log.i("itast","hints3"+hints3);

                            slSchedule.addnextTaskHints(Integer.parseInt(year2), Integer.parseInt(mon2), hints3);
                            slSchedule.addTaskHints3(hints3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }
            });


    }
}
