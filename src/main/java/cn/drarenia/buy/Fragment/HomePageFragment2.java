/*
 * Shows a home screen made of a title bar that fades in on scroll, four shortcut tiles, a
 * contract-signing notice and a pull-to-refresh list of listings, fetched 12 per page and parsed
 * into ActBean rows. onCreateView inflates the layout only once and wires it in initview.
 * DataTask4 then runs a background fetch and schedules the version check in UpDateTask, which is
 * skipped once PublicResources.VERSIONUP is true. onResume picks one of three paths: the cached
 * PublicResources.home_bankList, a first full load through initdate and DataTask, or initdate2,
 * which refreshes page 1 through DataTask2 or restarts paging. All of these paths share bankList,
 * page and isfirst, and they depend on the static mMainActivity that onCreateView sets.
 */
package cn.drarenia.buy.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.drarenia.buy.Activity.AboutZiXunActivity;
import cn.drarenia.buy.Activity.HTWebViewActivity2;
import cn.drarenia.buy.Activity.MyActionCenterActivity;
import cn.drarenia.buy.Activity.SearchActivity;
import cn.drarenia.buy.Adapter.ItemAdapter4;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.PageFragment3;
import cn.drarenia.buy.banner.OnBannerListener;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.VersionBean;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.KefuUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.NewbieUntil;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SpUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.MyViewPager;
import cn.drarenia.buy.view.NoLineClickSpan;

