/*
 * Hosts a single FragmentItem1 in fl_container under the tag "one" and keeps the screen on while
 * the activity is in the foreground. initview reuses a fragment that the manager already holds
 * under that tag, for example after recreation, and otherwise creates a new one.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.OnePageFragment;
import cn.drarenia.buy.Fragment.next.FragmentItem1;
import cn.drarenia.buy.R;

public class OrderActivity extends BaseActivity2 implements OnePageFragment.OnNewFragmentListener {


    private LinearLayout regist;
    private LinearLayout cancer;
    private FragmentItem1 oneFragment;

    /**
     * Holds a value that is set and read only through the accessors below; nothing in this class
     * writes it.
     */
    private String code;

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
        try {
            initview();
        } catch (Exception e) {
        }
    }

    private void initview() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Looking the fragment up by tag first keeps a fragment restored after recreation instead
        // of stacking a second copy.
        oneFragment = (FragmentItem1) manager.findFragmentByTag("one");
        if (oneFragment == null) {
            oneFragment = new FragmentItem1();
            Log.i("shoplog", "new Fragment");
        }
        ft.replace(R.id.fl_container, oneFragment, "one");
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost of possibly losing this change on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Required by OnePageFragment.OnNewFragmentListener; the callback does nothing here.
     */
    @Override
    public void onNewFragment() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is added in onResume and cleared in onPause, so the screen stays on only while
        // this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
