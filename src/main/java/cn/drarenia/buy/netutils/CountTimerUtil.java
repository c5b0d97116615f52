/*
 * Drives a countdown on a verify-code button. doCountDown starts an Android CountDownTimer, and
 * each tick disables the button and shows the seconds left. When the timer finishes, or when
 * doCountStop cancels it, the button is enabled again with new text. Every button update is
 * skipped when no button was given.
 */
package cn.drarenia.buy.netutils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountTimerUtil {
    private MyCountDownTimer myCountDownTimer;
    //默认倒计时59秒，间隔1秒
    private long millisInFuture = 59000;
    private long countDownInterval = 1000;
    private Button btnGetVerifyCode;

    /**
     * A null button leaves the field null, and the timer then still runs but changes nothing.
     */
    public CountTimerUtil(long millisInFuture, long countDownInterval, Button btnGetVerifyCode) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        if (btnGetVerifyCode != null) {
            this.btnGetVerifyCode = btnGetVerifyCode;
        }
    }

    /**
     * Keeps the defaults: 59000 ms in total, one tick every 1000 ms.
     */
    public CountTimerUtil(Button btnGetVerifyCode) {
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    //开始倒计时
    public void doCountDown() {
        // Each call builds a new timer and overwrites the field, so doCountStop can cancel only
        // the one started last.
        myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        myCountDownTimer.start();
    }

    /**
     * Does nothing unless doCountDown has run at least once. After a cancel the button gets its
     * first-request text, not the retry text that onFinish sets.
     */
    public void doCountStop() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            if (btnGetVerifyCode != null) {
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setText("获取验证码");
            }
        }

    }

    private class MyCountDownTimer extends CountDownTimer {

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
            if (btnGetVerifyCode != null) {
                btnGetVerifyCode.setEnabled(false);//设置不可点击
                // Rounds up by adding 1 after integer division: 58990 ms left gives 58 + 1 = 59,
                // shown as "59秒后重发".
                long millis = millisUntilFinished / 1000 + 1;
                if (millis > 0)
                    btnGetVerifyCode.setText(millis + "秒后重发");
            }
        }

        @Override
        public void onFinish() {
            if (btnGetVerifyCode != null) {
                btnGetVerifyCode.setEnabled(true);//设置可点击
                btnGetVerifyCode.setText("重新获取");
            }
        }
    }
}
