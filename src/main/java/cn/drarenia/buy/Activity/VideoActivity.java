/*
 * Plays a bundled raw video with a placeholder image shown over it, then opens
 * ChangePhone_chooseFragment and finishes. That happens either when playback completes or when the
 * user taps the frame to skip. Once the player is prepared, an info listener clears the video
 * background when the first frame renders. On any info event it also hides the placeholder icon
 * and makes the video clickable.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.view.CompletedView;
import cn.drarenia.buy.view.CountDownProgress;
import cn.drarenia.buy.view.MyViewpager5;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity2 {
    private static final int LOCATION_CODE = 1;
    private static final int REQUEST_CODE_READ_IMAGE = 2;
    private TextView mTextViewResult;
    private Bitmap mSourceBitmap;
    private VideoView vido_test;
    public MyViewpager5 viewPager;
    private CompletedView mTasksView, mTasksView2, mTasksView3, mTasksView4, mTasksView5;
    private CountDownProgress countDownProgress, countDownProgress2, countDownProgress3;
    private TabLayout mTablayout;
    private TabLayout tabLayout;
    private AlertDialog dialog;
    private List<Fragment> pageList;
    private ArrayList<String> titleList = new ArrayList<String>();
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private int width;
    private ImageView mImageView;
    /**
     * Matches one or more characters in the range U+4E00 to U+9FA5.
     */
    public static String chReg = "[\\u4E00-\\u9FA5]+";//unicode编码中汉字的范围

    private final String TAG = AppCompatActivity.class.getSimpleName();

    private static int sPrepareReturnCode = -1;
    private long mPrepareTime = 0;
    private Button mSingleTest;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_video);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        PAGENAME = "修改手机号码动画";
        vido_test = findViewById(R.id.vido_test);
        FrameLayout frameLayout = findViewById(R.id.frameLayout1);
        //找到资源文件路径
        String path = "android.resource://" + getPackageName() + "/" + R.raw.test;

        final DisplayMetrics display = new DisplayMetrics();
        vido_test.requestFocus();
        // The video stays unclickable until the first player info event.
        vido_test.setClickable(false);
//点击跳过事件
   frameLayout.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           Intent intent = new Intent(VideoActivity.this, ChangePhone_chooseFragment.class);
           startActivity(intent);
           finish();
       }
   });


        vido_test.setVideoURI(Uri.parse(path));
        //加载视频事件
        vido_test.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Set inside onPrepared because the MediaPlayer is only handed over here.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        //开始播放视频的事件
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            vido_test.setBackgroundColor(Color.TRANSPARENT);
                        }
                        View image = findViewById(R.id.iv_icon);
                        //把按钮设置为可以点击的
                        vido_test.setClickable(true);
                        //把播放前移除隐藏
                        image.setVisibility(View.GONE);
                        return true;
                    }
                });

            }
        });
        //播放结束回调
        vido_test.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Same hand-off as the skip tap, used when playback ends normally.
                Intent intent = new Intent(VideoActivity.this, ChangePhone_chooseFragment.class);
                startActivity(intent);
                finish();
            }
        });
        // Called right after setting the URI; VideoView starts playback once preparation finishes.
        vido_test.start();
    }
}
