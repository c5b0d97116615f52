/*
 * Walks the user through creating an unlock pattern: draw it once, draw it again to confirm, then
 * either store it or skip. The pattern listener hands each finished drawing to updateStatus, and
 * mChosenPattern is the only state that tells a first draw from a confirmation; resetLockPattern
 * clears it to start over. On a match, the pattern's hash is written to ACache and to the "mima"
 * preferences, "Gestlock" is set true and MainTabActivity2 opens with id 2. Skipping sets
 * "Gestlock" false, nulls "mimas" and opens id 7, and each path also sets static flags in
 * PublicResources.
 */
package cn.drarenia.buy.Activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.lock.LockPatternIndicator;
import cn.drarenia.buy.lock.LockPatternUtil;
import cn.drarenia.buy.lock.LockPatternView;
import cn.drarenia.buy.netutils.ACache;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势
 */
public class CreateGestureActivity extends BaseActivity2 {

    //手势展示view
    private LockPatternView lockPatternView ;
    //手势提示信息展示
    private TextView messageTv ;
    //手势重置按钮
    private Button resetBtn ;

    /**
     * Header title; its text is also copied into PAGENAME once it has been chosen in init().
     */
    private TextView title ;

    /**
     * Shows the first accepted pattern after a valid first draw, and is put back to its default by
     * resetLockPattern.
     */
    private LockPatternIndicator lockPatternIndicator ;

    /**
     * Horizontal shake for messageTv, built in onResume from nope() and started only by the two
     * error states.
     */
    private ObjectAnimator animator ;
    private ObjectAnimator animator2 ;

