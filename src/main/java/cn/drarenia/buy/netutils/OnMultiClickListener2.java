/*
 * Passes a click to onMultiClick unless it comes less than 300 ms after the previous click,
 * whether or not that previous click was accepted.
 */
package cn.drarenia.buy.netutils;

import android.view.View;

public abstract class OnMultiClickListener2 implements View.OnClickListener {

    /**
     * 两次点击按钮之间的点击间隔不能少于300毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 300;
    private long lastClickTime ;
    private long lastTime ;

    @Override
    public void onClick(View v) {
        if(onMoreClick(v)){
            return;
        }
        onMultiClick(v);
    }

    //再次点击
    public boolean onMoreClick(View v) {

        boolean flag = false;

        long curClickTime = System.currentTimeMillis();

        if((curClickTime-lastTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }

        // lastTime is updated on every click, including dropped ones. So taps 200 ms apart keep
        // being dropped after the first, because each is measured from the tap just before it.
        lastTime = System.currentTimeMillis();

        return flag;
    }

    public abstract void onMultiClick(View v);


}