import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.HighlightOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment2 extends BaseFragment implements
        OnBannerListener, MainTabActivity2.onSelectListener {

    public MyViewPager viewPager;
    View layout;
    private String des;

    private RelativeLayout ll_title_full;
    private TabLayout tabLayout;
    /**
     * Full-screen dialog created in onCreateView and passed to the update, authentication and
     * confirmation flows; UpDateTask drops its own prompt while this dialog is already showing.
     */
    private AlertDialog dialog;
    private int width;
    private double mScale;
    private LinearLayout ll_top;
    private LinearLayout ll_nodata;
    private LinearLayout dots;
    private ArrayList<ActBean> imageurls = new ArrayList<>();
    private List<ActBean> BuyItems = new ArrayList<>();
    private Handler handler = new Handler();
    private TextView address;
    private ItemAdapter4 adapter;
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    private RecyclerView recyclerView;
    private AppBarLayout root;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager staggeredGridLayoutManager;
    private static final int ERROR = 91;

    /**
     * Static size of the offered update, read by UpDateTask through getField3 and passed to
     * PackageUtils together with is_force.
     */
    private static double size;
    private static final int LOADINGMAIN = 89;
    private Intent intent2;
    /**
     * Current list page, counted from 1. Refresh, retry, initdate and DataTask2 reset it to 1,
     * load-more increments it before calling DataTask, and DataTask's onError steps it back so a
     * failed page is requested again on the next load-more.
     */
    private int page = 1;
    private String is_force;
    private static final int UPDATE = 88;
    private static final int REQUESTCODE = 90;
    private VersionBean versionBean;
    private String versionName;
    ArrayList<View> viewList = new ArrayList<View>();
    private TextView no_date;
    private int currentPage = 0;
    private String code;
    private LinearLayout iv_nodata;
    private View nonet;
    private RelativeLayout tv_nodata;

    private List<unitBean> areasitems = new ArrayList<>();
    /**
     * True until the first DataTask response arrives; onResume uses it to choose between the cache
     * or a full first load and initdate2. A failed first request leaves it true, so the next
     * resume tries the first load again.
     */
    private boolean isfirst = true;
    /**
     * Seconds since the epoch captured in onStart; onStop pairs it with the end time to report how
     * long the screen was visible.
     */
    private long startTime;
    private static final String TAG = "HomePageFragment2";
    /**
     * Static host activity, set on the first onCreateView. The network callbacks, dialogs and the
     * static getPathFile all use it, so none of them may run before that call.
     */
    private static MainTabActivity2 mMainActivity;
    /**
     * Latching flags written by myhandler so that each fade branch changes state only when it is
     * entered; pastThresholdFlag keeps the full-opacity step from repeating on every scroll
     * message past the threshold.
     */
    int fadeInFlag = 0;
    int pastThresholdFlag = 0;
    int fadeOutFlag = 0;
    int resetFlag = 0;
    private String target;
    private PageFragment3 pageFragment3;
    /**
     * Message code that the scroll listener in initview posts to myhandler, with scrollY carried
     * in arg1.
     */
    protected static final int UPDATE_TEXT = 110;
    /**
     * Turns scroll positions into the alpha of the title background on the main thread. A scroll
     * of 0 or less is fully transparent, the first half of the title's height fades in linearly,
     * and anything beyond that is fully opaque.
     */
    private Handler myhandler = new Handler() {
        private float alpha;
        // Last scroll position recorded once the scroll has moved more than 10 px down or more
        // than 20 px up from it; reset to 0 at the top.
        private int y2 = 0;

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == UPDATE_TEXT) {
                int y = msg.arg1;
                // The fade distance is half the title height; sum1 is that distance minus twice
                // the height. Example with a 100 px title: height 50, sum1 -150.
                int height = ll_title_full.getHeight() / 2;
                int sum1 = height - ll_title_full.getHeight() * 2;
                if (y <= 0) {
                    // mutate() gives this view its own drawable state, so changing the alpha does
                    // not alter other views that share the same background resource.
                    ll_title_full.getBackground().mutate().setAlpha(0);

                    y2 = 0;

                } else if (y > 0 && y <= height) {
                    // Continuing the 100 px example at y = 25: sum = 255 - 25/(-150)*255 = 297.5,
                    // so the fade-in branch below is taken, and alpha = 25/50*255 = 127.5, which
                    // is applied as 127.
                    float sum = 255 - (float) y / sum1 * 255;
                    alpha = (float) y / height * 255;
                    ll_title_full.getBackground().mutate().setAlpha((int) alpha);
                    if (y - y2 > 10) {
                        y2 = y;
                    } else if (y - y2 < -20) {
                        y2 = y;
                    }

                    if (sum > 0) {
                        if (fadeInFlag == 0) {
                            fadeInFlag = 1;
                            pastThresholdFlag = 0;
                            fadeOutFlag = 0;
                        }
                    } else {
                        if (fadeOutFlag == 0) {
                            fadeOutFlag = 1;
                            pastThresholdFlag = 0;
                            fadeInFlag = 0;
                            resetFlag = 0;
                        }
                    }
                } else {
                    // Past the fade distance the background is set fully opaque once. The flag
                    // stops later messages here from repeating that until the fade-in branch
                    // clears it on the way back.
                    if (pastThresholdFlag == 0) {
                        ll_title_full.getBackground().mutate().setAlpha(255);
                        fadeInFlag = 0;
                        pastThresholdFlag = 1;
                        fadeOutFlag = 0;
                    }
                }
            }
        }
    };
    int mDy = 0;
    /**
     * Handler bound explicitly to the main looper; only DataTask's onError uses it, for the
     * delayed second dismiss of the loading dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LinearLayout ll_update;
    /**
     * Rows shown by the RecyclerView. The list is handed to ItemAdapter4 in initview, filled by
     * DataTask and DataTask2, and copied from PublicResources.home_bankList on the first resume.
     */
    List<ActBean> bankList = new ArrayList<>();
    private View view_btn;
    private TextView nodate1;
    private TextView nodate2;
    private LinearLayout ll_mid;
    private JsonArray array;
    private JsonArray buyarray;
    private JsonArray mallarray;
    private int day;
    private int month;
    private int year;
    private WindowManager.LayoutParams layoutParams;
    private View youxuan;
    private View gaoyong;
    private View xinshou;
    private String haspermissions3;
    /**
     * Holds the inflated layout after the first onCreateView, so later calls reuse it instead of
     * inflating again and fetching again.
     */
    private View rootView;

    /**
     * Shared click listener for the four tiles wired in getvalue; it dispatches on the clicked
     * view's id.
     */
    private final View.OnClickListener homeOnclick = new View.OnClickListener() {
        private ArrayList<String> list;

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Customer-resource tile: each check below, starting with the login check, handles
                // the tap itself and returns. SearchActivity therefore opens only when the user is
                // logged in, LOGIN_STATUS is not "普通买家", no ID upload is pending and
                // PublicResources.ISHTTPSUCC is true.
                case R.id.view_gaoyong:
                    //点开客源


                    if(!PublicResources.validateLoginStatus(mMainActivity)) return;
                    if(PublicResources.LOGIN_STATUS.equals("普通买家")){
                        RequestSender.request_center(mMainActivity,"home");
                        return;
                    }
                    // A pending ID upload sends the user into the authentication query in "yuyue"
                    // mode instead of the search screen.
                    if(PublicResources.need_upidcard){
                        RequestSender.queryAuthInfo(mMainActivity, dialog, "yuyue",null);
                        return;
                    }
                    if(!PublicResources.ISHTTPSUCC){
                        RequestSender.request_center(mMainActivity,"");
                        return;
                    }

                    PublicResources.ISEXIT_PROJECT2=false;
                    intent2 = new Intent(mMainActivity, SearchActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.view_huodong:
                    //活动中心
                    intent2 = new Intent(mMainActivity, MyActionCenterActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.view_xinshou:

                    intent2 = new Intent(mMainActivity, AboutZiXunActivity.class);
                    startActivity(intent2);

                    break;
                // Opens a mini-program prompt through PublicResources.showDialog with the page
                // path pages/index/index.
                case R.id.view_youxuan:
                    //小程序
                    PublicResources.showDialog("即将打开“木材报价中心”小程序","pages/index/index","YOUR_MINI_PROGRAM_ID",mMainActivity);
                    break;

                default:
                    break;

            }

        }

    };


    /**
     * Returns the same cached view on every call. A View can have only one parent, so a rootView
     * returned earlier is first detached from its old container; adding it again while still
     * attached would throw IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First call only: inflate the layout, capture the activity and the screen metrics,
            // then build the UI and start loading.
            layout = inflater.inflate(R.layout.homepage_layout, container, false);

            mMainActivity = (MainTabActivity2) getActivity();
            mScale = context.getResources().getDisplayMetrics().density;
            dialog = new AlertDialog.Builder(mMainActivity, R.style.Dialog_Fullscreen).create();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Screen width in pixels. initview sizes the top image from it, so it must be read
            // before initview runs.
            width = displayMetrics.widthPixels;
            // If a file name was left under "name" in the "filename" preferences, rmoveFile
            // deletes that file and clears those preferences.
            SharedPreferences spfile = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
            String picname = spfile.getString("name", null);
            KefuUtil.initKf(mMainActivity);
            if (picname != null) {
                rmoveFile(picname, spfile);
            }
            // initview must come before DataTask4 and onResume, because they use the views, the
            // adapter and the listeners it sets up.
            initview();
            new DataTask4().execute();
            rootView = layout;
        }
        return rootView;
    }


    /**
     * Background step run once per inflation. It calls RequestSender.httpdata only while
     * PublicResources.FEEDBACKLIST is empty, then schedules the version check from the main
     * thread.
     */
    private class DataTask4 extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {

            try {
                if (PublicResources.FEEDBACKLIST.size() == 0) {
                    RequestSender.httpdata(mMainActivity);
                }
                // Publishes 100 on success and -1 on an exception; the exception is caught here,
                // so onPostExecute still runs.
                publishProgress(100);
            } catch (Exception e) {

                publishProgress(-1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // UpDateTask sets VERSIONUP on any successful response, so the check keeps being
            // scheduled only until one has succeeded. The Handler is created here on the main
            // thread, so UpDateTask runs there 300 ms later.
            if (!PublicResources.VERSIONUP) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UpDateTask();
                    }
                }, 300);

            }
        }
    }

    /**
     * Posts the local version code with type "1" through NetVisitor.getInstance2. A success code
     * with data leads to an update prompt; any other result falls through to the authentication
     * query in "putong" mode.
     */
    private void UpDateTask() {
        Map map = new HashMap();
        map.put("type", "1");
        map.put("localCode", PackageUtils.getVersionCode(mMainActivity) + "");
        NetVisitor.MyNetCall2 myNetCall1 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject datajson) throws IOException {
                // Set before the result is checked, so even a response that offers no update stops
                // DataTask4 from scheduling another check.
                PublicResources.VERSIONUP = true;
                Log.i("itest", "数据结果" + datajson);
                if (datajson != null && datajson.get("code").getAsString().equals("1") && !datajson.get("data").isJsonNull()) {
                    String data = datajson.get("data").toString();
                    JsonObject dataBean = RequestSender.decodeJsonStr(data);
                    String versionCode = RequestSender.getField(dataBean, "versioncode");

                    String versionName = RequestSender.getField(dataBean, "versionname");
                    String update_switch = RequestSender.getField(dataBean, "update_switch");
                    is_force = RequestSender.getField(dataBean, "is_force");
                    size = RequestSender.getField3(dataBean, "size");
                    String durl = RequestSender.getField(dataBean, "url");
                    des = RequestSender.getField(dataBean, "des");
                    // A dialog that is already visible wins: this response is dropped rather than
                    // replacing it.
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    // "YES" shows the dialog at once. Otherwise, on Wi-Fi the URL is handed to
                    // PackageUtils.getFileWIFI, and on other connections the same dialog as in the
                    // forced case is shown.
                    if (is_force.equals("YES")) {
                        PackageUtils.showUpdateDialog2(versionCode, versionName, des, durl, mMainActivity, dialog, is_force, size);
                    } else {
                        if (PackageUtils.isWifiActive(mMainActivity)) {
                            PackageUtils.getFileWIFI(durl, mMainActivity, versionCode, versionName, des, dialog, is_force, size);
                        } else {
                            PackageUtils.showUpdateDialog2(versionCode, versionName, des, durl, mMainActivity, dialog, is_force, size);
                        }
                    }

                } else {

                    // No update: for a logged-in user home_isshow becomes 1, a value onResume
                    // leaves alone because it acts only on 2.
                    if(PublicResources.LOGIN_SUCCESS){
                        PublicResources.home_isshow=1;
                    }
                    RequestSender.queryAuthInfo(mMainActivity,dialog, "putong",null);
                }


            }

            // Failures are ignored and VERSIONUP stays false, so the next DataTask4 run checks
            // again.
            @Override
            public void failed(IOException e) {

            }
        };
        NetVisitor.getInstance2(map, mMainActivity, mMainActivity.getApplication(), "https://api.shop.example/v1/index/checkVesion", "APPVERSION", myNetCall1);
    }

    /**
     * Finds and configures every view the fragment uses. It reads width and mMainActivity, so
     * onCreateView must set both first.
     */
    private void initview() {

        ll_top = layout.findViewById(R.id.ll_top);
        ll_nodata = layout.findViewById(R.id.ll_nodata);
        View ll_top2 = layout.findViewById(R.id.ll_top2);
        ll_title_full = layout.findViewById(R.id.ll_top_full2);
        // The title background starts fully transparent, matching myhandler's state at scroll
        // position 0.
        ll_title_full.getBackground().mutate().setAlpha(0);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_top.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_top2.getLayoutParams();

        // Both top bars are pushed down by PublicResources.TOPH.
        layoutParams1.setMargins(0, PublicResources.TOPH, 0, 0);
        layoutParams2.setMargins(0, PublicResources.TOPH, 0, 0);

        // Registers this fragment so the activity can deliver onSelect calls to it.
        mMainActivity.setOnSelectListener(this);

        NestedScrollView scroolpannel = layout.findViewById(R.id.sc_view);
        // Scroll positions are forwarded as UPDATE_TEXT messages, so the fade is computed in
        // myhandler rather than in this listener.
        scroolpannel.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Message msg = new Message();
                msg.what = UPDATE_TEXT;
                msg.arg1 = scrollY;
                myhandler.sendMessage(msg);
            }
        });
        recyclerView = layout.findViewById(R.id.recy);
        ImageView iv_top = layout.findViewById(R.id.iv_top);
        ViewGroup.LayoutParams layoutParams = iv_top.getLayoutParams();

        // The top image's height is 62% of the screen width; for example, a width of 1080 px gives
        // (int) 669.6 = 669 px.
        layoutParams.height = (int) (width * 0.62);
        iv_top.setLayoutParams(layoutParams);
        iv_nodata = layout.findViewById(R.id.iv_nodata);
        tv_nodata = layout.findViewById(R.id.ll_center);
        view_btn = layout.findViewById(R.id.view_btn);
        youxuan = layout.findViewById(R.id.view_youxuan);
        View huodong = layout.findViewById(R.id.view_huodong);
        xinshou = layout.findViewById(R.id.view_xinshou);
        gaoyong = layout.findViewById(R.id.view_gaoyong);
        // Each tile gets its icon, its caption and the shared homeOnclick listener.
        getvalue(youxuan,R.drawable.home_haowu,"价格走势");
        getvalue(gaoyong,R.drawable.home_gaoyong,"客户资源");
        getvalue(huodong,R.drawable.home_huodong,"活动中心");
        getvalue(xinshou,R.drawable.homexinshou,"行业资讯");
        ll_mid = layout.findViewById(R.id.ll_mid);
        NewbieUntil.setDate(mMainActivity, ll_mid, tv_nodata);
        TextView tv_info = layout.findViewById(R.id.tv_info);


        ll_update = layout.findViewById(R.id.ll_update);
        // An empty listener still makes the banner clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        ll_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Closing the banner also clears ISEXIT_HOME, which onResume checks before it calls
        // RequestSender.getUserInfo with this banner.
        layout.findViewById(R.id.rl_cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicResources.ISEXIT_HOME = false;
                ll_update.setVisibility(View.GONE);
            }
        });
        TextView tv_update = layout.findViewById(R.id.tv_update);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored without PublicResources.user_type, because the URL carries it
                // as authType.
                if (PublicResources.user_type == null) {
                    return;
                }
                // 签署合同
                Intent intent = new Intent(mMainActivity, HTWebViewActivity2.class);
                // The signing page URL is built from the login token, user_type as authType and
                // the app's version name, and is opened in HTWebViewActivity2.
                intent.putExtra("url", "https://info.sign.example/sign/select_sign?source=SHOP_APP&titleType=0&t="
                        + GlobalApplication.TOKEN
                        + "&authType="
                        + PublicResources.user_type
                        + "&version="
                        + PackageUtils.getVersionName(mMainActivity)
                );
                intent.putExtra("title", "选择签署方式");
                startActivity(intent);
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder("\u301D电子合同签署服务\u301E推出新方式\n享受更便捷、高效的签署服务");
        builder.setSpan(new NoLineClickSpan(mMainActivity, R.color.home_red740) {

            @Override
            public void onClick(View widget) {

            }
        }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A white highlight color hides the default tap highlight on the span, and
        // LinkMovementMethod is what delivers clicks to spans at all.
        tv_info.setHighlightColor(ContextCompat.getColor(mMainActivity, R.color.white));
        tv_info.setText(builder);
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
        adapter = new ItemAdapter4(bankList, mMainActivity, false, ll_mid);
        recyclerView.setHasFixedSize(true);
        staggeredGridLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are off and their duration is 0, so notifyDataSetChanged redraws rows
        // in place without the default cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
        refreshLayout = layout.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);
        // Load-more starts disabled; DataTask enables it only when totalPage exceeds the current
        // page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setHeaderInsetStart(10f);
        // Pull-to-refresh clears the list and restarts from page 1. The spinner is finished at
        // once rather than when the response arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLay) {

                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page);
                refreshLay.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLay) {
                // The page is advanced before the request; DataTask's onError steps it back if
                // this page fails.
                page++;
                DataTask(page);
            }
        });
        nonet = layout.findViewById(R.id.ic_nonet);
        // Retry button: while still offline it keeps the error view shown; otherwise it hides the
        // view and reloads from page 1.
        nonet.findViewById(R.id.btn_nonet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    DataTask(page);
                }
            }
        });

    }

    /**
     * Shows the full-screen dialog as a confirmation form, pre-filled with the stored phone, name
     * and ID number, and sends the entered phone to RequestSender.getUrl_Eqb on confirm.
     */
    private void show_queren() {

        // A dialog cannot be shown on the window of a finishing activity, so nothing is done then.
        if (mMainActivity.isFinishing()) {
            return;
        }
        // show() comes first, so the AlertDialog has already installed its own content and the
        // layout set on the window below replaces it. Clearing FLAG_ALT_FOCUSABLE_IM lets the
        // phone field bring up the soft keyboard.
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_ssq_open_sure);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口大小

        // 设置Gravity
        window.setGravity(Gravity.CENTER);
        LinearLayout ll_cancer = (LinearLayout) window
                .findViewById(R.id.ll_cancer);
        final EditText tv_phone = (EditText) window
                .findViewById(R.id.et_phone);
        ll_cancer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                InputTools.HideKeyboard(tv_phone);
            }
        });
        tv_phone.setText(PublicResources.PHONE);
        tv_phone.requestFocus();
        TextView tv_name = window.findViewById(R.id.tv_name);
        tv_name.setText(PublicResources.REAL_NAME2);
        TextView tv_id_num = window.findViewById(R.id.tv_id_num);
        tv_id_num.setText(PublicResources.IDCARD3);
        Button button = window.findViewById(R.id.btn_quren);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RequestSender.getUrl_Eqb(mMainActivity, tv_phone.getText().toString(), dialog);
            }
        });
    }


    /**
     * Fills one tile's image and caption and attaches homeOnclick; the tile's layout must contain
     * iv_item_img and tv_item_text.
     */
    private void getvalue(View view_youxuan, int drawable, String title) {
        ImageView iv_item_img = view_youxuan.findViewById(R.id.iv_item_img);
        iv_item_img.setImageDrawable(ContextCompat.getDrawable(mMainActivity, drawable));
        TextView tv_item_text = view_youxuan.findViewById(R.id.tv_item_text);
        tv_item_text.setText(title);
        view_youxuan.setOnClickListener(homeOnclick);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the screen. It shows the no-network view if offline, styles the
     * system bars, clears both PublicResources activity lists and hides the banner, then loads or
     * refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasnet();
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .navigationBarColor(R.color.background)
                .autoNavigationBarDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        PublicResources.ACTIVITYLIST.clear();
        PublicResources.ACTIVITYLIST2.clear();
        // The banner is hidden first; the delayed block below decides whether getUserInfo is
        // called with it again.
        ll_update.setVisibility(View.GONE);

        // After 500 ms: refresh user info when ISEXIT_HOME is set, always call request_center with
        // "home", and run the authentication query when home_isshow is 2, resetting it to 1 so
        // that query fires once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(PublicResources.ISEXIT_HOME){

                    RequestSender.getUserInfo(mMainActivity,ll_update);

                }

                    RequestSender.request_center(mMainActivity,"home");


                if(PublicResources.home_isshow==2){
                    RequestSender.queryAuthInfo(mMainActivity, dialog, "putong",null);
                    PublicResources.home_isshow=1;
                }


            }
        },500);
        // When SET_HOME_GREY is set, SpUtils.changcolor is applied with 0.
        if(PublicResources.SET_HOME_GREY){
             SpUtils.changcolor(0,mMainActivity);
        }
        // On the first resume, a cached list is copied and the network is skipped; without a
        // cache, the first load runs 200 ms later through initdate. Later resumes go to initdate2.
        if (isfirst) {

            if (PublicResources.home_bankList.size() > 0) {
                bankList.clear();
                bankList.addAll(PublicResources.home_bankList);
                adapter.notifyDataSetChanged();
                // bankList was just filled from a non-empty cache, so this takes the branch that
                // shows the list.
                if (bankList.size() > 0) {
                    ll_nodata.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Only the cache path clears isfirst here; the network path clears it in
                // DataTask's onNext.
                isfirst = false;
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bankList.clear();
                        page = 1;
                        initdate();
                    }
                }, 200);

            }

        } else {
            initdate2();

        }
    }


    /**
     * Online with rows already shown, DataTask2 replaces them with a fresh page 1. With no rows,
     * or offline, the list is cleared and loading restarts at page 1 through DataTask.
     */
    private void initdate2() {

        if (hasnet()) {
            if (bankList.size() > 0) {
                DataTask2();
            } else {
                bankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                DataTask(page);
            }
        } else {
            bankList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            DataTask(page);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        // Start time in whole seconds, taken before super.onStart().
        startTime = System.currentTimeMillis() / 1000;
        super.onStart();

    }

    /**
     * Reports the visible span to RequestSender.getpage under the label "发现"; for example, a start
     * of 1000 and an end of 1065 send a 65-second span.
     */
    @Override
    public void onStop() {
        super.onStop();
        long end_date = System.currentTimeMillis() / 1000;
        RequestSender.getpage(mMainActivity, "发现", startTime, end_date);
        Log.i("HomePageFragment2", "onDestroyView" + mMainActivity.getLocalClassName());
    }


    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    @Override
    public void OnBannerClick(int i) {

    }


    /**
     * Receives a value from MainTabActivity2 after the registration in initview; it updates
     * address and PublicResources.CITY only while address is non-null.
     */
    @Override
    public void onSelect(String data) {
        if (address != null) {
            address.setText(data);
            PublicResources.CITY = data;
        }


    }

    /**
     * Clears the rows and loads page 1; the adapter is notified when DataTask's response is
     * applied.
     */
    private void initdate() {
        bankList.clear();
        page = 1;
        DataTask(page);
    }

    /**
     * Shows the no-network view as a side effect when offline and returns false. It never hides
     * that view; only the retry button does.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            nonet.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Item decoration that gives each row space on the left and right and 1.2 times that below;
     * for example, a space of 10 gives 10, 10 and 12 px.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * HighlightOptions that draw a white dashed ring around the highlighted area, 10 px thick
         * with 20 px dashes and gaps, at a radius of half its width plus 10 px.
         */
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(10);
                        paint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 10, paint);
                    }
                }).build();

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = (int) (space * 1.2);
        }
    }


    /**
     * Uses the internal files directory only when external storage is both unmounted and
     * removable; otherwise it uses the app's external files directory.
     */
    public static String getFilesPath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            return context.getFilesDir().getPath();
        } else {
            return context.getExternalFilesDir(null).getPath();
        }
    }

    /**
     * Returns a File for name inside getFilesPath, creating that directory first if it is absent;
     * the file itself is not created. It relies on the static mMainActivity, so it works only
     * after onCreateView has run.
     */
    public static File getPathFile(String name) {
        String filesPath = getFilesPath(mMainActivity);
        File file = new File(filesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, name);
        Log.i("itcast", file2.getName());
        return file2;

    }

    /**
     * Deletes the named file, then clears every key in spfile, not just the stored name; commit()
     * writes synchronously.
     */
    public static void rmoveFile(String filename, SharedPreferences spfile) {

        File file = getPathFile(filename);
        file.delete();
        SharedPreferences.Editor edit = spfile.edit();
        edit.clear();
        edit.commit();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 reads the "city" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            data.getExtras().getString("city");
        }
    }

    /**
     * Requests one page of 12 listings with type "3" and appends the parsed rows to bankList.
     * observeOn puts the callbacks on the main thread, so they can touch views directly.
     */
    private void DataTask(int pageNum) {
        // The loading dialog appears 300 ms after the call. Every dismissal below is also posted
        // at least that late, so a fast response cannot leave the dialog showing after its
        // dismiss.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainActivity.showLoadingDialog();
            }
        }, 300);

        Map map = new HashMap();
        map.put("page", pageNum + "");
        map.put("limit", "12");
        map.put("type", "3");
        // The parameters pass through NetVisitor.getmap_java to produce the map that the Retrofit
        // call posts.
        Map<String, String> map_java = NetVisitor.getmap_java(map, mMainActivity);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .reserveAgencyList_post_map(map_java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(mMainActivity) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject postGoodsBean) {
                        // Any response, successful or not, ends the first-load state that onResume
                        // checks.
                        isfirst = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.dismissLoadingDialog();
                            }
                        }, 300);
                        // Response3 decodes the raw body. A null result, or a code other than "1",
                        // skips parsing but still updates the empty-state views below.
                        JsonObject jsonObject = NetVisitor.Response3(postGoodsBean, mMainActivity, "POSTERLIST");
                        Log.i("HomePageFragment2", "onNext  value=数据结果" + jsonObject);

                        // Ends a load-more spinner whether or not the page has data.
                        refreshLayout.finishLoadMore();
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                            if (jsonObject != null && jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
                                array = jsonObject.get("data").getAsJsonArray();
                                if (jsonObject.has("totalPage")) {
                                    int total = RequestSender.getField2(jsonObject, "totalPage");
                                    // Example with totalPage 3: pages 1 and 2 enable load-more and
                                    // hide view_btn; page 3 disables it and shows view_btn. These
                                    // checks read the field page, not pageNum.
                                    if (total > page) {
                                        view_btn.setVisibility(View.GONE);
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        view_btn.setVisibility(View.VISIBLE);
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                    // A page past totalPage (for example, page 4 of 3) appends
                                    // nothing and returns before the empty-state update; the toast
                                    // is shown only when page is above 1.
                                    if (total < page) {
                                        mMainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (page > 1) {
                                                    UIUtils.showToast("没有更多了");
                                                }
                                            }
                                        });
                                        return;
                                    }
                                }

                                int size = array.size();

                                for (int i = 0; i < size; i++) {
                                    // A fresh ActBean is made for each element. An element that is
                                    // not a JSON object still adds an empty bean, so the row count
                                    // grows by the full array size.
                                    shopBean = new ActBean();
                                    if (array.get(i).isJsonObject()) {

                                        JsonObject product = array.get(i).getAsJsonObject();
                                        // The product_info, agency_info and password_info sections
                                        // are each optional and filled independently; a missing or
                                        // null section leaves those bean fields unset.
                                        if (product.has("product_info") && !product.get("product_info")
                                                .isJsonNull()) {
                                            JsonObject product_info = product.get("product_info").getAsJsonObject();

                                            String title = RequestSender.getField(product_info, "title");
                                            shopBean.setTitle(title);

                                            String house_name = RequestSender.getField(product_info, "house_name");
                                            shopBean.setAdress(house_name);
                                            String price = RequestSender.getField(product_info, "highPrice");
                                            shopBean.setPriceStr(price);
                                            String img = RequestSender.getField(product_info, "product_img");
                                            shopBean.setImgPath(img);

                                            String productId = RequestSender.getField(product_info, "product_id");
                                            shopBean.setBid(productId);
                                        }
                                        if (product.has("agency_info") && !product.get("agency_info")
                                                .isJsonNull()) {
                                            JsonObject agency_info = product.get("agency_info").getAsJsonObject();
                                            String product_amount = RequestSender.getField(agency_info, "product_amount");
                                            shopBean.setTotal(product_amount);
                                            String agent_rate = RequestSender.getField(agency_info, "agent_rate");
                                            shopBean.setAnnualRate(agent_rate);
                                            String product_amount_deposit = RequestSender.getField(agency_info, "product_amount_deposit");
                                            shopBean.setTotal_money(product_amount_deposit);

                                            String display_logo_flag = RequestSender.getField(agency_info, "display_logo_flag");

                                            shopBean.setDisplay_logo_flag(display_logo_flag);

                                            String rate = RequestSender.getField(agency_info, "rate");

                                            shopBean.setDeadTime(rate);
                                            String contract_type = RequestSender.getField(agency_info, "contract_type");
                                            shopBean.setContract_type(contract_type);
                                            String display_logo_flag2 = RequestSender.getField(agency_info, "display_logo_flag");
                                            shopBean.setDisplay_logo_flag(display_logo_flag2);
                                            if (!agency_info.get("channel_type_new").isJsonNull()&&agency_info.get("channel_type_new").isJsonArray()) {
                                                JsonArray channel_type = agency_info.get("channel_type_new").getAsJsonArray();
                                                shopBean.setChannel_type_array(channel_type);
                                            }
                                            String type = RequestSender.getField(agency_info, "channel_type");
                                            shopBean.setChannel_type(type);
                                            String size2 = RequestSender.getField(agency_info, "productSku");
                                            shopBean.setSize(size2);
                                            String city_id = RequestSender.getField(agency_info, "productPlace");
                                            shopBean.setCity(city_id);
                                            String realStock = RequestSender.getField(agency_info, "realStock");
                                            shopBean.setNumber(realStock);
                                            String unit = RequestSender.getField(agency_info, "productUnit");
                                            shopBean.setUnit(unit);
                                            String step_size = RequestSender.getField(agency_info, "step_size");
                                            shopBean.setStep_size(step_size);
                                            // open_time_left is read as seconds and stored as
                                            // milliseconds plus one second; for example, 90
                                            // becomes 91000. Zero or a negative value leaves the
                                            // end time unset.
                                            long   end_time=0;
                                            if( RequestSender.getField4(agency_info, "open_time_left")>0){
                                                end_time= RequestSender.getField4(agency_info, "open_time_left") * 1000l + 1000l;
                                                shopBean.setEndTime(end_time);
                                            }
                                            String agency_type = RequestSender.getField(agency_info, "is_deposit");
                                            shopBean.setStoreType(agency_type);
                                            String product_date = RequestSender.getField(agency_info, "product_date");
                                            shopBean.setPass(product_date);
                                            String rate2 = RequestSender.getField(agency_info, "rate");
                                            shopBean.setDeadTime(rate2);
                                            String deadline = RequestSender.getField(agency_info, "total_copies");
                                            shopBean.setMoney(deadline);
                                            String product_status = RequestSender.getField(agency_info, "product_status");
                                            shopBean.setStatus(product_status);
                                            String product_surplus = RequestSender.getField(agency_info, "product_surplus");
                                            shopBean.setCanbuy(product_surplus);
                                            String product_price_agent = RequestSender.getField(agency_info, "product_price_agent");
                                            shopBean.setProduct_price_agent(product_price_agent);
                                            String int_start_copies = RequestSender.getField(agency_info, "start_copies");
                                            shopBean.setStart_copies(int_start_copies);
                                            String agency_type2 = RequestSender.getField(agency_info, "payment_mode");
                                            shopBean.setPayment_mode(agency_type2);
                                            int stage_max = RequestSender.getField2(agency_info, "agency_stage_max");
                                            shopBean.setStage_max(stage_max);
                                            int stage_min = RequestSender.getField2(agency_info, "agency_stage_min");
                                            shopBean.setStage_min(stage_min);
                                        }
                                        if (product.has("password_info") && !product.get("password_info")
                                                .isJsonNull()) {
                                            JsonObject password_info = product.get("password_info").getAsJsonObject();
                                            String is_password = RequestSender.getField(password_info, "is_password");
                                            shopBean.setHaspwd(is_password);
                                            // Any password_info section also sets has_agency to
                                            // "0".
                                            shopBean.setHas_agency("0");
                                            String password = RequestSender.getField(password_info, "password");
                                            shopBean.setPassword(password);
                                        }

                                    }
                                    bankList.add(shopBean);
                                }
                                // Rows are appended after earlier pages; the callers that restart
                                // at page 1 clear the list before calling.
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Switches between the list and the empty view by row count, even when the
                        // response carried no usable data.
                        if (bankList.size() > 0) {
                            ll_nodata.setVisibility(View.INVISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }


                    // Dismisses now and again after 300 ms on mHandler, which catches a loading
                    // dialog whose delayed show had not yet run. A failed load-more (pageNum above
                    // 1 and still the current page) steps page back, so the next load-more
                    // requests it again.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        mMainActivity.dismissLoadingDialog();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.dismissLoadingDialog();
                            }
                        }, 300);
                        refreshLayout.finishLoadMore();
                        if (pageNum > 1 && page == pageNum) {
                            page--;
                        }
                        e.printStackTrace();
                    }
                });

    }

    /**
     * Bean being filled in the parse loops of DataTask and DataTask2; each element gets a new
     * instance before it is filled.
     */
    ActBean shopBean = null;

    /**
     * Fetches page 1 again and replaces bankList with it; initdate2 uses it when rows are already
     * shown. Unlike DataTask, it shows and dismisses the loading dialog without delay, leaves
     * isfirst and the load-more spinner alone, and notifies through adapter.updateListView.
     */
    private void DataTask2() {
        mMainActivity.showLoadingDialog();

        Map map2 = new HashMap();
        map2.put("page", "1");
        map2.put("limit", "12");
        map2.put("type", "3");
        Map<String, String> map_java2 = NetVisitor.getmap_java(map2, mMainActivity);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .reserveAgencyList_post_map(map_java2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(mMainActivity) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject postGoodsBean) {
                        mMainActivity.dismissLoadingDialog();

                        JsonObject jsonObject2 = NetVisitor.Response3(postGoodsBean, mMainActivity, "POSTERLIST");
                        Log.i("HomePageFragment2", "onNext  value=数据结果" + jsonObject2);

                        // Only a successful response clears the list; on failure or error the
                        // existing rows stay.
                        if (jsonObject2 != null && jsonObject2.get("code").getAsString().equals("1") && !jsonObject2.get("data").isJsonNull()) {
                            bankList.clear();
                            page = 1;
                            if (jsonObject2 != null && jsonObject2.has("data") && jsonObject2.get("data").isJsonArray()) {
                                array = jsonObject2.get("data").getAsJsonArray();
                                if (jsonObject2.has("totalPage")) {
                                    int total = RequestSender.getField2(jsonObject2, "totalPage");
                                    // Same totalPage rule as DataTask with page fixed at 1:
                                    // load-more is enabled only when more than one page exists.
                                    if (total > page) {
                                        view_btn.setVisibility(View.GONE);
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        view_btn.setVisibility(View.VISIBLE);
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                    if (total < page) {
                                        mMainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (page > 1) {
                                                    UIUtils.showToast("没有更多了");
                                                }
                                            }
                                        });
                                        return;
                                    }
                                }

                                int size = array.size();

                                // The field mapping matches DataTask's loop, except that the image
                                // path is passed as an empty string concatenated with img.
                                for (int i = 0; i < size; i++) {
                                    shopBean = new ActBean();
                                    if (array.get(i).isJsonObject()) {

                                        JsonObject product = array.get(i).getAsJsonObject();
                                        if (product.has("product_info") && !product.get("product_info")
                                                .isJsonNull()) {
                                            JsonObject product_info = product.get("product_info").getAsJsonObject();

                                            String title = RequestSender.getField(product_info, "title");
                                            shopBean.setTitle(title);

                                            String house_name = RequestSender.getField(product_info, "house_name");
                                            shopBean.setAdress(house_name);
                                            String price = RequestSender.getField(product_info, "highPrice");
                                            shopBean.setPriceStr(price);
                                            String img = RequestSender.getField(product_info, "product_img");
                                            shopBean.setImgPath("" + img);

                                            String productId = RequestSender.getField(product_info, "product_id");
                                            shopBean.setBid(productId);
                                        }
                                        if (product.has("agency_info") && !product.get("agency_info")
                                                .isJsonNull()) {
                                            JsonObject agency_info = product.get("agency_info").getAsJsonObject();
                                            String product_amount = RequestSender.getField(agency_info, "product_amount");
                                            shopBean.setTotal(product_amount);
                                            String agent_rate = RequestSender.getField(agency_info, "agent_rate");
                                            shopBean.setAnnualRate(agent_rate);
                                            String product_amount_deposit = RequestSender.getField(agency_info, "product_amount_deposit");
                                            shopBean.setTotal_money(product_amount_deposit);

                                            String display_logo_flag = RequestSender.getField(agency_info, "display_logo_flag");

                                            shopBean.setDisplay_logo_flag(display_logo_flag);

                                            String rate = RequestSender.getField(agency_info, "rate");

                                            shopBean.setDeadTime(rate);
                                            String contract_type = RequestSender.getField(agency_info, "contract_type");
                                            shopBean.setContract_type(contract_type);
                                            String display_logo_flag2 = RequestSender.getField(agency_info, "display_logo_flag");
                                            shopBean.setDisplay_logo_flag(display_logo_flag2);
                                            if (!agency_info.get("channel_type_new").isJsonNull()&&agency_info.get("channel_type_new").isJsonArray()) {
                                                JsonArray channel_type = agency_info.get("channel_type_new").getAsJsonArray();
                                                shopBean.setChannel_type_array(channel_type);
                                            }
                                            String type = RequestSender.getField(agency_info, "channel_type");
                                            shopBean.setChannel_type(type);
                                            String size2 = RequestSender.getField(agency_info, "productSku");
                                            shopBean.setSize(size2);
                                            String city_id = RequestSender.getField(agency_info, "productPlace");
                                            shopBean.setCity(city_id);
                                            String realStock = RequestSender.getField(agency_info, "realStock");
                                            shopBean.setNumber(realStock);
                                            String step_size = RequestSender.getField(agency_info, "step_size");
                                            shopBean.setStep_size(step_size);
                                            String unit = RequestSender.getField(agency_info, "productUnit");
                                            shopBean.setUnit(unit);
                                            long   end_time=0;
                                            if( RequestSender.getField4(agency_info, "open_time_left")>0){
                                                end_time= RequestSender.getField4(agency_info, "open_time_left") * 1000l + 1000l;
                                                shopBean.setEndTime(end_time);
                                            }                                            String agency_type = RequestSender.getField(agency_info, "is_deposit");
                                            shopBean.setStoreType(agency_type);
                                            String product_date = RequestSender.getField(agency_info, "product_date");
                                            shopBean.setPass(product_date);
                                            String rate2 = RequestSender.getField(agency_info, "rate");
                                            shopBean.setDeadTime(rate2);
                                            String deadline = RequestSender.getField(agency_info, "total_copies");
                                            shopBean.setMoney(deadline);
                                            String product_status = RequestSender.getField(agency_info, "product_status");
                                            shopBean.setStatus(product_status);
                                            String product_surplus = RequestSender.getField(agency_info, "product_surplus");
                                            shopBean.setCanbuy(product_surplus);
                                            String product_price_agent = RequestSender.getField(agency_info, "product_price_agent");
                                            shopBean.setProduct_price_agent(product_price_agent);
                                            String int_start_copies = RequestSender.getField(agency_info, "start_copies");
                                            shopBean.setStart_copies(int_start_copies);
                                            String agency_type2 = RequestSender.getField(agency_info, "payment_mode");
                                            shopBean.setPayment_mode(agency_type2);
                                            int stage_max = RequestSender.getField2(agency_info, "agency_stage_max");
                                            shopBean.setStage_max(stage_max);
                                            int stage_min = RequestSender.getField2(agency_info, "agency_stage_min");
                                            shopBean.setStage_min(stage_min);
                                        }
                                        if (product.has("password_info") && !product.get("password_info")
                                                .isJsonNull()) {
                                            JsonObject password_info = product.get("password_info").getAsJsonObject();
                                            String is_password = RequestSender.getField(password_info, "is_password");
                                            shopBean.setHaspwd(is_password);
                                            shopBean.setHas_agency("0");
                                            String password = RequestSender.getField(password_info, "password");
                                            shopBean.setPassword(password);
                                        }

                                    }
                                    bankList.add(shopBean);
                                }
                                // updateListView receives the rebuilt list in place of a plain
                                // notifyDataSetChanged.
                                adapter.updateListView(bankList);
                            }
                            // The empty-state switch here runs only for a successful response,
                            // unlike in DataTask.
                            if (bankList.size() > 0) {
                                ll_nodata.setVisibility(View.INVISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Errors only dismiss the dialog and log; bankList and page keep their
                    // previous values.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        mMainActivity.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });

    }

}
