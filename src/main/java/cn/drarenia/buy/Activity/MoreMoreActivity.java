/*
 * Hosts one web-view fragment that fills the window. The back key steps back through the web
 * view's history before it closes the activity. Creation clears PublicResources.lock and sets
 * result code 123 on the launching intent.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class MoreMoreActivity extends BaseActivity2 {

    private MoreMoreWebViewFragment oneFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymore);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        initview();
        PublicResources.lock.clear();
        // The result is set during creation, so code 123 is already in place however the activity
        // later closes.
        setResult(123,getIntent());
    }

    private void initview() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // An existing fragment tagged "one" is reused, for example after the activity is
        // recreated, so only one instance is ever attached.
        oneFragment = (MoreMoreWebViewFragment) fm.findFragmentByTag("one");
        if (oneFragment == null) {
            oneFragment = new MoreMoreWebViewFragment();
            Log.i("shopapp", "new OneFragment");
        }
        transaction.replace(R.id.fl_container, oneFragment, "one");
        // Commits even if the activity state has already been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 检测回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This flag is set on every key press, not just the back key.
        PublicResources.MYISREFRESH = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Uses the fragment's static webView. Back goes to the previous page while one exists,
            // and otherwise the activity finishes.
            if (MoreMoreWebViewFragment.webView.canGoBack()) {
                MoreMoreWebViewFragment.webView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            } else {
                finish();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
