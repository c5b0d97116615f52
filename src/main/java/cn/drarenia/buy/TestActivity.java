/*
 * Runs a demo screen with a header, three CountDownProgress widgets and five CompletedView
 * widgets, plus a video that starts on open and closes the activity when it ends. onCreate sets up
 * the header, then calls getview, which binds the widgets and calls getdate. getdate starts four
 * background threads, and each one raises its own progress field by 1 every 5 ms until that field
 * reaches its own total, passing each value to one widget. The threads read the widget fields, so
 * getview must assign them before getdate runs.
 */
package cn.drarenia.buy;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CompletedView;
import cn.drarenia.buy.view.CountDownProgress;
import cn.drarenia.buy.view.MyViewpager5;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity  {

    private ImageView mImageView;
    private Button mSingleTest;

    private static final int LOCATION_CODE = 1;
    private static final int REQUEST_CODE_READ_IMAGE = 2;
    private AlertDialog dialog;
    public static String chReg = "[\\u4E00-\\u9FA5]+";
    private List<Fragment> pageList;
    private TabLayout tabLayout;
    public MyViewpager5 viewPager;
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList =new ArrayList<>();
    /**
     * Takes the simple name of AppCompatActivity, so TAG is "AppCompatActivity" rather than this
     * class's name.
     */
    private final String TAG = AppCompatActivity.class.getSimpleName();
    private static int sPrepareReturnCode = -1;
    private long mPrepareTime = 0;

    int MY_SCAN_REQUEST_CODE = 1001;
    private TextView mTextViewResult;
    private Bitmap mSourceBitmap;

    private CountDownProgress countDownProgress;
    private CountDownProgress countDownProgress2;
    private CountDownProgress countDownProgress3;
    private CompletedView mTasksView;
    private CompletedView mTasksView2;
    private CompletedView mTasksView3;
    private CompletedView mTasksView4;
    private CompletedView mTasksView5;
    private TabLayout mTablayout;
    /**
     * Each current-progress field is written only by its matching runnable, and all of them start
     * at 0.
     */
    private float mCurrentProgress = 0;
    private float mCurrentProgress2 = 0;
    private float mCurrentProgress3 = 0;
    private float mCurrentProgress4 = 0;
    /**
     * The totals set where each thread stops: 100, 80, 60 and 1 steps. For example, 80 steps at 5
     * ms each take at least 400 ms.
     */
    private float  mTotalProgress = 100;// 总进度
    private float  mTotalProgress2 = 80;
    private float  mTotalProgress3 = 60;
    private float  mTotalProgress4 = 1;

    /**
     * 应用的创建
     * @param savedInstanceState 操作传递过来的 参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test2);
        //沉浸式状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR)
                .autoStatusBarDarkModeEnable(false, 0.2f).init();
        //头部导航栏
        View headview = findViewById(R.id.in_project_head);
        LinearLayout llhome = headview.findViewById(R.id.ll_home);// 线性布局
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llhome.getLayoutParams();
        //0表示设置的左边距，第二个参数表示上边距，第三个参数表示右边距，最后一个表示下边距
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView tvtitle = headview.findViewById(R.id.tv_head_title);
        tvtitle.setText("代理测试");
        // PAGENAME is set to "代理测试" from the title view.
        PAGENAME = tvtitle.getText().toString();
        LinearLayout llback = headview.findViewById(R.id.iv_head_back);// 线性布局
        // 头部的返回
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {//  点击按钮触发的事件
                finish();
            }
        });

        //获取控件
        getview();

        VideoView videoView = findViewById(R.id.vido_test);
        // The URI is built from this app's package name and a fixed number string, using the
        // android.resource scheme.
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/2131689472");
        videoView.setVideoURI(uri);
        //在播放完毕被回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                TestActivity.this.finish();
            }
        });

        videoView.start();


    }

    private void getview() {

        countDownProgress  = findViewById(R.id.countdownProgress);
        countDownProgress2  = findViewById(R.id.countdownProgress2);
        countDownProgress3  = findViewById(R.id.countdownProgress3);
        // Tapping the first progress view starts its countdown with an empty finish callback.
        // ProgressRunnable also drives the same view through setProgress.
        countDownProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {

                    @Override
                    public void countdownFinished() {
                    }
                });
            }
        });
         mTasksView= findViewById(R.id.tasks_view);
         mTasksView2= findViewById(R.id.tasks_view2);
        mTasksView2.setProgColor(R.color.blue);
         mTasksView3= findViewById(R.id.tasks_view3);
         mTasksView4= findViewById(R.id.tasks_view4);
         mTasksView5= findViewById(R.id.tasks_view5);
        mTasksView5.setProgColor(R.color.green);

        getApplicationContext().getAssets();
        // This call must follow the findViewById calls above, because the threads it starts read
        // these widget fields.
        getdate();
        TextView textView = findViewById(R.id.tv_chang);
       textView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               UIUtils.showToast("更新");
           }
       });
    }

    /**
     * The four threads run concurrently and are never joined, so this method returns at once.
     */
    private void getdate() {

        new Thread(new ProgressRunnable()).start();
        new Thread(new ProgressRunnable2()).start();
        new Thread(new ProgressRunnable3()).start();
        new Thread(new ProgressRunnable4()).start();

    }

    /**
     * With a total of 1 the loop runs exactly once: 0 < 1, the progress becomes 1 and is passed to
     * mTasksView4, then the check 1 < 1 ends the loop.
     */
    class ProgressRunnable4 implements Runnable {

        @Override
        public void run() {
            while (mCurrentProgress4 < mTotalProgress4) {
                mCurrentProgress4 += 1;
                mTasksView4.setProgress(mCurrentProgress4);
                try {
                    // The 5 ms sleep paces the animation. An interrupt is caught and printed and
                    // the loop keeps going, so interrupting the thread does not stop it.
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Drives countDownProgress3 through 60 steps.
     */
    class ProgressRunnable3 implements Runnable {

        @Override
        public void run() {
            while (mCurrentProgress3 < mTotalProgress3) {
                mCurrentProgress3 += 1;
                countDownProgress3.setProgress(mCurrentProgress3);
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Drives countDownProgress2 through 80 steps.
     */
    class ProgressRunnable2 implements Runnable {

        @Override
        public void run() {
            while (mCurrentProgress2 < mTotalProgress2) {
                mCurrentProgress2 += 1;
                countDownProgress2.setProgress(mCurrentProgress2);
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            // The float increments by exactly 1 from 0, so each value is a whole number and the
            // loop stops at exactly 100.
            while (mCurrentProgress < mTotalProgress) {
                mCurrentProgress += 1;
                countDownProgress.setProgress(mCurrentProgress);
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }  }
