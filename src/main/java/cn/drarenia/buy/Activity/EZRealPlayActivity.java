/*
 * Plays live camera streams through the EZOpenSDK player on a SurfaceView and lets the user switch
 * between them from a horizontal GridView. After onCreate builds the views, a delayed request
 * fetches the list of live URLs; the first URL is opened automatically, and tapping a grid item
 * releases the current player and opens that item's URL. Each player reports back through mHandler
 * to handleMessage, which drives the mStatus state that startRealPlay, stopRealPlay, onStop and
 * onResume share. Rotation switches between a portrait layout with controls and a header and a
 * landscape full-screen layout with a second header.
 */
package cn.drarenia.buy.Activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.RealTimeAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZPMPlayPrivateTokenInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.RingView;
import com.videogo.widget.TitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, surface callback and Handler callback, so surface events and
 * player messages all arrive on this instance.
 */
public class EZRealPlayActivity extends BaseActivity2 implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback {
    private static final String TAG = "itcast";

    /**
     * 播放器状态：未知
     */
    private static final int STATUS_INIT = 0;

    /**
     * 播放器状态：播放开始
     */
    private static final int STATUS_START = 1;

    /**
     * 播放器状态：播放暂停(停止播放)
     */
    private static final int STATUS_STOP = 2;

    /**
     * 播放器状态：播放成功
     */
    private static final int STATUS_PLAY = 3;

    /**
     * 播放器状态：暂停
     */
    private static final int STATUS_PAUSE = 4;

    /**
     * 设置私有密钥成功
     */
    public static final int MSG_PRIVATE_TOKEN_GET_SUCCESS = 135;

    /**
     * 开始实况成功
     */
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    /**
     * 开始实况失败
     */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;

    /**
     * 关闭云台提示内容
     */
    public static final int MSG_CLOSE_PTZ_PROMPT = 203;

    /**
     * 视频尺寸变化
     */
    private static final int MSG_VIDEO_SIZE_CHANGED = 134;


    private RealTimeAdapter2 adapter;
    GridView jiank;
    private RelativeLayout realPlayPtzRL;
    private String mRtspUrl = null;

    private LocalInfo mLocalInfo = null;
    private Handler mHandler = null;
    private TitleBar mLandscapeTitleBar;

    /**
     * Height-to-width ratio of the play window: 0.5625 is 9/16, a 16:9 picture. It is passed to
     * Utils.getPlayViewLp in initView and fullScreen.
     */
    private float mRealRatio = 0.5625f;
    private CheckTextButton mFullscreenButton;
    private RingView mTalkRingView;
    private RelativeLayout mRealPlayLoadingRl;
    private LinearLayout mRealPlayControlRl;
    private RelativeLayout normalHeaderRl;
    private RelativeLayout normalHeaderRl2;
    /**
     * 播放状态
     **/
    private int mStatus = STATUS_INIT;
    /**
     * 是否已进入后台
     **/
    private boolean mIsOnStop = false;

    /**
     * Starts as portrait, so the first layout in initView is sized for portrait.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean mIsDeviceTalkBack;
    /**
     * Read only by setOrientation, which logs it when it is non-zero.
     */
    private int mForceOrientation = 0;
    private TitleBar mPortraitTitleBar;
    // 视屏图像控制部分

    private boolean isDevicePtzAngleInited;

    private LinearLayout mPtzControlLy;

    private Timer mUpdateTimer;
    private TimerTask mUpdateTimerTask;
    private Rect mRealPlayRect = null;
    private CustomTouchListener mRealPlayTouchListener;

    // 提示消息
    private TextView mRealPlayTipTv;
    private int mControlDisplaySec = 0;
    private ProgressBar loading;

    // 录像
    private ImageButton mRealPlayRecordBtn;
    private boolean isRecording = false;
    private View mRealPlayRecordContainer;
    private ImageButton mRealPlayRecordStartBtn;
    private String mRecordTime = null;
    private int mRecordSecond = 0;
    private RotateViewUtil mRecordRotateViewUtil;
    // 操作栏音频按钮区域
    private LinearLayout mRealPlayTalkBtnLy;

    // 操作栏录像按钮区域
    private LinearLayout mRealPlayRecordContainerLy;

    // 操作栏抓拍按钮区域
    private LinearLayout mRealPlayCaptureBtnLy;

