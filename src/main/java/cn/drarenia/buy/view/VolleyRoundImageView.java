package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image with rounded corners (product and cover thumbnails); the corner
 * radius is set in dp with updateDate.
 */
public class VolleyRoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float radiusPx;

    public VolleyRoundImageView(Context context) {
        this(context, null);
    }

    public VolleyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusPx = 4 * getResources().getDisplayMetrics().density;
    }

    /** Sets the corner radius, in dp of the given context's display. */
    public void updateDate(float radiusDp, Context ctx) {
        radiusPx = radiusDp * ctx.getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(rect, radiusPx, radiusPx, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
