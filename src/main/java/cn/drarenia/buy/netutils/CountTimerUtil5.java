/*
 * Counts seconds down on a TextView. When the count hits zero, it either finishes the given
 * Activity and hides the views or shows a network-failure message, chosen by the canjump flag at
 * that moment. Unlike CountTimerUtil4, every use of main and info here is null-checked, so the
 * constructor that leaves them null also works. doCountup cancels the running timer and is called
 * from onTick itself once zero is reached.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class CountTimerUtil5 {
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

    private TextView info;

    private TextView btnGetVerifyCode;

    private boolean canjump;

    String mDay;
    String mHour;
    String mMin;
    String mSeconds;

    public CountTimerUtil5(long millisInFuture, long countDownInterval, TextView btnGetVerifyCode) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    /**
     * Total time and interval stay at 7000 ms and 1000 ms.
     */
    public CountTimerUtil5(TextView info, TextView btnGetVerifyCode, Activity main, boolean canjump) {
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.main = main;
        this.info=info;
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

    public void setcanjump(boolean b){
        canjump=b;
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Subtracting one makes the last shown value 1秒; the tick with fewer than 2000 ms left
            // yields 0 and runs the end branch.
            long mSeconds1 = millisUntilFinished / 1000-1;

            if (mSeconds1>0) {


                btnGetVerifyCode.setText(mSeconds1 + "秒");
            }

            if (mSeconds1<1){
                // canjump is read here, so a setcanjump call any time before this tick decides the
                // outcome.
                if (canjump){

                    if (main != null) main.finish();
                    if (info != null) info.setVisibility(View.INVISIBLE);
                    btnGetVerifyCode.setVisibility(View.INVISIBLE);
                    doCountup();
                }else {
                    if (info != null) info.setText("网络异常，跳转失败");
                    btnGetVerifyCode.setVisibility(View.GONE);
                    doCountup();
                }

            }
        }

        @Override
        public void onFinish() {
        }
    }
}
