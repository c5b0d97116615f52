/*
 * Shows funding statistics for one entry of PublicResources.realtimeitems, chosen from a
 * horizontal grid of entries. For the selected entry, getview copies its two lists into the lists
 * behind a grid and a bottom list. It then parses five levels from the first list and turns them
 * into running-sum percentages. getdate starts background threads that step five CountDownProgress
 * rings toward those percentages. Picking another entry repeats this, and a generation counter
 * guarded by the activity's lock stops threads left over from the previous pick. Only the first
 * load waits 200 ms before animating.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.TongjiBottomAdapter2;
import cn.drarenia.buy.Adapter.TongjiRightAdapter;
import cn.drarenia.buy.Adapter.ZiJingAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.CountDownProgress;
import cn.drarenia.buy.view.MyGridView;
import cn.drarenia.buy.view.MyGridView2;
import cn.drarenia.buy.view.PieView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SupplyPageDataFragment extends BaseActivity2 {
    private View view;
    private WebView abount;
    private ZiJingAdapter jiankadapter;
    private MyGridView2 lv_buttom;
    private List viewList;
    private AlertDialog dialog;
    private PieView chatView, chatView2;
    /**
     * The five levels come from list indices 4, 3, 2, 0 and 1 respectively (a_dlf, b_dj, zhan_yu,
     * keyong_yu, zaitu_j); each is 0 when its index is missing or holds null.
     */
    float a_dlf = 0, b_dj = 0, zhan_yu = 0, keyong_yu = 0, zaitu_j = 0;
    private String type = "0";
    /**
     * Stays 0 until the first getview, so only that call delays the animation.
     */
    int loadCount = 0;
    /**
     * Running-sum percentages of the five levels' total, used as ring targets; dlf_bfb sums all
     * five, so it is 100 whenever the total is positive.
     */
    private float dlf_bfb = 0, dfdj_bfb = 0, yu_zait_bfb = 0, yu_e_bfb = 0, yu_zhan_bfb = 0;
    private TextView total_money, total_title;
    private String total;
    private String total_url;
    private CountDownProgress mTasksView_dingj, mTasksView_dlf, mTasksView_zhany, mTasksView_zait;
    private CountDownProgress mTasksView_key;
    private TongjiRightAdapter tongjiRightAdapter;
    private TongjiBottomAdapter2 tongjiBottomAdapter;
    private View nonet;
    private LinearLayout norecord;
    /**
     * list feeds the right grid and list2 the bottom list; the adapters hold these same instances,
     * so getview refills them in place and then notifies.
     */
    private List<ShopBean> list = new ArrayList<>();
    private List<ShopBean> list2 = new ArrayList<>();
    private LinearLayout lvDatas;
    private int lastPosition;

    /**
     * Values currently shown on each ring. getdate zeroes them under the lock, and the
     * ProgressRunnable threads raise them.
     */
    private float mCurrentProgress = 0;
    private float mCurrentProgress2 = 0;
    private float mCurrentProgress3 = 0;
    private float mCurrentProgress4 = 0;
    private float mCurrentProgress5 = 0;
    /**
     * Each ProgressRunnable copies this at construction; getdate increments it so threads from an
     * earlier selection see a mismatch and stop.
     */
    private int animGen = 0;
    private TextView yi, yi2;
    private String yuer;
    private TextView zuot_jye;
    private TextView wan1;
    private TextView wan2;
    private TextView wan3;
    private TextView wan4;
    private TextView jyer;
    private TextView dongjie;
    private TextView dongjie2;
    private TextView balance2;
    private TextView text;
    private String contract_status;
    private float[] datas;
    private int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplydate);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true,0.2f).init();
        // Created once here and reused by each showDialog2 call.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        total = getIntent().getStringExtra("total");
        total_url = getIntent().getStringExtra("total_url");
        // Must follow setContentView, since initview looks up views and ends by loading entry 0.
        initview();
        PAGENAME = "资金统计";
    }

    /**
     * 初始化控件
     */
    private void initview() {
        LinearLayout linearLayout = findViewById(R.id.rootview);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Offsets the root layout by PublicResources.TOPH from the top.
        layout.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout left = findViewById(R.id.iv_head_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridView gv_jiank = findViewById(R.id.gv_jiank);
        jiankadapter = new ZiJingAdapter(PublicResources.realtimeitems,this);
        // Highlights item 0 to match the getview(0) call at the end of initview.
        jiankadapter.setSelection(0);
        gv_jiank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private RealTimeBean pb;

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int ID, long arg3) {
                // Moves the highlight, redraws the grid, then reloads the statistics for the
                // tapped index.
                jiankadapter.setSelection(ID);
                jiankadapter.notifyDataSetChanged();
                getview(ID);

            }
        });
        gv_jiank.setAdapter(jiankadapter);
        // Sizes the grid so that all entries sit in a single row.
        setHorizontalGridView(PublicResources.realtimeitems.size(), gv_jiank);
        jiankadapter.notifyDataSetChanged();

        MyGridView shop = findViewById(R.id.gv_shop);
        tongjiRightAdapter = new TongjiRightAdapter(list,this);
        shop.setAdapter(tongjiRightAdapter);
        total_money = findViewById(R.id.tv_zong_money);
        total_title = findViewById(R.id.tv_zong_title);
        shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        viewList = new ArrayList<>();

        lv_buttom = findViewById(R.id.lv_buttom);
        tongjiBottomAdapter = new TongjiBottomAdapter2(list2,this);
        lv_buttom.setAdapter(tongjiBottomAdapter);


        mTasksView_key = findViewById(R.id.tasks_view_key);
        mTasksView_zait = findViewById(R.id.tasks_view_zait);
        mTasksView_zhany = findViewById(R.id.tasks_view_zhany);
        mTasksView_dingj = findViewById(R.id.tasks_view_dingj);
        mTasksView_dlf = findViewById(R.id.tasks_view_dlf);

        // Requires realtimeitems to be non-empty, because get(0) inside getview would throw
        // otherwise.
        getview(0);
    }

    /**
     * Loads entry id into the adapters and title views, computes the ring targets, and then
     * animates them via getdate.
     */
    private void getview(int id) {
        list.clear();
        list2.clear();
        list.addAll(PublicResources.realtimeitems.get(id).list);
        list2.addAll(PublicResources.realtimeitems.get(id).list2);

        total_money.setText(PublicResources.realtimeitems.get(id).getMoney());
        total_title.setText(PublicResources.realtimeitems.get(id).getTitle());
        tongjiRightAdapter.notifyDataSetChanged();
        tongjiBottomAdapter.notifyDataSetChanged();

        // A Level that is not numeric makes Float.parseFloat throw, which aborts the whole reload.
        if (list.size() > 4 && list.get(4) != null) {
                a_dlf = Float.parseFloat(list.get(4).getLevel());
            } else {
                a_dlf = 0;
            }
            if (list.size() > 3 && list.get(3) != null) {
                b_dj = Float.parseFloat(list.get(3).getLevel());
            } else {
                b_dj = 0;
            }
            if (list.size() > 2 && list.get(2) != null) {
                zhan_yu = Float.parseFloat(list.get(2).getLevel());
            } else {
                zhan_yu = 0;
            }
            if (list.size() > 1 && list.get(1) != null) {
                zaitu_j = Float.parseFloat(list.get(1).getLevel());
            } else {
                zaitu_j = 0;
            }
            if (list.size() > 0 && list.get(0) != null) {
                keyong_yu = Float.parseFloat(list.get(0).getLevel());
            } else {
                keyong_yu = 0;
            }
            // Example: levels keyong_yu 10, zaitu_j 20, zhan_yu 30, b_dj 40, a_dlf 0 give a total
            // of 100 and targets 10, 30, 60, 100 and 100. If the total is 0, every target is NaN.
            yu_e_bfb = (keyong_yu / (a_dlf + b_dj + zaitu_j + keyong_yu + zhan_yu)) * 100;
            yu_zait_bfb = ((zaitu_j + keyong_yu) / (a_dlf + b_dj + zaitu_j + keyong_yu + zhan_yu)) * 100;
            yu_zhan_bfb = (((zaitu_j + keyong_yu + zhan_yu) / (a_dlf + b_dj + zaitu_j + keyong_yu + zhan_yu)) * 100);
            dfdj_bfb = (((zaitu_j + keyong_yu + b_dj + zhan_yu) / (a_dlf + b_dj + zaitu_j + keyong_yu + zhan_yu)) * 100);
            dlf_bfb = (((zaitu_j + keyong_yu + b_dj + a_dlf + zhan_yu) / (a_dlf + b_dj + zaitu_j + keyong_yu + zhan_yu)) * 100);
            if (loadCount==0){
                loadCount ++;
                // On the first load the animation is posted to this thread's looper 200 ms later;
                // subsequent calls animate at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getdate();
                    }
                },200);
            }else{
                getdate();
            }

    }

    /**
     * Restarts all five ring animations from 0 toward the current targets.
     */
    private void getdate() {
        // The generation is bumped and the values reset together under the lock. Each thread
        // checks the generation under the same lock before it increments, so an old thread cannot
        // add a step after this reset.
        synchronized (this) {
            animGen++;
            mCurrentProgress = 0;
            mCurrentProgress2 = 0;
            mCurrentProgress3 = 0;
            mCurrentProgress4 = 0;
            mCurrentProgress5 = 0;
        }
        // A thread starts only for a positive level. A zero level sets its ring to 0 here, which
        // also covers the NaN targets of an all-zero entry.
        if (a_dlf > 0) {
            new Thread(new ProgressRunnable5()).start();
        } else {
            mTasksView_dlf.setProgress(0);
        }
        if (b_dj > 0) {
            new Thread(new ProgressRunnable4()).start();
        } else {
            mTasksView_dingj.setProgress(0);
        }
        if (zhan_yu > 0) {
            new Thread(new ProgressRunnable3()).start();
        } else {
            mTasksView_zhany.setProgress(0);
        }
        if (zaitu_j > 0) {
            new Thread(new ProgressRunnable2()).start();
        } else {
            mTasksView_zait.setProgress(0);
        }
        if (keyong_yu > 0) {
            new Thread(new ProgressRunnable()).start();
        } else {
            mTasksView_key.setProgress(0);

        }
    }

    /**
     * Sets each column to 20% of the screen width and the grid width to number columns. For
     * example, 1080 px and 6 items give 216 px columns and a 1296 px wide grid.
     */
    private void setHorizontalGridView(int number, GridView gridView) {
        // 屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        float density = dm.density;
        // GridView中的item宽度
        int itemWidth = (int) (screenWidth * 0.2);
        // GridView的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                number * itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        // GridView中的item宽度
        gridView.setColumnWidth(itemWidth);
        // 设置item之间的间隔为0
        gridView.setHorizontalSpacing(0);
        // Without NO_STRETCH, the columns could be widened to fill space and the fixed item width
        // would not hold.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(number);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void showDialog2(String str) {
        // Skips showing while the activity is finishing, since a dialog cannot attach to a window
        // that is going away.
        if (isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        // The content view is set after show() and replaced on every call, so the button listener
        // is rebound each time.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv1 = window.findViewById(R.id.dia_tv);
        Button btn = window.findViewById(R.id.btn_know);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Steps the mTasksView_dlf ring by 0.2 every iteration of roughly 1 ms until it reaches
     * dlf_bfb. Reaching 100 takes 500 iterations.
     */
    class ProgressRunnable5 implements Runnable {
        /**
         * Captured when getdate constructs the runnable, which is right after that call's
         * increment.
         */
        private final int gen = animGen;

        @Override
        public void run() {
            // The target check runs outside the lock, so the final value can overshoot by up to
            // one step. For example, 99.9 becomes 100.1.
            while (mCurrentProgress5 < dlf_bfb) {
                synchronized (SupplyPageDataFragment.this) {
                    if (gen != animGen) {
                        // A newer getdate has started, so this thread exits without touching the
                        // ring.
                        break;
                    }
                    mCurrentProgress5 += 0.2;
                }
                mTasksView_dlf.setProgress(mCurrentProgress5);
                try {
                    // Counts iterations of this loop across all runs; the field is never reset.
                    dlfLoopCount += 1;
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Per-ring iteration counters, each incremented by its runnable's loop.
     */
    long keyLoopCount = 0;
    long zaitLoopCount = 0;
    long zhanyLoopCount = 0;
    long dingjLoopCount = 0;
    long dlfLoopCount = 0;

    /**
     * Same scheme as ProgressRunnable5 for mTasksView_dingj, with steps of 0.22 toward dfdj_bfb.
     */
    class ProgressRunnable4 implements Runnable {
        private final int gen = animGen;

        @Override
        public void run() {
            while (mCurrentProgress4 < dfdj_bfb) {
                synchronized (SupplyPageDataFragment.this) {
                    if (gen != animGen) {
                        break;
                    }
                    mCurrentProgress4 += 0.22;
                }
                mTasksView_dingj.setProgress(mCurrentProgress4);
                try {
                    dingjLoopCount += 1;
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Same scheme for mTasksView_zhany, with steps of 0.23 toward yu_zhan_bfb.
     */
    class ProgressRunnable3 implements Runnable {
        private final int gen = animGen;

        @Override
        public void run() {
            while (mCurrentProgress3 < yu_zhan_bfb) {
                synchronized (SupplyPageDataFragment.this) {
                    if (gen != animGen) {
                        break;
                    }
                    mCurrentProgress3 += 0.23;
                }
                mTasksView_zhany.setProgress(mCurrentProgress3);
                try {
                    Thread.sleep(1);
                    zhanyLoopCount += 1;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Same scheme for mTasksView_zait, with steps of 0.24 toward yu_zait_bfb.
     */
    class ProgressRunnable2 implements Runnable {
        private final int gen = animGen;

        @Override
        public void run() {
            while (mCurrentProgress2 < yu_zait_bfb) {
                synchronized (SupplyPageDataFragment.this) {
                    if (gen != animGen) {
                        break;
                    }
                    mCurrentProgress2 += 0.24;
                }
                mTasksView_zait.setProgress(mCurrentProgress2);
                try {
                    Thread.sleep(1);
                    zaitLoopCount += 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Same scheme for mTasksView_key, with steps of 0.26 toward yu_e_bfb.
     */
    class ProgressRunnable implements Runnable {
        private final int gen = animGen;
        @Override
        public void run() {
            while (mCurrentProgress < yu_e_bfb) {
                synchronized (SupplyPageDataFragment.this) {
                    if (gen != animGen) {
                        break;
                    }
                    mCurrentProgress += 0.26;
                }
                mTasksView_key.setProgress(mCurrentProgress);
                try {
                    Thread.sleep(1);
                    keyLoopCount += 1;
                    // Logs the running count under tag "icast" on every iteration.
                    Log.i("icast", "" + keyLoopCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    List<String> colorList = new ArrayList<>();
    List<Float> datas2 = new ArrayList<>();






}
