/*
 * Draws a grey full circle as the track and, over it, an arc in progColor that starts at the top
 * and sweeps clockwise by progress / 100 of a turn, with centreText() in the middle. The setters
 * only store a value and call postInvalidate, so the drawing happens later on the UI thread.
 * Subclasses change the stroke through ringPaint and density and change the label by overriding
 * centreText.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Progress ring (0..100) with the percentage in its centre; setProgress may be called from any
 * thread, setProgColor takes a colour resource.
 */
public class CompletedView extends View {
    protected final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    protected final float density;
    private int progColor = Color.parseColor("#F52F3E");
    /**
     * Volatile so that a value set on another thread is seen by the next draw; setProgress keeps
     * it within 0..100.
     */
    protected volatile float progress;

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setProgColor(int colorRes) {
        progColor = ContextCompat.getColor(getContext(), colorRes);
        postInvalidate();
    }

    public void setProgress(float progress) {
        // Example: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80 dp is the preferred size; resolveSize keeps an exact size and caps this at an at-most
        // limit.
        int size = (int) (80 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // A stroke is centred on its path, so shrinking the side by the stroke width keeps the
        // ring inside the view; a 240 px view with a 24 px stroke gives an oval from 12 to 228.
        float side = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(progColor);
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, ringPaint);
        textPaint.setTextSize(side / 4);
        // Moving the baseline by half of ascent plus descent (ascent is negative) centres the text
        // vertically.
        canvas.drawText(centreText(), getWidth() / 2f,
                getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    /** The text in the ring's centre. */
    protected String centreText() {
        return Math.round(progress) + "%";
    }
}
