/*
 * Shows income-share records grouped by month in a pull-to-refresh RecyclerView, plus a tip line
 * giving the date the data starts from. onCreate builds the views and schedules the first request
 * for the current year and month. Pull-down, load-more, the month picker and the retry button all
 * call httpinvest, each with its own is_down and limit values. httpinvest turns each returned
 * month into a CapitalBean holding ShopBean rows, gathers them in items2, and copies items2 into
 * items, the list the adapter displays. The header month label and seleTime follow the first
 * visible group after scrolling, and seleTime sets the picker's starting value.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Adapter.incomAdapter;
import cn.drarenia.buy.Adapter.shopchooseAdapter1;
import cn.drarenia.buy.Adapter.shopchooseAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.bean.ProductBean;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * 分成明细
 */
public class InComedetialActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
    private View rootView;
    private GridView jiank,jiank2;
    private HorizontalScrollView mHorizontalScrollView;
    private ListView lv;
    private RadioButton rb6;
    Drawable drawable;
    private String type = "";
    private shopchooseAdapter1 adapter1;
    private shopchooseAdapter2 adapter2;
    private SmartRefreshLayout refreshView;
    private incomAdapter adaptor;
    /**
     * Starts at 1 and is incremented on every pull-down and load-more. The picker and retry paths
     * reset it to 1. httpinvest reads it only to decide whether to toast "no more data" (page
     * above 1) and whether to reset the header to the first group (page equal to 1).
     */
    private int page = 1;
    private TextSwitcher text_switcher;
    /**
     * Holds every month group received since the last reset, in display order. After each
     * successful batch it is copied in full into items.
     */
    private List<CapitalBean> items2 = new ArrayList<>();
    /**
     * Backing list shared with incomAdapter, so every change is followed by notifyDataSetChanged.
     * The pull-down and load-more listeners read its first and last recordTime. They depend on it
     * being non-empty, which holds because the refresh view is hidden whenever items is empty.
     */
    private List<CapitalBean> items = new ArrayList<>();
    List<String> mTextList =new ArrayList<>();
    private int white;
    private ImageView iv_sai1;
    private ImageView iv_sai2;
    private boolean flag=true;
    private TextView tv_info;
    private boolean  isReflesh=false;
    /**
     * Index of the first visible group, captured when the scroll state changes and read by
     * mhandler to choose which label to show.
     */
    private int firstItemPosition,dd;
    private View head;
    private String year="";
    private String month="";
    private LinearLayout ll_choose;
    private TextView tv_type,check_info;
    private TextView tv_mon,tv_mon2;
    private CustomDatePicker customDatePicker1;
    /**
     * Lower bound of the month picker, copied from PublicResources before initDatePicker runs.
     */
    private String beginDate,date;
    private LinearLayout mImageView;
    private float mCurrentCheckedRadioLeft;
    private boolean isUpScroll;
    /**
     * Message codes are carried in Message.arg1, not Message.what, so mhandler switches on arg1.
     */
    protected static final int up = 11111;
    protected static final int down = 22222;
    List<ProductBean> realtimeitems = new ArrayList<>();
    private int capital_point =0;
    private TextView btn_choose;
    private AlertDialog dialog;
    String check_info_all="分类", check_info1="全部", check_info2="全部";
   private int shouru_p=0, zhic_p=0, real_sp = 0, real_zp = 0;
    private int width;
    /**
     * Record time of the first loaded group. Until seleTime is set, the month chooser builds its
     * initial picker value from this.
     */
    private String olddate="", normaldate="";
    private RecyclerView lv_main;
    private String come;
    /**
     * Sent as isDown. It is -1 for the first load and retry, 0 for load-more, 1 for pull-down and
     * 2 after picking a month. httpinvest prepends groups only when it is 1 and appends them
     * otherwise.
     */
    private int is_down=-1;
    /**
     * Picker value in yyyy-MM-dd HH:mm form, with the day fixed to 01 when it is built from a
     * month label. It stays null until a scroll, a pull-down result or a pick sets it.
     */
    private String seleTime;
    private String shouruId;
    private int totallyY = 0;
    View norecord;
    /**
     * Built with the no-argument Handler constructor while the activity is being created, so it is
     * bound to the main thread's looper and its label updates run on the UI thread.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case up:
                    try {


                        // Shows the first visible group's label and rebuilds seleTime from it. Any
                        // parsing or index failure is swallowed, so the labels just keep their
                        // previous text.
                        text_switcher.setText(items.get(firstItemPosition).getRecordTime());
                        tv_mon.setText(items.get(firstItemPosition).getRecordTime());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

                        String[]  t1=format.format(new Date()).split(" ");
                        String[]  t2=tv_mon.getText().toString().split("年");
                        // For a label of the form Y年M月, splitting on 年 gives Y and M月. Dropping
                        // the last character gives M, so seleTime becomes "Y-M-01 HH:mm", where
                        // HH:mm is the current time from t1.
                        seleTime=t2[0]+"-"+t2[1].substring(0,t2[1].length()-1)+"-01 "+t1[1];
                    }catch (Exception e1){

                    }
                    break;
                case down:
                    // Same label update without rebuilding seleTime.
                    text_switcher.setText(items.get(firstItemPosition).getRecordTime());
                    break;
            }
        }
    };
    /**
     * Text lines for the watermark drawn over the root layout.
     */
    List<String> lab = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_income);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();

        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;//因为月份是从0-11，所以加1是要正常日期
        mday = c.get(Calendar.DAY_OF_MONTH);
        refreshView = findViewById(R.id.listview_my_invest);
        RelativeLayout ll_root = findViewById(R.id.ll_root);
        // The watermark is added only when the stored phone number is longer than 7 characters,
        // and its text uses only the last 4 digits.
        if(PublicResources.PHONE!=null&&PublicResources.PHONE.length()>7) {
            lab.clear();
            lab.add("星桥 "+PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
            AESUtil.Watermark.getInstance()
                    .setMultiLine(lab)
                    .setTextColor(0xFF111111) // 设置字体颜色
                    .setTextSize(13) // 设置字体大小
                    .setRotation(-20) // 设置文字旋转角度
                    .show(this, ll_root);
        }
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);
        head = findViewById(R.id.in_project_head);
        LinearLayout iv_head_back = head.findViewById(R.id.iv_head_back);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
         width = dm.widthPixels;
         iv_head_back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });

        come = getIntent().getStringExtra("come");
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("分成明细");
        PAGENAME=tv_head_title.getText().toString();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        // Pushes the header down by the top offset stored in PublicResources.TOPH.
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        // Full-screen dialog that is created but not shown here. httpinvest cancels it 300 ms
        // after a successful response if it is showing.
        dialog = new AlertDialog.Builder(InComedetialActivity.this,R.style.Dialog_Fullscreen).create(); // 创建AlertDialog实例
        tv_info = findViewById(R.id.tv_info);
        // Runs in parallel with the list request and only fills the tip line in tv_info.
        getList(this);
        ll_choose = findViewById(R.id.ll_choose2);

        tv_type = findViewById(R.id.tv_type);
        tv_mon = findViewById(R.id.tv_mon);
        tv_mon2 = findViewById(R.id.tv_mon2);
        ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before any scroll or pick, the picker's start value comes from normaldate, using
                // the same Y年M月 to "Y-M-01 HH:mm" conversion as mhandler. If normaldate is 7
                // characters or shorter, for example still empty, the click does nothing.
                if(seleTime==null){
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String date  =   format.format(new Date());
                    String[]  t1=date.split(" ");
                    String[]  t2=normaldate.split("年");
                    if(normaldate.length()>7){
                        customDatePicker1.show2(tv_mon2,t2[0]+"-"+t2[1].substring(0,t2[1].length()-1)+"-01 "+t1[1]);
                    }
                }else {
                    customDatePicker1.show2(tv_mon2,seleTime);
                }

            }
        });
        // beginDate must be set before initDatePicker, because the picker captures its date range
        // when it is constructed.
        beginDate=PublicResources.beginDate;
        initDatePicker();
        initView();

        norecord = findViewById(R.id.invest_list_no_record_view);
        // The adapter is given the items list itself, so httpinvest's clear and addAll on items
        // change what the adapter shows.
        adaptor = new incomAdapter(items,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setInitialPrefetchItemCount(10);
        lv_main.setLayoutManager(linearLayoutManager);
        lv_main.setHasFixedSize(true);
        // Keeps up to 800 off-screen item views bound, so scrolling back does not rebind them.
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
        // Nested scrolling is turned off on the list while SmartRefreshLayout has it enabled, so
        // the refresh layout handles the drag gestures.
        lv_main.setNestedScrollingEnabled(false);
        refreshView.setHeaderInsetStart(10);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down requests relative to the first shown group, with limit 1 and isDown 1,
                // and the results are prepended. The refresh spinner closes immediately rather
                // than when the response arrives.
                String[] date = items.get(0).getRecordTime().split("年");

                year = date[0];
                month = date[1].substring(0, date[1].length() - 1);

                limit=1;
                is_down=1;
                page++;
                httpinvest(year, month, page + "", type + "");
                refreshlayout.finishRefresh();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Load-more requests relative to the last shown group, with limit 6 and isDown 0.
                // Its spinner is closed by finishLoadMore in httpinvest's success or failed
                // callback.
                String[] date = items.get(items.size()-1).getRecordTime().split("年");
                page++;
                year = date[0];
                month = date[1].substring(0, date[1].length() - 1);

                limit=6;
                is_down=0;

                httpinvest(year, month, page + "", type + "");
                Log.i("ITEST",  items.get(items.size() - 1).getRecordTime());
            }
        });

        lv_main.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isUpScroll = dy > 0;
                dd=dy;
                Log.i("icast", dy + "");

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    manager.findLastVisibleItemPosition();
                    // Runs on every scroll-state change, including the change to idle, so the
                    // header label follows the list once a fling stops.
                    firstItemPosition = manager.findFirstVisibleItemPosition();

                    try {
                        if(items.size()>0) {
                            // The label update is posted through mhandler rather than done inline,
                            // and only when there are groups to read.
                            Message msg=new Message();
                            msg.arg1 = up;
                            mhandler.sendMessage(msg);
                        }
                    }catch (Exception e){

                    }

                }
            }

                    });
        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);

        initListener();
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //未联网显示
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page = 1;
                    limit=6;
                    items2.clear();
                    is_down=-1;
                    adaptor.notifyDataSetChanged();
                    httpinvest(year, "" + month, page + "", type + "");
                }
            }
        });
        // The first list request is delayed 200 ms. It sends today's year and mMonth as a plain
        // int, so a month below 10 goes out without a leading zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                limit=6;
                httpinvest(mYear + "", mMonth + "", page + "", type + "");
            }
        },200);

    }

    /**
     * Today's date taken from the device calendar in onCreate. mMonth is 1-based.
     */
    private int mYear, mMonth, mday;
    private Calendar c;

    /**
     * 日期选择器
     */
    private void initDatePicker() {
        // A picked date restarts the list from scratch: both lists are cleared, page returns to 1,
        // and isDown 2 is sent for the chosen month.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
               // The callback's time has the form yyyy-MM-dd HH:mm, so its first 7 characters are
               // yyyy-MM. Splitting on - gives the year and a zero-padded month, and the label
               // becomes yyyy年MM月.
               year=time.substring(0,7).split("-")[0];
               month=time.substring(0,7).split("-")[1];
               seleTime=time;
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;

                tv_mon.setText(year + "年" + month + "月");
                limit=6;
                items2.clear();
                is_down=2;
                adaptor.notifyDataSetChanged();
                httpinvest(year, month, page + "", type + "");

            }
        }, beginDate + " 00:00", PublicResources.endDate+" 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    private View nonet;
    /*
     * 无网络情况
     * */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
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
    /**
     * Configures the month label switcher. Its factory builds each centred 13sp TextView that the
     * switcher alternates between.
     */
    private void initView() {
        text_switcher = findViewById(R.id.text_switcher);
        // 设置监听器，该监听器会产生规定的View对象，并将其添加到TextSwitcher中显示
        text_switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {

                TextView textView = new TextView(InComedetialActivity.this);
                // 设置TextView填充父窗格
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                // 设置TextView在TextSwitcher窗格中居中显示
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(13);
                textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                textView.setTextColor(ContextCompat.getColor(InComedetialActivity.this, R.color.home_black131));
                return textView;
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks connectivity each time the screen returns, so the no-network or no-record view
        // matches the current state.
        hasnet();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }



    /**
     * Posts the common request parameters and reads only the first entry of the returned data
     * array. Its startTime is shown in the tip line. An error response, a null or empty data
     * value, or an empty array leaves the tip hidden. onError does nothing, so a failed request
     * leaves the tip hidden with nothing else shown.
     */
    public void getList(BaseActivity2 mainA) {


        mainA.showLoadingDialog();

        Map<String,String> map = new HashMap<>();
        map = NetVisitor.getmap_java(map,mainA);
        RetrofitHelper  retrofitHelper = RetrofitHelper.getInstance_java("https://wallet-api.example/");
        retrofitHelper.requestPayType_post_map( map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(mainA){
                    @Override
                    public void onNext(JsonObject c) {
                        mainA.dismissLoadingDialog();
                        // Response3 unpacks the raw reply under the POSTERLIST tag and may return
                        // null, which the next check handles.
                        JsonObject json1 = NetVisitor.Response3(c,mainA,"POSTERLIST");
                        Log.i("xingqiao", "onNext  value=数据结果" + json1);
                        if (json1!=null&&json1.get("code").getAsString().equals("1")&&!json1.get("data").isJsonNull()) {

                            if (json1!=null&&json1.get("data").isJsonArray()) {
                                JsonArray jarr = json1.get("data").getAsJsonArray();
                                if (jarr.size() > 0) {
                                    JsonObject object = jarr.get(0).getAsJsonObject();
                                    ProductBean gb = new ProductBean();
                                    gb.setState(RequestSender.getField(object, "startTime"));
                                    tv_info.setVisibility(View.VISIBLE);
                                    tv_info.setText("温馨提示：分成明细与统计显示"+RequestSender.getField(object, "startTime")+"起的数据");
                                }

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {


                    }
                });
    }
    private static long time;
    private  static  String oldMsg;
    /**
     * Default batch size. Every request path sets it before calling httpinvest, to 6 for first
     * load, load-more, retry and picks, and to 1 for pull-down.
     */
    int limit = 12;

    /**
     * Sends year, month, isDown and limit and merges the returned month groups into items2 and
     * items. The header label and the empty, list and no-network views are updated to match.
     * Callers set is_down and limit beforehand, because both are read from fields rather than
     * passed in.
     */
    private void httpinvest(String year, String month1, String pageStr, String typeStr) {


        showLoadingDialog();
        Map map1 = new HashMap();

        map1.put("year", year);
        map1.put("month", month1);
        map1.put("isDown", is_down+"");
        map1.put("limit", limit+"");
        String url = "https://appapi-j.example/api/v3/user/getAllIncomeDateList";

        NetVisitor.getInstance_Javajson2(map1,InComedetialActivity.this,getApplication(),url,"TRANSACTION",new NetVisitor.MyNetCall2() {
            private CapitalBean actBean;
            private JsonArray array;

            @Override
            public void success(JsonObject json1) throws IOException {

                dismissLoadingDialog();

                // Ends any load-more animation first, so the footer is released whatever the
                // response contains.
                refreshView.finishLoadMore();
                if (json1!=null&&json1.get("code").getAsString().equals("1")&&!json1.get("data").isJsonNull()) {

                    // Visibility is set from the list as it was before this batch, and set again
                    // after parsing.
                    if(items.size()>0) {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }else{
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                    try {
                        if(dialog!=null&&dialog.isShowing()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.cancel();
                                }
                            }, 300);
                        }
                    }catch (Exception e){

                        e.printStackTrace();
                    }
                    JsonObject obj = RequestSender.decodeJsonStr(json1.get("data").toString());



                    // A refresh value of 0 means the server has nothing more. The lists stay
                    // unchanged, and the toast is shown only when page is above 1, so the first
                    // load stays silent.
                    if (obj.has("refresh")) {
                        if (RequestSender.getField2(obj, "refresh") == 0) {
                            if(page >1) {
                                UIUtils.showToast("没有更多数据");
                            }
                            return;
                        }
                    }
                    mTextList.clear();
                    if (obj != null && obj.get("allIncomeDateListOutputs").isJsonArray()) {

                        array = obj.get("allIncomeDateListOutputs").getAsJsonArray();

                        JsonObject json = null;
                        // Each array element is one month group. Its word field becomes the group
                        // label used for the header, and its monthInfoApiOutputList entries become
                        // the group's ShopBean rows.
                        for (int i = 0, size = array.size(); i < size; i++) {
                            if (array.get(i).isJsonObject()) {
                                json = array.get(i).getAsJsonObject();
                            }
                            Log.i("itcast",json+"详细信息");



                            actBean = new CapitalBean();
                            // recordTime holds the Y年M月 label that the refresh, load-more and
                            // scroll code later split on 年.
                            actBean.setRecordTime(RequestSender.getField(json, "word"));
                            actBean.setHandleSum(RequestSender.getField(json, "count"));
                            actBean.setReciveMoney(RequestSender.getField(json, "dueMoney"));
                            actBean.setFundMode(RequestSender.getField(json, "incomeMoney"));
                            actBean.setRepayYear(RequestSender.getField(json, "formatYear"));
                            actBean.setRepayMonth(RequestSender.getField(json, "formatMonth"));
                            mTextList.add(RequestSender.getField(json, "word"));
                            actBean.list.clear();



                            // Each row keeps its amount, date, id, product type, status, message,
                            // title and deposit flag, as read by RequestSender.getField.
                            JsonArray jsonOutputs = json.get("monthInfoApiOutputList").getAsJsonArray();
                            for (int i1 = 0; i1 < jsonOutputs.size(); i1++) {
                                final ShopBean shopBean = new ShopBean();
                                JsonObject json_shop = jsonOutputs.get(i1).getAsJsonObject();
                                shopBean.setPrice(RequestSender.getField(json_shop, "capital"));
                                shopBean.setTime(RequestSender.getField(json_shop, "formatIncomeDate"));
                                shopBean.setId(RequestSender.getField(json_shop, "id"));
                                shopBean.setCtype(RequestSender.getField(json_shop, "productType"));
                                shopBean.setStyle(RequestSender.getField(json_shop, "status"));
                                shopBean.setTitle(RequestSender.getField(json_shop, "msg"));
                                shopBean.setCategory(RequestSender.getField(json_shop, "title"));
                                shopBean.setFee(RequestSender.getField(json_shop, "is_deposit"));
                                actBean.list.add(shopBean);

                            }
                            // items is emptied here but refilled from items2 after the loop, so
                            // the adapter never sees a partial merge once notified.
                            items.clear();
                            // Pull-down results are inserted at index 0 one by one, which reverses
                            // their order. A batch A, B ends as B, A ahead of the older groups,
                            // and the label shows the last group inserted.
                            if(is_down==1) {

                                items2.add(0, actBean);
                                tv_mon.setText(actBean.getRecordTime());
                                text_switcher.setText(actBean.getRecordTime());
                                tv_mon.setText(actBean.getRecordTime());
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                                String date = format.format(new Date());
                                String[]  t1=date.split(" ");
                                String[]  t2=tv_mon.getText().toString().split("年");


                                // Same Y年M月 to "Y-M-01 HH:mm" conversion as in mhandler, so the
                                // picker opens on the newly prepended month.
                                seleTime=t2[0]+"-"+t2[1].substring(0,t2[1].length()-1)+"-01 "+t1[1];
                            }else{
                                items2.add(actBean);

                            }


                        }
                        if (items2.size()>0) {
                            items.clear();
                            items.addAll(items2);
                            // olddate and normaldate always take the top group after a merge,
                            // which is where the month chooser starts when seleTime is null.
                            olddate=items2.get(0).getRecordTime();
                            normaldate=items2.get(0).getRecordTime();


                            // The header resets to the top group only on the first page, so later
                            // batches do not move the label away from what the user is viewing.
                            if (page==1) {
                                text_switcher.setCurrentText(items2.get(0).getRecordTime());
                                tv_mon.setText(items2.get(0).getRecordTime());
                            }
                            adaptor.notifyDataSetChanged();

                        } else {
                            // With nothing loaded, the label falls back to today's month with a
                            // leading zero. Month 3 shows as 03, matching the server's label
                            // format.
                            if (mMonth<10) {
                                tv_mon.setText(mYear + "年0" + mMonth + "月");
                                text_switcher.setCurrentText(mYear + "年0" + mMonth + "月");
                            }else{
                                tv_mon.setText(mYear + "年" + mMonth + "月");
                                text_switcher.setCurrentText(mYear + "年" + mMonth + "月");

                            }

                        }

                    }
                    // Final visibility depends only on whether items ended up non-empty.
                    if (items.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an error code or null data, the header still shows the requested month,
                    // built from the year and month1 that were sent.
                    tv_mon.setText(year + "年" + month1 + "月");
                    text_switcher.setCurrentText(year + "年" + month1 + "月");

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
                dismissLoadingDialog();
                refreshView.finishLoadMore();
            }
        });

    }

    private void initListener() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
