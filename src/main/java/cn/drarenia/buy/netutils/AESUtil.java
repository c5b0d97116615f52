package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AESUtil {

    private AESUtil() {
    }

    /**
     * Repeated diagonal text drawn over a screen. Built fluently, then show adds it as the top
     * child of the root view; later setters redraw the layer already shown.
     */
    public static class Watermark {
        private final List<String> lines = new ArrayList<String>();
        private int textColor = 0x33000000;
        private float textSizeSp = 13;
        private float rotation = -20;
        private WatermarkView view;

        public static Watermark getInstance() {
            return new Watermark();
        }

        public Watermark setMultiLine(List<String> text) {
            lines.clear();
            lines.addAll(text);
            refresh();
            return this;
        }

        public Watermark setTextColor(int color) {
            textColor = color;
            refresh();
            return this;
        }

        public Watermark setTextSize(float sp) {
            textSizeSp = sp;
            refresh();
            return this;
        }

        public Watermark setRotation(float degrees) {
            rotation = degrees;
            refresh();
            return this;
        }

        /**
         * Adds the layer over everything in root, or moves it there when this watermark is
         * already shown elsewhere. It takes no touches.
         */
        public void show(Activity activity, ViewGroup root) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = new WatermarkView(activity);
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            refresh();
        }

        private void refresh() {
            if (view != null) {
                view.invalidate();
            }
        }

        private class WatermarkView extends View {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            WatermarkView(Context context) {
                super(context);
                setClickable(false);
                setFocusable(false);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                if (lines.isEmpty()) {
                    return;
                }
                // Drawn faint whatever the colour's own alpha, so the screen under it stays
                // readable.
                paint.setColor(textColor);
                paint.setAlpha(Math.min(Color.alpha(textColor), 40));
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
                float lineHeight = paint.getFontSpacing();
                float textWidth = 0;
                for (String line : lines) {
                    textWidth = Math.max(textWidth, paint.measureText(line));
                }
                float stepX = textWidth + lineHeight * 3;
                float stepY = lineHeight * (lines.size() + 4);
                int w = getWidth();
                int h = getHeight();
                // The text is rotated about the centre; the tiled area covers the diagonal so the
                // corners are filled too.
                float diagonal = (float) Math.sqrt((double) w * w + (double) h * h);
                canvas.save();
                canvas.rotate(rotation, w / 2f, h / 2f);
                int row = 0;
                for (float y = (h - diagonal) / 2; y < (h + diagonal) / 2; y += stepY, row++) {
                    float offset = (row % 2) * stepX / 2;
                    for (float x = (w - diagonal) / 2 - offset; x < (w + diagonal) / 2; x += stepX) {
                        for (int i = 0; i < lines.size(); i++) {
                            canvas.drawText(lines.get(i), x, y + lineHeight * (i + 1), paint);
                        }
                    }
                }
                canvas.restore();
            }
        }
    }
}