    /**
     * 第一次选中的手势
     */
    private List<LockPatternView.Cell> mChosenPattern = null ;
    /**
     * Delay in milliseconds passed to postClearPatternRunnable, so an error pattern stays on
     * screen for 600 ms before it is cleared.
     */
    private static final long DELAYTIME = 600L ;
    /**
     * Passed as the third argument of aCache.put when the pattern hash is saved.
     */
    public static final int TIME_DAY = 1209600;
    public static final int TIME_HOUR = 3600;
    /**
     * Intent extras. If any of the three is non-null, cancel and back only finish this screen;
     * phone3 also picks the "new pattern" title.
     */
    private String phone,phone2,phone3;
    private ImageView lock_icon;
    private String pagefrom;
    private ACache aCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white) //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Cleared on every entry; only the skip branch sets it back to "UNSETLOCK".
        PublicResources.UNSETLOCK="";
        // The extras must be read before init(), because init() uses phone3 to choose the title
        // text.
        pagefrom=getIntent().getStringExtra("id");
        phone=getIntent().getStringExtra("phone");
        phone2=getIntent().getStringExtra("phone2");
        phone3=getIntent().getStringExtra("phone3");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built here because messageTv only exists after init(). The repeat count is infinite,
        // so every start is stopped by the 300 ms end() in updateStatus.
        animator = nope(messageTv);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void init() {
        lockPatternIndicator = this.findViewById(R.id.lockPatterIndicator);

        lockPatternView = this.findViewById(R.id.lockPatternView);

        resetBtn = this.findViewById(R.id.resetBtn);

        messageTv = this.findViewById(R.id.messageTv);
        title = this.findViewById(R.id.tv_head_midle_title);
        // The phone3 extra alone decides the title; phone and phone2 have no effect on it.
        if (phone3!=null){
            title.setText("设置新手势密码");
        }else {
            title.setText("设置手势密码");
        }

        // Copied after setText so PAGENAME holds whichever of the two titles was chosen.
        PAGENAME=title.getText().toString();
        LinearLayout ilogintopbar = this.findViewById(R.id.iv_login_top);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) ilogintopbar.getLayoutParams();
        // Pushes the top bar down by the shared PublicResources.TOPH offset, in place on the
        // existing layout params.
        para1.setMargins(0, PublicResources.TOPH,0,0);

        LinearLayout llcancer = this.findViewById(R.id.ll_cancer);
        llcancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any phone extra is present, cancel only closes this screen. With none, it
                // opens MainTabActivity2 on id 7 instead, and sets ISEXIT_HOME both before and
                // after building the intent.
                PublicResources.ACOUNT_INFO_VISITED=false;
                if (phone2!=null){
                    finish();
                }else if (phone3!=null){
                    finish();
                }else if (phone!=null) {
                    finish();
                } else {
                    PublicResources.ISEXIT_HOME=true;
                    Intent intent2 = new Intent(CreateGestureActivity.this, MainTabActivity2.class);
                    intent2.putExtra("login", PublicResources.LOGIN_STATUS);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 7);
                    intent2.putExtras(bundle);
                    PublicResources.ISEXIT_HOME=true;
                    startActivity(intent2);
                    finish();
                }

            }
        });


        lock_icon= this.findViewById(R.id.lock_icon);

        // One button with two jobs, chosen by its current text: "重新绘制" resets the drawing, and any
        // other label runs the skip branch. That includes "跳过" and the "绘制成功" shown after a match.
        // OnMultiClickListener drops taps that come within 800 ms of the last accepted one.
        resetBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (resetBtn.getText().equals("重新绘制")) {
                    resetLockPattern();
                } else {// 跳过
                    // The skip work runs 200 ms later on the main thread's Handler instead of at
                    // once inside the click.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PublicResources.CLOSELOCK =false;
                            PublicResources.ACOUNT_INFO_VISITED=false;
                            PublicResources.UNSETLOCK="UNSETLOCK";
                            PublicResources.UPLOADSUCCESS = true;
                            // Skipping records "gestlock" as false and writes null to "mimas", so
                            // no stored pattern is left marked as active.
                            SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
                            editor.putBoolean("gestlock", false);// 取消手势密码 默认false/选择跳过时为false
                            editor.apply();
                            SharedPreferences.Editor editor2 = getSharedPreferences("mima",MODE_PRIVATE).edit();
                            editor2.putString("mimas",null);
                            editor2.apply();
                                Intent intent = new Intent(CreateGestureActivity.this, MainTabActivity2.class);
                                intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", 7);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // ISEXIT_HOME is set after startActivity but before finish(),
                                // still inside the same delayed run.
                                PublicResources.ISEXIT_HOME=true;
                                finish();

                        }
                    }, 200);

                }
            }
        });

        // The cache must exist before the listener is attached, because saveChosenPattern writes
        // to aCache as soon as a second draw matches.
        aCache = ACache.get(this);
        lockPatternView.setOnPatternListener(patternListener);
    }

    /**
     * 设置手势view状态监听
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            //删除当前屏幕的runnable
            lockPatternView.removePostClearPatternRunnable();
            // Puts the view back into its normal look when a new stroke starts, replacing any red
            // error display.
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // First draw with at least 4 cells: a copy is stored, so the saved pattern does not
            // depend on the list object passed in. With 3 cells, mChosenPattern stays null and the
            // next draw is again treated as a first draw. Once a pattern is stored, every draw is
            // a confirmation, and List.equals compares cell by cell in order. The same cells drawn
            // in reverse, or a 2-cell draw after a 5-cell one, give CONFIRMERROR.
            if (mChosenPattern == null && pattern.size() >= 4) {
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (mChosenPattern == null && pattern.size() < 4) {
                updateStatus(Status.LESSERROR, pattern);
            } else if (mChosenPattern != null) {
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(Status.CONFIRMERROR, pattern);
                }
            }
        }

    };

    /**
     * 更新状态
     *
     * @param status
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // 更改顶部文字状态
        messageTv.setTextColor(getResources().getColor(status.colorId));
        // The colour is set before the text, both taken from the Status constant; the switch then
        // changes the button and pattern view for each state.
        messageTv.setText(status.strId);

        switch (status) {
            case DEFAULT:
                resetBtn.setText("跳过");
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break ;

            case CORRECT:
                // The indicator is refreshed only here, when a first pattern has just been
                // accepted.
                updateLockPatternIndicator();
                resetBtn.setText("重新绘制");
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break ;

            case LESSERROR:
                resetBtn.setText("重新绘制");
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error display clears itself after DELAYTIME, unless onPatternStart removes
                // the pending clear first.
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                // The isRunning guard stops a second error inside the 300 ms window from
                // restarting the shake or posting another end().
                if (!animator.isRunning()) {
                    animator.start() ;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animator.end();
                        }
                    },300) ;
                }
                break ;
            case CONFIRMERROR:
                // A mismatch keeps mChosenPattern, so the next draw is still a confirmation; only
                // the reset button goes back to a first draw.
                resetBtn.setText("重新绘制");
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                if (!animator.isRunning()){
                    animator.start() ;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animator.end();
                        }
                    },300) ;
                }
                break;
            case CONFIRMCORRECT:
                resetBtn.setText("绘制成功");
                lock_icon.setVisibility(View.VISIBLE);
                // The hash is saved before setLockPatternSuccess, so both stores are written
                // before the delayed jump away.
                saveChosenPattern(pattern);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                setLockPatternSuccess();
                break ;
        }
    }

    /**
     * 更新指示View
     */
    private void updateLockPatternIndicator() {
        // Null only before a first valid draw or after a reset; in that case the indicator is left
        // unchanged.
        List<LockPatternView.Cell> pattern = mChosenPattern;
        if (pattern == null)
            return;
        // 更新指示View状态
        lockPatternIndicator.setIndicator(pattern);
    }

    /**
     * 重置手势
     */
    void resetLockPattern() {
        // Clears the stored first draw so the next completed pattern is treated as a first draw
        // again. Status DEFAULT also relabels the button "跳过"; the null pattern is never read in
        // that case.
        mChosenPattern = null ;
        lockPatternIndicator.setDefaultIndicator();
        updateStatus(Status.DEFAULT, null);
        lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    /**
     * 手势设置成功，记录状态后返回首页
     */
    private void setLockPatternSuccess(){
        // Written at once, before the 100 ms delay, so the flag is set even if the screen goes
        // away before the jump.
        SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
        editor.putBoolean("gestlock", true) ;//选择跳过时为false 设置成功为true
        editor.apply();
        Handler mHandler = new Handler();
        // After 100 ms, opens MainTabActivity2 with id 2 (cancel and skip use 7) and closes this
        // screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PublicResources.ACOUNT_INFO_VISITED=false;
                PublicResources.UPLOADSUCCESS = true;
                PublicResources.MYISREFRESH=true;
                Intent intent = new Intent(CreateGestureActivity.this,MainTabActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",2);
                intent.putExtras(bundle);
                intent.putExtra("login", PublicResources.LOGIN_STATUS);
                startActivity(intent);
                finish();
            }
        },100);

    }


    private void saveChosenPattern(List<LockPatternView.Cell> pattern) {
        // Set before hashing, together with the two writes below.
        PublicResources.CLOSELOCK =true;
        byte[] bytes = LockPatternUtil.patternToHash(pattern);
        // The same hash bytes go to the cache under "GesturePassword" and, through setDataList2,
        // to the "mima" preferences.
        aCache.put("GesturePassword", bytes, TIME_DAY);
        setDataList2("mimas",bytes);
    }

    public void setDataList2(String tag, byte[] bytes){
            SharedPreferences sharedPreferences = getSharedPreferences("mima",MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Gson writes a byte[] as a JSON array of numbers; for example, bytes {1, -2} become
            // "[1,-2]".
            String gsondata = new Gson().toJson(bytes);
            // SharedPreferences applies clear() before any puts in the same edit, whatever their
            // order, so after apply "mima" holds only this one key.
            editor.clear();    //先清空在重新存入
            editor.putString(tag, gsondata);
            editor.apply();
            // The same JSON string is kept in memory in PublicResources.LOCKPWD.
            PublicResources.LOCKPWD=gsondata;
    }

    /**
     * Returns early on a null or empty list; otherwise it serializes the cell list with Gson and
     * replaces the whole "mima" file with this one key.
     */
    public void setDataList(String tag, List<LockPatternView.Cell> datalist){
        if (null==datalist || datalist.size()<=0)
            return;

        SharedPreferences sharedPreferences = getSharedPreferences("mima",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String gsondata = new Gson().toJson(datalist);
        editor.clear();    //先清空在重新存入
        editor.putString(tag, gsondata);
        editor.apply();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same branches as the cancel link. Returning true consumes the key, so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PublicResources.ACOUNT_INFO_VISITED=false;
            if (phone2!=null){
               finish();
            }else if (phone3!=null){
                finish();
            }else if (phone!= null) {
                finish();
            }else {
                PublicResources.ISEXIT_HOME=true;
                Intent intent2 = new Intent(CreateGestureActivity.this,MainTabActivity2.class);
                intent2.putExtra("login", PublicResources.LOGIN_STATUS);
                Bundle bundle = new Bundle();
                bundle.putInt("id",7);
                intent2.putExtras(bundle);
                PublicResources.ISEXIT_HOME=true;
                startActivity(intent2);
                finish();
            }
            return true;
        }
        // Any other key, or a back key-up, goes to the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 手势view的状态：默认，第一次绘制有效，第一次少于4个点，第二次不一致，第二次一致
     */
    private enum  Status {
        //default,默认状态
        DEFAULT(R.string.create_gesture_default, R.color.black),
        //第一次绘制有效
        CORRECT(R.string.create_gesture_correct, R.color.black),
        //第一次绘制少于4个点
        LESSERROR(R.string.create_gesture_less_error, R.color.home_red),
        /**
         * Mismatch on the second draw; it shares the red colour with LESSERROR.
         */
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.home_red),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.home_bule);
        /**
         * Each constant pairs a string resource for messageTv with a colour resource, which
         * updateStatus resolves through getResources().
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;

    }


    /**
     * 使用ObjectAnimator实现控件晃动效果
     */
    public static ObjectAnimator nope(View target) {

        // Builds a 300 ms shake of size X, the padding_right dimension in pixels. translationX
        // moves to -X at 50%, to +X at 86% and back to 0 at the end. With X = 16 px that is -16 at
        // 150 ms, +16 at 258 ms and 0 at 300 ms.
        int DURATION = 300;
        float TRANSLATION_X = target.getResources().getDimensionPixelOffset(R.dimen.padding_right);

        Keyframe k0 = Keyframe.ofFloat(0, 0);
        Keyframe k1 = Keyframe.ofFloat(.5f, -(TRANSLATION_X));
        Keyframe k2 = Keyframe.ofFloat(.86f, TRANSLATION_X);
        Keyframe k3 = Keyframe.ofFloat(1.0f, 0);

        PropertyValuesHolder frameX =
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, k0, k1, k2, k3);

        // Returns the animator without starting it; onResume sets it to repeat, and updateStatus
        // starts it.
        return ObjectAnimator.ofPropertyValuesHolder(target, frameX).setDuration(DURATION);
    }

    /**
     * 防暴力点击
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {

        // 两次点击按钮之间的点击间隔不能少于800毫秒
        private static final int MIN_CLICK_DELAY_TIME = 800;
        /**
         * Starts at 0, so the first tap always passes the check.
         */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Gap measured from the last accepted tap. For a tap at t, a tap at t+500 shows the
            // toast and leaves lastClickTime unchanged, and a tap at t+800 passes.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }else {
                UIUtils.showToast("请不要过快点击");
            }
        }

        /**
         * Called only for taps that pass the 800 ms check.
         */
        public abstract void onMultiClick(View v);
    }


}
