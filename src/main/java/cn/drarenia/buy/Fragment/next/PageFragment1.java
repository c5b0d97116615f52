/*
 * Shows an income calendar with a list of the chosen day's income entries, driven by two network
 * requests. A date tap or page change leads to a month request. Its reply gives the month totals,
 * the allowed date range, and arrays of marked day numbers for the current, previous and next
 * months. These become hint markers in slSchedule, and the range decides whether the calendars and
 * arrow buttons may move. A day request then refills projectItems for the list adapter. The
 * isonPageChange flag, the hints lists, last_params/next_params and the PublicResources fields
 * carry state between these steps.
 */
package cn.drarenia.buy.Fragment.next;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.InComedetialActivity;
import cn.drarenia.buy.Adapter.ItemAdapter5;
import cn.drarenia.buy.Adapter.ScheduleAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.calendar.MonthCalendarView;
import cn.drarenia.buy.calendar.OnCalendarClickListener;
import cn.drarenia.buy.calendar.ScheduleLayout;
import cn.drarenia.buy.calendar.ScheduleRecyclerView;
import cn.drarenia.buy.calendar.WeekCalendarView;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.MyViewPager;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both calendar callbacks so slSchedule reports date taps and page changes straight to
 * this fragment.
 */
public class PageFragment1 extends Fragment implements OnCalendarClickListener, ScheduleLayout.OnCalendarChangListener {


    private View layout;
    private String staus;
    private RecyclerView recyclerView;
    private ItemAdapter5 adapter;
    private TextView title2;
    private String tabtype = "";
    private String company_name;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_reve;

    //=================日历
    private View view_btn;
    /**
     * Holds "now" and is replaced in onResume; the title tap and the refresh path both reset the
     * calendar to this date.
     */
    private Calendar calendar;

    private RelativeLayout last;
    private RelativeLayout next;

    private ScheduleLayout slSchedule;

    /**
     * Selected date as used by the arrow buttons; it is updated by onLeftClick/onRightClick and by
     * each onClickDate.
     */
    private int mSelYear;
    private int mSelMonth; // 0-11
    private int mSelDay;

    private MonthCalendarView mcvCalendar;
    private WeekCalendarView wcvCalendar;
    private ImageView lv_next;
    private ImageView lv_last;

    private BaseActivity2 main;
    private ScheduleRecyclerView recyclerView2;

    private ScheduleAdapter2 actAdapter;

    private LinearLayoutManager mLayoutManager;

    private NestedScrollView no_record;
    private TextView tv_has_shop;

    private TextView tv_has_in;
    private TextView tv_no_in;

    private LinearLayout rlNoTask;

    private View mainView;

    /**
     * Raw JSON text of the previous and next months' marked days, saved from the latest month
     * reply and read later by setCurrentSelectMonth2 and setCurrentSelectMonth3.
     */
    private String last_params;
    private String next_params;

    /**
     * Touch coordinates shared between the DOWN and MOVE events of one gesture in init().
     */
    float moveX;
    float moveY;
    float startX;
    float startY;

    /**
     * Passes an empty tab type and no pager, so the touch listener in init() must check viewPager
     * for null.
     */
    public PageFragment1() {
        this("", null);
    }

    public PageFragment1(String tabtype, MyViewPager viewPager) {
        this.tabtype = tabtype;
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 判断mainView
        if (mainView != null) {
            // The cached view may still be attached to the container of an earlier view creation,
            // and Android refuses to add a view that already has a parent, so it is detached
            // first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        } else {

            // The layout is inflated and wired only once; after that, each call returns the same
            // view with its adapters and listeners intact.
            layout = inflater.inflate(R.layout.fragment_pages, container, false);
            main = (BaseActivity2) getActivity();
            initview(layout);
            mainView = layout;

        }


        return mainView;
    }

