/*
 * Hosts the registration flow inside one container that holds an OnePageFragment. The fragment is
 * added once in onCreate under the tag "one". The activity listens for the fragment's new-fragment
 * callback. The back key pops the fragment back stack while it has entries and only then falls
 * back to the default behaviour.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.OnePageFragment;
import cn.drarenia.buy.R;

import com.gyf.immersionbar.ImmersionBar;

public class RegistActivity extends BaseActivity2
        implements OnePageFragment.OnNewFragmentListener{

    private  OnePageFragment oneFragment;
    private String code;
    private LinearLayout regist;
    private LinearLayout cancer;

    /**
     * The code field is only stored and returned here; nothing inside this class reads or sets it.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Forces the window to fill the screen in both directions, whatever size the theme gives
        // it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initview();
    }
    private void initview() {
        PAGENAME="注册";

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looking up the tag first reuses a fragment the manager already holds, for example after
        // the activity is recreated, instead of creating a second one.
        oneFragment = (OnePageFragment) fm.findFragmentByTag("one");
        if (oneFragment == null) {
            oneFragment = new OnePageFragment();
            Log.i("shopapp", "new OneFragment");
        }
        ft.replace(R.id.fl_container, oneFragment, "one");
        // Unlike commit(), this does not throw when it runs after the state has been saved. The
        // transaction can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onNewFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out
                ,R.anim.back_left_in, R.anim.back_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager manager = getSupportFragmentManager();
        int backStackSize = manager.getBackStackEntryCount();
        // A back press with, say, two stacked entries pops one of them and is consumed. When the
        // stack is empty, the default handling runs, which normally closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK&&backStackSize > 0) {
            manager.popBackStack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
