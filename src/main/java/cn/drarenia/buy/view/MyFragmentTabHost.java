/*
 * Wraps FragmentTabHost so that a failure while attaching to the window shows a toast, starts
 * MainTabActivity2 and finishes the current activity instead of crashing. Both constructors cast
 * the context to Activity, so inflating with any other context throws ClassCastException.
 */
package cn.drarenia.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.netutils.UIUtils;

public class MyFragmentTabHost extends FragmentTabHost {
    private Activity context;
    public MyFragmentTabHost(Context context) {
        super(context);
        this.context=(Activity) context;
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=(Activity) context;
    }

    // 附加到窗口出错时提示并重新启动主界面
    @Override
    protected void onAttachedToWindow() {
        // Catches any exception from the normal attach, including tab setup failures.
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            UIUtils.showToast("启动异常重新加载");
            // If the restart itself fails, the error is dropped and the screen stays as it is.
            try {
                context.startActivity(new Intent(context, MainTabActivity2.class));
                context.finish();
            } catch (Exception e1) {
            }
        }
    }
}
