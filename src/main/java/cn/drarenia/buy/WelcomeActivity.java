/*
 * Runs a four-page swipeable intro in a ViewPager and then hands over to LoginActivity. onCreate
 * inflates and sizes the pages, wires the two buttons and attaches a page listener. The listener
 * widens the dot for the current page, slides the indicator bar and hides the indicator on the
 * last two pages. Reaching the fourth page opens login. Both buttons run check_Sign and then
 * check_TIME, which opens login, finishes this screen and sends the device time and time zone; a
 * returned time_diff is stored in PublicResources. mCurrentCheckedRadioLeft is the bar position
 * that the listener, the animation and the scroll all share.
 */
package cn.drarenia.buy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.Adapter.ImageAdapter2;
import cn.drarenia.buy.netutils.CountTimerUtil2;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.GetUTCTimeUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity2 implements View.OnClickListener {

    private View view1, view2, view3, view4, view5;
    private View jump;
    private Button begin, btn_jump;
    private SharedPreferences preferences, preferences2;
    private int widthPixels;
    private boolean isFunctionShow = false;
    private boolean isNeedWelcome = false;
    private CheckBox cb_is_need_welcome_pager;
    private CountTimerUtil2 ctu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white) // 状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) // 自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .autoNavigationBarDarkModeEnable(true) //自动导航栏字体颜色，必须指定状态栏颜色才可以自动变色哦
                .init();
        setContentView(R.layout.activity_welcome);
        PAGENAME = "引导页";
        RequestSender.check_Sign(this);//启动拦截判断
        btn_jump = findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        ViewPager pager = findViewById(R.id.welcome_pager);
        // The LayoutParams object is edited in place during onCreate, before the first layout
        // pass, so the top offset of PublicResources.TOPH takes effect without a setLayoutParams
        // call.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);

        mImageView = findViewById(R.id.img1);
        mHorizontalScrollView = findViewById(R.id.horizontalScrollView);
        viewGroup = findViewById(R.id.viewGroup);
        one = findViewById(R.id.im_one);
        two = findViewById(R.id.im_two);
        three = findViewById(R.id.im_three);

        one.setSelected(true);
        mDisplayMetrics = getResources().getDisplayMetrics();
        ps = one.getLayoutParams();
        ps2 = two.getLayoutParams();
        ps3 = three.getLayoutParams();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // All three dots are cleared before one is chosen, so at most one is selected
                // afterwards; on pages 2 and 3 none is.
                one.setSelected(false);
                two.setSelected(false);
                three.setSelected(false);
                viewGroup.setVisibility(View.VISIBLE);
                if (arg0 == 0) {

                    one.setSelected(true);
                    // Must run before mCurrentCheckedRadioLeft is updated, because the animation
                    // starts from that field's current value.
                    imageTranslateAnimation(0x0);
                    mCurrentCheckedRadioLeft = 0x0;

                    LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) one.getLayoutParams();
                    // The selected dot gets 19 as its width and the others get 6, both through
                    // DensityUtil.dip2px, so the current page shows as a wider pill.
                    ps.height = DensityUtil.dip2px(WelcomeActivity.this, 6);// 高度
                    ps.width = DensityUtil.dip2px(WelcomeActivity.this, 19);//宽度
                    one.setLayoutParams(ps);

                    LinearLayout.LayoutParams ps2 = (LinearLayout.LayoutParams) two.getLayoutParams();
                    ps2.height = DensityUtil.dip2px(WelcomeActivity.this, 6);// 高度
                    ps2.width = DensityUtil.dip2px(WelcomeActivity.this, 6);//宽度
                    two.setLayoutParams(ps2);

                    LinearLayout.LayoutParams ps3 = (LinearLayout.LayoutParams) three.getLayoutParams();
                    ps3.height = DensityUtil.dip2px(WelcomeActivity.this, 6);// 高度
                    ps3.width = DensityUtil.dip2px(WelcomeActivity.this, 6);//宽度
                    three.setLayoutParams(ps3);

                } else if (arg0 == 1) {
                    two.setSelected(true);

                    LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) one.getLayoutParams();
                    ps.height = DensityUtil.dip2px(WelcomeActivity.this, 6);// 高度
                    ps.width = DensityUtil.dip2px(WelcomeActivity.this, 6);//宽度
                    one.setLayoutParams(ps);

                    LinearLayout.LayoutParams ps2 = (LinearLayout.LayoutParams) two.getLayoutParams();
                    ps2.height = DensityUtil.dip2px(WelcomeActivity.this, 6);// 高度
                    ps2.width = DensityUtil.dip2px(WelcomeActivity.this, 19);//宽度
                    two.setLayoutParams(ps2);

                    LinearLayout.LayoutParams ps3 = (LinearLayout.LayoutParams) three.getLayoutParams();
                    ps3.height = DensityUtil.dip2px(WelcomeActivity.this, 6);// 高度
                    ps3.width = DensityUtil.dip2px(WelcomeActivity.this, 6);//宽度
                    three.setLayoutParams(ps3);

                    // px2dip scales by display density; at a density of 3.0, 30 becomes 90, so the
                    // bar slides to x = 90 and the field then records 90 as the next animation's
                    // start.
                    imageTranslateAnimation(px2dip(WelcomeActivity.this, 30));
                    mCurrentCheckedRadioLeft = px2dip(WelcomeActivity.this, 30);

                } else if (arg0 == 2) {
                    // The third page carries the begin button, and the indicator is hidden there;
                    // mCurrentCheckedRadioLeft keeps its last value.
                    viewGroup.setVisibility(View.GONE);

                } else if (arg0 == 3) {

                    viewGroup.setVisibility(View.GONE);
                    // Index 3 holds the fragment_login2 layout, so swiping onto it opens
                    // LoginActivity with page=off and ends this screen.
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    intent.putExtra("page", "off");
                    startActivity(intent);
                    WelcomeActivity.this.finish();

                }
                // The offset is left minus 30, so for page 0 the target is -30, which the scroll
                // view clamps to 0; for page 1 at a density of 3.0 it is 60.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - 30, 0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
        LayoutInflater inflater = getLayoutInflater();
        inflater = LayoutInflater.from(this);
        view1 = inflater.inflate(R.layout.welcome1, null);

        WindowManager wm = this.getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int displayWidth = outMetrics.widthPixels;
        ImageView image = view1.findViewById(R.id.iv_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = displayWidth;
        // Each image spans the screen width at a height of 0.82 of that width; a 1080 px screen
        // gives 885 px, since 885.6 is truncated.
        layoutParams.height = (int) (displayWidth * 0.82);
        image.setLayoutParams(layoutParams);

        view2 = inflater.inflate(R.layout.welcome2, null);
        ImageView image2 = view2.findViewById(R.id.iv_icon);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        layoutParams2.width = displayWidth;
        layoutParams2.height = (int) (displayWidth * 0.82);
        image2.setLayoutParams(layoutParams2);

        view3 = inflater.inflate(R.layout.welcome3, null);
        view4 = inflater.inflate(R.layout.welcome4, null);
        view5 = inflater.inflate(R.layout.fragment_login2, null);


        ImageView welcome3 = view3.findViewById(R.id.iv_icon);
        RelativeLayout.LayoutParams w_v3 = (RelativeLayout.LayoutParams) welcome3.getLayoutParams();
        w_v3.width = displayWidth;
        w_v3.height = (int) (displayWidth * 0.82);
        welcome3.setLayoutParams(w_v3);


        ImageView welcome4 = view4.findViewById(R.id.iv_icon);
        RelativeLayout.LayoutParams w_v4 = (RelativeLayout.LayoutParams) welcome4.getLayoutParams();
        w_v4.width = displayWidth;
        w_v4.height = (int) (displayWidth * 0.82);
        welcome4.setLayoutParams(w_v4);

        // The begin button lives on view4, which is page index 2 in the list below.
        begin = view4.findViewById(R.id.btn_begin);
        begin.setOnClickListener(this);


        // List order sets the page indices that the listener tests: 0 is welcome3, 1 is welcome1,
        // 2 is welcome4 and 3 is fragment_login2.
        viewList = new ArrayList<View>();
        viewList.add(view3);
        viewList.add(view1);
        viewList.add(view4);
        viewList.add(view5);


        ImageAdapter2 imageAdapter = new ImageAdapter2(viewList);


        pager.setAdapter(imageAdapter);
    }

    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private HorizontalScrollView mHorizontalScrollView;// 上面的水平滚动的容器
    private LinearLayout mImageView;// 下面的ViewPager滚动条
    private DisplayMetrics mDisplayMetrics;

    private LinearLayout viewGroup;
    private ImageView one, two, three;
    private ViewGroup.LayoutParams ps, ps2, ps3, ps4;

    /**
     * Multiplies pxValue by display density and adds 0.5 before the int cast, which rounds
     * positive results to the nearest whole pixel; 30 at a density of 2.75 gives 82.5 + 0.5, so
     * 83.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * ViewPager切换时，移动ViewPager下方的滚动条
     */
    public void imageTranslateAnimation(float toX) {
        AnimationSet set = new AnimationSet(true);
        // Moves horizontally from the stored left position to toX; a TranslateAnimation only
        // shifts drawing, so setFillAfter below keeps the bar drawn at toX after the 200 ms run.
        TranslateAnimation left = new TranslateAnimation(mCurrentCheckedRadioLeft, toX, 0, 0);
        set.addAnimation(left);
        set.setFillBefore(true);
        set.setFillAfter(true);
        set.setDuration(200);
        mImageView.startAnimation(set);
    }

    ArrayList<View> viewList = new ArrayList<View>();

    /**
     * Opens login and finishes this activity first, then shows the loading dialog and sends the
     * time request; the callback only dismisses the dialog and may store
     * PublicResources.time_diff.
     */
    protected void check_TIME() {
        httpLogin2();
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        String timezone = GetUTCTimeUtil.getUTCTimeStr();
        // Seconds since the epoch as a string, which DateUtils.times2 turns into a time string
        // that UTCdata then converts.
        String timestamp = System.currentTimeMillis() / 1000L + "";//获取当前时间戳
        String time = DateUtils.times2(timestamp);

        time = DateUtils.UTCdata(time);//UTC
        timezone = GetUTCTimeUtil.getUTC(timezone);//时区

        params.put("time", time);
        params.put("timezone", timezone);
        // The two params go to the lockInTime endpoint under the tag TIMEDIFF; the result comes
        // back through success or failed below.
        NetVisitor.getInstance_Javajson2(params, this, this.
                        getApplication(), "https://api.example/api/v3/user/lockInTime", "TIMEDIFF"
                , new NetVisitor.MyNetCall2() {
                    String user_role;
                    String real_name;
                    long vipDeadline;
                    Intent intent;


                    @Override
                    public void success(JsonObject result) throws IOException {
                        Log.i("itest", "" + result);
                        // The dialog is dismissed before the result is checked, so it closes on
                        // every success call as well as on failure.
                        dismissLoadingDialog();
                        // time_diff is stored only when code is the string "1" and data is not
                        // JSON null; any other reply leaves the previous PublicResources.time_diff
                        // in place.
                        if (result != null && result.get("code").getAsString().equals("1")) {
                            if (!result.get("data").isJsonNull()) {
                                JsonObject json_data = RequestSender.decodeJsonStr(result.get("data").toString());
                                // data is decoded by RequestSender.decodeJsonStr, and time_diff is
                                // then read from the decoded object with getField2.
                                PublicResources.time_diff = RequestSender.getField2(json_data, "time_diff");
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                }

        );
    }

    /**
     * Sends the same page=off extra as a swipe onto the fourth page, plus an id of 0 in a Bundle;
     * finish removes the welcome screen from the back stack.
     */
    protected void httpLogin2() {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        intent.putExtras(bundle);
        intent.putExtra("page", "off");
        startActivity(intent);
        WelcomeActivity.this.finish();

    }

    @Override
    public void onClick(View v) {
        // The skip and begin buttons take the same path, so either one ends the intro early in the
        // same way.
        switch (v.getId()) {
            case R.id.btn_begin:
                check_Sign();
                break;

            case R.id.btn_jump:
                check_Sign();
                break;
            default:
                break;
        }
    }

    /**
     * This instance method only delegates to check_TIME; it is separate from the static
     * RequestSender.check_Sign called in onCreate.
     */
    protected void check_Sign() {
        check_TIME();
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down returns false without reaching super.onKeyDown, so the base class's back
        // handling for that press is skipped; all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
