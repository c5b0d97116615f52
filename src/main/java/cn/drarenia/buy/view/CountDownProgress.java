/*
 * Drives the inherited progress field with a ValueAnimator from 0 to 100 over COUNTDOWN_MS,
 * updating the whole seconds left on each frame so that centreText shows them instead of a
 * percentage. When the animation ends, the ring is left full, the label goes back to the
 * percentage, and the listener is told only if that run was not cancelled. Starting again cancels
 * the running animator first.
 */
package cn.drarenia.buy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The progress ring of CompletedView, thinner and with round ends. startCountDownTime runs the ring
 * full over five seconds, showing the seconds left, and then tells the listener.
 */
public class CountDownProgress extends CompletedView {
    private static final long COUNTDOWN_MS = 5000;
    /**
     * -1 means no countdown is running, and the label falls back to the percentage.
     */
    private long secondsLeft = -1;
    private ValueAnimator animator;

    public interface OnCountdownFinishListener {
        void countdownFinished();
    }

    public CountDownProgress(Context context) {
        this(context, null);
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startCountDownTime(final OnCountdownFinishListener listener) {
        // Cancelling also ends the old run, so its end handler resets the ring but skips its
        // listener because its own cancelled flag is set.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(COUNTDOWN_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                // Rounds up. At 1200 ms played, (5000 - 1200 + 999) / 1000 = 4 gives "4s"; at 0 ms
                // the label is "5s".
                secondsLeft = (COUNTDOWN_MS - animation.getCurrentPlayTime() + 999) / 1000;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each start adds a new listener object, so this flag belongs to one run only.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                secondsLeft = -1;
                progress = 100;
                invalidate();
                if (!cancelled && listener != null) {
                    listener.countdownFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 64 dp here instead of 80.
        int size = (int) (64 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected String centreText() {
        return secondsLeft >= 0 ? secondsLeft + "s" : super.centreText();
    }
}
