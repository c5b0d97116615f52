/*
 * Runs a two-step password-reset screen in a single fragment container. On creation the first step
 * is placed in the container; when it calls back through onNewFragment, the second step replaces
 * it with a slide animation and a back-stack entry. The phone number and code are kept on the
 * activity behind public accessors. The back key steps from the second step back to the first
 * before it closes the activity.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.buy.Activity.RealNameRegist.OneForFragment;
import cn.drarenia.buy.Activity.RealNameRegist.TwoForFragment;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 本模块是重建密码
 */

public class ForgetActivity extends BaseActivity2 implements OneForFragment.OnNewFragmentListener {
    private LinearLayout cancer;
    private LinearLayout regist;
    private OneForFragment oneFragment;
    /**
     * Both values stay null until their setters are called.
     */
    private String mphone;
    private String code;

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain fl_container, because both steps are swapped into it.
        setContentView(R.layout.activity_regist);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initview();
        PAGENAME = "忘记密码";
    }
    private void initview() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Reuse a fragment already registered under "one" (for example after recreation), and leave
        // a restored container untouched so the shown step matches the back stack.
        oneFragment = (OneForFragment) supportFragmentManager.findFragmentByTag("one");
        if (oneFragment == null) {
            oneFragment = new OneForFragment();
        }
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            beginTransaction.replace(R.id.fl_container, oneFragment, "one");
            // This commit still runs after the state is saved, but a commit made then can be lost
            // when the activity is restored.
            beginTransaction.commitAllowingStateLoss();
        }

}


    //切换到第二步界面
    @Override
    public void onNewFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        //添加点动画
        beginTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
        TwoForFragment twoFragment = (TwoForFragment) supportFragmentManager.findFragmentByTag("two");
        if (twoFragment == null) {
            twoFragment = new TwoForFragment();
        }
        beginTransaction.replace(R.id.fl_container, twoFragment, "two");
        // Records the swap so that popping it shows step one again.
        beginTransaction.addToBackStack(null);
        beginTransaction.commitAllowingStateLoss();
    }
    //返回键盘监听

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On step two the count is 1, so this pops back to step one and consumes the key. On
            // step one the count is 0, so the activity finishes.
            if (backStackEntryCount > 0) {
                supportFragmentManager.popBackStack();
                return true;
            }
            finish();
            return true;
        }
        // Any key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
