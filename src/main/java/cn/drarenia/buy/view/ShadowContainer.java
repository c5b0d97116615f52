/*
 * Draws a white rounded rectangle with a shadow layer under each visible child's bounds before the
 * children, so each child sits on its own card. The children then draw over it.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft drop shadow behind each visible child (the floating service
 * button and the question panel). It pads itself by the shadow size so the shadow shows.
 */
public class ShadowContainer extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float shadow;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        shadow = 4 * density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadow, 0, shadow / 2, Color.argb(60, 0, 0, 0));
        // setShadowLayer on shapes needs software rendering on hardware-accelerated views before
        // API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Padding of 1.5 times the shadow (6dp) is added to each side on top of any existing
        // padding. At density 2 that is 12px, room for the 8px blur shifted 4px down.
        int pad = (int) (shadow * 1.5f);
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(rect, radius, radius, shadowPaint);
            }
        }
        // The superclass draws the children after the shadows, covering them.
        super.dispatchDraw(canvas);
    }
}