    private void initview(View view) {


        //=============================日历

        calendar = Calendar.getInstance();
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        mSelDay = 5;

        view.findViewById(R.id.rv_zj_mx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(main, InComedetialActivity.class));
            }
        });

        tv_has_in = view.findViewById(R.id.tv_has_in);
        tv_no_in = view.findViewById(R.id.tv_no_in);

        mcvCalendar = view.findViewById(R.id.mcvCalendar);
        wcvCalendar = view.findViewById(R.id.wcvCalendar);
        slSchedule = view.findViewById(R.id.slSchedule);
        iv_reve = view.findViewById(R.id.iv_reve);
        lv_next = view.findViewById(R.id.lv_next);
        lv_last = view.findViewById(R.id.lv_last);

        rlNoTask = view.findViewById(R.id.rlNoTask);

        slSchedule.setOnCalendarClickListener(this);
        slSchedule.setOnCalendarchang(this);

        // The first load happens in one place only. With no pending refresh, all six hint sets are
        // cleared and today is loaded here. When MYISREFRESH3 is set, onResume does the same work
        // and clears the flag.
        if (!PublicResources.MYISREFRESH3){
            slSchedule.clearTaskHints();
            slSchedule.clearTaskHints2();
            slSchedule.clearTaskHints3();
            slSchedule.clearlastTaskHints();
            slSchedule.clearnextTaskHints();
            slSchedule.clearthisTaskHints();
            slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }



        last = view.findViewById(R.id.rl_last);
        next = view.findViewById(R.id.rl_next);

        // Both arrows use the throttled listener, so a second tap within 700 ms is dropped and no
        // second overlapping month load starts.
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
        title2 = view.findViewById(R.id.tv_head_title2);
        title2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps back to the date held in calendar, which onResume refreshes to the current
                // time.
                slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            }
        });
        // Calendar.MONTH is 0-based, so 1 is added for display.
        title2.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");


        initScheduleList();
    }

    /**
     * Steps the selection back one month. From month 0 it wraps to month 11 of the previous year
     * and keeps the day. Otherwise, if the day equals the current month's length as returned by
     * DateUtils.getMonthDays, it becomes the new month's length, so a last-day selection stays on
     * the last day. Example: day 31 in month 2 (31 days) moves to month 1, and the day becomes
     * that month's length.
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
        // The dialog opened here is closed by the request callbacks that follow the date change.
        main.showLoadingDialog();
        slSchedule.initData(mSelYear, mSelMonth, mSelDay);
    }

    /**
     * Mirror of onLeftClick: month 11 wraps to month 0 of the next year, and a last-day selection
     * moves to the new month's last day.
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

    private void initScheduleList() {
        // A placeholder is added and then cleared before the adapter is built, so the adapter
        // starts empty.
        projectItems.add(new ActBean());

        recyclerView2 = slSchedule.getSchedulerRecyclerView();
        slSchedule.requestChildFocus(recyclerView2, recyclerView2);
        LinearLayoutManager manager = new LinearLayoutManager(main);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(manager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView2.setItemAnimator(animator);

        projectItems.clear();
        // The same projectItems object is passed to the adapter and is later refilled in place by
        // setCurrentSelectDate before notifyDataSetChanged.
        actAdapter = new ScheduleAdapter2(projectItems, main);
        recyclerView2.setAdapter(actAdapter);

    }

    /**
     * Per-instance tap throttle. lastClickTime starts at 0, so the first tap always passes.
     * Example: taps at t and t+500 ms run once; a tap at t+700 ms runs again. Each listener keeps
     * its own timer, so the two arrows and the title are throttled separately.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于700毫秒
        private static final int MIN_CLICK_DELAY_TIME = 700;
        private long lastClickTime;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Matches list visibility to whatever entries are already loaded when the page returns.
        if (projectItems.size() > 0) {
            recyclerView2.setVisibility(View.VISIBLE);
        } else {
            recyclerView2.setVisibility(View.GONE);
        }
        // Forces the next date tap to reload the whole month rather than only the day.
        isonPageChange = true;
        calendar = Calendar.getInstance();

        if (PublicResources.MYISREFRESH3) {
            PublicResources.MYISREFRESH3 = false;

            slSchedule.clearTaskHints();
            slSchedule.clearTaskHints2();
            slSchedule.clearTaskHints3();
            slSchedule.clearlastTaskHints();
            slSchedule.clearnextTaskHints();
            slSchedule.clearthisTaskHints();
            slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));


        }


    }

    int page = 1;

    List<ActBean> bankList = new ArrayList<ActBean>();

    private int lastVisibleItem = 0;
    private final int PAGE_COUNT = 10;

    /**
     * Stores the tapped date at once but starts the request after 300 ms. If isonPageChange is
     * true, the month request runs; it ends by chaining the day request. Otherwise only the day
     * request runs. The runnable uses the final parameters, so a later tap cannot change which
     * date it loads.
     */
    @Override
    public void onClickDate(final int year, final int month, final int day) {
        main.showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isonPageChange) {
                    setCurrentSelectMonth(year, month, day);
                    return;
                }
                setCurrentSelectDate(year, month, day);
            }
        }, 300);

        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        // Reflects the entries currently held; the delayed request replaces them afterwards.
        if (projectItems.size() > 0) {
            recyclerView2.setVisibility(View.VISIBLE);
        } else {
            recyclerView2.setVisibility(View.GONE);
        }
    }

    /**
     * The calendar moved to another page, so the next date tap must fetch that month's data and
     * markers.
     */
    @Override
    public void onPageChange(int year, int month, int day) {
        Log.i("itest", year + "  " + month + " " + day);
        isonPageChange = true;
    }

    /**
     * Month-only page changes trigger nothing here.
     */
    @Override
    public void onPageChange2(int year, int month) {
    }

    private void init() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The first move that is clearly vertical or horizontal fixes the gesture.
                // Vertical turns paging off and horizontal turns it on, while equal offsets decide
                // nothing. Returning false lets the list still handle every event. A fragment
                // recreated by the system has no pager to lock.
                if (viewPager == null) {
                    return false;
                }
                switch (event.getAction()) {
                    // Paging stays off from touch-down until the first decisive move, and
                    // isSelectTouch is reset so each gesture decides afresh.
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        Log.i("itest", "down");
                        viewPager.setIsScroll(false);
                        isSelectTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        if (!isSelectTouch) {
                            Log.i("itest", "move" + moveX + "  " + moveY);
                            if (Math.abs(moveY - startY) > Math.abs(moveX - startX)) {
                                viewPager.setIsScroll(false);
                                isSelectTouch = true;
                            } else if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                                viewPager.setIsScroll(true);
                                isSelectTouch = true;
                            }
                        }
                        break;
                    // Lifting the finger restores paging whatever the gesture did.
                    case MotionEvent.ACTION_UP:
                        Log.i("itest", "up");
                        viewPager.setIsScroll(true);
                        isSelectTouch = false;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Month request; the server gets the 1-based month mont2. The reply is handled inside
     * runOnUiThread, so every view change runs on the main thread.
     */
    private void setCurrentSelectMonth(final int year, int mont, final int day) {
        final int mont2 = mont + 1;

        title2.setText("" + year + "年" + mont2 + "月");
        Map<String, String> params = new HashMap<>();
        params.put("year", year + "");
        params.put("month", mont2 + "");
        NetVisitor.getInstance_Javajson2(params, main, main.getApplication(), "https://api.app.example/api/v3/user/getMyIncome", "MYINCOME", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo2) throws IOException {


                main.runOnUiThread(new Runnable() {
                    public JsonObject object;
                    private int int1;

                    @Override
                    public void run() {
                        String params = "";

                        // A reply needs code "1" and non-null data. Any other reply only closes
                        // the loading dialog and leaves markers, totals and range flags as they
                        // were.
                        if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                            if (!jo2.get("data").isJsonNull()) {
                                object = RequestSender.decodeJsonStr(jo2.get("data").toString());
                                // params holds the current month's marked days as JSON text; the
                                // last and next texts are kept in fields for
                                // setCurrentSelectMonth2/3.
                                params = object.get("params").toString();
                                last_params = object.get("lastParams").toString();
                                next_params = object.get("nextParams").toString();

                                tv_has_in.setText(RequestSender.getField(object, "hasIncome"));
                                tv_no_in.setText(RequestSender.getField(object, "dueinIncome"));

                                try {
                                    // beginDate and endDate are split on "-" into year, month and
                                    // day parts. These are joined into yyyyMM and yyyyMMdd numbers
                                    // and compared with the selection.
                                    String[] bedate2 = RequestSender.getField(object, "beginDate").split("-");
                                    String[] edd = RequestSender.getField(object, "endDate").split("-");
                                    String bg = bedate2[0];
                                    String ed = edd[0];
                                    String bg2 = bedate2[1];
                                    String ed2 = edd[1];
                                    String bg3 = bedate2[2];
                                    String ed3 = edd[2];
                                    // Zero-padding gives the month and day a fixed width, so the
                                    // joined numbers compare in date order. Unpadded, month 9
                                    // would give a number with one digit fewer than a padded month
                                    // 08 and compare below it.
                                    if (mont + 1 < 10) {
                                        newmonth = "0" + (mont + 1);
                                    } else {
                                        newmonth = (mont + 1) + "";
                                    }
                                    if (day < 10) {
                                        newday = "0" + day;
                                    } else {
                                        newday = day + "";
                                    }

                                    // isNext is "1" when the range ends in or before the selected
                                    // month, which blocks moving forward. Example: end month Y06
                                    // against selection Y06 gives Y06 <= Y06, so isNext is "1".
                                    if (Integer.parseInt(ed + ed2) <= Integer.parseInt(year + newmonth)) {
                                        isNext = "1";
                                    } else {
                                        isNext = "0";
                                    }
                                    // isLast is "1" when the range begins in or after the selected
                                    // month, which blocks moving back.
                                    if (Integer.parseInt(bg + bg2) >= Integer.parseInt(year + newmonth)) {
                                        isLast = "1";
                                    } else {
                                        isLast = "0";
                                    }
                                    // The week flags compare full dates. isNext_week needs the end
                                    // day to be strictly before the selected day, while
                                    // isLast_week is also set when the selected day equals the
                                    // begin day.
                                    if (Integer.parseInt(ed + ed2 + ed3) < Integer.parseInt(year + newmonth + newday)) {
                                        isNext_week = "1";
                                    } else {
                                        isNext_week = "0";
                                    }
                                    if (Integer.parseInt(bg + bg2 + bg3) >= Integer.parseInt(year + newmonth + newday)) {
                                        isLast_week = "1";
                                    } else {
                                        isLast_week = "0";
                                    }

                                    Log.i("thismon", bg + bg2 + bg3 + "    " + year + newmonth + " " + isLast_week);

                                    // Copies the range and flags into PublicResources for other
                                    // screens; if any parsing above throws, both the flags and
                                    // these copies keep their earlier values.
                                    PublicResources.beginDate = RequestSender.getField(object, "beginDate");
                                    PublicResources.endDate = RequestSender.getField(object, "endDate");
                                    PublicResources.isLast_week = isLast_week;
                                    PublicResources.isNext_week = isNext_week;
                                    PublicResources.isLast = isLast;
                                    PublicResources.isNext = isNext;
                                } catch (Exception e) {
                                }


                                // The month calendar and both arrows are first reset to usable, so
                                // a limit from an earlier month does not carry over. Only the
                                // current flags then take effect.
                                mcvCalendar.setScrollable(true, "");
                                lv_last.setBackground(ContextCompat.getDrawable(main, R.drawable.goback));
                                lv_next.setBackground(ContextCompat.getDrawable(main, R.drawable.to_next_mon));
                                next.setClickable(true);
                                last.setClickable(true);
                                // No later month is allowed: "left" scrolling and the next arrow
                                // are disabled, and the greyed next icon is shown.
                                if (isNext.equals("1")) {
                                    mcvCalendar.setScrollable(false, "left");
                                    lv_next.setBackground(ContextCompat.getDrawable(main, R.drawable.to_next_mon2));
                                    next.setClickable(false);
                                }

                                // No earlier month is allowed: "right" scrolling and the previous
                                // arrow are disabled.
                                if (isLast.equals("1")) {
                                    mcvCalendar.setScrollable(false, "right");
                                    lv_last.setBackground(ContextCompat.getDrawable(main, R.drawable.to_last_mon2));
                                    last.setClickable(false);
                                }
                                if (isLast.equals("1") && isNext.equals("1")) {
                                    mcvCalendar.setScrollable(false, "all");
                                }

                                // The week calendar gets the same direction limits but is not
                                // reset to scrollable in this method.
                                if (isNext_week.equals("1")) {
                                    wcvCalendar.setScrollable(false, "left");
                                }

                                if (isLast_week.equals("1")) {
                                    wcvCalendar.setScrollable(false, "right");
                                }
                                if (isLast_week.equals("1") && isNext_week.equals("1")) {
                                    wcvCalendar.setScrollable(false, "all");
                                }

                                // Passing mont2 - 1, the 0-based month, to getdate gives the
                                // previous month in 1-based form. Example: for March, mont is 2,
                                // and getdate returns February (2); for January, mont is 0, and
                                // getdate returns December of the previous year.
                                setCurrentSelectMonth2(year, mont2 - 1);


                                final JSONArray jsontemp4;


                                jsontemp4 = RequestSender.decodeJsonStr3(params);

                                // Without a marked-days array for the current month, no markers or
                                // day list are loaded, and only the dialog is closed.
                                if (jsontemp4 == null) {
                                    main.dismissLoadingDialog();
                                    return;
                                }

                                // The previous markers for this month are removed from both hint
                                // stores before hints is cleared, so no markers are stale.
                                slSchedule.removeTaskHints(year, mont2, hints);
                                slSchedule.removethisTaskHints(year, mont2, hints);

                                hints.clear();
                                try {
                                    // Each array element is a day-of-month number. If one cannot
                                    // be read as an int, the loop stops, and the days read so far
                                    // are still shown.
                                    for (int i = 0; i < jsontemp4.length(); i++) {
                                        int date = jsontemp4.getInt(i);
                                        hints.add(date);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                slSchedule.setVisibility(View.VISIBLE);


                                slSchedule.addTaskHints(hints);
                                slSchedule.addthisTaskHints(year, mont2, hints);
                                // The day request starts 100 ms after the markers are applied and
                                // gets the 0-based month again. That request closes the loading
                                // dialog.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setCurrentSelectDate(year, mont2 - 1, day);
                                    }
                                }, 100);
                            } else {
                                main.dismissLoadingDialog();
                            }
                        } else {
                            main.dismissLoadingDialog();
                        }
                    }
                });


            }


            @Override
            public void failed(IOException e) {
                // On a failed request the whole calendar is hidden along with the dialog.
                slSchedule.setVisibility(View.GONE);
                main.dismissLoadingDialog();
            }
        });

    }

    /**
     * Wraps a month that is one step outside 1..12 and returns "year,month". Example: (Y, 13)
     * gives "Y+1,1", and (Y, 0) gives "Y-1,12". Only one wrap is applied, so callers pass values
     * from 0 to 13.
     */
    private String getdate(int year, int month) {
        String mon1 = "";
        String year1 = "";
        if (month > 12) {
            year1 = year + 1 + "";
            mon1 = (month - 12) + "";
        } else if (month < 1) {
            year1 = (year - 1) + "";
            mon1 = (12 + month) + "";
        } else {
            year1 = year + "";
            mon1 = month + "";
        }
        return year1 + "," + mon1;
    }

    /**
     * Applies the previous month's markers from last_params. It is called on the UI thread, so
     * runOnUiThread runs the block at once. setCurrentSelectMonth3 runs first, so the next month's
     * markers are set before the previous month's.
     */
    private void setCurrentSelectMonth2(final int year, int mont) {
        String[] s1 = getdate(year, mont).split(",");
        final String year1 = s1[0];
        final String mon1 = s1[1];

        main.runOnUiThread(new Runnable() {
            private int int1;
            private JsonObject object;

            @Override
            public void run() {


                try {
                    // mont + 2 turns the 0-based month into the next month, 1-based. Example: for
                    // December, mont is 11, so getdate(Y, 13) gives January of Y+1.
                    setCurrentSelectMonth3(year, mont + 2);

                    final JSONArray jsontemp4;
                    jsontemp4 = RequestSender.decodeJsonStr3(last_params);

                    // Nothing is changed for the previous month when last_params gives no array.
                    if (jsontemp4 == null) {
                        return;
                    }

                    // The old hints2 entries are removed from both stores before the list is
                    // cleared and refilled, the same pattern as for hints.
                    slSchedule.removelastTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints2);
                    slSchedule.removeTaskHints2(Integer.parseInt(year1), Integer.parseInt(mon1), hints2);

                    hints2.clear();

                    for (int i = 0; i < jsontemp4.length(); i++) {
                        int date = jsontemp4.getInt(i);
                        hints2.add(date);
                    }


                    slSchedule.addlastTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints2);
                    slSchedule.addTaskHints2(hints2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Applies the next month's markers from next_params to its own pair of hint stores, keyed by
     * the wrapped year and month from getdate.
     */
    private void setCurrentSelectMonth3(final int year, int mont) {
        String[] s1 = getdate(year, mont).split(",");
        final String year1 = s1[0];
        final String mon1 = s1[1];


        main.runOnUiThread(new Runnable() {
            private int int1;
            private JsonObject object;

            @Override
            public void run() {


                try {

                    final JSONArray jsontemp4;
                    jsontemp4 = RequestSender.decodeJsonStr3(next_params);
                    if (jsontemp4 == null) {
                        return;
                    }

                    // The previous hints3 entries are removed before the new days replace them.
                    slSchedule.removenextTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints3);
                    slSchedule.removeTaskHints3(Integer.parseInt(year1), Integer.parseInt(mon1), hints3);

                    hints3.clear();
                    for (int i = 0; i < jsontemp4.length(); i++) {
                        int date = jsontemp4.getInt(i);
                        hints3.add(date);
                    }

                    Log.i("itast", "hints3" + hints3);
                    slSchedule.addnextTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints3);
                    slSchedule.addTaskHints3(hints3);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * isonPageChange true means the next date tap must reload the month; the day reply sets it to
     * false. isSelectTouch is true once the current gesture's direction is fixed.
     */
    boolean isonPageChange = true, isSelectTouch = false;

    /**
     * May be null when the no-argument constructor is used.
     */
    private final MyViewPager viewPager;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Day request with a 1-based month. On success the dialog closes at once, and isonPageChange
     * is set to false, so later taps within the same month load only that day's entries.
     */
    private void setCurrentSelectDate(int year, int mont, final int day) {
        String mont2 = "" + (mont + 1);

        Map<String, String> params = new HashMap<>();
        params.put("year", year + "");
        params.put("month", mont2 + "");
        params.put("day", day + "");
        NetVisitor.getInstance_Javajson2(params, main, main.getApplication(), "https://api.app.example/api/v3/user/getMyIncomeDayV2", "MYINCOMEDAY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo2) throws IOException {
                main.dismissLoadingDialog();
                isonPageChange = false;
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                                if (!jo2.get("data").isJsonNull()) {
                                    final String str = jo2.get("data").toString();

                                    final JSONArray jsontemp4;
                                    try {
                                        jsontemp4 = RequestSender.decodeJsonStr3(str);

                                        // The list is cleared only after the array has been
                                        // decoded. If that decode throws, the old entries stay. If
                                        // one element fails to convert, the entries built before
                                        // it are kept.
                                        projectItems.clear();
                                        for (int i = 0; i < jsontemp4.length(); i++) {
                                            if (jsontemp4.get(i) != null) {
                                                JSONObject jsontemp2 = jsontemp4.getJSONObject(i);
                                                // Each JSON entry becomes one ActBean, mapping
                                                // server fields onto the adapter's bean. For
                                                // example, actualTime is stored as the start time
                                                // and formatIncomeDate as the dead time.
                                                ActBean actBean = new ActBean();
                                                actBean.setTitle(RequestSender.getField3(jsontemp2, "title"));
                                                actBean.setPass(RequestSender.getField3(jsontemp2, "msg"));
                                                actBean.setStartTime(RequestSender.getField3(jsontemp2, "actualTime"));
                                                actBean.setDeadTime(RequestSender.getField3(jsontemp2, "formatIncomeDate"));
                                                actBean.setMoney(RequestSender.getField3(jsontemp2, "capital"));
                                                actBean.setStatus(RequestSender.getField3(jsontemp2, "status"));
                                                actBean.setBid(RequestSender.getField3(jsontemp2, "id"));
                                                actBean.setHaspwd(RequestSender.getField3(jsontemp2, "isDeposit"));
                                                projectItems.add(actBean);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // The list header shows the 1-based month and the day.
                                    actAdapter.setdate(mont + 1 + "月" + day + "日");


                                    actAdapter.notifyDataSetChanged();

                                    // The empty-state panel shows exactly when the reply produced
                                    // no entries.
                                    if (projectItems.size() > 0) {
                                        rlNoTask.setVisibility(View.GONE);
                                    } else {
                                        rlNoTask.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so list visibility is updated even after an error or a
                        // non-"1" reply.
                        if (projectItems.size() > 0) {
                            recyclerView2.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView2.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void failed(IOException e) {
                // On failure the list is hidden, but the entries held are kept in projectItems.
                recyclerView2.setVisibility(View.GONE);
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * Marked day numbers for the current, previous and next months. They are kept so each reload
     * can remove its old markers from slSchedule before adding new ones.
     */
    ArrayList<Integer> hints = new ArrayList<>();
    ArrayList<Integer> hints2 = new ArrayList<>();
    ArrayList<Integer> hints3 = new ArrayList<>();


    /**
     * Backing list of the ScheduleAdapter2 created in initScheduleList.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    /**
     * Zero-padded month and day strings used to build the comparison numbers in
     * setCurrentSelectMonth.
     */
    private String newmonth;
    private String newday;
    /**
     * Range flags are "1" when movement in that direction is blocked and "0" otherwise.
     */
    private String isNext;
    private String isLast;
    private String isNext_week;
    private String isLast_week;


    /**
     * Gives each item a side margin of space on left and right, and 1.2 times space at the bottom,
     * cut to an int. Example: space 10 gives 12 at the bottom, and space 7 gives 8, since 8.4 is
     * truncated.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = (int) (space * 1.2);
        }
    }

    String search = "";

}
