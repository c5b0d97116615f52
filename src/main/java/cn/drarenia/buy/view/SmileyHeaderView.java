/*
 * Runs a repeating animator that sets angle between -15 and 15 degrees and redraws on each step;
 * visibility and detach callbacks start and stop it. onDraw rotates only the face about its
 * centre, then restores the canvas before drawing the text, so the label stays upright.
 */
package cn.drarenia.buy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pull-to-refresh header for XRefreshView: a smiling face beside "刷新中…" that rocks while the
 * header is on screen.
 */
public class SmileyHeaderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mouth = new RectF();
    private final float density;
    private final ValueAnimator rock = ValueAnimator.ofFloat(-15f, 15f);
    private float angle;

    public SmileyHeaderView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.parseColor("#F5A623"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        rock.setDuration(400);
        // Reverse mode with infinite repeats swings -15 to 15 and back, 400 ms per swing.
        rock.setRepeatMode(ValueAnimator.REVERSE);
        rock.setRepeatCount(ValueAnimator.INFINITE);
        rock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown requires this view and every ancestor to be visible, so hiding a parent stops
        // the rocking too.
        if (isShown()) {
            // Guards against restarting mid-swing when visibility callbacks repeat.
            if (!rock.isStarted()) {
                rock.start();
            }
        } else {
            rock.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it stops invalidating a view that has left the window.
        rock.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = "刷新中…";
        float r = 14 * density;
        float textWidth = textPaint.measureText(text);
        // Centres the face and label as one group. With a 400px width, 56px text and density 2, cx
        // = (400 - 56 - 16) / 2 = 164, so the group spans 136 to 264 around 200.
        float cx = (getWidth() - textWidth - 8 * density) / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        canvas.rotate(angle, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r, paint);
        // The shared paint turns white for the eyes and mouth. It is set back to orange after the
        // mouth, ready for the next frame.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx - r / 3, cy - r / 4, r / 8, paint);
        canvas.drawCircle(cx + r / 3, cy - r / 4, r / 8, paint);
        paint.setStyle(Paint.Style.STROKE);
        mouth.set(cx - r / 2, cy - r / 3, cx + r / 2, cy + r / 2);
        // Sweeping 140 degrees from 20 degrees traces the lower part of the oval, a smile.
        canvas.drawArc(mouth, 20, 140, false, paint);
        paint.setColor(Color.parseColor("#F5A623"));
        canvas.restore();
        // Drawn after restore, so the label is not rotated; it starts 8dp past the face's right
        // edge.
        canvas.drawText(text, cx + r + 8 * density, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
