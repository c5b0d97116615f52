/*
 * Runs a short seconds countdown on a TextView. At zero it either moves to a WebViewActivity or
 * shows a failure message, depending on a flag that can change while the timer runs. The flag is
 * read only on the tick where the count reaches zero, so setcanjump must be called before then to
 * take effect. Ticks after that point are stopped by calling doCountup from inside onTick.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.drarenia.buy.Activity.WebViewActivity;

public class CountTimerUtil4 {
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

    public CountTimerUtil4(long millisInFuture, long countDownInterval, TextView btnGetVerifyCode) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btnGetVerifyCode;
    }

    /**
     * Keeps the 7000 ms total and 1000 ms interval defaults.
     */
    public CountTimerUtil4(TextView info, TextView btnGetVerifyCode, Activity main, boolean canjump) {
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
            // With a 7000 ms total, a tick near 7000 ms shows 6秒, then 5 down to 1. The tick with
            // under 2000 ms left gives 0 and triggers the branch below.
            long mSeconds1 = millisUntilFinished / 1000-1;

            if (mSeconds1>0) {


                btnGetVerifyCode.setText(mSeconds1 + "秒");
            }

            if (mSeconds1<1){
                // This branch needs main and info, which only the four-argument constructor sets.
                // The new screen is started before main is finished, and doCountup keeps later
                // ticks from repeating the jump.
                if (canjump){
                    Intent i =new Intent(main,WebViewActivity.class);
                    i.putExtra("comefrom","YSTSETPAYPWD");
                    main.startActivity(i);
                    info.setVisibility(View.INVISIBLE);
                    btnGetVerifyCode.setVisibility(View.INVISIBLE);
                    doCountup();
                    main.finish();
                }else {
                    // Here info may be null and is checked before the message is written.
                    if (info != null)
                        info.setText("跳转失败,客服咨询热线：400-000-0000");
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
