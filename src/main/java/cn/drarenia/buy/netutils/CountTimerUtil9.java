/*
 * Counts down on a dialog's confirm button and only then turns it into a working 我知道了 button that
 * closes the dialog. During the count the button is disabled and shows the seconds left. At the
 * end, whether reached naturally or through doCountStop, it is re-enabled with the commit_shape_12
 * background and gets a click listener that cancels the dialog if it is showing. Drawables are
 * loaded with main as the Context.
 */
package cn.drarenia.buy.netutils;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;

public class CountTimerUtil9 {
    /**
     * 总时间
     */
    private long millisInFuture = 5000;
    /**
     * 时间间隔
     */
    private long countDownInterval = 1000;


    private MyCountDownTimer myCountDownTimer;

    private BaseActivity2 main;

    private AlertDialog dialog;


    private TextView btnGetVerifyCode;

    /**
     * The total stays at the 5000 ms default, ticked every 1000 ms.
     */
    public CountTimerUtil9(TextView btnGetVerifyCode, BaseActivity2 main, AlertDialog dialog) {
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.main=main;
        this.dialog=dialog;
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
        // Like onFinish, this path attaches the listener that cancels the dialog.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape_12));
            btnGetVerifyCode.setText("我知道了");
            // Calling onFinish directly repeats the three button updates above with the same
            // values.
            myCountDownTimer.onFinish();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerifyCode.setEnabled(false);
            // Rounds the remaining seconds up: 4999 ms shows 我知道了(5s) and 300 ms shows (1s), so
            // the label never reads 0.
            long mSeconds1 = millisUntilFinished / 1000+1;

            if (mSeconds1>0) {
                btnGetVerifyCode.setText("我知道了("+mSeconds1+"s)");
            }

            btnGetVerifyCode.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape2));

        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("我知道了");
            btnGetVerifyCode.setBackground(ContextCompat.getDrawable(main,R.drawable.commit_shape_12));

            // The listener is attached only here, so this class gives the button no dismiss action
            // before the count ends. A second finish replaces the listener.
            btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or already hidden dialog makes the click do nothing.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }
                }
            });

        }
    }
}
