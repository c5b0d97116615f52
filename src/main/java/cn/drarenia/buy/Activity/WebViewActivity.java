/*
 * Hosts a RealNameFragment in fl_container and reuses any instance already tagged "one". The Back
 * key walks back through the fragment's static webView history and closes the activity only when
 * there is no page to go back to.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.RealNameFragment;
import cn.drarenia.buy.R;

import com.gyf.immersionbar.ImmersionBar;

public class WebViewActivity extends BaseActivity2 {
    private RealNameFragment oneFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymore);
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initview();

    }


    /****************************************** 初始化 *********************************************************/

    /**
     * 初始化界面
     */
    private void initview() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // After recreation the existing fragment is found by its tag and put back under the same
        // tag.
        oneFragment = (RealNameFragment) fm.findFragmentByTag("one");

        if (oneFragment == null) {
            oneFragment = new RealNameFragment();
            Log.i("shopapp", "new OneFragment");
        }

        //Fragment页面管理，第三个参数 相当于tags
        ft.replace(R.id.fl_container, oneFragment, "one");
        // Commits without throwing even if state was already saved, at the cost of possibly losing
        // this transaction.
        ft.commitAllowingStateLoss();

    }


    /**
     * 支持返回键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each Back press goes back one web page; both branches return true to consume the
            // key.
            if (RealNameFragment.webView.canGoBack()) {
                RealNameFragment.webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
