/*
 * Shrinks a page about its centre as its position moves away from zero and shifts it sideways
 * toward the middle.
 */
package cn.drarenia.buy.banner;

import android.view.View;

public class ZoomOutSlideTransformer extends ABaseTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View view, float position) {
        if (position >= -1 || position <= 1) {
            float h = view.getHeight();
            float w = view.getWidth();
            // Scale is 1 at position 0 and bottoms out at 0.85 once |position| reaches 0.15.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            float vMargin = h * (1 - scaleFactor) / 2;
            // Example: position 0.5, width 1000, height 500 gives scale 0.85, hMargin 75 and
            // vMargin 37.5, so translationX is -75 + 18.75 = -56.25.
            float hMargin = w * (1 - scaleFactor) / 2;

            view.setPivotY(0.5f * h);
            view.setPivotX(0.5f * w);
            if (position < 0) {
                view.setTranslationX(hMargin - vMargin / 2);
            } else {
                view.setTranslationX(-hMargin + vMargin / 2);
            }
            view.setScaleX(scaleFactor);

            view.setScaleY(scaleFactor);
        }

    }
}
