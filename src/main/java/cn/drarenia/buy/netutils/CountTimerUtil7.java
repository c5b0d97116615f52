/*
 * Drives an SMS resend button: while counting, the button is disabled and shows the seconds left,
 * and at the end it is re-enabled with a 重新获取 label. doCountDown starts a fresh timer on each
 * call, and doCountStop cancels the latest one and restores the button at once. The two ways of
 * ending pick different backgrounds: onFinish uses commit_shape11, while doCountStop keeps
 * commit_shape2, the one shown during the count.
 */
package cn.drarenia.buy.netutils;

import android.os.CountDownTimer;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.SmsCheckFragment;
import cn.drarenia.buy.R;

public class CountTimerUtil7 {
    /**
     * 总时间
     */
    private long millisInFuture = 59000 ;
    /**
     * 时间间隔
     */
    private long countDownInterval = 1000;


    private MyCountDownTimer myCountDownTimer;

    private SmsCheckFragment main;


    private Button btnGetVerifyCode;

    public CountTimerUtil7(long millisInFuture, long countDownInterval, Button btnGetVerifyCode) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    /**
     * Keeps the 59000 ms default. Every drawable is loaded through the button's context.
     */
    public CountTimerUtil7(Button btnGetVerifyCode, SmsCheckFragment main) {
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.main=main;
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
            // Reached only when a timer was started; before any doCountDown the button is left
            // untouched.
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setBackground(ContextCompat.getDrawable(btnGetVerifyCode.getContext(),R.drawable.commit_shape2));
            btnGetVerifyCode.setText("重新获取");
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so if it is enabled elsewhere mid-count, the
            // next tick turns it off again.
            btnGetVerifyCode.setEnabled(false);
            // Adding one rounds the whole seconds up, so 58500 ms shows 59秒后重发 and 500 ms shows 1.
            // Because the value is at least 1, the check below always passes.
            long mSeconds1 = millisUntilFinished / 1000+1;

            if (mSeconds1>0) {
                btnGetVerifyCode.setText(mSeconds1+"秒后重发");
            }

            btnGetVerifyCode.setBackground(ContextCompat.getDrawable(btnGetVerifyCode.getContext(),R.drawable.commit_shape2));

        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("重新获取");
            btnGetVerifyCode.setBackground(ContextCompat.getDrawable(btnGetVerifyCode.getContext(),R.drawable.commit_shape11));
        }
    }
}
