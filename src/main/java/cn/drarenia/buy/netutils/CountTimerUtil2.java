package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 跳过按钮的倒计时
 */

public class CountTimerUtil2 {
    /**
     * Holds the object returned by start(), which is the timer itself.
     */
    private CountDownTimer start;
    private long millisInFuture = 60000;
    private long countDownInterval = 1000;
    private Button btnGetVerifyCode;
    private Activity main;

    public CountTimerUtil2(long millisInFuture, long countDownInterval, Button btnGetVerifyCode) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    /**
     * This constructor keeps the default of 60000 ms in 1000 ms steps.
     */
    public CountTimerUtil2(Button btnGetVerifyCode, Activity mainActivity) {
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.main = mainActivity;
    }

    //开始倒计时
    public void doCountDown() {
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        start = myCountDownTimer.start();

    }

    //结束倒计时
    public void doCountup() {
        // Only cancels the timer. The button keeps the text of its last tick.
        if (start != null) {
            start.cancel();
        }
    }
    private class MyCountDownTimer extends android.os.CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is not null-checked here, so it must be non-null. For example, 59800 ms
            // left shows 59 - 1 = 58.
            btnGetVerifyCode.setText("跳过(" + Math.max(0, millisUntilFinished / 1000 - 1) + ")");
        }

        @Override
        public void onFinish() {
        }
    }
}
