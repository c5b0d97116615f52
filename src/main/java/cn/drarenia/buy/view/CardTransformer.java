/*
 * Scales ViewPager pages so the centered page is full size and its neighbours shrink toward 0.85
 * as they move off center, with a small inward shift.
 */
package cn.drarenia.buy.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1f;

    @Override
    public void transformPage(View page, float position) {
        if (position >= -1 && position <= 1) {//算出当前缩放比例,最小0.85,最大1
            // 设置缩放比例
            float scale = MIN_SCALE + ((MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position)));
            // At position 0.5 the scale is 0.85 + 0.15 × 0.5 = 0.925, at 0 it is 1.
            page.setScaleX(scale);//设置X轴的缩放比例
            // A page right of center moves left by scale*2 pixels, e.g. 1.85 at scale 0.925; a
            // left page moves right by the same amount.
            if (position > 0) {
                page.setTranslationX(-scale * 2);//向左平移 scale*2
            } else if (position < 0) {
                page.setTranslationX(scale * 2);//向右平移 scale*2
            }
            page.setScaleY(scale);
        } else {//保持最小缩放比例
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
