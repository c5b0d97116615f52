/*
 * Hosts the app's three-tab main screen (labels 首页, 统计, 我的) inside a drawer layout that is kept
 * locked closed. onCreate sets up the window and status bar, builds the tabs in initView, fetches
 * the server's public key, and clears the cache when it is over 99 MB. Tab indicators use default
 * selectors, or icons, labels and colors cached earlier when PublicResources.ISOPEN is "1". The
 * shared topage field carries the "id" extra from the intent into onNewIntent and onResume, which
 * pick the tab. httpdata and get_key write their results into static fields of PublicResources and
 * RsaKey for other screens to read.
 */
package cn.drarenia.buy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.drarenia.buy.Adapter.shopchooseAdapter4;
import cn.drarenia.buy.Fragment.AccountInfoFragment3;
import cn.drarenia.buy.Fragment.HomePageFragment;
import cn.drarenia.buy.Fragment.RevenueFragment2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.netutils.Base64;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.FrescoUtils;
import cn.drarenia.buy.netutils.LogUtils;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.RsaKey;
import cn.drarenia.buy.netutils.SpUtils;
import cn.drarenia.buy.view.MyFragmentTabHost;

import com.bumptech.glide.Glide;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.ocr.sdk.common.OcrSDKKit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabActivity2 extends BaseActivity2 implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * 选择回调
     */
    public interface onSelectListener {
        void onSelect(String type);
    }

    /**
     * Same string the support library uses as the key for saved fragment state in an activity's
     * state bundle.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press, so the first press never exits.
     */
    private long mExitTime;
    public MyFragmentTabHost mTabHost;
    private ImageView iv_icon;
    /**
     * One fragment class per tab; index i here, in mTextviewArray and in mImageViewArray all
     * describe tab i, and addTab order makes i the index used by setCurrentTab.
     */
    private Class[] fragmentArray = {HomePageFragment.class, RevenueFragment2.class, AccountInfoFragment3.class};
    private LayoutInflater layoutInflater;

    private ImageView imageView2;
    private Toast toast;
    private TextView textView;
    /**
     * 1 once the exit toast has been created and shown; onStop checks it so it never calls cancel
     * on a toast that was never made.
     */
    private int toastShowing = 0;

    private onSelectListener mSelectListener;

    private Bitmap bitmap1;
    private Bitmap bitmap11;
    private Bitmap bitmap2;
    private Bitmap bitmap22;
    private Bitmap bitmap3;
    private Bitmap bitmap33;
    /**
     * Value of the "id" extra. 7 selects tab 0, and 1 to 6 select tab 2. Every case resets it to
     * 0, except case 4 in onNewIntent, which the following onResume then handles and resets.
     */
    private int topage = 0;
    /**
     * Set to the index of the last indicator built; after initView adds the three tabs it holds 2.
     */
    private int tabId2;
    public String topage2 = null;
    private Calendar calendar;
    private int year;
    private int mon;
    private int day;
    private TabWidget tabWidget;
    List<Integer> date = new ArrayList<>();

    /**
     * 选择回调方法
     */
    public void setOnSelectListener(onSelectListener listener) {
        this.mSelectListener = listener;
    }

    private static final int MIN_CLICK_DELAY_TIME2 = 300;
    long lastTime;

    public View choose;

    private GridView jiank4;
    private LinearLayout open4;
    private shopchooseAdapter4 adapter1;
    private TextView tv_sai4;
    private ImageView iv_sai4;
    private TextView check_info;
    private String login;

    public DrawerLayout drawer;

    private static int MAX_MEM = -1753219072;
    /**
     * These labels are also the tab tags, and onTabChanged switches on the exact same strings, so
     * a changed label needs its case changed too.
     */
    private String[] mTextviewArray = {"首页", "统计", "我的"};
    private int[] mImageViewArray = {R.drawable.invest_choose_selector, R.drawable.home_choose_selector, R.drawable.my_choose_selector};
    private boolean area = false;
    private boolean place = false;
    private boolean name = false;
    /**
     * Fresco cache limits: the byte sizes of the cache and of its eviction queue take MAX_MEM,
     * while the entry counts and the per-entry size limit take Integer.MAX_VALUE.
     */
    final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEM,
            Integer.MAX_VALUE, MAX_MEM, Integer.MAX_VALUE,
            Integer.MAX_VALUE);
    /**
     * Filter ids sent by initView to httpdata; "0" matches the id of the "全部" entry that httpdata
     * puts first in each list, and placeId starts null and is sent as region_id unchanged.
     */
    private String nameId = "0";
    private String areaId = "0";
    private String placeId;
    private int place_point = 0;
    private int name_point = 0;
    private int area_point = 0;
    private PackageManager packageManager;
    private ActivityManager activityManager;
    private TabHost.TabSpec tabSpec;
    private TabHost.TabSpec tabSpec1;
    private TabHost.TabSpec tabSpec2;
    private TabHost.TabSpec tabSpec3;
    private Window window;
    boolean setIcon = true;
    /**
     * Size text returned by SettingFragment.getTotalCacheSize, parsed in onCreate to decide
     * whether to clear the cache.
     */
    private String totalCacheSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the superclass fails while creating, for example while restoring state, the app is
        // sent to MainActivity and this activity finishes, returning before any view or field
        // below is set.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e){
            startActivity(new Intent(MainTabActivity2.this,MainActivity.class));
            finish();
            return;
        }
        window = getWindow();
        setContentView(R.layout.main_tab_layout);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // These base-class fields must be set before initView, which reads fragmentManager to
        // check for saved state.
        fragmentManager = getSupportFragmentManager();
        fragmentLayout = R.id.realtabcontent;

        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = this.getPackageManager();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        mon = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        FrescoUtils.initialize(MainTabActivity2.this);
        // Order of startup: token request, then tab setup, then the public-key request; none waits
        // for the one before it.
        RequestSender.get_token(this);
        initView();
        bete();
        get_key();
        // 缓存超过 99MB 时清空
        try {
            totalCacheSize = SettingFragment.getTotalCacheSize(this);
            Log.i("itestww",""+ totalCacheSize);
            // Only sizes reported in MB are checked. Example: "120.5MB" splits at "M" into 120.5,
            // which is over 99, so all cache is cleared; "99.0MB" is kept, and a KB or GB value
            // skips the check. A text that does not parse is caught below and only logged.
            if(totalCacheSize.contains("MB")){
                Double a=0.0;
                a = Double.parseDouble(totalCacheSize.split("M")[0]);

                Log.i("itestww",""+ a);
                if(a>99){
                    SettingFragment.clearAllCache(this);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.i("itestww",""+ e.getMessage());

        }
    }

    private void initView() {

        // Both extras come from the intent that started the activity; topage is acted on later in
        // onResume, not here.
        login = getIntent().getStringExtra("login");
        topage = getIntent().getIntExtra("id", 0);
        Log.i("XING", "" + login + " 进来 " + topage);

        layoutInflater = LayoutInflater.from(this);
        // Once the fragment manager has saved its state, fragments must not be added, so the
        // method returns before any tab, listener or data request is set up.
        if (fragmentManager.isStateSaved()) {
            return;
        }

        //这里实例化TabHost
        mTabHost = findViewById(android.R.id.tabhost);//这里特别提醒：tabhost，是系统自带id。不用纠结为啥名字一样。
        View view = findViewById(R.id.view_base);
        // Binds the tab host to the support fragment manager and the realtabcontent container
        // where each tab's fragment class is created; it must come before addTab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabWidget = mTabHost.getTabWidget();
        choose = findViewById(R.id.about_choose);
        PAGENAME="代理商品";



        drawer = findViewById(R.id.drawer_layout);
        // The drawer starts locked closed with the choose panel hidden, and every case in
        // onTabChanged puts it back in the same state.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        choose.setVisibility(View.GONE);

        View view3 = choose.findViewById(R.id.view_base3);


        // Cached bitmaps must be loaded before the indicators are built, because the indicator
        // builders check all six for null.
        getbitmap();
        int flag = fragmentArray.length;

        // With ISOPEN "1" each tab gets the tab_item_view2 layout and the custom icon pair and
        // label matching its own index; otherwise the plain tab_item_view layout is used.
        if (PublicResources.ISOPEN.equals("1")) {
            tabSpec = mTabHost.newTabSpec(mTextviewArray[0]).setIndicator(getTabItemView2(0));//这里设置3个Tab名称和图标
            tabSpec1 = mTabHost.newTabSpec(mTextviewArray[1]).setIndicator(getTabItemView2(1));//这里设置3个Tab名称和图标
            tabSpec2 = mTabHost.newTabSpec(mTextviewArray[2]).setIndicator(getTabItemView2(2));//这里设置3个Tab名称和图标

        } else {
            tabSpec = mTabHost.newTabSpec(mTextviewArray[0]).setIndicator(getTabItemView(0));//这里设置3个Tab名称和图标
            tabSpec1 = mTabHost.newTabSpec(mTextviewArray[1]).setIndicator(getTabItemView(1));//这里设置3个Tab名称和图标
            tabSpec2 = mTabHost.newTabSpec(mTextviewArray[2]).setIndicator(getTabItemView(2));//这里设置3个Tab名称和图标
        }

        mTabHost.addTab(tabSpec, fragmentArray[0], null);//(tabspec名称,Fragment.class,Fragment中传的参数)
        mTabHost.addTab(tabSpec1, fragmentArray[1], null);//(tabspec名称,Fragment.class,Fragment中传的参数)
        mTabHost.addTab(tabSpec2, fragmentArray[2], null);//(tabspec名称,Fragment.class,Fragment中传的参数)
        // Home (index 0) is the tab shown first; any "id" extra is applied after this, in
        // onResume.
        toTab();

        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
            }
        }, 1000);


        // Every tab keeps the drawer locked and the panel hidden; for 统计, when
        // validateLoginStatus3 returns false the handler returns early and leaves both untouched.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabName) {
                Log.i("itest", "" + tabName);
                String s = mTabHost.getCurrentTabTag();
                switch (tabName) {
                    case "首页":
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        choose.setVisibility(View.GONE);

                        break;
                    case "统计":

                        if(!PublicResources.validateLoginStatus3(MainTabActivity2.this)){
                            return;
                        }
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                        choose.setVisibility(View.GONE);
                        break;
                    case "我的":
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        choose.setVisibility(View.GONE);
                        break;
                }
            }
        });


        // httpdata puts only the "全部" entry into CATEGORYLIST, so after a reply containing a
        // style_name array its size is 1 and this request is not sent again; a reply without that
        // array leaves it empty and the request is repeated the next time the view is built.
        if (PublicResources.CATEGORYLIST.size() < 1) {
            httpdata(MainTabActivity2.this, areaId, placeId, nameId, area_point, place_point, name_point);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls, including the one in
        // onResume, read this intent's extras instead of the launching one.
        setIntent(intent);
        topage = getIntent().getIntExtra("id", 0);
        Log.i("XING", "" + login + " 回来1 " + topage);
        // 7 selects home, 1 to 6 select the 我的 tab, and 0 or any other value leaves the tab as it
        // is. onResume runs after this method, so the 4 left in topage is routed to tab 2 again
        // there and only then cleared.
        if (topage > 0) {
            switch (topage) {
                case 7:
                    mTabHost.setCurrentTab(0);
                    topage = 0;
                    break;
                case 1:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 2:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 3:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 4:
                    mTabHost.setCurrentTab(2);

                    break;
                case 5:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 6:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;

            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The initializer runs only while the PublicResources flag is false, so it is not repeated
        // on later resumes.
        if (!PublicResources.QbSdkinit) {
            PublicResources.QbSdkinit(this);
        }
        if (typeeee.equals("未知")) {
            String s = mTabHost.getCurrentTabTag();
        }

        // When the flag is set, the id extra is read again from the current intent and the flag is
        // cleared, so this re-read happens once per time it is set.
        if (PublicResources.ACOUNT_INFO_SHOUSHI) {
            topage = getIntent().getIntExtra("id", 0);
            PublicResources.ACOUNT_INFO_SHOUSHI = false;
        }
        Log.i("XING", "" + login + " 回来2 " + topage + typeeee);

        // Same mapping as in onNewIntent, but every case clears topage here, so a given value
        // moves the tab at most once.
        if (topage > 0) {
            switch (topage) {
                case 7:
                    mTabHost.setCurrentTab(0);
                    topage = 0;
                    break;
                case 1:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 2:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 3:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 4:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 5:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 6:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
            }
        }

    }


    //自定义
    private View getTabItemView2(int index) {
        // Builds one indicator: default selector icon and label, divider hidden, then custom icon,
        // label and colors for this index. It overwrites the textView and iv_icon fields, so after
        // all three tabs are built those fields point at the last indicator's views.
        View view = layoutInflater.inflate(R.layout.tab_item_view2, null);
        ImageView img = view.findViewById(R.id.imageview);
        img.setImageResource(mImageViewArray[index]);

        textView = view.findViewById(R.id.textview);
        View view2 = view.findViewById(R.id.view);
        if (index == 0) {
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.GONE);
        }
        textView.setText(mTextviewArray[index]);
        iv_icon = view.findViewById(R.id.iv_icon);
        if (PublicResources.ISOPEN.equals("1")) {
            // Customization is all-or-nothing: if any of the six cached bitmaps is missing, every
            // tab keeps its default selector and label.
            if ((bitmap1 != null) && (bitmap11 != null) && (bitmap2 != null) && (bitmap22 != null) && (bitmap3 != null) && (bitmap33 != null)) {
                switch (index) {
                    case 0:
                        chang_icon(bitmap1, bitmap11, img, textView, PublicResources.word1);
                        break;
                    case 1:
                        chang_icon(bitmap2, bitmap22, img, textView, PublicResources.word2);
                        break;
                    case 2:
                        chang_icon(bitmap3, bitmap33, img, textView, PublicResources.word3);
                        break;
                }
            }
        }
        tabId2 = index;
        return view;
    }

    //自定义
    private View getTabItemView3(int index) {
        // Like getTabItemView2 but inflates tab_item_view33, and always applies the third icon
        // pair and word3 whatever the index.
        View view = layoutInflater.inflate(R.layout.tab_item_view33, null);
        ImageView img = view.findViewById(R.id.imageview);
        img.setImageResource(mImageViewArray[index]);

        textView = view.findViewById(R.id.textview);
        View view2 = view.findViewById(R.id.view);
        if (index == 0) {
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.GONE);
        }
        textView.setText(mTextviewArray[index]);
        iv_icon = view.findViewById(R.id.iv_icon);
        if (PublicResources.ISOPEN.equals("1")) {
            if ((bitmap1 != null) && (bitmap11 != null) && (bitmap2 != null) && (bitmap22 != null) && (bitmap3 != null) && (bitmap33 != null)) {
                chang_icon(bitmap3, bitmap33, img, textView, PublicResources.word3);
            }
        }
        tabId2 = index;
        return view;
    }

    //自定义
    private View getTabItemView(int index) {
        // Like getTabItemView2 but inflates tab_item_view, and always applies the first icon pair
        // and word1 whatever the index.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView img = view.findViewById(R.id.imageview);
        img.setImageResource(mImageViewArray[index]);

        textView = view.findViewById(R.id.textview);
        View view2 = view.findViewById(R.id.view);

        if (index == 0) {
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.GONE);
        }
        textView.setText(mTextviewArray[index]);
        iv_icon = view.findViewById(R.id.iv_icon);
        if (PublicResources.ISOPEN.equals("1")) {
            if ((bitmap1 != null) && (bitmap11 != null) && (bitmap2 != null) && (bitmap22 != null) && (bitmap3 != null) && (bitmap33 != null)) {
                chang_icon(bitmap1, bitmap11, img, textView, PublicResources.word1);
            }
        }
        tabId2 = index;
        return view;
    }

    private void getbitmap() {
        // Loads the three gray/light icon pairs saved by key. If a read throws, only the stack
        // trace is printed; bitmaps read before the failure keep their values and the rest stay as
        // they were, which makes the null check in the indicator builders skip customization.
        try {
            bitmap1 = SpUtils.get(this, "icongray1");
            bitmap11 = SpUtils.get(this, "iconlight1");
            bitmap2 = SpUtils.get(this, "icongray2");
            bitmap22 = SpUtils.get(this, "iconlight2");
            bitmap3 = SpUtils.get(this, "icongray3");
            bitmap33 = SpUtils.get(this, "iconlight3");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a server-provided label, text color pair and icon pair to one indicator; each part
     * is applied only when its inputs are non-empty or non-null.
     */
    private void chang_icon(Bitmap imggray, Bitmap imglight, ImageView img, TextView textView, String word) {
        try {
            // An empty word keeps the default label set by the caller.
            if( !word.isEmpty()) {
                textView.setText(word);
            }
            // Color.parseColor throws on a malformed color string; the catch below swallows it,
            // and then the icon step after it is skipped as well, leaving the default icon.
            if (!PublicResources.color1.isEmpty() && !PublicResources.color2.isEmpty()) {
                SpUtils.setSelectorColor(textView, Color.parseColor(PublicResources.color1), Color.parseColor(PublicResources.color2));
            }
            if (imggray != null && imglight != null) {
                SpUtils.setSelectorDrawable(img, new BitmapDrawable(imggray), new BitmapDrawable(imglight));
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as backgrounded in the base-class field typeeee, which onResume reads
        // and logs.
        typeeee = "后台";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses image requests tied to the application context only when the activity does not
        // yet report itself destroyed after super.onDestroy().
        if (!this.isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides a still-visible exit toast when the activity leaves the screen and resets the
        // flag.
        if (toastShowing == 1) {
            toastShowing = 0;
            toast.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is handled; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An open end-side drawer consumes the back press and is closed first.
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawers();
                return true;
            }
            // Double press to exit. Example: a press at 10,000 ms shows the toast; a press at
            // 11,500 ms is 1,500 ms later, within 2,000, so the app exits; a press at 12,500 ms
            // would instead show the toast again and restart the window from that time.
            if ((System.currentTimeMillis() - mExitTime) <= 2000) {
                String yeardate = DateUtils.data("2021年02月26日23时59分59秒");
                // Exit path: releases the OCR SDK, clears ISEXIT_PROJECT2, sends the task to the
                // back, resets to the home tab, then calls the application's exit before handing
                // the key to the superclass.
                OcrSDKKit.getInstance().release();
                Log.i("itest", " yeardate " + Long.parseLong(yeardate) + " date2 " + System.currentTimeMillis() / 1000);

                PublicResources.ISEXIT_PROJECT2 = false;
                moveTaskToBack(true);
                mTabHost.setCurrentTab(0);

                GlobalApplication.getInstance().exit();
                return super.onKeyDown(keyCode, event);
            } else {
                // The toast uses the application context so it does not hold on to this activity.
                toast = Toast.makeText(GlobalApplication.getContext(), "再按一次退出", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toastShowing = 1;
                toast.show();
                mExitTime = System.currentTimeMillis();
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    protected boolean clearFragmentsTag() {
        return true;
    }

    /**
     * Selects the 统计 tab, index 1 in addTab order.
     */
    public void toTab2() {
        mTabHost.setCurrentTab(1);
    }

    /**
     * Selects the home tab, index 0 in addTab order.
     */
    public void toTab() {
        mTabHost.setCurrentTab(0);
    }

    public void openMenu(String type) {
    }

    /**
     * Requests the mall search filters for the given area, region and name ids and rebuilds the
     * shared filter lists in PublicResources from the reply. bankList2 is cleared before the
     * request, so it stays empty even if the request fails.
     */
    public void httpdata(final BaseActivity2 context, String areaId, String placeId1, String nameId, int area, int placeA, int name) {
        PublicResources.bankList2.clear();

        final Map<String, String> map = new HashMap<>();
        map.put("area_id", areaId);
        map.put("region_id", placeId1);
        map.put("name_id", nameId);
        NetVisitor.getInstance2(map, context, context.getApplication(), "https://api.mall-service.example/v1/mall/mallSearchInfo", "MALLSEARCHINFO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                // The lists change only when code is "1" and data is non-null; on any other reply,
                // and in failed, they keep their earlier contents.
                if (result != null && result.get("code").getAsString().equals("1")) {
                    if (!result.get("data").isJsonNull()) {
                        PublicResources.COUNT = 0;
                        JsonObject object = null;

                            String decodestr = result.get("data").toString();
                            LogUtils.e("mallinfo",decodestr);
                            // The data field is decoded by RequestSender.decodeJsonStr into the
                            // object whose arrays are read below.
                            object = RequestSender.decodeJsonStr(decodestr);

                        // PRODUCTLIST gets only a "全部" entry with id "0", while PRODUCTLIST2 gets
                        // that same bean instance followed by every product. Example:
                        // [{id:"3",name:"A"},{id:"5",name:"B"}] gives PRODUCTLIST = [全部/0] and
                        // PRODUCTLIST2 = [全部/0, A/3, B/5]. A missing or non-array key leaves both
                        // lists unchanged.
                        if (object.has("product_name") && (object.get("product_name").isJsonArray())) {
                            JsonArray objects = object.get("product_name").getAsJsonArray();

                            PublicResources.PRODUCTLIST.clear();
                            PublicResources.PRODUCTLIST2.clear();
                            ProductBean productBean = new ProductBean();
                            productBean.setName("全部");
                            productBean.setId("0");
                            PublicResources.PRODUCTLIST.add(productBean);
                            PublicResources.PRODUCTLIST2.add(productBean);
                            for (int a = 0; a < objects.size(); a++) {
                                JsonObject jsonObject = objects.get(a).getAsJsonObject();

                                ProductBean productBean2 = new ProductBean();
                                productBean2.setName(RequestSender.getField(jsonObject, "name"));
                                productBean2.setId(RequestSender.getField(jsonObject, "id"));
                                PublicResources.PRODUCTLIST2.add(productBean2);
                            }
                        }

                        // Same pattern as the products: CATEGORYLIST holds only "全部", and
                        // CATEGORYLIST2 holds "全部" plus every style; initView relies on
                        // CATEGORYLIST being non-empty after this runs.
                        if (object.has("style_name")) {
                            if (object.get("style_name").isJsonArray()) {
                                JsonArray objects = object.get("style_name").getAsJsonArray();

                                PublicResources.CATEGORYLIST.clear();
                                PublicResources.CATEGORYLIST2.clear();

                                CategoryBean categoryBean = new CategoryBean();
                                categoryBean.setName("全部");
                                categoryBean.setId("0");
                                PublicResources.CATEGORYLIST.add(categoryBean);
                                PublicResources.CATEGORYLIST2.add(categoryBean);
                                for (int a = 0; a < objects.size(); a++) {
                                    JsonObject jsonObject = objects.get(a).getAsJsonObject();

                                    CategoryBean categoryBean2 = new CategoryBean();
                                    categoryBean2.setName(RequestSender.getField(jsonObject, "name"));
                                    categoryBean2.setId(RequestSender.getField(jsonObject, "id"));
                                    PublicResources.CATEGORYLIST2.add(categoryBean2);
                                }
                            }
                        }


                        // Unlike the two lists above, AREASTLIST itself gets "全部" followed by
                        // every area.
                        if (object.has("area_name") && (object.get("area_name").isJsonArray())) {
                            JsonArray objects = object.get("area_name").getAsJsonArray();


                            PublicResources.AREASTLIST.clear();
                            unitBean unitBean = new unitBean();
                            unitBean.setName("全部");
                            unitBean.setId("0");
                            PublicResources.AREASTLIST.add(unitBean);
                            for (int a = 0; a < objects.size(); a++) {
                                JsonObject jsonObject = objects.get(a).getAsJsonObject();
                                unitBean unitBean2 = new unitBean();
                                unitBean2.setName(RequestSender.getField(jsonObject, "name"));
                                unitBean2.setId(RequestSender.getField(jsonObject, "id"));
                                PublicResources.AREASTLIST.add(unitBean2);
                            }


                        }

                    }
                }
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * Fetches the server's RSA public key in the background and stores it in
     * RsaKey.PARAMS_PUBLIC_KEY, replacing any earlier value. The request runs on the io scheduler
     * and the result is handled on the main thread; onError does nothing, so on failure the key
     * keeps whatever value it had.
     */
    private void get_key() {
        Map<String, String> map = NetVisitor.getmap_java(new HashMap<>(), this);
        RetrofitHelper.getInstance_java("https://appapi-j.mall-service.example").getkey_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject eventBean) {
                        // Response3 checks the raw reply under the AGENCYSTORE tag; only a
                        // non-null result with code "1" and non-null data changes the key.
                        JsonObject data = NetVisitor.Response3(eventBean, MainTabActivity2.this, "AGENCYSTORE");
                        if (data != null && data.get("code").getAsString().equals("1")) {
                            if (!data.get("data").isJsonNull()) {
                                // 服务端下发 Base64 编码的公钥
                                byte[] decode = Base64.decode(data.get("data").getAsString());
                                try {
                                    // The decoded bytes are read as UTF-8 text; the exception can
                                    // only come from an unsupported charset name, and then the key
                                    // is left unchanged.
                                    RsaKey.PARAMS_PUBLIC_KEY = new String(decode, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void bete() {

    }

    public void getNubVis(double a) {


    }


}