    // 操作栏云台按钮区域
    private LinearLayout mRealPlayPtzBtnLy;

    //操作栏抓拍
    private ImageButton mRealPlayCaptureBtn;

    //操作栏云台
    private ImageButton mRealPlayPtzBtn;

    //操作栏对讲
    private ImageButton mRealPlayTalkBtn;

    // 操作栏
    private HorizontalScrollView mRealPlayOperateBar;
    //对讲按钮
    private Button mTalkBackControlBtn;
    // 上下第三行区域
    private LinearLayout mRealPlayThirdLineLy;
    //页面区域
    private LinearLayout mRealPlayPageLy;

    // 横屏状态操作栏
    private RelativeLayout mRealPlayFullOperateBar = null;

    // 横屏状态播放按钮
    private ImageButton mRealPlayFullPlayBtn = null;

    // 横屏状态对讲按钮
    private ImageButton mRealPlayFullTalkBtn = null;

    private ImageButton mRealPlayFullTalkAnimBtn;

    // 横屏状态抓拍按钮
    private ImageButton mRealPlayFullCaptureBtn = null;

    // 横屏状态云台按钮
    private ImageButton mRealPlayFullPtzBtn = null;

    // 横屏状态录像按钮
    private ImageButton mRealPlayFullRecordBtn = null;

    // 横屏状态录像开始按钮
    private ImageButton mRealPlayFullRecordStartBtn = null;

    // 横屏状态录像请求进度
    private View mRealPlayFullRecordContainer = null;

    private ImageButton mRealPlaySnapshotUplaodBtn;

    private ImageButton mRealPlayFullPtzAnimBtn;

    private RelativeLayout mRealPlayPlayRl;

    private ImageView mRealPlayPlayIv;
    // 横屏状态返回按钮
    private CheckTextButton mFullScreenTitleBarBackBtn;

    private boolean mIsOnPtz = false;

    // 横屏状态云台操作提示
    private ImageView mRealPlayFullPtzPromptIv;

    // 横屏状态云台上下左右滑动按钮
    private ImageButton mRealPlayFullAnimBtn;

    private int[] mStartXy = new int[2];
    private int[] mEndXy = new int[2];
    private long mStartTime = 0;
    private long mStopTime = 0;
    private float mZoomScale = 0;

    private int mCommand = -1;

    private boolean mIsOnTalk = false;

    // 是否已经开始对讲
    private boolean mIsStartingTalk = false;

    /**
     * The live player currently in use. It stays null until httpvideo opens the first URL, is
     * replaced on each grid tap and is released in onDestroy.
     */
    private EZPlayer mEZPlayer = null;

    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private EZDeviceInfo mDeviceInfo = null;

    private EZCameraInfo mCameraInfo = null;

    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Set from the player in handlePlaySuccess and reset to 0 by stopRealPlay.
     */
    private long mStreamFlow = 0;

    private ImageView mCoverImage;

    private SurfaceView mRealPlaySv;

    /**
     * Tracks the current surface: set in initView, replaced in surfaceCreated and set to null in
     * surfaceDestroyed. A player created later is bound to whatever holder this holds at that
     * moment.
     */
    private SurfaceHolder mRealPlaySh;

    // 直接设置fec参数

    private EZConstants.EZFecPlaceType fecPlaceType;

    private EZConstants.EZFecCorrectType fecCorrectType;

    private Button[] fecCorrectTypeButtons;

    //清晰度弹窗
    private PopupWindow mQualityPopupWindow;
    private boolean isFromPermissionSetting;
    private PopupWindow mPtzPopupWindow;

    // 对讲popupWindow
    private PopupWindow mTalkPopupWindow;

    private PopupWindow mFecPopupWindow;
    /**
     * Backs the camera grid's adapter. It is filled only by appending in httpvideo's success
     * callback, and onCreate empties it first.
     */
    private List<RealTimeBean> realtimeitems = new ArrayList<RealTimeBean>();
    /**
     * URL of the stream being played, taken from the first fetched item and then from each tapped
     * item. startRealPlay plays it only when it has the ezopen prefix it checks.
     */
    private String realtimeurl = null;
    private String realtimetitle = null;
    private String realtimeImg = null;
    private TitleBar title_bar_portrait;

