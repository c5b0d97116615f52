/*
 * Ignores clicks that come within 500 ms of the last accepted click. lastClickTime starts at zero,
 * so the first click always reaches onMultiClick.
 */
package cn.drarenia.buy.netutils;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime ;//上次点击的时间

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();//当前系统时间
        if (currentTime  - lastClickTime >= MIN_CLICK_DELAY_TIME){
            lastClickTime = currentTime;
            onMultiClick(view);
        }
    }

    public abstract void onMultiClick(View view);
}
