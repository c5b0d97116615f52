package cn.drarenia.buy.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * A single tap on the photo.
     *
     * @param x where the tap was across the photo, 0 (left edge) to 1 (right edge)
     * @param y where the tap was down the photo, 0 (top edge) to 1 (bottom edge)
     */
    void onPhotoTap(View view, float x, float y);
}
