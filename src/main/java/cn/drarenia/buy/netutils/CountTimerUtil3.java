/*
 * Shows a long countdown as days, hours, minutes and seconds on a TextView. When an Activity was
 * supplied, it finishes that Activity once the count reaches zero. doCountDown builds and starts
 * an Android CountDownTimer whose onTick does all the work, and doCountup cancels the timer stored
 * by the most recent doCountDown. The text pieces are kept in the outer class's string fields,
 * which each visible tick overwrites.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountTimerUtil3 {
    /**
     * 总时间
     */
    private long millisInFuture = 255540000;
    /**
     * 时间间隔
     */
    private long countDownInterval = 1000;

    private CountDownTimer start;

    private Activity main;


    private TextView btnGetVerifyCode;

    String mDay;
    String mHour;
    String mMin;
    String mSeconds;

    public CountTimerUtil3(long millisInFuture, long countDownInterval, TextView btnGetVerifyCode) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    /**
     * Leaves countDownInterval at its 1000 ms default, so ticks come once per second.
     */
    public CountTimerUtil3(TextView btnGetVerifyCode, long millisInFuture , Activity main ) {
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.main=main;
        this.millisInFuture=millisInFuture;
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

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time into whole units, each being what is left after the larger
            // units are taken out. For example, 90061000 ms gives 1 day, 25-24=1 hour,
            // 1501-1440-60=1 minute and 90061-86400-3600-60=1 second, shown as 1天01时01分01秒.
            int mDays = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
            int mHours = (int) ((millisUntilFinished / (1000 * 60 * 60)) - mDays * 24);
            int mMins = (int) ((millisUntilFinished / (1000 * 60)) - mDays * 24 * 60 - mHours * 60);
            int mSeconds2 = (int) (millisUntilFinished / 1000 - mDays * 24 * 60 * 60 - mHours * 60 * 60 - mMins * 60);
            // Subtracting one second makes the display end while the timer still has between 1 and
            // 2 seconds left; below 2000 ms this value is 0 or less.
            long mSeconds1 = millisUntilFinished / 1000-1;

            if (mSeconds1>0) {
                if (mSeconds2 < 10) {
                    CountTimerUtil3.this.mSeconds = "0" + mSeconds2;
                } else {
                    CountTimerUtil3.this.mSeconds = "" + mSeconds2;
                }

                if (mMins < 10) {
                    CountTimerUtil3.this.mMin = "0" + mMins;
                } else {
                    CountTimerUtil3.this.mMin = "" + mMins;
                }


                if (mHours < 10) {
                    CountTimerUtil3.this.mHour = "0" + mHours;
                } else {
                    CountTimerUtil3.this.mHour = "" + mHours;
                }

                // Days are not zero-padded, unlike hours, minutes and seconds.
                CountTimerUtil3.this.mDay = "" + mDays;


                btnGetVerifyCode.setText(CountTimerUtil3.this.mDay + "天" + CountTimerUtil3.this.mHour + "时" + CountTimerUtil3.this.mMin + "分" + CountTimerUtil3.this.mSeconds + "秒");
            }

            // With the constructor that takes the intervals, main stays null, so the count never
            // closes anything. onFinish is empty, so this tick is the only place the Activity is
            // finished.
            if (mSeconds1<1 && main != null){
                main.finish();
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
