/*
 * Shows a user's commission statistics, their income for the current month and a short list of
 * commission orders, under a header bar whose background fades in as the page scrolls. Every
 * resume, pull-to-refresh and period selection calls getdate with a period code; its response
 * fills the statistic fields and then starts DataTask for the order list and setCurrentSelectMonth
 * for the month's income totals. Scroll positions go to myhandler as messages, which sets the
 * header alpha. The period dialog writes the chosen code into the time field, so later refreshes
 * and resumes reuse it. Login and wallet details come from the user-center request and are written
 * into PublicResources static fields that other screens also read.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.MyDingdanlistActivity;
import cn.drarenia.buy.Activity.ReportManagerActivity;
import cn.drarenia.buy.Adapter.DailiwudingAdapter;
import cn.drarenia.buy.Adapter.ScheduleAdapter2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.MessageBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.calendar.ScheduleLayout;
import cn.drarenia.buy.calendar.ScheduleRecyclerView;
import cn.drarenia.buy.netutils.LogUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SpUtils;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class RevenueFragment extends BaseFragment implements NumberPickerView.OnValueChangeListener {

    public static String type;

    MainTabActivity2 main;
    private View rootView;

    private View nonet;
    private DailiwudingAdapter adapter;
    private RecyclerView lv_main;
    private LinearLayoutManager layoutManager;
    private List<MessageBean> items;
    private SmartRefreshLayout refreshLayout;//刷新加载
    private LinearLayout norecord;
    private TextView guizhe_explian;
    private TextView title2;
    private RelativeLayout rl_back;

    private Calendar calendar;
    private Drawable eye_open;
    private Drawable eye_closed;


    private ScheduleLayout slSchedule;
    private ScheduleRecyclerView recyclerView2;
    private ScheduleAdapter2 actAdapter;

    /**
     * The picker and list fields from here down are kept for later use; within this fragment only
     * newsList2, zywValues, items and the listed view fields are read back.
     */
    private List<RealTimeBean> newsList = new ArrayList<>();
    private List<RealTimeBean> shopList = new ArrayList<>();
    private List<ActBean> projectItems = new ArrayList<>();
    ArrayList<String> arrayList1 = new ArrayList<String>();
    ArrayList<String> arrayList2 = new ArrayList<String>();
    ArrayList<Integer> hints = new ArrayList<>();
    ArrayList<Integer> hints2 = new ArrayList<>();
    ArrayList<Integer> hints3 = new ArrayList<>();
    ArrayList<Integer> hintsall = new ArrayList<>();
    private LinearLayout mListView;
    private boolean getdate = false;
    private int mSelYear, mSelMonth, mSelDay;

    private ImageView iv_head;

    private TextView tv_eye;
    private TextView tv_total;
    private TextView tv_yuji;
    private TextView tv_zijing;
    private TextView tv_date;
    private TextView choose_date;
    private Drawable array_down;
    private Drawable array_up;
    private String[] zywValues;//时间选择的数据
    private AlertDialog window;
    private DateTime mStartDate;
    private int mCurrentSelectYear2;
    private int mCurrentSelectMonth2;
    private int mCurrentSelectDay2;
    private TextView tv_counts;//浏览量
    private TextView tv_orders;//订单数
    private TextView tv_countMoney;//累计金额
    private TextView tv_averageMoney;
    private int oldmonth;
    private String money21;
    private ImageView iv_reve;
    private String next_params;
    private NumberPickerView picker3;
    private String last_params;
    private String uploadObject;
    private int selectedIndex;//当前选中的位置索引
    private int selectedValue;
    /**
     * Message code that the scroll listener sets in each message it sends to myhandler, which acts
     * only on messages carrying this code.
     */
    protected static final int UPDATE_TEXT = 110;

    /**
     * These three flags record which header state was last applied: partial fade, fully opaque, or
     * the reveal state. Each branch checks its own flag so repeated scroll events in the same
     * range do not reapply it, and entering one state clears the other two.
     */
    int partialScrollState = 0;   //部分透明度
    int opaqueScrollState = 0;  //不透明
    int revealScrollState = 0;
    int lastScrollFlag = 0;
    private String staus;
    private int page = 1;

    /**
     * Runs on the thread that created the fragment and turns each scroll offset into a header
     * background alpha. mutate() is called before setAlpha so that the alpha change applies only
     * to this view's drawable and not to other views sharing the same drawable resource.
     */
    private Handler myhandler =new Handler(){
        private float alpha;
        private int lastScrollY = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TEXT) {
                int scrollY = msg.arg1;
                // The fade range is half the header height. For example, a 100 px header gives
                // rtvHeight 50, so the background goes from clear to opaque over the first 50 px
                // of scroll.
                int rtvHeight = rl_back.getHeight() / 2;
                // With the same 100 px header this value is 50 - 200 = -150. Because it is
                // negative for any positive height, r below works out to more than 255 for a
                // positive scroll.
                int rtvScrollHeight = rtvHeight - rl_back.getHeight() * 2;
                // Offsets at or below zero, including any overscroll bounce, make the header fully
                // transparent.
                if (scrollY <= 0) {
                    // 第一步，滑动最上方，全部透明
                    rl_back.getBackground().mutate().setAlpha(0);
                    lastScrollY = 0;
                } else if (scrollY > 0 && scrollY <= rtvHeight) {
                    // 第二步，当Y轴滑动距离小于rtvHeight时，设置背景渐变透明度范围 0 ~ 255
                    alpha = ((float) scrollY / rtvHeight) * 255;
                    float r = 255 - ((float) scrollY / rtvScrollHeight) * 255;
                    rl_back.getBackground().mutate().setAlpha((int) alpha);
                    // lastScrollY changes only after a move of more than 10 px down or more than
                    // 20 px up, so small jitters do not change it.
                    if (scrollY - lastScrollY > 10) {//向下滑动
                        lastScrollY = scrollY;
                    } else if (scrollY - lastScrollY < -20) {//向上滑动
                        lastScrollY = scrollY;
                    }
                    if (r > 0) {
                        if (partialScrollState == 0) {
                            partialScrollState = 1;

                            opaqueScrollState = 0;
                            revealScrollState = 0;
                        }
                    } else {
                        if (revealScrollState == 0) {
                            revealScrollState = 1;

                            opaqueScrollState = 0;
                            partialScrollState = 0;
                            lastScrollFlag = 0;
                        }
                    }
                } else {
                    // Past the fade range the header is set fully opaque once, and stays so until
                    // the partial branch runs again and clears opaqueScrollState.
                    if (opaqueScrollState == 0) {
                        rl_back.getBackground().mutate().setAlpha(255);
                        //让标题栏 完全出现
                        partialScrollState = 0;
                        opaqueScrollState = 1;
                        revealScrollState = 0;
                    }
                }
            }
        }
    };
    private ArrayList<RealTimeBean> newsList2 = new ArrayList<>();
    private AlertDialog dialog;
    /**
     * Period code sent as the "time" parameter. It starts as "1", the first entry of newsList2,
     * and showDialog4 replaces it with the code of the chosen entry.
     */
    String time = "1";
    View layout;
    boolean ischang = false;
    boolean isshow = false;
    /**
     * Filled from the statistics response as strings. Both keep "0.00" until a successful response
     * arrives.
     */
    private String completeMoney = "0.00";
    private String predictedMoney = "0.00";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached in a field, so when the view is recreated the same
        // hierarchy is returned and initView and the period list setup run only on the first call.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_gongju, container, false);
            if (getActivity() instanceof MainTabActivity2) {
                main = (MainTabActivity2) getActivity();
            } else {
                LogUtils.LOGE("Fragmentlive", "parent activity is not FragmentMainActivity. Error will be throwed.");
            }
            // One full-screen dialog is created here and reused by showDialog2, which cancels it
            // and shows it again instead of building a new one.
            dialog = new AlertDialog.Builder(main,
                    R.style.Dialog_Fullscreen).create();
            // Each period entry pairs a display title with the code sent to the server. The titles
            // are matched against choose_date's text to find the selected code.
            newsList2.clear();//初始状态
            newsList2.add(new RealTimeBean("今天", "1"));
            newsList2.add(new RealTimeBean("昨日", "2"));
            newsList2.add(new RealTimeBean("近30日", "3"));
            newsList2.add(new RealTimeBean("本月", "4"));
            initView(layout);
        }
        return layout;
    }


    private void initView(View layout) {
        RelativeLayout rl1 = layout.findViewById(R.id.ll_head_back_text);
        rl_back = layout.findViewById(R.id.rl_back);
        // The header starts fully transparent to match a scroll offset of zero. myhandler raises
        // its alpha as the page scrolls.
        rl_back.getBackground().mutate().setAlpha(0);
        LinearLayout ll_mid = layout.findViewById(R.id.ll_mid);
        LinearLayout ll_mid2 = layout.findViewById(R.id.ll_mid2);
        RelativeLayout.LayoutParams pp=(RelativeLayout.LayoutParams)ll_mid.getLayoutParams();
        // pp and layoutParams below refer to the same LayoutParams object of ll_mid. The middle
        // block gets a top margin of one third of PublicResources.TOPH, while the title row rl1
        // gets the full TOPH.
        pp.setMargins(0, PublicResources.TOPH /3, 0, 0);

        NestedScrollView scrollView = layout.findViewById(R.id.sc_ll);
        // Each scroll change is sent as a new Message whose arg1 is the vertical offset. The
        // header is not changed directly in this listener.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
                Message msg = new Message();
                msg.what = UPDATE_TEXT;
                msg.arg1 = scrollY;
                myhandler.sendMessage(msg);
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_mid.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl1.getLayoutParams();
        layoutParams1.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView tv = layout.findViewById(R.id.tv_head_title);
        tv.setText("统计");
        norecord = layout.findViewById(R.id.message_no_record_view);

        tv_eye = layout.findViewById(R.id.tv_eye);
        tv_total = layout.findViewById(R.id.tv_income);
        tv_yuji = layout.findViewById(R.id.tv_yuji);
        choose_date = layout.findViewById(R.id.tv_choose_date);
        eye_open = getActivity().getResources().getDrawable(R.drawable.my_eye_open);
        eye_closed = getActivity().getResources().getDrawable(R.drawable.my_eye_closed);
        //        array_down箭头
        array_down = getActivity().getResources().getDrawable(R.drawable.suju_array_down);
        array_up = getActivity().getResources().getDrawable(R.drawable.suju_array_up);
        // setCompoundDrawables uses each drawable's own bounds. Setting the bounds to the
        // intrinsic minimum size is what lets the arrows show on choose_date at all.
        array_down.setBounds(0, 0, array_down.getMinimumWidth(), array_down.getMinimumHeight());
        array_up.setBounds(0, 0, array_up.getMinimumWidth(), array_up.getMinimumHeight());

        TextView tv_rili = layout.findViewById(R.id.tv_rili);
        tv_rili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_head = layout.findViewById(R.id.iv_head);

        //个人资金
        LinearLayout ll_zijing = layout.findViewById(R.id.ll_zijing);
        tv_zijing = layout.findViewById(R.id.tv_zijing);
        ll_zijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(main, RevenueActivity.class);
                main.startActivity(mIntent);
            }
        });

        // Opening the picker flips the arrow up and builds the title array from newsList2. The
        // cancel listener in showDialog4 flips it back down.
        choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_date.setCompoundDrawables(null, null, array_up, null);
                if (newsList2.size() > 0) {
                    zywValues = new String[newsList2.size()];
                    for (int i = 0; i < newsList2.size(); i++) {
                        // get array data, and pick some field to make list data for list view to show.
                        zywValues[i] = newsList2.get(i).getRealtimetitle();
                    }
                    // money21 is reset so that the OK handler can tell whether the user moved the
                    // picker. It becomes non-null only through onValueChange.
                    money21 = null;
                    showDialog4("选择统计时间", zywValues, choose_date, newsList2);
                }
            }
        });
        lv_main = layout.findViewById(R.id.lv);
        refreshLayout = layout.findViewById(R.id.listview_my_message);
        lv_main.setHasFixedSize(true);
        // The adapter receives this same list object. DataTask later clears and refills it in
        // place, so notifyDataSetChanged is enough to update the RecyclerView.
        items = new ArrayList<>();

        adapter = new DailiwudingAdapter((ArrayList<MessageBean>) items, main);
        lv_main.setNestedScrollingEnabled(false);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(main);
        lv_main.setLayoutManager(layoutManager);
        // Load-more is switched off here, so the list is filled only through refresh, resume and
        // period changes, all of which go through getdate.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载跟开启loadmorelistener不矛盾，这个的意思是是不是自动判断列表滑到底部
        refreshLayout.setEnableNestedScroll(true);//开启 NestedScroll 嵌套滚动功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);//是否下拉Footer的时候向上平移列表或者内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的内容滚动
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）

        refreshLayout.setHeaderInsetStart(10f);//刷新头部偏移量

        lv_main.setNestedScrollingEnabled(false);

        //属性监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Refresh goes back to page 1 and empties the list before getdate. getdate's
                // response then calls DataTask with this page.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                getdate(time);
                // The refresh indicator is finished right away, not when the request returns.
                refresh.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After 500 ms the next page is requested. DataTask clears items before filling
                // them, so that page replaces the list instead of extending it.
                new Handler().postDelayed(new Runnable() {//加载更多代码
                    @Override
                    public void run() {
                        page++;
                        DataTask(page);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
         TextView tv_more = layout.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(main, MyDingdanlistActivity.class);
                main.startActivity(mIntent);
            }
        });

        guizhe_explian = layout.findViewById(R.id.guizhe_explian);
        guizhe_explian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REAL_NAME2 is filled by httpLogin2's success path. When it is still null the tap
                // only fetches the user center, and a later tap opens the report screen.
                if (PublicResources.REAL_NAME2 != null) {
                    Intent intent = new Intent(main, ReportManagerActivity.class);
                    startActivity(intent);
                } else {
                    httpLogin2();
                }
            }
        });

        tv_counts = layout.findViewById(R.id.tv_counts);
        tv_orders = layout.findViewById(R.id.tv_Orders);
        tv_countMoney = layout.findViewById(R.id.tv_countMoney);
        tv_averageMoney = layout.findViewById(R.id.tv_averageMoney);
    }


    /**
     * Shows a notice in the shared full-screen dialog. Its content view is set after show(),
     * because the dialog's window is used to find the message and the buttons. Both the cancel
     * area and the OK button only cancel it.
     */
    private void showDialog2() {
        if (main.isFinishing()) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(true);// 可以用“返回键”取消
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);//显示的布局
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message2);
        message.setText("功能升级中\n请前往“用户之家”查看相关报表");
        LinearLayout cancels = (LinearLayout) window
                .findViewById(R.id.iv_qux);//点击
        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //按钮实现点击代码
        final Button ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //状态栏
        ImmersionBar.with(this)
                .navigationBarColor(R.color.background)
                .statusBarColor(R.color.transparent_white)
                .autoNavigationBarDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        //换肤
        if (PublicResources.SET_HOME_GREY) {
            SpUtils.changcolor(1.0f, main);
        }

        // When the global refresh flag is set, all figures are reset to "--", the list is emptied
        // and a loading dialog is shown. A successful statistics response clears the flag, and the
        // dialog is dismissed by the month-income callbacks or by a statistics error.
        if (PublicResources.FINDISREFRESH) {

            tv_counts.setText("--");//浏览量
            tv_orders.setText("--");//订单数
            tv_countMoney.setText("--");//累计金额
            tv_averageMoney.setText("--");
            tv_total.setText("--");
            tv_yuji.setText("--");
            guizhe_explian.setVisibility(View.GONE);
            main.showLoadingDialog();
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        //        判断显示状态：认证买家才显示
        if (PublicResources.LOGIN_STATUS.equals("认证买家")) {
            // This runs after the refresh branch may have hidden the entry, so for the matching
            // login status it is shown again on every resume.
            guizhe_explian.setVisibility(View.VISIBLE);
        } else {
            guizhe_explian.setVisibility(View.GONE);
        }
        // Every resume reloads with the stored time code, which the period dialog updates.
        if (isAdded()) {
            getdate(time);
        }

    }

    /**
     * Stores the flag in the "acc_num" preferences file, using the current PublicResources.PHONE
     * value as the key. commit() writes synchronously.
     */
    private void saveNum(boolean istrue) {
        SharedPreferences.Editor sp = main.getSharedPreferences("acc_num", main.MODE_PRIVATE).edit();
        sp.putBoolean(PublicResources.PHONE, istrue);
        sp.commit();
    }


    //获取统计数据信息
    private void getdate(String timer) {
        // Sends the period code through NetVisitor.getmap_java and subscribes on the IO scheduler,
        // so results come back on the main thread and may touch views directly.
        Map<String, String> map = new HashMap<>();
        map.put("time", timer);
        Map<String, String> map_java = NetVisitor.getmap_java(map, main);
        RetrofitHelper.getInstance_java("https://appapi-j.example").requestcommissionstatistics_post_map(map_java)
                //订阅事件采用io线程
                .subscribeOn(Schedulers.io())//将事件的处理放在子线程中
                .observeOn(AndroidSchedulers.mainThread())//回调处理放在主线程
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;
                    @Override
                    public void onNext(JsonObject integer) {
                        JsonObject body = NetVisitor.Response3(integer, main, "POSTERLIST");
                        //请求数据
                        Log.i("Fragmentlive", "onNext  value=数据结果" + body);

                        // The order list and month income requests are started on every response,
                        // before the body is checked, so both run even if the statistics call
                        // returns an error code.
                        DataTask(page);
                        // Calendar.MONTH is zero-based. setCurrentSelectMonth adds one, so March
                        // gives 2 here and "3" in the request. The day argument is not sent.
                        setCurrentSelectMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 1);
                        if (body != null) {
                            if (body.get("code").getAsString().equals("1") && !body.get("data").isJsonNull()) {
                                // json中的加密字段
                                String encryptJsonStr = body.get("data").toString();
                                // Clearing this flag stops onResume from resetting the figures to
                                // "--" and showing the loading dialog again until another part of
                                // the app sets it.
                                PublicResources.FINDISREFRESH = false;
                                // 对密文字符串进行解密,返回json字符串
                                JsonObject dataJson = RequestSender.decodeJsonStr(encryptJsonStr);

                                tv_counts.setText(RequestSender.getField(dataJson, "views"));
                                tv_orders.setText(RequestSender.getField(dataJson, "completeOrders"));
                                tv_countMoney.setText(RequestSender.getField(dataJson, "countMoneyByDate"));
                                tv_averageMoney.setText(RequestSender.getField(dataJson, "averageMoney"));
                                // These two values are kept only in fields; the statistics shown
                                // on screen come from the four fields set just above.
                                completeMoney = RequestSender.getField(dataJson, "completeMoney");
                                predictedMoney = RequestSender.getField(dataJson, "predictedMoney");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        main.dismissLoadingDialog();
                    }
                });


    }

    /**
     * 获取所选月份的收益总额
     */
    private void setCurrentSelectMonth(int year, int month, int day) {
        // Asks for the income of the given year and month. The text updates are posted to the UI
        // thread, and the loading dialog is dismissed on both success and failure, so it closes
        // even when the body has no usable data.
        Map<String, String> map = new HashMap<String, String>();
        map.put("year", "" + year);
        map.put("month", "" + (month + 1));
        NetVisitor.getInstance_Javajson2(map, main, main.getApplication(), "https://appapi-j.example/api/v3/user/getMyIncome", "MYINCOME", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                main.dismissLoadingDialog();
                //网络请求成功 的话 信息更新
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a response with code "1" and a non-null data field updates the
                        // totals. Otherwise the previous text, such as "--", stays in place.
                        if (object != null) {
                            // 2 判断请求结果
                            if (object.get("code").getAsString().equals("1") && !object.get("data").isJsonNull()) {
                                // json中的加密字段
                                String encryptJsonStr = object.get("data").toString();
                                // 对密文字符串进行解密,返回json字符串
                                JsonObject dataJson = RequestSender.decodeJsonStr(encryptJsonStr);

                                //详细信息数据
                                tv_total.setText("" + RequestSender.getField(dataJson, "hasIncome"));
                                tv_yuji.setText("" + RequestSender.getField(dataJson, "dueinIncome"));//预计总收益
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * Requests one page of commission orders, four per page, with an empty status filter. The
     * parameter shadows the page field, and the caller decides which page is sent.
     */
    private void DataTask(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("status", "");
        String limt = "4";
        map.put("limit", limt);
        Map<String, String> map_java = NetVisitor.getmap_java(map, main);
        RetrofitHelper.getInstance_java("https://appapi-j.example").requestcommissionlist_post_map(map_java)
                //订阅事件采用io线程
                .subscribeOn(Schedulers.io())//将事件的处理放在子线程中
                .observeOn(AndroidSchedulers.mainThread())//回调处理放在主线程
                .subscribe(new NetSubscribe<JsonObject>(main) {
                    private JsonArray array;
                    @Override
                    public void onNext(JsonObject integer) {
                        JsonObject body = NetVisitor.Response3(integer, main, "POSTERLIST");
                        //请求数据
                        Log.i("Fragmentlive", "onNext  value=数据结果" + body);

                        if (body != null) {
                            if (body.get("code").getAsString().equals("1") && !body.get("data").isJsonNull()) {


                                // This first visibility check looks at the list before it is
                                // cleared, so it reflects the previous page. The check after the
                                // loop sets the final state.
                                if (items.isEmpty()) {//判断无数据表现，展示出来
                                    norecord.setVisibility(View.VISIBLE);
                                    lv_main.setVisibility(View.GONE);
                                } else {
                                    norecord.setVisibility(View.GONE);
                                    lv_main.setVisibility(View.VISIBLE);
                                }

                                // json中的加密字段
                                String encryptJsonStr = body.get("data").toString();

                                // The list is cleared before filling, so each response replaces
                                // the list. If dataList is missing or is not an array, the list
                                // stays empty and the final check shows the no-record view.
                                items.clear();
                                // 对密文字符串进行解密,返回json字符串
                                JsonObject dataJson = RequestSender.decodeJsonStr(encryptJsonStr);

                                if (dataJson != null && dataJson.has("dataList") && dataJson.get("dataList").isJsonArray()) {
                                    array = dataJson.get("dataList").getAsJsonArray();


                                    // Each array element becomes one MessageBean. getField2 is
                                    // used for the status field only, while every other field is
                                    // read with getField.
                                    for (int i = 0, size = array.size(); i < size; i++) {

                                        JsonObject dataNews = array.get(i).getAsJsonObject();
                                        MessageBean entity2 = new MessageBean();
                                        entity2.setId(RequestSender.getField(dataNews, "id"));
                                        entity2.setTitle(RequestSender.getField(dataNews, "productName"));
                                        entity2.setContent(RequestSender.getField(dataNews, "orderNumber"));
                                        entity2.setStatus(RequestSender.getField2(dataNews, "status"));
                                        entity2.setPriceStr(RequestSender.getField(dataNews, "pay"));
                                        entity2.setStatusStr(RequestSender.getField(dataNews, "statusStr"));
                                        entity2.setCommissionRate(RequestSender.getField(dataNews, "commission"));
                                        entity2.setUrl(RequestSender.getField(dataNews, "url"));
                                        entity2.setId(RequestSender.getField(dataNews, "id"));
                                        items.add(entity2);

                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Runs whatever the response was, including a null body or an error code,
                        // so the no-record view matches the list's current contents.
                        if (items.isEmpty()) {//判断无数据表现，展示出来
                            norecord.setVisibility(View.VISIBLE);
                            lv_main.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            lv_main.setVisibility(View.VISIBLE);
                        }
                    }

                    // On a network error the list and its visibility are left unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }
                });


    }

    /**
     * Called as the picker scrolls. It records the new index and its title in money21 for the OK
     * button. The null check covers the case where cancel or OK has already cleared zywValues.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null) {
            selectedValue = newVal;
            money21 = zywValues[newVal];
        }
    }


    /**
     * Builds the period picker. The picker starts at the entry whose title matches the current
     * text of tv_modify_info. OK applies the chosen entry's code and reloads the statistics, while
     * cancel leaves everything as it was.
     */
    protected void showDialog4(String title, String[] zywValues2, TextView tv_modify_info, ArrayList<RealTimeBean> newsList2) {
        // A new dialog from ShowUpdateDialog.dialog3 is stored in the window field on each
        // opening, and the button handlers below refer to that field.
        window = ShowUpdateDialog.dialog3(main);
        // 设置取消事件
        window.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Runs for every way the dialog closes, because both buttons call cancel() rather
                // than dismiss(). This is why the arrow always returns to its down state.
                choose_date.setCompoundDrawables(null, null, array_down, null);
            }
        });

        picker3 = window.getWindow().findViewById(R.id.picker);
        picker3.setOnValueChangedListener(this);
        // get string array data, and make it to list data to show.

        picker3.refreshByNewDisplayedValues(zywValues2);
        // With wrapping off, the picker stops at the first and last entries instead of cycling
        // round.
        picker3.setWrapSelectorWheel(false);

        TextView tv_title = window.getWindow().findViewById(R.id.tv_title);
        tv_title.setText(title);
        // selectedIndex ends at the last entry whose title equals the current text, or stays 0
        // when none match. For example, text equal to the fourth title gives index 3.
        selectedIndex = 0;
        for (int i = 0; i < newsList2.size(); i++) {
            if (tv_modify_info.getText().toString().equals(newsList2.get(i).getRealtimetitle())) {
                selectedIndex = i;
            }
        }

        picker3.setValue(selectedIndex);
        final Button ok = window.getWindow().findViewById(R.id.btn_ok);
        //按钮实现点击代码
        Button cancel = window.getWindow().findViewById(R.id.btn_qux);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing zywValues makes onValueChange ignore late picker events after the
                // dialog is gone.
                zywValues = null;
                window.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest", "money21" + money21);
                // A non-null money21 means the picker was moved, so its title is written to the
                // text view and the code lookup below finds the matching entry.
                if (money21 != null) {
                    tv_modify_info.setText(money21);
                    zywValues = null;
                } else {
                    // Picker not moved: if the text already matches a period, the dialog closes
                    // without a new request. The matching text is also recolored here, and this is
                    // the only branch that recolors it.
                    for (int i = 0; i < newsList2.size(); i++) {
                        if (tv_modify_info.getText().toString().equals(newsList2.get(i).getRealtimetitle())) {
                            tv_modify_info.setText(tv_modify_info.getText().toString());
                            zywValues = null;
                            tv_modify_info.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // The text matched no period, so the first title is used. The lookup below
                    // then sends code "1" again.
                    tv_modify_info.setText(zywValues[0]);
                    zywValues = null;
                }
                // The chosen entry's code is stored in the time field, so refresh and resume use
                // it too.
                for (int i = 0; i < newsList2.size(); i++) {
                    if (tv_modify_info.getText().toString().equals(newsList2.get(i).getRealtimetitle())) {
                        tv_modify_info.setText(tv_modify_info.getText().toString());
                        String name_id = newsList2.get(i).getName_id();
                        // Example: choosing the fourth title sets time to "4" and requests
                        // statistics with that code.
                        time = name_id;
                        getdate(name_id);
                    }
                }
                window.cancel();
            }
        });
    }


    // 页面停留起始时间（秒）
    long startTime;
    /**
     * Records the time, in whole seconds, when the fragment becomes visible. onStop uses it to
     * report how long the page was on screen.
     */
    @Override
    public void onStart() {
        startTime = System.currentTimeMillis() / 1000;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the start and end seconds under this page's label through RequestSender.getpage
        // after each stop. A stop and restart starts a new interval.
        long endTime = System.currentTimeMillis() / 1000;
        RequestSender.getpage(main, "收益", startTime, endTime);
    }

    /**
     * Fetches the user center and copies identity, contact and wallet details into PublicResources
     * static fields. It does not open any screen itself: the statistics guide entry checks
     * REAL_NAME2 again on its next tap.
     */
    protected void httpLogin2() {
        HashMap<String, String> params = new HashMap<>();
        NetVisitor.getmap(params, main);
        NetVisitor.getInstance_Javajson2(params, main, main.getApplication(), "https://appapi-j.example/api/v3/user/getUserCenter", "UserCenter", new NetVisitor.MyNetCall2() {
            private long vipDeadline;
            private JsonObject auth_data;

            @Override
            public void success(JsonObject object) throws IOException {
                Log.i("MainActivity", "onNext  value=" + object.toString());
                // 2 判断请求结果
                if (object != null) {
                    if (object.get("code").getAsString().equals("1") && !object.get("data").isJsonNull()) {
                        // json中的加密字段
                        String encryptJsonStr = object.get("data").toString();
                        // 对密文字符串进行解密,返回json字符串
                        JsonObject dataJson = RequestSender.decodeJsonStr(encryptJsonStr);
                        //获取信息-更新信息（详细信息，认证，钱包）
                        JsonObject auth_data = RequestSender.decodeJsonStr(dataJson.get("authInfo").toString());
                        JsonObject user_data = RequestSender.decodeJsonStr(dataJson.get("userInfo").toString());
                        // "PERSON" accounts read the real name and card number. Any other type
                        // reads the legal-person fields, and REAL_NAME takes the company name
                        // instead.
                        PublicResources.user_type = RequestSender.getField(dataJson, "type");
                        if (PublicResources.user_type.equals("PERSON")) {
                            PublicResources.REAL_NAME2 = RequestSender.getField(auth_data, "realname");
                            PublicResources.IDCARD = RequestSender.getField(auth_data, "cardNum");
                            PublicResources.IDCARD3 = RequestSender.getField(auth_data, "cardNum");
                        } else {
                            PublicResources.REAL_NAME2 = RequestSender.getField(auth_data, "legalPerson");
                            PublicResources.IDCARD = RequestSender.getField(auth_data, "legalPersonCardNum");
                            PublicResources.IDCARD3 = RequestSender.getField(auth_data, "legalPersonCardNum");
                        }
                        // This marks login as done after the lock collection is emptied. Both
                        // happen before the wallet fields are read.
                        PublicResources.lock.clear();
                        PublicResources.LOGIN_SUCCESS = true;
                        String type = RequestSender.getField(dataJson, "type");
                        if (type.equals("PERSON")) {
                            //展示真实姓名
                            PublicResources.REAL_NAME = RequestSender.getField(auth_data, "realname");
                        } else {
                            PublicResources.REAL_NAME = RequestSender.getField(auth_data, "companyName");
                        }
                        PublicResources.REAL_ID = RequestSender.getField(dataJson, "userId");

                        PublicResources.PHONE = RequestSender.getField(user_data, "mobilePhone");
                        PublicResources.refferee = RequestSender.getField(user_data, "refferee");

                        // Each wallet section is read only when it is present and not JSON null.
                        // Missing wallets keep whatever values the PublicResources fields held
                        // before.
                        if (dataJson.has("wallet") && dataJson.get("wallet").isJsonObject()) {
                            JsonObject wallet = RequestSender.decodeJsonStr(dataJson.get("wallet").toString());
                            //获取各钱包的信息（余额，是否开通）
                            if (wallet.has("walletRb") && !wallet.get("walletRb").isJsonNull()) {
                                JsonObject walletRb = RequestSender.decodeJsonStr(wallet.get("walletRb").toString());
                                PublicResources.wallet_rb_usable_money = RequestSender.getField(walletRb, "usableMoney");
                                PublicResources.wallet_rb_is_open = RequestSender.getField(walletRb, "isOpen");
                            }

                            if (wallet.has("walletYst") && !wallet.get("walletYst").isJsonNull()) {
                                JsonObject walletYst = RequestSender.decodeJsonStr(wallet.get("walletYst").toString());
                                PublicResources.wallet_yst_usable_money = RequestSender.getField(walletYst, "usableMoney");
                                PublicResources.wallet_yst_is_open = RequestSender.getField(walletYst, "isOpen");
                            }
                            if (wallet.has("walletHf") && !wallet.get("walletHf").isJsonNull()) {
                                JsonObject walletHf = RequestSender.decodeJsonStr(wallet.get("walletHf").toString());
                                PublicResources.wallet_hf_usable_money = RequestSender.getField(walletHf, "usableMoney");
                                PublicResources.wallet_hf_is_open = RequestSender.getField(walletHf, "isOpen");
                                PublicResources.hf_mobile = RequestSender.getField(walletHf, "mobilephone");
                            }
                            if (wallet.has("walletYb") && !wallet.get("walletYb").isJsonNull()) {
                                JsonObject walletYb = RequestSender.decodeJsonStr(wallet.get("walletYb").toString());
                                PublicResources.wallet_yb_usable_money = RequestSender.getField(walletYb, "usableMoney");
                                PublicResources.wallet_yb_is_open = RequestSender.getField(walletYb, "isOpen");
                                PublicResources.yb_mobile = RequestSender.getField(walletYb, "mobilephone");

                            }
                        }

                        // IDCARD is written a second time here with the same values as above.
                        // CARDTYPETEXT is taken from the person or legal-person card type in the
                        // same way.
                        if (type.equals("PERSON")) {
                            PublicResources.IDCARD = RequestSender.getField(auth_data, "cardNum");
                            PublicResources.CARDTYPETEXT = RequestSender.getField(auth_data, "cardType");

                        } else {
                            PublicResources.IDCARD = RequestSender.getField(auth_data, "legalPersonCardNum");
                            PublicResources.CARDTYPETEXT = RequestSender.getField(auth_data, "legalPersonCardType");

                        }


                    }
                }
            }

            // A failed request is only logged, and none of the PublicResources fields are changed.
            @Override
            public void failed(IOException e) {
                Log.e("MainActivity", "onError  e=" + e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Always reports true to BaseFragment.
     */
    @Override
    public boolean isTopLevelFragment() {
        return true;
    }
}
