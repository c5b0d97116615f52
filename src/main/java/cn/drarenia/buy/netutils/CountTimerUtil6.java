/*
 * Runs a countdown with no view of its own. On every tick it stores the remaining whole seconds
 * minus one and hands that number to an optional listener. The listener is read on each tick, so
 * it can be set before or after doCountDown. doCountStop cancels the timer but leaves the last
 * stored value in place.
 */
package cn.drarenia.buy.netutils;

import android.os.CountDownTimer;

public class CountTimerUtil6 {
    /**
     * 总时间
     */
    private long millisInFuture = 61000;
    /**
     * 时间间隔
     */
    private long countDownInterval = 1000;


    private MyCountDownTimer myCountDownTimer;
    private onSelectListener mSelectListener;
    long millisFinished=0;
    /**
     * Returns the last ticked value in seconds, not the configured total in milliseconds; it is 0
     * before the first tick.
     */
    public long getMillisInFuture(){
       return millisFinished;
    }


    public CountTimerUtil6() {
        super();
    }

    public CountTimerUtil6(long millisInFuture, long countDownInterval) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 开启计时器
     */
    public void doCountDown() {
        myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        myCountDownTimer.start();

    }


    /**
     * 停止倒计时
     */
    public void doCountStop() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();

        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {


            // With the 61000 ms default, a tick near 61000 ms gives 60, and the value falls to 0
            // once under 2000 ms remain.
            millisFinished = millisUntilFinished / 1000-1;

            if (mSelectListener != null) {
                mSelectListener.onSelect(millisFinished);
            }



        }

        @Override
        public void onFinish() {

        }
    }


    public void setOnSelectListener(onSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    public interface onSelectListener {
        /**
         * The argument is the seconds value computed in onTick.
         */
        void onSelect(long invoiceGrossId);
    }
}
