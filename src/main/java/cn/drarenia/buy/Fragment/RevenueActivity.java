/*
 * Shows an income calendar. Picking a date loads that month's totals and marked days, then the
 * marked days of the months before and after, and then the chosen day's entries in a list under
 * the calendar. A date pick from slSchedule reaches onClickDate, which calls
 * setCurrentSelectMonth. On success that method stores lastParams and nextParams, calls
 * setCurrentSelectMonth2 (which calls setCurrentSelectMonth3 first), swaps this month's markers,
 * and 100 ms later calls setCurrentSelectDate to refill projectItems. The lists hints, hints2 and
 * hints3 keep the day numbers last added for each month, so those markers can be removed before
 * new ones are added. PublicResources.MYISREFRESH3 decides whether initView or onResume resets the
 * calendar to today.
 */
package cn.drarenia.buy.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.drarenia.buy.Activity.InComedetialActivity;
import cn.drarenia.buy.Adapter.ScheduleAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.calendar.OnCalendarClickListener;
import cn.drarenia.buy.calendar.ScheduleLayout;
import cn.drarenia.buy.calendar.ScheduleRecyclerView;
import cn.drarenia.buy.netutils.AESUtil;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.DensityUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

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

@SuppressLint({"SetTextI18n", "SimpleDateFormat"})
public class RevenueActivity extends BaseActivity2 implements OnCalendarClickListener, ScheduleLayout.OnCalendarChangListener {

    public static String type;
    private ScheduleRecyclerView recyclerView2;

    // Entries for the selected day. setCurrentSelectDate refills this list, and its size decides
    // whether recyclerView2 is shown.
    private List<RealTimeBean> newsList = new ArrayList<>();
    private List<RealTimeBean> shopList = new ArrayList<>();
    private List<ActBean> projectItems = new ArrayList<>();
    private ScheduleAdapter2 actAdapter;
    private LinearLayout mListView;
    private DateTime mStartDate;
    private ImageView iv_reve;
    ArrayList<String> arrayList1 = new ArrayList<>();
    ArrayList<String> arrayList2 = new ArrayList<>();

    // Day numbers last marked for the loaded month. setCurrentSelectMonth removes them from
    // slSchedule before it refills the list.
    ArrayList<Integer> hints = new ArrayList<>();
    // Day numbers last marked for the month before the loaded one. setCurrentSelectMonth2 fills
    // this list.
    ArrayList<Integer> hints2 = new ArrayList<>();
    // Day numbers last marked for the month after the loaded one. setCurrentSelectMonth3 fills
    // this list.
    ArrayList<Integer> hints3 = new ArrayList<>();
    ArrayList<Integer> hintsall = new ArrayList<>();

    // Points to this activity. It is used as the Context and dialog owner inside anonymous
    // listeners and callbacks.
    RevenueActivity main;
    private ScheduleLayout slSchedule;
    // The selection that the arrow buttons step from. The month is 0-based, and onClickDate
    // overwrites all three fields.
    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;
    private boolean getdate = false;
    private int oldmonth;
    // Holds the current date. It is re-read in initView and onResume, and the refresh and title
    // taps use it to return the calendar to today.
    private Calendar calendar;


    private TextView tv_date;
    private TextView title2;
    private int mCurrentSelectYear2;
    private int mCurrentSelectMonth2;
    private int mCurrentSelectDay2;
    private TextView has_back, no_back;

    // Raw JSON text of the previous month's marked days, copied from the month response before
    // setCurrentSelectMonth2 reads it.
    private String last_params;
    private String next_params;

