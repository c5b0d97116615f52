/*
 * Builds the home screen: one RecyclerView whose adapter gets price rows, seek entries, a product
 * banner list and paged news items, each fetched as JSON through NetVisitor and parsed into
 * ActBean objects. Scroll offsets are summed and posted to myhandler, which fades in the header
 * and search box and swaps two header labels as the list moves. A GIF overlay covers the screen
 * while product lists load, and pull-to-refresh, load-more and a no-network retry button each
 * restart or extend the requests. A background task started at creation runs account checks and
 * may then schedule a version check that can show an update prompt. State is shared through the
 * lists bankList and homebankList, the page counter and static flags in PublicResources.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.drarenia.buy.Activity.HTWebViewActivity2;
import cn.drarenia.buy.Activity.SearchActivity;
import cn.drarenia.buy.Adapter.ItemAdapter44;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.PageFragment3;
import cn.drarenia.buy.banner.OnBannerListener;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.bean.VersionBean;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.KefuUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.SpUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.MyViewPager;
import cn.drarenia.buy.view.NoLineClickSpan;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Home tab. On first creation it loads the lists in a chain: price list (gettop), then the seek
 * list (gettop2), then the banner list (DataTask) and page 1 of the news list (DataZIXUN). Later
 * resumes refresh only the banner list.
 */
public class HomePageFragment extends BaseFragment implements OnBannerListener, MainTabActivity2.onSelectListener
{
    private static final String TAG = "HomePageFragment";
    /**
     * Message codes for myhandler: UPDATE_TEXT carries the summed scroll offset in arg1 and drives
     * the header fade, while CHANGDATE_TEXT makes the handler call initdate, which clears
     * homebankList and starts DataTask.
     */
    protected static final int UPDATE_TEXT = 110;
    protected static final int CHANGDATE_TEXT = 111;
    private static final int REQUESTCODE = 90;
    private static final int UPDATE = 88;
    private static final int ERROR = 91;
    private static final int LOADINGMAIN = 89;
    /**
     * Static, so every instance of this class shares it and it outlives the view; onCreateView
     * assigns it, and the static helpers getPathFile and rmoveFile read it, so those helpers work
     * only after that assignment.
     */
    private static MainTabActivity2 mMainActivity;
    /**
     * Download size from the latest version-check response; UpDateTask writes it and passes it to
     * the update dialog or to the Wi-Fi download call.
     */
    private static double size;
    private ArrayList<ActBean> imageurls = new ArrayList<>();
    private TextView no_date;
    private TextView address,nodate1, nodate2,tv_adress,tv_zixun;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ItemAdapter44 adapter;
    private List<ActBean> BuyItems = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Current news page for DataZIXUN, starting at 1. Load-more increments it before the request,
     * refresh and the no-network retry reset it to 1, and a failed load-more decrements it so the
     * same page is asked for again next time.
     */
    private int page = 1;
private int day;
    private int month;
    private View rootView;
    private View base;
    ArrayList<View> viewList = new ArrayList<>();
    private int currentPage = 0;
    private AlertDialog dialog;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private WindowManager.LayoutParams layoutParams;
    private List<unitBean> areasitems = new ArrayList<>();
    private Intent intent2;
    private AppBarLayout root;
    private LinearLayout ll_top;
    private LinearLayout ll_nodata;
    private LinearLayout dots;
    private TabLayout tabLayout;
    private View nonet;
    private VersionBean versionBean;
    private String versionName;
    private String code;
    private String haspermissions3;
    private String des;
    private String target;
    private double mScale;
    private View youxuan;
    private View view_wait;
    private GifImageView load1;
    private GifDrawable drawable1;
    private Drawable drawable;
    private JsonArray array;
    private PageFragment3 pageFragment3;

    private int year;
    private List<Fragment> pageList;
    public MyViewPager viewPager;
    private LinearLayout ll_update;
    private String is_force;
    private LinearLayout ll_top_full,ll_serch;
    long endTime;

