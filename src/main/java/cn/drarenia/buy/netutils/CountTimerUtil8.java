/*
 * Shows a short seconds countdown on a TextView. At zero, it opens IndividualActivity and finishes
 * the current Activity when canjump is set, or otherwise just stops. The flag is read on the tick
 * where the count hits zero, and setcanjump can change it until then. doCountup cancels the timer
 * and is also called from onTick, so the end action runs once.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.drarenia.buy.Activity.RealNameRegist.IndividualActivity;

public class CountTimerUtil8 {
    /**
     * 总时间
     */
    private long millisInFuture = 7000;
    /**
     * 时间间隔
     */
    private long countDownInterval = 1000;

    private CountDownTimer start;

    private Activity main;


    private boolean canjump;


    private TextView btnGetVerifyCode;

    String mDay;
    String mHour;
    String mMin;
    String mSeconds;

    public CountTimerUtil8(long millisInFuture, long countDownInterval, TextView btnGetVerifyCode) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    /**
     * Uses the 7000 ms total and 1000 ms interval defaults.
     */
    public CountTimerUtil8(TextView btnGetVerifyCode, Activity main, boolean canjump) {
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.main = main;
        this.canjump=canjump;
    }

    /**
     * 开启计时器
     */
    public void doCountDown() {
        start=new MyCountDownTimer(millisInFuture, countDownInterval).start();
    }


    /**
     * 停止倒计时
     */
    public void doCountup() {
        if (start!=null)
            start.cancel();
    }

    public void setcanjump(boolean canjump){
        this.canjump=canjump;
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // From 7000 ms the display runs from 6s down to 1s; the tick with under 2000 ms
            // remaining gives 0.
            long mSeconds1 = millisUntilFinished / 1000-1;

            if (mSeconds1>0) {
                btnGetVerifyCode.setText(mSeconds1+"s");
            }

            if (mSeconds1<1){
                // The constructor taking the intervals leaves main null and canjump false.
                if (canjump){
                    Intent i =new Intent(main,IndividualActivity.class);
                    main.startActivity(i);
                    doCountup();
                    main.finish();
                }else {
                   doCountup();
                }

            }
        }

        @Override
        public void onFinish() {
        }
    }
}