    /**
     * Builds the views, empties the list and notifies the adapter, then posts httpvideo 200 ms
     * later on a main-thread Handler. The request and its loading dialog therefore start after
     * onCreate has returned.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();

        realtimeitems.clear();
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                httpvideo();

            }
        }, 200);

    }

    /**
     * Requests the live URL list with the single parameter "t" set to the current time in
     * milliseconds, behind a loading dialog that both callbacks dismiss. On success the decoded
     * items are appended to realtimeitems and the grid is resized. Only the first item is played
     * automatically.
     */
    private void httpvideo() {

        showLoadingDialog();
        Map<String, String> mapvideo = new HashMap<>();
        mapvideo.put("t", System.currentTimeMillis() + "");


        NetVisitor.getInstance_Javajson2(mapvideo, this, getApplication(), "https://api.example/api/v1/device/monitoring/getLiveUrlList", "LIVEVIDEO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                Log.i("data", response + "视频结果");
                // The response counts only when its code field, read as a string, equals "1".
                // Otherwise the callback ends after dismissing the dialog.
                if (response != null && response.get("code").getAsString().equals("1")) {
                    List<RealTimeBean> timeitems = new ArrayList<RealTimeBean>();
                    Map<String, Object> map = RequestSender.decodeGetVoideResp(response);
                    timeitems.addAll((List<RealTimeBean>) map.get("realtime"));
                    realtimeitems.addAll(timeitems);
                    // The grid is given one column per item, and it is hidden when the list is
                    // still empty after the append.
                    setHorizontalGridView(realtimeitems.size(), jiank);
                    adapter.notifyDataSetChanged();
                    if (realtimeitems.isEmpty()) {
                        jiank.setVisibility(View.GONE);
                    }
                    if (map.get("realtime") != null && !timeitems.isEmpty()) {
                        if (timeitems.get(0).getRealtimeurl() != null) {
                            realtimeurl = timeitems.get(0).getRealtimeurl();
                            // Only the very first play attempt opens a player here. Once mStatus
                            // has left STATUS_INIT, a later response adds grid items but leaves
                            // the running stream alone.
                            if (mStatus == STATUS_INIT) {
                                try {
                                    // Handler and holder are set before starting, so the player
                                    // can post its success or failure message to handleMessage and
                                    // draw on the current surface. Any exception is dropped, which
                                    // leaves the grid shown with nothing playing.
                                    mEZPlayer = getOpenSDK().createPlayerWithUrl(realtimeurl);
                                    mEZPlayer.setHandler(mHandler);
                                    mEZPlayer.setSurfaceHold(mRealPlaySh);
                                    startRealPlay();
                                } catch (Exception e) {

                                }
                            }
                        }
                        // Image and title of the first item are kept alongside its URL. They
                        // change only here and on a grid tap.
                        if (timeitems.get(0).getRealtimeImg() != null) {
                            realtimeImg = timeitems.get(0).getRealtimeImg();
                        }
                        if (timeitems.get(0).getRealtimetitle() != null) {
                            realtimetitle = timeitems.get(0).getRealtimetitle();
                        }
                    }
                }
            }

            // A network failure only closes the dialog and shows a toast. Nothing is retried, and
            // the grid keeps whatever items it already had.
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                Toast.makeText(EZRealPlayActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shared EZOpenSDK instance; each player in this class is created from it with
     * createPlayerWithUrl.
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    /**
     * Inflates the layout, wires mHandler and the surface callback, and records the screen size in
     * LocalInfo. It then sizes the play window for the starting portrait orientation before
     * handing off to initOtherUI.
     */
    private void initView() {
        setContentView(R.layout.ez_realplay_page);
        // Handler(this) sends each message posted to mHandler, including those from every player,
        // to handleMessage on the main thread.
        mHandler = new Handler(this);
        mRealPlayPlayRl = findViewById(R.id.realplay_play_rl);
        mRealPlaySv = findViewById(R.id.realplay_sv);

        title_bar_portrait = findViewById(R.id.title_bar_portrait);
        loading = findViewById(R.id.loading);
        loading.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.reve_red2), PorterDuff.Mode.SRC_IN);

        mRealPlaySh = mRealPlaySv.getHolder();
        // With this callback registered, surfaceCreated and surfaceDestroyed keep the player and
        // mRealPlaySh in step with the surface's lifetime.
        mRealPlaySh.addCallback(this);
        mRealPlaySv.setVisibility(View.VISIBLE);

        mRealPlayControlRl = findViewById(R.id.realplay_control_rl);
        mFullscreenButton = findViewById(R.id.fullscreen_button);

        final CheckTextButton backBtnLandscape = new CheckTextButton(this);
        mLandscapeTitleBar = findViewById(R.id.title_bar_landscape);
        mLandscapeTitleBar.addLeftView(backBtnLandscape);

        mLocalInfo = LocalInfo.getInstance();
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mLocalInfo.setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);
        // The navigation bar height is taken as 25 dp rounded up to pixels; for example, density
        // 3.0 gives ceil(75.0) = 75 px.
        mLocalInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources().getDisplayMetrics().density));


        int windowWidth = mLocalInfo.getScreenWidth();
        int windowHeight;
        // In portrait the usable height leaves out that bar. For example, a 2340 px tall screen at
        // density 3 gives 2340 - 75 = 2265.
        windowHeight = mOrientation == Configuration.ORIENTATION_PORTRAIT ?
                mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight() : mLocalInfo.getScreenHeight();
        // The default video height passed in is the screen width times 0.5625, truncated: 1080
        // gives 607 (607.5 cut down).
        RelativeLayout.LayoutParams rlLp = Utils.getPlayViewLp(mRealRatio, mOrientation,
                mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * 0.5625f), windowWidth, windowHeight);
        // Only the width and height are taken from rlLp, and the play window is then centered
        // horizontally in its parent.
        RelativeLayout.LayoutParams playParam = new RelativeLayout.LayoutParams(rlLp.width, rlLp.height);
        playParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((ViewGroup) findViewById(R.id.vg_play_window)).setLayoutParams(playParam);

        initOtherUI();
    }

    /**
     * Moves both headers down by PublicResources.TOPH and wires the two back buttons. It then
     * builds the camera grid with item 0 preselected. The first back button finishes the activity;
     * the landscape one calls setOrientation.
     */
    private void initOtherUI() {
        normalHeaderRl = findViewById(R.id.rl_header_bar);
        normalHeaderRl2 = findViewById(R.id.rl_header_bar2);
        ((LinearLayout.LayoutParams) normalHeaderRl.getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);
        ((RelativeLayout.LayoutParams) normalHeaderRl2.getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);
        ((LinearLayout) findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.iv_head_back2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        });

        jiank = findViewById(R.id.gv_jiank);
        adapter = new RealTimeAdapter2(realtimeitems, this);
        //设置默认选中的监控下标
        adapter.setSelection(0);
        jiank.setAdapter(adapter);
        jiank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private RealTimeBean item;

            // Switches streams. The selection is moved and redrawn, and the tapped item's URL,
            // image and title replace the current ones. If the item is null, the previous URL is
            // reopened. The old player is stopped and released before a new one is created on the
            // same handler and holder.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置选中的监控下标
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
                item = (RealTimeBean) adapter.getItem(position);
                TextView tv_real_title = view.findViewById(R.id.tv_real_title);
                if (item != null) {
                    realtimeurl = item.getRealtimeurl();
                    realtimeImg = item.getRealtimeImg();
                    realtimetitle = item.getRealtimetitle();
                }
                //切换url前先停止当前播放，再启动新的url
                mIsOnStop = true;
                stopRealPlay();
                if (mEZPlayer != null) {
                    mEZPlayer.release();
                }
                // Set after stopRealPlay, so mStatus is neither STATUS_START nor STATUS_PLAY;
                // startRealPlay's guard then lets the new start through.
                mStatus = STATUS_PAUSE;
                mEZPlayer = getOpenSDK().createPlayerWithUrl(realtimeurl);
                mEZPlayer.setHandler(mHandler);
                mEZPlayer.setSurfaceHold(mRealPlaySh);
                startRealPlay();
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Stored first because updateOperatorUI and fullScreen both branch on mOrientation.
        mOrientation = configuration.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(configuration);
    }

    /**
     * 屏幕方向改变时调用
     */
    private void onOrientationChanged() {
        updateOperatorUI();
    }


    /**
     * 根据屏幕方向更新界面
     */
    private void updateOperatorUI() {
        Log.i("ITCAST", "获取按钮" + mOrientation);
        // Portrait restores the framed window and shows the control bar and first header.
        // Landscape hides them and shows the second header, whose back button was wired in
        // initOtherUI.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) { // 垂直
            fullScreen(false);
            updateOrientation();
            mRealPlayControlRl.setVisibility(View.VISIBLE);
            normalHeaderRl.setVisibility(View.VISIBLE);
            normalHeaderRl2.setVisibility(View.GONE);
        } else { // 横屏

            fullScreen(true);


            mRealPlayControlRl.setVisibility(View.GONE);
            normalHeaderRl.setVisibility(View.GONE);
            normalHeaderRl2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 播放器显示模式 全屏 OR 部分屏
     */
    private void fullScreen(boolean fullScreen) {
        //放大或者缩小播放窗口
        int windowWidth = mLocalInfo.getScreenWidth();
        int windowHeight;
        // Uses the width and height this activity stored in LocalInfo during initView.
        // mOrientation decides whether the navigation bar height is subtracted, exactly as in
        // initView.
        windowHeight = mOrientation == Configuration.ORIENTATION_PORTRAIT ?
                mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight() : mLocalInfo.getScreenHeight();
        RelativeLayout.LayoutParams rlLp = Utils.getPlayViewLp(mRealRatio, mOrientation,
                mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * 0.5625f), windowWidth, windowHeight);
        RelativeLayout.LayoutParams playParam = new RelativeLayout.LayoutParams(rlLp.width, rlLp.height);
        playParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((ViewGroup) findViewById(R.id.vg_play_window)).setLayoutParams(playParam);

        // FLAG_FULLSCREEN is toggled in the window attributes and applied with setAttributes.
        // FLAG_LAYOUT_NO_LIMITS is added in landscape so the window may extend past the screen
        // decorations, and cleared in portrait.
        if (fullScreen) {
            // 设置全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // ANDing with the inverted bit clears only FLAG_FULLSCREEN and leaves the other window
            // flags as they were.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * 更新播放方向
     */
    private void updateOrientation() {
        // Chooses SCREEN_ORIENTATION_SENSOR while playing or already in landscape, and
        // SCREEN_ORIENTATION_PORTRAIT otherwise. It runs on each start, after play success and on
        // return to portrait.
        LogUtil.d(TAG, "startRealPlay" + mStatus);
        if (mStatus == STATUS_PLAY) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * 只记录强制方向，不修改请求的屏幕方向
     */
    private void setOrientation(int orientation) {
        if (mForceOrientation != 0) {
            LogUtil.d(TAG, "setOrientation mForceOrientation:" + mForceOrientation);
        }
    }

    @Override
    public void onClick(View view) {
        // No view id has a case, so every click falls through to default.
        switch (view.getId()) {

            default:
                break;
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after finish() are dropped before any view is touched.
        if (isFinishing()) {
            return false;
        }
        LogUtil.i(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case MSG_REALPLAY_PLAY_SUCCESS:

                // findViewById returns null when vg_play_info is not in the layout, hence the
                // check before showing it.
                ViewGroup group = findViewById(R.id.vg_play_info);
                if (group != null) {
                    group.setVisibility(View.VISIBLE);
                }
                handlePlaySuccess(msg);
                break;
            case MSG_REALPLAY_PLAY_FAIL:
                handlePlayFail(msg.obj);
                break;

            case MSG_CLOSE_PTZ_PROMPT:
                mRealPlayFullPtzPromptIv.setVisibility(View.GONE);
                break;

            case MSG_PRIVATE_TOKEN_GET_SUCCESS:
                // Only logs the token carried in msg.obj.
                EZPMPlayPrivateTokenInfo info = (EZPMPlayPrivateTokenInfo) msg.obj;
                LogUtil.e(TAG, "token--->" + info.getToken());
                break;

            case MSG_VIDEO_SIZE_CHANGED:
                LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");
                try {
                    // msg.obj is parsed as "width:height"; for example, "1920:1080" sets
                    // mVideoWidth to 1920 and mVideoHeight to 1080. A malformed value is caught
                    // and printed, and the previous size is kept.
                    String[] size = ((String) (msg.obj)).split(":");
                    mVideoWidth = Integer.parseInt(size[0]);
                    mVideoHeight = Integer.parseInt(size[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }


    @Override
    protected void onDestroy() {
        // The player currently held in mEZPlayer is released here; one replaced by a tap on
        // another camera was released at that tap.
        super.onDestroy();
        if (mEZPlayer != null)
            mEZPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only a stream that onStop paused, since that path leaves both mIsOnStop true
        // and mStatus at STATUS_PAUSE. A stream that had failed sits at STATUS_STOP and is not
        // restarted.
        if (mIsOnStop && mStatus == STATUS_PAUSE && mEZPlayer != null) {
            mIsOnStop = false;
            startRealPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped here only when a player exists.
        if (mEZPlayer == null) {
            return;
        }
        // stop unless already stopped
        if (mStatus != STATUS_STOP) {
            // The player is stopped only when one exists and it is not already in STATUS_STOP.
            mIsOnStop = true;
            stopRealPlay();
            // Must follow stopRealPlay, which sets STATUS_STOP itself. In the other order,
            // onResume would see STATUS_STOP and skip the restart.
            mStatus = STATUS_PAUSE;
        }
    }

    /**
     * Starts the current player unless it is already starting or playing, or no network is
     * available; in those cases nothing changes and no player message follows. Otherwise mStatus
     * becomes STATUS_START. The player's later success or failure message moves it to STATUS_PLAY
     * or STATUS_STOP.
     */
    private void startRealPlay() {
        // 重置对讲启动中状态
        mIsStartingTalk = false;
        LogUtil.d(TAG, "startRealPlay");
        // 如果已经开始或播放成功了,就不调用播放了
        if (mStatus == STATUS_START
                || mStatus == STATUS_PLAY) {
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(EZRealPlayActivity.this)) {
            return;
        }

        updateOrientation();
        loading.setVisibility(View.VISIBLE);
        mStatus = STATUS_START;
        mRealPlaySv.setVisibility(View.VISIBLE);
        try {
            // Only URLs with this prefix are played. Any other URL goes to stopRealPlay and a
            // toast, and so does a null realtimeurl or null player, because the resulting
            // exception is caught. Each of these leaves mStatus at STATUS_STOP.
            if (realtimeurl.startsWith("ezopen://open.ys7.com")) {
                mEZPlayer.startRealPlay();
            } else {
                stopRealPlay();
                Toast.makeText(EZRealPlayActivity.this, "视频路径异常", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            stopRealPlay();
            Toast.makeText(EZRealPlayActivity.this, "视频路径异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止实况播放
     */
    private void stopRealPlay() {
        // Sets STATUS_STOP before stopping the player and hides the spinner. Callers that want
        // onResume to restart must overwrite the status with STATUS_PAUSE afterwards.
        LogUtil.d(TAG, "stopRealPlay");
        mStatus = STATUS_STOP;

        loading.setVisibility(View.GONE);

        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
        mStreamFlow = 0;
    }

    /**
     * 实况播放成功.
     *
     * @param msg 消息.
     */
    private void handlePlaySuccess(Message msg) {
        LogUtil.d(TAG, "handlePlaySuccess");
        // Set before updateOrientation so that it sees STATUS_PLAY and picks sensor orientation.
        mStatus = STATUS_PLAY;
        updateOrientation();
        loading.setVisibility(View.GONE);
        if (mEZPlayer != null) {
            mStreamFlow = mEZPlayer.getStreamFlow();
        }
    }

    private void handlePlayFail(Object obj) {
        // msg.obj may be null; when present it is cast to ErrorInfo and its code is only logged.
        // Playback is stopped either way, leaving STATUS_STOP, so neither onStop nor onResume
        // restarts it.
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            int errorCode = errorInfo.errorCode;
            LogUtil.d(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
        stopRealPlay();
        Toast.makeText(EZRealPlayActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A player created before the surface existed is attached here. The holder is also kept so
        // that players created later get it.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached when the surface goes away. mRealPlaySh is cleared, so a player
        // created before the next surfaceCreated gets a null holder until then.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    //视屏切换列表横向排列
    private void setHorizontalGridView(int size, GridView gridView) {
        // Lays the grid out as one row. Each item is 0.61 of the screen width and one 15 dp pad is
        // added. For example, a 1080 px wide screen at density 3 gives items of 658 px (658.8
        // truncated) and a 45 px pad, so 3 items need 3 * 658 + 45 = 2019 px.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //每个Item的宽度
        int itemwidth = (int) (metrics.widthPixels * 0.61);
        //间距
        int intervalPadding = (int) (metrics.density * 15);

        // With size 0 only the pad remains, and setNumColumns receives 0. The caller hides the
        // grid in that case.
        int gridviewWidth = size * itemwidth + intervalPadding;
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(layoutparams);
        gridView.setColumnWidth(itemwidth);
        gridView.setHorizontalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }
}