    /**
     * The inflated view tree; every findViewById in initview goes through it, and it becomes
     * rootView once creation has finished.
     */
    View layout ;
private int width;
    /**
     * Builds the view once and caches it in rootView; later calls reuse the cached tree and skip
     * every network load, so the startup requests run only for the first view. A cached view still
     * attached to its old parent has to be detached first, because Android throws
     * IllegalStateException when a view that has a parent is added to another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null) {
            // Inflated with attachToRoot false; the container attaches the returned view itself.
            layout  = inflater.inflate(R.layout.homepage_layout3, container, false);
            mMainActivity = (MainTabActivity2) getActivity();
            mScale =context.getResources().getDisplayMetrics().density;
            // Created here but not shown; the same dialog instance is handed to the adapter, to
            // RequestSender.queryAuthInfo and to the update prompt in UpDateTask.
            dialog = new AlertDialog.Builder(mMainActivity,R.style.Dialog_Fullscreen).create();
            // Drops Glide's in-memory image cache each time the view is built from scratch.
            Glide.get(mMainActivity).clearMemory();
            KefuUtil.initKf(mMainActivity);
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            // A non-null "name" entry in the private prefs file "filename" names a leftover file
            // in the app's files directory; rmoveFile deletes that file and then clears every
            // entry in this prefs file, so the cleanup is done once and not repeated on the next
            // creation.
            SharedPreferences sp = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
            String name = sp.getString("name", null);
            if (null != name) {
                rmoveFile(name, sp);
            }
            // initview has to run before gettop, because the network callbacks use adapter and
            // refreshLayout, both created in initview.
            initview();
            gettop();
            // Runs alongside the request chain started by gettop, not after it; its onPostExecute
            // may schedule the version check.
            new DataTask4().execute();
            // Assigned only at the end, so every later call takes the else branch.
            rootView = layout;
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent(); //获取父容器
            if (null != parent) {
                parent.removeView(rootView);   //删除父容器中的rootView
            }
        }
        return rootView;
    }

    /**
     * First link of the load chain: asks for page 1 with a limit of 2 price rows. gettop2 is
     * called both at the top of success and in failed, so the chain continues whether or not this
     * request succeeds or its body is usable.
     */
    private void gettop() {
        Map<String, String> map = new HashMap<>();
        map.put("page","1");
        map.put("limit","2");
        NetVisitor.getInstance_Javajson2(map, mMainActivity,  mMainActivity.getApplication(), "https://appapi-j.marketapp.example/api/v1/timber/price/List", "price/List", new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject object) throws IOException {
                // Called before any parsing, so an exception thrown while reading this response
                // cannot stop the rest of the chain.
                gettop2();
                if (object != null) {
                    // Only a code of "1" is parsed; any other code leaves the price rows the
                    // adapter already has.
                    if (object.get("code").getAsString().equals("1")) {
                        JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                        if (data != null && data.get("items").isJsonArray()) {
                            array = data.get("items").getAsJsonArray();
                            // Cleared before refilling, so a refresh replaces the price rows
                            // instead of appending to them.
                            courseListOutput.clear();
                            for (int i = 0; i < array.size(); i++) {
                                JsonObject object1 = array.get(i).getAsJsonObject();
                                Log.i("itcast", object1 + "详细信息");
                                ActBean bean = new ActBean();
                                bean.setTitle(RequestSender.getField(object1, "name"));
                                bean.setPriceStr(RequestSender.getField(object1, "price"));
                                bean.setBid(RequestSender.getField(object1, "id"));
                                // The increase and increaseNumber fields are stored in the url and
                                // hot properties of the bean, so readers of these beans find them
                                // there and not under matching names.
                                bean.setUrl(RequestSender.getField(object1, "increase"));
                                bean.setHot(RequestSender.getField(object1, "increaseNumber"));
                                // Each item is expected to carry a priceChange array; every entry
                                // becomes a ShopBean with its price and date, added to the bean's
                                // list in the order the server sends them.
                                JsonArray priceChange = object1.get("priceChange").getAsJsonArray();
                                for (int j = 0; j < priceChange.size(); j++) {
                                    ShopBean shopBean = new ShopBean();
                                    JsonObject object11 = priceChange.get(j).getAsJsonObject();
                                    shopBean.setPrice(RequestSender.getField(object11, "price"));
                                    shopBean.setTime(RequestSender.getField(object11, "date"));
                                    bean.list.add(shopBean);
                                }
                                courseListOutput.add(bean);
                            }
                            // Adapter errors are caught and dropped so the callback always returns
                            // normally.
                            try {
                                adapter.updatetop(courseListOutput);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            @Override
            public void failed(IOException  e) {
                gettop2();
            }
        });
    }
    /**
     * Second step: asks for 4 seek entries. On success and on failure it posts CHANGDATE_TEXT,
     * which starts DataTask, and requests news with the current page.
     */
    private void gettop2() {
        Map<String, String> map = new HashMap<>();
        map.put("page","1");
        map.put("limit","4");
        NetVisitor.getInstance_Javajson2(map, mMainActivity,  mMainActivity.getApplication(), "https://appapi-j.marketapp.example/api/v1/seek/list", "seek/list", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            @Override
            public void success(JsonObject object) throws IOException {
                {
                    // The banner load goes through myhandler instead of calling initdate directly,
                    // so it runs on the handler's looper after this callback. Both it and
                    // DataZIXUN start before the body is checked, so banners and news page 1 load
                    // even when the seek response is unusable.
                    Message message = new Message();
                    message.what = CHANGDATE_TEXT;
                    myhandler.sendMessage(message);
                    DataZIXUN(page, "1");
                    if (object != null) {
                        if (object.get("code").getAsString().equals("1")) {
                            JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                            if (data != null && data.get("dataList").isJsonArray()) {
                                array = data.get("dataList").getAsJsonArray();
                                // Cleared before refilling, so only the newest seek entries reach
                                // the adapter.
                                courseListOutput2.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject object1 = array.get(i).getAsJsonObject();
                                    Log.i("itcast", object1 + "详细信息");
                                    ActBean bean = new ActBean();
                                    bean.setBid(RequestSender.getField(object1, "id"));
                                    bean.setTitle(RequestSender.getField(object1, "title"));
                                    courseListOutput2.add(bean);
                                }
                                try {
                                    adapter.updatetop2(courseListOutput2);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void failed(IOException e) {
                DataZIXUN(page, "1");
                Message message = new Message();
                message.what = CHANGDATE_TEXT;
                myhandler.sendMessage(message);
            }
        });
    }
    /**
     * Fetches one page of ten news items, sending keyword as the title filter, and appends them to
     * bankList after the placeholder entry. The parameter page shadows the field: inside the
     * callback, page is the page that was requested and HomePageFragment.this.page is the field's
     * current value.
     */
    private void DataZIXUN(int page,String type) {
        Map map = new HashMap();
        map.put("page", page + "");
        map.put("limit", "10");
        map.put("title", keyword);
        NetVisitor.getInstance_Javajson2(map, mMainActivity, mMainActivity.getApplication(), "https://appapi-j.marketapp.example/api/v1/mediaReport/list", "mediaReport/list", new NetVisitor.MyNetCall2() {

            private JsonArray array;

            @Override
            public void success(JsonObject object) throws IOException {
                {
                    // Ends the load-more animation first, so it stops even when the body is
                    // rejected below.
                    refreshLayout.finishLoadMore();
                    if (object != null) {
                        if (object.get("code").getAsString().equals("1")) {
                            JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                            if (data != null && data.get("dataList").isJsonArray()) {
                                array = data.get("dataList").getAsJsonArray();
                                // totalPage and total are optional; without totalPage the items
                                // are appended and load-more keeps whatever setting it had. total
                                // is stored in the static PublicResources.total.
                                if (data.has("totalPage")) {
                                    PublicResources.total = RequestSender.getField2(data, "total");
                                    int totalPage = RequestSender.getField2(data, "totalPage");
                                    // Load-more stays on only while pages remain after this one.
                                    // Example: totalPage 3 with page 2 keeps it enabled and page 3
                                    // disables it. A page past the end, such as page 4 of 3, shows
                                    // a toast and returns before appending, while page 1 of an
                                    // empty result falls through.
                                    if (totalPage > page) {
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                    if (totalPage < page) {
                                        if (page > 1) {
                                            UIUtils.showToast("没有更多了");
                                            return;
                                        }
                                    }

                                }

                                // Items are appended without clearing; refresh and retry clear
                                // bankList and put the placeholder back before page 1 is
                                // requested. description is kept in the url property.
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject object1 = array.get(i).getAsJsonObject();
                                    Log.i("itcast", object1 + "详细信息");
                                    ActBean bean = new ActBean();
                                    bean.setTitle(RequestSender.getField(object1, "title"));
                                    bean.setImgPath(RequestSender.getField(object1, "imgPath"));
                                    bean.setBid(RequestSender.getField(object1, "id"));
                                    bean.setUrl(RequestSender.getField(object1, "description"));
                                    bankList.add(bean);
                                }
                                try {
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                refreshLayout.finishLoadMore();
                // Rolls back the increment made by onLoadMore. Example: a request for page 3 fails
                // while the field is still 3, so the field becomes 2 and the next load-more asks
                // for page 3 again. If a refresh has already reset the field to 1, the two differ
                // and the field is left alone.
                if (page > 1 && HomePageFragment.this.page == page) {
                    HomePageFragment.this.page--;
                }
            }
        });
    }
    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the looper of
     * the thread that constructs the fragment. It handles two kinds of work: scroll-driven header
     * styling and the banner reload that gettop2 triggers.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case UPDATE_TEXT:
                    // arg1 is the running total of vertical scroll since the view was built, not
                    // the latest delta.
                    final int dy =msg.arg1;
            // Once the total passes PublicResources.locationy the header shows tv_zixun in place
            // of tv_adress; at or below that value the swap is reversed.
            if (dy > PublicResources.locationy){
                tv_adress.setVisibility(View.GONE);
                tv_zixun.setVisibility(View.VISIBLE);
            }else{
                tv_adress.setVisibility(View.VISIBLE);
                tv_zixun.setVisibility(View.GONE);
            }
            int finalDy1 = dy;
            // moveY, half the header height, is the fade distance. Example: a 200 px header gives
            // moveY 100, and a total scroll of 50 gives scale 0.5 and alpha 127; from 101 px on,
            // the fully opaque branch applies.
            int moveY = ll_top_full.getHeight()/2;
            int max = moveY-ll_top_full.getHeight()*2;
            // Up to 30 px of scroll counts as the top: the header and base backgrounds become
            // fully transparent, the search box gets its white shape and y2 goes back to 0.
            if (finalDy1 <= 30){
                // mutate() gives this view its own drawable state, so changing its alpha does not
                // also change other views whose backgrounds come from the same resource.
                ll_top_full.getBackground().mutate().setAlpha(0);
                ll_serch.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.commit_shape_white_all));
                base.getBackground().mutate().setAlpha(0);
                y2 = 0;
            }else{
                  // finalDy1 > 0 always holds here, because values of 30 or less took the branch
                  // above. The grey search shape is set again on each message and its alpha
                  // follows the header's.
                  if (finalDy1 > 0 && finalDy1 <= moveY) {
                float scale = finalDy1 / (float) moveY;
                float al = 255 * scale;
                      float alpha = 255 - 255 * (finalDy1 / (float) max);
                ll_top_full.getBackground().mutate().setAlpha((int) al);
                ll_serch.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.commit_shape_grey_all));
                ll_serch.getBackground().mutate().setAlpha((int) al);
                base.getBackground().mutate().setAlpha((int) al);
                ll_top_full.getBackground().mutate().setAlpha((int) al);
                // y2 follows the offset only after a move of more than 10 px down or 20 px up
                // since the value last recorded.
                if (finalDy1 - y2 > 10) {
                    y2 = finalDy1;
                } else if (finalDy1 - y2 < -20) {
                    y2 = finalDy1;
                }
                // Entering the fade range sets fadeInState and clears solidState, so the next pass
                // beyond moveY repaints the header fully opaque again.
                if (alpha > 0) {
                    if (fadeInState == 0) {
                        fadeInState = 1;
                        solidState = 0;
                        fadeOutState = 0;
                    }
                } else {
                    if (fadeOutState == 0) {
                        fadeOutState = 1;
                        solidState = 0;
                        fadeInState = 0;
                        scrollResetState = 0;
                    }
                }
            } else {
                // Beyond moveY the backgrounds are set fully opaque only while solidState is 0, so
                // further scrolling does not reset them on every message.
                if (solidState == 0) {
                      ll_top_full.getBackground().mutate().setAlpha(255);
                      base.getBackground().mutate().setAlpha(255);
                      ll_serch.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.commit_shape_grey_all));
                    fadeInState = 0;
                    solidState = 1;
                    fadeOutState = 0;
                }
            }
        }
                    break;
                // Posted by gettop2 on both success and failure.
                case CHANGDATE_TEXT:
                    initdate();
                    break;
            }
        }
    };

    /**
     * Start time of the last banner request, set by DataTask and DataTask2; taps on the overlay
     * are ignored until 5 seconds after it.
     */
    Long startTime =0l;
    /**
     * Parsed price rows and seek entries; each list is cleared before being refilled and passed to
     * the adapter.
     */
    List<ActBean>courseListOutput = new ArrayList<>();
    List<ActBean>courseListOutput2= new ArrayList<>();
/**
 * Sent as the title parameter of every news request.
 */
String keyword = "";
    /**
     * Sum of every dy reported by onScrolled; sent as arg1 with UPDATE_TEXT.
     */
    int mDy = 0;
    /**
     * Header state flags for the scroll handler; the ones declared without a value start at 0.
     */
    int fadeInState = 0;
    int y2,solidState,fadeOutState,scrollResetState;
    private int lastVisibleItem = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Finds the views in layout and wires every listener; it creates adapter and sets up
     * refreshLayout, which the network callbacks use later, so it has to run before any request
     * starts.
     */
    private void initview() {
        ll_top = layout.findViewById(R.id.ll_top);
        ll_nodata = layout.findViewById(R.id.ll_nodata);
        View ll_top2 = layout.findViewById(R.id.ll_top2);
        ll_top_full = layout.findViewById(R.id.ll_top_full2);
        // The header starts transparent; the scroll handler raises its alpha as the list moves.
        ll_top_full.getBackground().mutate().setAlpha(0);
        ll_serch = layout.findViewById(R.id.ll_serch);
        ll_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainActivity.startActivity(new Intent(mMainActivity,SearchActivity.class));
            }
        });

        base = layout.findViewById(R.id.view_base);
        base.getBackground().mutate().setAlpha(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_top2.getLayoutParams();
            // Moves ll_top down by the shared PublicResources.TOPH value.
            layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        // Registers this fragment with the activity so that onSelect receives the chosen city.
        mMainActivity.setOnSelectListener(this);

        tv_adress = layout.findViewById(R.id.tv_adress);
        tv_zixun = layout.findViewById(R.id.tv_zixun);
        youxuan = layout.findViewById(R.id.view_youxuan);
        view_wait = layout.findViewById(R.id.view_wait);
        // view_wait is the GIF overlay and iv_load its image; showDialog and dissDialog toggle the
        // two together.
        load1 = view_wait.findViewById(R.id.iv_load);
        RelativeLayout rl_root = view_wait.findViewById(R.id.rl_root);
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay closes on a tap only when more than 5000 ms have passed since
                // startTime; this local endTime hides the field with the same name. Example: for a
                // request started at 10 000 ms, a tap at 14 000 is ignored and a tap at 15 001
                // closes the overlay.
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 5000) {
                    dissDialog();
                }
            }
        });
        load1.setImageResource(R.drawable.aalod);
        // The cast requires the resource set above to decode to a GifDrawable; any other drawable
        // type would throw ClassCastException here.
        drawable1 =(GifDrawable) load1.getDrawable();
        TextView tv_info = layout.findViewById(R.id.tv_info);
        ll_update = layout.findViewById(R.id.ll_update);
        // An empty listener still marks the panel as clickable, so taps on it are consumed and do
        // not reach the views underneath.
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout rl_cancer = layout.findViewById(R.id.rl_cancer);
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static ISEXIT_HOME stops onResume from calling
                // RequestSender.getUserInfo for this panel until the flag is set again.
                PublicResources.ISEXIT_HOME = false;
                ll_update.setVisibility(View.GONE);
            }
        });
        TextView tv_update = layout.findViewById(R.id.tv_update);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user type the tap does nothing.
                if (PublicResources.user_type == null) {
                    return;
                }
                Intent intent2 = new Intent(mMainActivity, HTWebViewActivity2.class);
                // The web page receives the global token, the user type and the app version name
                // as query parameters.
                intent2.putExtra("url", "https://info.signportal.example/sign/select_sign?source=YUNMUWU_APP&titleType=0&t=" + GlobalApplication.TOKEN + "&authType=" + PublicResources.user_type+ "&version=" + PackageUtils.getVersionName(mMainActivity));
                intent2.putExtra("title", "选择签署方式");
                startActivity(intent2);
            }
        });

        SpannableStringBuilder sp = new SpannableStringBuilder("〝电子合同签署服务〞推出新方式\n享受更便捷、高效的签署服务");
        NoLineClickSpan span = new NoLineClickSpan(mMainActivity, R.color.home_red740) {
            @Override
            public void onClick(View widget) {

            }
        };
        // The span covers the first ten characters of the text and uses the home_red740 color;
        // LinkMovementMethod lets spans in the text receive touches, and the highlight shown while
        // a span is pressed is set to white.
        sp.setSpan(span, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_info.setHighlightColor(ContextCompat.getColor(mMainActivity, R.color.white));
        tv_info.setText(sp);
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());

        recyclerView = layout.findViewById(R.id.recy);
        // Keeps one placeholder bean at index 0; news items from DataZIXUN are appended after it,
        // and onLoadMore treats a size above 1 as having real items.
        if (bankList.size()==0) {
            shopBean = new ActBean();
            bankList.add(shopBean);
        }
        adapter = new ItemAdapter44(bankList, mMainActivity, false, this,dialog);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Deltas are summed so the handler gets an absolute offset; each scroll event
                // posts a separate message.
                mDy += dy;
                Message message = new Message();
                message.what = UPDATE_TEXT;
                message.arg1 = mDy;
                myhandler.sendMessage(message);
            }
        });
        // Tells RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off, updates such as notifyDataSetChanged rebind rows in place
        // without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        refreshLayout = layout.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载更多功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableAutoLoadMore(true);//是否自动加载更多
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        recyclerView.setNestedScrollingEnabled(false);
        // While loading, the content is disabled and cannot be touched until finishLoadMore or
        // finishRefresh runs.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setHeaderInsetStart(10);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A refresh restarts the full chain from gettop, so price rows, seek entries, banners and
        // news page 1 are all fetched again. finishRefresh is called at once, so the refresh
        // header does not wait for the responses.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // Page, list and placeholder are reset before the chain starts, so DataZIXUN's
                // page 1 results land after a fresh placeholder.
                page = 1;
                bankList.clear();
                if (bankList.size()==0) {
                    shopBean = new ActBean();
                    bankList.add(shopBean);
                }
                adapter.notifyDataSetChanged();
                    // Starts the GIF overlay. DataTask hides it 300 ms after its response arrives.
                    showDialog();
                    gettop();
                refreshLayout1.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                // With only the placeholder in the list there is nothing to continue from, so the
                // footer is closed without a request. Example: after page 1 with ten items the
                // size is 11, so page becomes 2 and DataZIXUN asks for it.
                if (bankList.size() > 1) {
                    page++;
                    DataZIXUN(page, "1");
                } else {
                    refreshLayout1.finishLoadMore();
                }
            }
        });

        nonet = layout.findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        // Retry re-checks the network: when it is still down, the toast shows and the no-network
        // view stays visible; otherwise the view is hidden and the same reset as pull-to-refresh
        // runs, followed by the whole chain from gettop.
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("网络请求失败");
                    nonet.setVisibility(View.VISIBLE);
                } else {

                    nonet.setVisibility(View.GONE);
                    page = 1;
                    bankList.clear();
                    if (bankList.size()==0) {
                        shopBean = new ActBean();
                        bankList.add(shopBean);
                    }
                    adapter.notifyDataSetChanged();
                    showDialog();
                    gettop();
                }
            }

        });
    }

    List<ActBean> bankList = new ArrayList<>();
    List<ActBean> homebankList = new ArrayList<>();
    ActBean shopBean = null;
    /**
     * Full banner reload; homebankList is emptied before DataTask runs.
     */
    private void initdate() {
        homebankList.clear();
        DataTask();
    }
    /**
     * On resume: if the network is up and banners are already loaded, refresh them with DataTask2.
     * Otherwise do a full reload. hasnet() also shows the no-net view when there is no network.
     */
    private void initdate2() {
        if (hasnet() && homebankList.size() > 0) {
            DataTask2();
        }else{
            initdate();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        endTime = System.currentTimeMillis();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception in these steps is caught and dropped, and the steps after it are skipped
        // for this resume.
        try {
            // Only shows the no-network view when offline; the result is not used here, and
            // initdate2 checks the network again.
            hasnet();
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent_white)
                    .navigationBarColor(R.color.background)
                    .autoNavigationBarDarkModeEnable(true)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .init();
            PublicResources.ACTIVITYLIST.clear();
            PublicResources.ACTIVITYLIST2.clear();
            if (null != ll_update) {
                // The update panel is hidden on every resume and only a later
                // RequestSender.getUserInfo call, gated by ISEXIT_HOME, is given the panel again.
                ll_update.setVisibility(View.GONE);
                // Runs 500 ms later on the main looper, since onResume runs on the main thread and
                // the Handler is created here.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (PublicResources.ISEXIT_HOME ) {
                            RequestSender.getUserInfo(mMainActivity, ll_update);
                        }
                        if (dialog != null) {
                            RequestSender.request_center(mMainActivity,"home");
                            // When home_isshow is 2 the auth query runs and the flag goes back to
                            // 1, so it does not repeat on the next resume unless set to 2 again.
                            if (PublicResources.home_isshow == 2) {
                                RequestSender.queryAuthInfo(mMainActivity, dialog, "putong", null);
                                PublicResources.home_isshow = 1;
                            }
                        }
                    }
                }, 500);

            }
            PublicResources.ACTIVITYLIST.clear();
            PublicResources.ACTIVITYLIST2.clear();
            // isfirst becomes false only when DataTask runs. The first resume after creation
            // therefore skips this reload, and the creation chain does the loading instead.
            if (!isfirst) {
                initdate2();

            }
            // When the static SET_HOME_GREY flag is on, SpUtils.changcolor is called with 0f and
            // the activity.
            if (PublicResources.SET_HOME_GREY) {
                SpUtils.changcolor(0f, mMainActivity);
            }
        } catch (Exception e) {

        }
    }
    /**
     * True until the first DataTask. Read only in onResume.
     */
    private boolean isfirst = true;
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSelect(String city) {
        if (null != address) {
            address.setText(city);
            PublicResources.CITY = city;
        }
    }

    @Override
    public void OnBannerClick(int position) {
    }

    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    /**
     * Shows the no-network view when offline but never hides it; only the retry button hides it
     * again.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            nonet.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the app's external files directory when external storage is mounted or not removable,
     * and the internal files directory otherwise.
     */
    public static String getFilesPath(Context context) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir(null).getPath();
        } else {
            path = context.getFilesDir().getPath();
        }
        return path;
    }

    /**
     * Returns a File for key inside the files directory, creating the directory when missing; the
     * file itself is not created. Reads the static mMainActivity, so it has to run after
     * onCreateView assigned it.
     */
    public static File getPathFile(String key) {
        File sdf = new File(getFilesPath(mMainActivity));
        if (sdf.exists() == false) {
            sdf.mkdirs();
        }
        File file = new File(sdf, key);
        String name = file.getName();
        Log.i("itcast", name);
        return file;
    }

    /**
     * Deletes the named file and then clears every entry in the given prefs file, not only the one
     * that held the name; commit writes the change synchronously before returning. The result of
     * delete is not checked.
     */
    public static void rmoveFile(String key, SharedPreferences sp) {
        File file = getPathFile(key);
        file.delete();
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == mMainActivity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //处理返回数据
                    Bundle bundle = data.getExtras();
                    bundle.getString("city");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Full banner load: shows the overlay, sets isfirst to false so later resumes go through
     * initdate2, and records startTime for the overlay's 5-second tap rule. The request is sent
     * with an empty parameter map.
     */
    private void DataTask() {
        showDialog();
        isfirst = false;
        startTime =System.currentTimeMillis();
        Map map = new HashMap();
        NetVisitor.getInstance_Javajson2(map, mMainActivity, mMainActivity.getApplication(), "https://appapi-j.marketapp.example/api/v1/product/agency/list/v2", "/agency/list/v2", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            @Override
            public void success(JsonObject object) throws IOException {
                {
                    // Closes the refresh header along with the overlay below, so a pull-to-refresh
                    // that is still open ends when banners arrive.
                    refreshLayout.finishRefresh();
                    Log.i(TAG, "onNext");
                    // The overlay is hidden 300 ms after the response, on the success and the
                    // failure path alike, while the activity's loading dialog is dismissed at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dissDialog();
                        }
                    }, 300);
                    mMainActivity.dismissLoadingDialog();
                    if (object != null) {
                        if (object.get("code").getAsString().equals("1")) {
                            // A JSON null data field ends the callback without touching
                            // homebankList or the adapter.
                            if (object.get("data").isJsonNull()) {
                                return;
                            }
                            if(object != null && object.has("data") && object.get("data").isJsonArray()) {
                                array = object.get("data").getAsJsonArray();
                                // An empty list (totalPage 0) returns before homebankList is
                                // cleared, so the current banners are kept.
                                if (object.has("totalPage")) {
                                    int totalPage = RequestSender.getField2(object, "totalPage");
                                    if (totalPage < 1){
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
                                // Cleared only after the page check, unlike DataTask2, which
                                // clears before it.
                                homebankList.clear();
                                // Each element yields one bean, and a non-object element is added
                                // as an empty bean, so the list keeps the server's element count
                                // and order.
                                for (int i = 0; i < array.size(); i++) {
                                    shopBean = new ActBean();
                                    if (array.get(i).isJsonObject()) {
                                        JsonObject object1 = array.get(i).getAsJsonObject();
                                        JsonObject object2;
                                        if (object1.has("product_info") && !object1.get("product_info").isJsonNull()) {
                                            JsonObject product_info = object1.get("product_info").getAsJsonObject();
                                            String title = RequestSender.getField(product_info, "title");
                                            shopBean.setTitle(title);
                                            String house_name = RequestSender.getField(product_info, "house_name");
                                            shopBean.setAdress(house_name);
                                            shopBean.setPriceStr(RequestSender.getField(product_info, "highPrice"));
                                            // A fixed resize query is appended to every product
                                            // image path.
                                            shopBean.setImgPath(RequestSender.getField(product_info, "product_img")+"?x-oss-process=image/resize,h_150,w_150");
                                            String bid = RequestSender.getField(product_info, "product_id");
                                            shopBean.setBid(bid);
                                        }
                                        if (object1.has("agency_info") && !object1.get("agency_info").isJsonNull()) {
                                            object2 = object1.get("agency_info").getAsJsonObject();
                                            shopBean.setTotal(RequestSender.getField(object2, "product_amount"));
                                            shopBean.setAnnualRate(RequestSender.getField(object2, "agent_rate"));
                                            shopBean.setTotal_money(RequestSender.getField(object2, "product_amount_deposit"));
                                            shopBean.setDisplay_logo_flag(RequestSender.getField(object2, "display_logo_flag"));
                                            shopBean.setDeadTime(RequestSender.getField(object2, "rate"));
                                            shopBean.setContract_type(RequestSender.getField(object2, "contract_type"));
                                            // Fields missing from agency_info are filled through
                                            // RequestSender.getField, and stage limits through
                                            // getField2, which returns numbers.
                                            shopBean.setDisplay_logo_flag(RequestSender.getField(object2, "display_logo_flag"));
                                            if (!(object2.get("channel_type_new").isJsonNull()) && object2.get("channel_type_new").isJsonArray()) {
                                                JsonArray channel_type_array = object2.get("channel_type_new").getAsJsonArray();
                                                shopBean.setChannel_type_array(channel_type_array);
                                            }
                                            shopBean.setChannel_type(RequestSender.getField(object2, "channel_type"));
                                            String size = RequestSender.getField(object2, "productSku");
                                            shopBean.setSize(size);
                                            shopBean.setCity(RequestSender.getField(object2, "productPlace"));
                                            shopBean.setNumber(RequestSender.getField(object2, "realStock"));
                                            shopBean.setUnit(RequestSender.getField(object2, "productUnit"));
                                            shopBean.setStep_size(RequestSender.getField(object2, "step_size"));
                                            // A positive open_time_left is multiplied by 1000 and
                                            // 2000 is added before it is stored. Example: 45 gives
                                            // 45 × 1000 + 2000 = 47 000. Zero or a negative value
                                            // leaves endTime unset.
                                            if (RequestSender.getField4(object2, "open_time_left") > 0) {
                                                long timeleft = RequestSender.getField4(object2, "open_time_left") * 1000 + 2000;
                                                shopBean.setEndTime(timeleft);
                                            }
                                            shopBean.setStoreType(RequestSender.getField(object2, "is_deposit"));
                                            shopBean.setPass(RequestSender.getField(object2, "product_date"));
                                            shopBean.setDeadTime(RequestSender.getField(object2, "rate"));
                                            shopBean.setMoney(RequestSender.getField(object2, "total_copies"));
                                            shopBean.setStatus(RequestSender.getField(object2, "product_status"));
                                            shopBean.setCanbuy(RequestSender.getField(object2, "product_surplus"));
                                            shopBean.setProduct_price_agent(RequestSender.getField(object2, "product_price_agent"));
                                            shopBean.setStart_copies(RequestSender.getField(object2, "start_copies"));
                                            shopBean.setPayment_mode(RequestSender.getField(object2, "payment_mode"));
                                            shopBean.setStage_max(RequestSender.getField2(object2, "agency_stage_max"));
                                            shopBean.setStage_min(RequestSender.getField2(object2, "agency_stage_min"));
                                        }
                                        if(object1.has("password_info") && !object1.get("password_info").isJsonNull()) {
                                            JsonObject object3 = object1.get("password_info").getAsJsonObject();
                                            shopBean.setHaspwd(RequestSender.getField(object3, "is_password"));
                                            // has_agency is set to "0" only for items that carry
                                            // password_info.
                                            shopBean.setHas_agency("0");
                                            shopBean.setPassword(RequestSender.getField(object3, "password"));
                                        }
                                    }
                                    homebankList.add(shopBean);
                                }

                                try {
                                    // Adapter errors are caught and dropped, leaving homebankList
                                    // filled even when the update fails.
                                    adapter.updatebanner(homebankList);
                                } catch (Exception e) {

                                }

                            }
                        }
                    }
                }
            }

            // On failure the banner list is kept as it is; only the refresh header, the loading
            // dialog and the overlay are closed.
            @Override
            public void failed(IOException e) {
                Log.e("MainActivity", "onError  e=" + e);
                mMainActivity.dismissLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dissDialog();
                    }
                }, 300);
                refreshLayout.finishRefresh();
                e.printStackTrace();
            }
        });
    }
    /**
     * Asks for the current reservation status and hands status and orderNumber to
     * adapter.updateyuyue; a failure is ignored.
     */
    private void currentStatus() {
        Map map = new HashMap();
        NetVisitor.getInstance_Javajson2(map, mMainActivity, mMainActivity.getApplication(), "https://appapi-v2.marketapp.example/api/v1/agency/reservation/info/currentStatus", "mediaReport/list", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            @Override
            public void success(JsonObject object) throws IOException {
                {
                    if (object != null) {
                        if (object.get("code").getAsString().equals("1")) {
                            JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                            String status = RequestSender.getField(data, "status");
                            String orderNumber = RequestSender.getField(data, "orderNumber");
                            try {
                                adapter.updateyuyue(status, orderNumber);
                            } catch (Exception e) {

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
     * Banner refresh used on resume: the same request and parsing as DataTask, but it leaves
     * isfirst and the refresh header alone, hands the list to updatebanner2 and checks adapter for
     * null first.
     */
    private void DataTask2() {
        startTime =System.currentTimeMillis();
        showDialog();
        Map map = new HashMap();

        NetVisitor.getInstance_Javajson2(map, mMainActivity, mMainActivity.getApplication(), "https://appapi-j.marketapp.example/api/v1/product/agency/list/v2", "/agency/list/v2", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            @Override
            public void success(JsonObject object) throws IOException {
                {
                    // The loading dialog closes before anything else runs, and the overlay 300 ms
                    // later, whatever the response holds.
                    mMainActivity.dismissLoadingDialog();
                    Log.i(TAG, "onNext");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dissDialog();
                        }
                    }, 300);
                    if (object != null) {
                        if (object.get("code").getAsString().equals("1")) {
                            if (object.get("data").isJsonNull()) {
                                return;
                            }
                            // Cleared before the totalPage check, so an empty list (totalPage 0)
                            // leaves the banner list empty.
                            homebankList.clear();
                            if (object != null && object.has("data") && object.get("data").isJsonArray()) {
                                array = object.get("data").getAsJsonArray();
                                if (object.has("totalPage")) {
                                    int totalPage = RequestSender.getField2(object, "totalPage");
                                    if (totalPage < 1) {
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
                                // Each element becomes one bean, and a non-object element is added
                                // as an empty bean.
                                for (int i = 0; i < array.size(); i++) {
                                    shopBean = new ActBean();
                                    if (array.get(i).isJsonObject()) {
                                        JsonObject object1 = array.get(i).getAsJsonObject();
                                        JsonObject object2;
                                        if (object1.has("product_info") && !object1.get("product_info").isJsonNull()) {
                                            JsonObject product_info = object1.get("product_info").getAsJsonObject();
                                            String title = RequestSender.getField(product_info, "title");
                                            shopBean.setTitle(title);
                                            String house_name = RequestSender.getField(product_info, "house_name");
                                            shopBean.setAdress(house_name);
                                            shopBean.setPriceStr(RequestSender.getField(product_info, "highPrice"));
                                            shopBean.setImgPath(RequestSender.getField(product_info, "product_img")+"?x-oss-process=image/resize,h_150,w_150");
                                            String bid = RequestSender.getField(product_info, "product_id");
                                            shopBean.setBid(bid);
                                        }
                                        if (object1.has("agency_info") && !object1.get("agency_info").isJsonNull()) {
                                            object2 = object1.get("agency_info").getAsJsonObject();
                                            shopBean.setTotal(RequestSender.getField(object2, "product_amount"));
                                            shopBean.setAnnualRate(RequestSender.getField(object2, "agent_rate"));
                                            shopBean.setTotal_money(RequestSender.getField(object2, "product_amount_deposit"));
                                            shopBean.setDisplay_logo_flag(RequestSender.getField(object2, "display_logo_flag"));
                                            shopBean.setDeadTime(RequestSender.getField(object2, "rate"));
                                            shopBean.setContract_type(RequestSender.getField(object2, "contract_type"));
                                            shopBean.setDisplay_logo_flag(RequestSender.getField(object2, "display_logo_flag"));
                                            if (!(object2.get("channel_type_new").isJsonNull()) && object2.get("channel_type_new").isJsonArray()) {
                                                JsonArray channel_type_array = object2.get("channel_type_new").getAsJsonArray();
                                                shopBean.setChannel_type_array(channel_type_array);
                                            }
                                            shopBean.setChannel_type(RequestSender.getField(object2, "channel_type"));
                                            String size = RequestSender.getField(object2, "productSku");
                                            shopBean.setSize(size);
                                            shopBean.setCity(RequestSender.getField(object2, "productPlace"));
                                            shopBean.setNumber(RequestSender.getField(object2, "realStock"));
                                            shopBean.setStep_size(RequestSender.getField(object2, "step_size"));
                                            shopBean.setUnit(RequestSender.getField(object2, "productUnit"));
                                            if (RequestSender.getField4(object2, "open_time_left") > 0) {
                                                long timeleft = RequestSender.getField4(object2, "open_time_left") * 1000 + 2000;
                                                shopBean.setEndTime(timeleft);
                                            }
                                            shopBean.setStoreType(RequestSender.getField(object2, "is_deposit"));
                                            shopBean.setPass(RequestSender.getField(object2, "product_date"));
                                            shopBean.setDeadTime(RequestSender.getField(object2, "rate"));
                                            shopBean.setMoney(RequestSender.getField(object2, "total_copies"));
                                            shopBean.setStatus(RequestSender.getField(object2, "product_status"));
                                            shopBean.setCanbuy(RequestSender.getField(object2, "product_surplus"));
                                            shopBean.setProduct_price_agent(RequestSender.getField(object2, "product_price_agent"));
                                            shopBean.setStart_copies(RequestSender.getField(object2, "start_copies"));
                                            shopBean.setPayment_mode(RequestSender.getField(object2, "payment_mode"));
                                            shopBean.setStage_max(RequestSender.getField2(object2, "agency_stage_max"));
                                            shopBean.setStage_min(RequestSender.getField2(object2, "agency_stage_min"));
                                        }
                                        if(object1.has("password_info") && !object1.get("password_info").isJsonNull()) {
                                            JsonObject object3 = object1.get("password_info").getAsJsonObject();
                                            shopBean.setHaspwd(RequestSender.getField(object3, "is_password"));
                                            shopBean.setHas_agency("0");
                                            shopBean.setPassword(RequestSender.getField(object3, "password"));
                                        }
                                    }
                                    homebankList.add(shopBean);
                                }
                                if (adapter != null) {
                                    try {
                                        adapter.updatebanner2(homebankList);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                Log.e("MainActivity", "onError  e=" + e);
                // Closing the dialogs is wrapped in its own try, so an error there still lets the
                // stack trace be printed.
                try {
                    mMainActivity.dismissLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dissDialog();
                        }
                    }, 300);
                }catch (Exception e1){

                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Stops the GIF if it runs and hides the overlay; a GIF whose view was out of sight is stopped
     * already. If stopping it throws, the overlay is hidden anyway.
     */
    private void dissDialog() {
        try {
            if (null != drawable1 && drawable1.isRunning()) {
                drawable1.stop();
            }
            view_wait.setVisibility(View.GONE);
        } catch (Exception e) {
            view_wait.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the GIF and shows the overlay together; without a GifDrawable nothing is shown.
     * Exceptions are caught and dropped, so callers always go on to start their requests.
     */
    private void showDialog() {
        try {
            if (null != drawable1 ) {
                drawable1.start();
                view_wait.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends type 1 and the installed version code to the version-check service. A usable response
     * can lead to an update prompt or a Wi-Fi download through PackageUtils.
     */
    private void UpDateTask() {
        Map map = new HashMap();
        map.put("type", "1");
        map.put("localCode", PackageUtils.getVersionCode(mMainActivity) + "");
        NetVisitor.getInstance2(map, mMainActivity, mMainActivity.getApplication(), "https://api.marketapp.example/v1/index/checkVesion", "APPVERSION", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                // Set only on success, so a failed check is tried again the next time DataTask4
                // finishes.
                PublicResources.VERSIONUP=true;
                Log.i("itest", "数据结果" + object);
                if (object != null) {
                    if (object.get("code").getAsString().equals("1")) {
                        if (!object.get("data").isJsonNull()) {
                            JsonObject data = RequestSender.decodeJsonStr(object.get("data").toString());
                            String code = RequestSender.getField(data, "versioncode");
                            String versionName = RequestSender.getField(data, "versionname");
                            RequestSender.getField(data, "update_switch");
                            is_force = RequestSender.getField(data, "is_force");
                            size = RequestSender.getField3(data, "size");
                            String url = RequestSender.getField(data, "url");
                            des = RequestSender.getField(data, "des");
                            // The prompt is skipped while the shared dialog is on screen, so it is
                            // never opened over that dialog.
                            if (dialog == null || (!dialog.isShowing())) {
                                // Only an is_force value of exactly "YES" takes the forced path;
                                // any other value downloads through PackageUtils.getFileWIFI on
                                // Wi-Fi and shows the dialog otherwise.
                                if (is_force.equals("YES")) {
                                    PackageUtils.showUpdateDialog2(code, versionName, des, url, mMainActivity, dialog, is_force, size);
                                } else {
                                    if (PackageUtils.isWifiActive(mMainActivity)) {
                                        PackageUtils.getFileWIFI(url, mMainActivity, code, versionName, des, dialog, is_force, size);
                                    } else {
                                        PackageUtils.showUpdateDialog2(code, versionName, des, url, mMainActivity, dialog, is_force, size);
                                    }
                                }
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
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread after it, even
     * when the body caught an exception.
     */
    private class DataTask4 extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Feedback data is requested only while the static PublicResources.FEEDBACKLIST is
                // empty.
                if (PublicResources.FEEDBACKLIST.size() ==0 ) {
                    RequestSender.httpdata(mMainActivity);
                }
                // A logged-in user sets home_isshow to 1 before the auth query runs below.
                if(PublicResources.LOGIN_SUCCESS){
                                   PublicResources.home_isshow = 1;
                              }

                RequestSender.queryAuthInfo(mMainActivity, dialog, "putong", null);
                RequestSender.check_Sign(mMainActivity);
                publishProgress(100);

            } catch (Exception e) {
                publishProgress(-1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The version check is scheduled only while PublicResources.VERSIONUP is false, 300 ms
            // after this task ends; the Handler is created here on the main thread.
            if (!PublicResources.VERSIONUP) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        UpDateTask();
                    }
                }, 300);
            }
        }
     }
}