    private View nonet;
    private String staus;
    List<String> lab = new ArrayList<String>();
    // Flips on each tap of rv_reve. True passes 0 to changeCalendarState2 and false passes 1, so
    // the first tap sends 0.
    boolean ischang =false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_schedule);

        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();

        mStartDate = new DateTime();
        main = this;
        calendar = Calendar.getInstance();
        initView();
        PAGENAME = "日历";

    }


    @Override
    public void onResume() {
        super.onResume();
        // The list keeps whatever the last day request left in it. It stays hidden until a day
        // with entries has been loaded.
        if (projectItems.size()>0){
            recyclerView2.setVisibility(View.VISIBLE);
        } else {
            recyclerView2.setVisibility(View.GONE);
        }
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(false, 0.2f).init();
        MainTabActivity2.currFragTag = "我的";
        calendar = Calendar.getInstance();
        // initView resets the calendar only while this flag is false. When the flag is set, the
        // reset happens here instead and the flag is cleared, so after launch the calendar starts
        // on today once either way.
        if (PublicResources.MYISREFRESH3){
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


    @SuppressLint("SetTextI18n")
    private void initView() {

        RelativeLayout topView = findViewById(R.id.ll_home);
        LinearLayout linearLayout = findViewById(R.id.ll_mid);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // Both top containers are pushed down by PublicResources.TOPH, and the header background
        // below grows by the same amount, so the content starts under the status bar area.
        topParams.setMargins(0, PublicResources.TOPH, 0, 0);
        params.setMargins(0, PublicResources.TOPH, 0, 0);

        TextView gnmc = findViewById(R.id.tv_head_title);
        gnmc.setText("日历");

        LinearLayout ll_page_backg = findViewById(R.id.ll_backg);
        ViewGroup.LayoutParams params2 = ll_page_backg.getLayoutParams();
        params2.height = DensityUtils.dp2px(main, 160.0F) + PublicResources.TOPH;
        ll_page_backg.setLayoutParams(params2);

        title2 = findViewById(R.id.tv_head_title2);

        RelativeLayout root = this.findViewById(R.id.ll_root);

        // The watermark is drawn only for a phone value longer than seven characters. Its label
        // ends with the last four characters of that value.
        if (PublicResources.PHONE!=null&&PublicResources.PHONE.length()>7){
            lab.clear();
            lab.add("示例商城 " +PublicResources.PHONE.substring(PublicResources.PHONE.length()-4,PublicResources.PHONE.length()));

            AESUtil.Watermark.getInstance()
                    .setMultiLine(lab)
                    .setTextColor(0xFF111111)
                    .setTextSize(13.0F)//字体大小
                    .setRotation(-20.0F)//字体倾斜角度
                    .show(RevenueActivity.this, root);
        }

        RelativeLayout rv_zj_tongji = findViewById(R.id.rv_zj_tongji);

        // The shortcut to InComedetialActivity is shown only when the login status equals the
        // string compared here. For any other value it is hidden.
        if (  PublicResources.LOGIN_STATUS.equals("认证买家")){
            rv_zj_tongji.setVisibility(View.VISIBLE);
        } else {
            rv_zj_tongji.setVisibility(View.GONE);
        }

        rv_zj_tongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(main, InComedetialActivity.class);
                startActivity(intent);
            }
        });

        iv_reve = findViewById(R.id.iv_reve);
        slSchedule = findViewById(R.id.slSchedule);

        RelativeLayout rv_back = findViewById(R.id.rv_back);
        rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RevenueActivity.this.finish();
            }
        });
        RelativeLayout rv_reve = findViewById(R.id.rv_reve);
        rv_reve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ischang = !ischang;
                // The list view is fetched again from slSchedule before the focus request. This
                // makes recyclerView2 refer to the layout's current list view.
                recyclerView2 = slSchedule.getSchedulerRecyclerView();
                slSchedule.requestChildFocus(recyclerView2, recyclerView2);
                if (ischang){
                   slSchedule.changeCalendarState2(0);
                } else {
                    slSchedule.changeCalendarState2(1);
                }

            }
        });

        RelativeLayout rv_zj_tongjis = findViewById(R.id.rv_zj_tongji);

        if (  PublicResources.LOGIN_STATUS.equals("认证买家")){
            rv_zj_tongjis.setVisibility(View.VISIBLE);
        } else {
            rv_zj_tongjis.setVisibility(View.GONE);
        }

        rv_zj_tongjis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(main, InComedetialActivity.class);
                startActivity(intent);
            }
        });

        slSchedule.setOnCalendarClickListener(this);
        slSchedule.setOnCalendarchang(this);
        calendar = Calendar.getInstance();

        // Resets every marker set and loads today, but only when onResume is not going to do the
        // same reset.
        if (!PublicResources.MYISREFRESH3) {

            slSchedule.clearTaskHints();
            slSchedule.clearTaskHints2();
            slSchedule.clearTaskHints3();

            slSchedule.clearlastTaskHints();
            slSchedule.clearnextTaskHints();
            slSchedule.clearthisTaskHints();

            slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
        has_back = findViewById(R.id.tv_has_back);

        no_back = findViewById(R.id.tv_no_back);

        tv_date = findViewById(R.id.tv_date);

        nonet = findViewById(R.id.ic_nonet);
        Button refesh = nonet.findViewById(R.id.btn_nonet);

        // Retry for the no-network view. It shows the calendar again and reloads today's date from
        // the calendar field.
        refesh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                nonet.setVisibility(View.GONE);
                slSchedule.setVisibility(View.VISIBLE);
                slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
            }
        });
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        mSelDay = 5;

        RelativeLayout rl_last = findViewById(R.id.rl_last);
        RelativeLayout rl_next = findViewById(R.id.rl_next);

        // The arrows use the throttled listener, so a second tap within 700 ms shows a toast and
        // does not change the month.
        rl_last.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onLeftClick();
            }
        });

        rl_next.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onRightClick();
            }
        });

        // Tapping the month title jumps the calendar back to the date in the calendar field and
        // zeroes yearAdd and monthAdd.
        title2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                yearAdd =monthAdd=0;
            }
        });

        initScheduleList();
    }

    // Each instance keeps its own lastClickTime, so throttling applies per view. The time starts
    // at 0, so the first tap always passes.
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于700毫秒
        private static final int MIN_CLICK_DELAY_TIME = 700;
        private long lastClickTime;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // A gap of exactly 700 ms counts as allowed. Only a shorter gap is rejected.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            } else {
                UIUtils.showToast("请不要过快点击");
            }
        }
    }

    // Steps the selection back one month and reloads the calendar under a loading dialog. From
    // month 0 it wraps to month 11 of the previous year and keeps mSelDay. Otherwise, if mSelDay
    // equals getMonthDays for the current month, the day moves to the new month's getMonthDays
    // value, so a last-day selection stays on the last day.
    public void onLeftClick() {
        if (mSelMonth == 0) {
            mSelYear--;
            mSelMonth = 11;
        } else {
            int monthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
            if (monthDays == mSelDay) {
                --mSelMonth;
                mSelDay = DateUtils.getMonthDays(mSelYear, mSelMonth);
            } else {
                --mSelMonth;
            }
        }
        main.showLoadingDialog();
        slSchedule.initData(mSelYear, mSelMonth, mSelDay);
    }

    // Mirror of onLeftClick. Month 11 wraps to month 0 of the next year with mSelDay unchanged,
    // and a last-day selection moves to the last day of the new month.
    public void onRightClick() {
        if (mSelMonth == 11) {
            mSelYear++;
            mSelMonth = 0;
        } else {
            int monthDays2 = DateUtils.getMonthDays(mSelYear, mSelMonth);
            if (monthDays2 == mSelDay) {
                ++mSelMonth;
                mSelDay = DateUtils.getMonthDays(mSelYear, mSelMonth);
            } else {
                ++mSelMonth;
            }
        }
        main.showLoadingDialog();
        slSchedule.initData(mSelYear, mSelMonth, mSelDay);
    }

    public boolean isTopLevelFragment() {
        return true;
    }

    // The adapter is built over projectItems once, and setCurrentSelectDate later calls
    // notifyDataSetChanged on it. The placeholder added first is cleared before the adapter is
    // created, so the list starts empty.
    private void initScheduleList() {
        projectItems.add(new ActBean());
        recyclerView2 = slSchedule.getSchedulerRecyclerView();
        slSchedule.requestChildFocus(recyclerView2, recyclerView2);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(main);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager);
        final DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView2.setItemAnimator(animator);
        projectItems.clear();
        actAdapter = new ScheduleAdapter2(projectItems, main);
        recyclerView2.setAdapter(actAdapter);
    }

    @Override
    public void onClickDate(final int year, final int month, final int day) {
        setCurrentSelectMonth(year, month, day);
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        if (projectItems.size()>0){
            recyclerView2.setVisibility(View.VISIBLE);
        } else {
            recyclerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageChange(int year, int month, int day) {

    }

    @Override
    public void onPageChange2(int year, int month) {

    }

    private void setCurrentSelectDate(final int year, final int month, final int day) {

        // The server takes a 1-based month. For example, 0-based month 2 is sent as "3".
        Map map_params = new HashMap<String, String>();
        map_params.put("year", "" + year);
        map_params.put("month", "" + (month + 1));
        map_params.put("day", "" + day);

        NetVisitor.getInstance_Javajson2(map_params, main, main.getApplication(),
                "https://api.example/api/v3/user/getMyIncomeDay", "MYINCOMEDAY", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(final JsonObject jo2) throws IOException {
                        // The dialog opened by setCurrentSelectMonth is closed here as soon as any
                        // response arrives, before the body is parsed.
                        main.dismissLoadingDialog();
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only code "1" with a non-null data field replaces the list.
                                    // Any other response leaves projectItems and the adapter as
                                    // they were.
                                    if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                                        if (jo2.get("data").isJsonNull()) {

                                        } else {
                                            String param = jo2.get("data").toString();
                                            try {
                                                JSONArray data = RequestSender.decodeJsonStr3(param);

                                                // The list is cleared before parsing. If decoding
                                                // fails partway, the entries read so far stay and
                                                // are still shown.
                                                projectItems.clear();
                                                for (int i = 0; i < data.length(); i++) {
                                                    if (data.get(i) != null) {
                                                        JSONObject json = data.getJSONObject(i);
                                                        ActBean bean = new ActBean();
                                                        bean.setTitle(RequestSender.getField3(json, "title"));
                                                        bean.setPass(RequestSender.getField3(json, "msg"));
                                                        bean.setTime(RequestSender.getField3(json, "actualTime"));
                                                        bean.setMoney(RequestSender.getField3(json, "capital"));
                                                        bean.setStatus(RequestSender.getField3(json, "status"));
                                                        bean.setBid(RequestSender.getField3(json, "id"));
                                                        bean.setHaspwd(RequestSender.getField3(json, "isDeposit"));
                                                        projectItems.add(bean);

                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The adapter's date label uses the 1-based month. For
                                            // example, 0-based month 2 and day 7 give "3月7日".
                                            actAdapter.setdate((month+1)+"月"+day+"日");
                                            actAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (projectItems.size()>0){
                                    recyclerView2.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView2.setVisibility(View.GONE);
                                }

                            }
                        });
                    }

                    @Override
                    public void failed(IOException throwable) {
                        // On a network failure the day list is hidden and the dialog is closed,
                        // but projectItems is left unchanged.
                        recyclerView2.setVisibility(View.GONE);
                        main.dismissLoadingDialog();
                    }
                });

    }


    // Returns "year,month", moving the month by one year when it falls outside 1..12. The callers
    // pass a 0-based month, which reads as the previous month in 1-based terms, or a 0-based month
    // plus 2, which reads as the next month. For example, (Y, 0) gives "Y-1,12", (Y, 4) gives
    // "Y,4" and (Y, 13) gives "Y+1,1". Only one year of wrap is applied, which covers the inputs
    // 0..13 used here.
    private String getdate(int year, int month) {
        int yearnew = year;
        String last = "";
        if (month > 12) {
            yearnew = yearnew + 1;
            month = month - 12;
        } else if (month < 1) {
            yearnew = yearnew - 1;
            month = month + 12;
        }

        last = yearnew + "," + month;
        return last;
    }


    int yearAdd = 0;
    int monthAdd = 0;
    // Loads the month totals and day markers for year/month (month 0-based) and then the selected
    // day's entries. The loading dialog shown here is dismissed by the day request, by a
    // failure, or here when the day request is not started.
    private void setCurrentSelectMonth(final int year, final int month, final int day) {
        main.showLoadingDialog();
        // The title shows the 1-based month. For example, month 0 is shown as "1月".
        title2.setText((year) + "年" + (month + 1) + "月");

        Map map_params = new HashMap<String, String>();
        map_params.put("year", "" + year);
        map_params.put("month", "" + (month + 1));

        NetVisitor.getInstance_Javajson2(map_params, main, main.getApplication(),
                "https://api.example/api/v3/user/getMyIncome", "MYINCOME", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(final JsonObject jo2) throws IOException {

                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                                    if (jo2.get("data").isJsonNull()) {
                                        main.dismissLoadingDialog();
                                    } else {
                                        int value = 0;
                                        // The decoded data carries three arrays of day numbers.
                                        // "params" is for this month, "lastParams" for the
                                        // previous month and "nextParams" for the next month.
                                        JsonObject object = RequestSender.decodeJsonStr(jo2.get("data").toString());
                                        has_back.setText(RequestSender.getField(object, "hasIncome"));
                                        no_back.setText(RequestSender.getField(object, "dueinIncome"));
                                        String param = object.get("params").toString();
                                        // These fields must be set before setCurrentSelectMonth2
                                        // runs. That call is made from the UI thread, so its
                                        // runOnUiThread block runs at once and reads them straight
                                        // away.
                                        last_params = object.get("lastParams").toString();
                                        next_params = object.get("nextParams").toString();
                                        setCurrentSelectMonth2(year, month);
                                        JSONArray data = RequestSender.decodeJsonStr3(param);
                                        // If this month's array can't be decoded, the dialog is
                                        // closed and neither the markers nor the day list are
                                        // touched. The previous and next months were already
                                        // handled just above.
                                        if (data == null) {
                                            main.dismissLoadingDialog();
                                            return;
                                        }
                                        // Markers recorded by the last load are removed under this
                                        // month, then the list is refilled. Without this, days
                                        // that no longer have income would stay marked.
                                        slSchedule.removeTaskHints(year, month + 1, hints);
                                        slSchedule.removethisTaskHints(year, month + 1, hints);
                                        hints.clear();
                                        try {
                                            for (int i = 0; i < data.length(); i++) {
                                                // Each element must be an integer day number. A
                                                // JSONException stops the loop, and the days read so
                                                // far are still added.
                                                value = data.getInt(i);
                                                hints.add(value);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        slSchedule.setVisibility(View.VISIBLE);
                                        nonet.setVisibility(View.GONE);
                                        slSchedule.addTaskHints(hints);
                                        slSchedule.addthisTaskHints(year, month+1, hints);

                                        // The Handler is created on the UI thread, so the day
                                        // request runs there 100 ms later. That request is what
                                        // closes the loading dialog on the success path.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setCurrentSelectDate(year,month,day);
                                            }
                                        },100);

                                    }
                                } else {
                                    main.dismissLoadingDialog();
                                }
                            }
                        });

                    }

                    @Override
                    public void failed(IOException throwable) {
                        // A month request that fails swaps the calendar for the no-network view,
                        // whose button calls initData for today.
                        nonet.setVisibility(View.VISIBLE);
                        slSchedule.setVisibility(View.GONE);
                        main.dismissLoadingDialog();

                    }
                });
    }


    // Rebuilds the previous month's markers from last_params. The previous month comes from
    // getdate with the 0-based month. For example, month 0 of year Y gives (Y-1, 12) and month 4
    // gives (Y, 4).
    private void setCurrentSelectMonth2(final int year, int month) {

        String newdate = getdate(year, month);

        final String year1 = newdate.split(",")[0];
        final String mon1 = newdate.split(",")[1];


        main.runOnUiThread(new Runnable() {
            private JsonObject object;
            private int value;

            @Override
            public void run() {
                try {

                    // The next month is handled first, so its markers are updated even when
                    // last_params can't be decoded and this block returns early.
                    setCurrentSelectMonth3(year, month + 2);
                    JSONArray data = RequestSender.decodeJsonStr3(last_params);
                    if (data == null) {
                        return;
                    }
                    // The old hints2 days are removed from both marker sets for the previous month
                    // before the list is cleared. A JSONException while reading skips both add
                    // calls, so those days stay unmarked.
                    slSchedule.removelastTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints2);
                    slSchedule.removeTaskHints2(Integer.parseInt(year1), Integer.parseInt(mon1), hints2);
                    hints2.clear();
                    for (int i = 0; i < data.length(); i++) {
                        value = data.getInt(i);
                        hints2.add(value);
                    }
                    slSchedule.addlastTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints2);
                    slSchedule.addTaskHints2(hints2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    // Rebuilds the next month's markers from next_params. month + 2 turns the 0-based month into
    // the 1-based next month, and getdate wraps it. For example, month 11 of year Y becomes 13,
    // which gives (Y+1, 1).
    private void setCurrentSelectMonth3(final int year, int month) {

        String newdate = getdate(year, month);

        final String year1 = newdate.split(",")[0];
        final String mon1 = newdate.split(",")[1];


        main.runOnUiThread(new Runnable() {
            private JsonObject object;
            private int value;

            @Override
            public void run() {
                try {
                    JSONArray data = RequestSender.decodeJsonStr3(next_params);
                    if (data == null) {
                        return;
                    }
                    // Same remove, clear, refill and add order as for the previous month, but for
                    // the next-month marker sets. A decode failure leaves the old markers in
                    // place.
                    slSchedule.removenextTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints3);
                    slSchedule.removeTaskHints3(Integer.parseInt(year1), Integer.parseInt(mon1), hints3);
                    hints3.clear();
                    for (int i = 0; i < data.length(); i++) {
                        value = data.getInt(i);
                        hints3.add(value);
                    }
                    Log.i("itast","hints3"+hints3);
                    slSchedule.addnextTaskHints(Integer.parseInt(year1), Integer.parseInt(mon1), hints3);
                    slSchedule.addTaskHints3(hints3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
